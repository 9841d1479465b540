/*
 * Names storage events through string constants and can carry a Bundle with each event. The
 * one-argument constructor leaves the data null, and setData can attach or replace it later. The
 * event-name constants are public static but not final, so their values can be reassigned at run
 * time, while SD_STORAGE_TOTAL is final.
 */
package com.mm.android.devicemodule.storage;

import android.os.Bundle;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

public class StorageEvent extends BaseEvent {

	public static String EVENT_GET_STORAGE_UPDATE = "local_storage_get_storage_update";

	public static String EVENT_RECOVER_FAILED = "local_storage_recover_faile";

	public static String EVENT_RECOVER_SUCCESS = "local_storage_recover_success";

	public static String EVENT_RECOVER_ABNORMAL = "local_storage_recover_abnormal";
	
	public static String EVENT_RECOVER_FORMATING = "local_storage_recover_formating";
	
	/**
	 * Creates an event with its name only; getData returns null until setData is called.
	 */
	public StorageEvent(String name) {
		super(name);
	}

	public static String EVENT_RECOVER_EMPTY = "local_storage_recover_empty";
	
	public static String EVENT_STORAGE_NORMAL = "local_storage_normal";
	
	public static final String SD_STORAGE_TOTAL = "sd_storage_total";
	
	Bundle data;
	/**
	 * Creates an event with its name and a Bundle, kept by reference.
	 */
	public StorageEvent(String name, Bundle data) {
		super(name);
		this.data = data;
	}
	public Bundle getData() {
		return data;
	}
	public void setData(Bundle data) {
		this.data = data;
	}

}
