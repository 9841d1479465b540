/*
 * A subclass of EventPayload that adds nothing. Its only constructor passes the saved-instance
 * Bundle straight to the superclass.
 */
package com.mm.android.devicemodule.storage;

import android.os.Bundle;

import com.mm.android.common.baseclass.EventPayload;

public class StorageBaseActivity extends EventPayload {

	public StorageBaseActivity(Bundle savedInstanceState) {
		super(savedInstanceState);
	}

}
