/*
 * Keeps one shared instance that wraps an ApAlarmMessageDao for alarm message records. Nearly
 * every public method hands off to a single DAO call. The exception is deleteByIds, which first
 * turns the ids into a parenthesised list of quoted values. The instance is created lazily with
 * double-checked locking, and release lets the next getInstance build a new one with a fresh DAO.
 */
package com.mm.android.logic.db;

import com.mm.android.logic.db.dao.ApAlarmMessageDao;
import com.mm.android.mobilecommon.utils.ByteCodecUtils;

import java.util.List;

import app.api.config.ServiceProviders;

public class AlarmMessageManager {
	
	/**
	 * Marked volatile so the double-checked locking in getInstance never exposes a half-built
	 * instance to another thread.
	 */
	private static volatile AlarmMessageManager alarmMessageManager;
    private ApAlarmMessageDao dao;
	
	private AlarmMessageManager() {
		dao = new ApAlarmMessageDao(ServiceProviders.getAppProvider().getAppContext());
	}
	
	public static AlarmMessageManager getInstance() {
		if (alarmMessageManager == null) {
			synchronized (AlarmMessageManager.class) {
				if (alarmMessageManager == null) {
					alarmMessageManager = new AlarmMessageManager();
				}
			}
		}
		return alarmMessageManager;
	}

	/**
	 * This only drops the static reference, so callers that still hold the old instance keep using
	 * its DAO.
	 */
	public void release() {
		alarmMessageManager = null;
	}
	
	public boolean exists(ApAlarmMessage alarmMessage) {
	    return dao.messageExists(alarmMessage);
	}

	public void clearAlarms() {
	    dao.clearTable(ApAlarmMessage.class);
	}

	/**
	 * This deletes rows matching the type and source through the DAO; it does not update them.
	 */
	public void updateStatus(String alarmType, String alarmSource) {
	    dao.deleteByAccessoryAndDevice(alarmType, alarmSource);
	}

	public void clearAll() {
	    // This runs deleteOldestMessages, not the full-table clear that clearAlarms uses.
	    dao.deleteOldestMessages();
	}

	public void deleteByIds(List<Long> idList) {
	    // A null or empty list returns here, so the DAO is never given an empty "()" list.
	    if (idList == null || idList.size() == 0) {
	        return;
	    }
	    String ids = "(";
	    for (Long id: idList) {
	        ids = ByteCodecUtils.concatStrings(ids, "'", String.valueOf(id.longValue()), "'", ",");
	    }
	    // For ids [3, 7] the loop leaves "('3','7'," and this trims the trailing comma, so the
	    // next line produces "('3','7')".
	    ids = ids.substring(0, ids.length() - 1);
	    ids = ByteCodecUtils.concatStrings(ids, ")");
	    dao.deleteByAlarmMessageId(ids);
	}

	public ApAlarmMessage findByKey(String alarmType, String alarmSource) {
	    return dao.findMessage(alarmType, alarmSource);
	}

	public ApAlarmMessage getById(long id) {
	    return dao.findByAlarmMessageId(id);
	}
	
	public int count() {
	    return dao.countMessages();
	}

	public List<ApAlarmMessage> queryMessages(String SN, String channel, String alarmTypes) {
	    return dao.searchMessages(SN, channel, alarmTypes);
	}

	public boolean saveMessage(ApAlarmMessage alarmMessage) {
	    return dao.insertMessage(alarmMessage);
	}

	public void updateMessage(BaseAlarmMessage message) {
	    dao.updateChecked(message);
	}
}
