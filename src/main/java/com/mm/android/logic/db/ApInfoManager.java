/*
 * Keeps one shared instance over an ApInfoDao that stores access-point entries keyed by a parent
 * device SN and an id. replaceAll rebuilds the whole table from a device list. Every other method
 * forwards one DAO call.
 */
package com.mm.android.logic.db;

import java.util.LinkedList;
import java.util.List;

import com.mm.android.logic.db.dao.ApInfoDao;

import app.api.config.ServiceProviders;

public class ApInfoManager {
	
	private static volatile ApInfoManager apInfoManager;
    private ApInfoDao dao;
	
	private ApInfoManager() {
		dao = new ApInfoDao(ServiceProviders.getAppProvider().getAppContext());
	}
	
	public static ApInfoManager getInstance() {
		if (apInfoManager == null) {
			synchronized (ApInfoManager.class) {
				if (apInfoManager == null) {
					apInfoManager = new ApInfoManager();
				}
			}
		}
		return apInfoManager;
	}

	public void release() {
		apInfoManager = null;
	}
	
	/**
	 * The result of each insertInfo is ignored, so this returns true even when inserts fail.
	 */
	private boolean saveAll(List<ApInfo> apList) {
		for (ApInfo apInfo : apList) {
			dao.insertInfo(apInfo);
		}
		return true;
	}

	/**
	 * The lists are gathered before clearTable runs, so a null deviceList throws before anything
	 * is deleted. Devices whose AP list is null or empty add nothing, and if no device has one the
	 * table ends up empty.
	 */
	public void replaceAll(List<Device> deviceList) {
	    List<List<ApInfo>> apLists = new LinkedList<>();
        for (Device device : deviceList) {
	        List<ApInfo> apList = device.getApList();
	        if (apList == null || apList.size() == 0) {
	            continue;
	        }
	        apLists.add(apList);
        }
        
        clearTable();
        for (List<ApInfo> apList : apLists) {
	        saveAll(apList);
        }
	}

	public boolean exists(String deviceSN, String id) {
	    return dao.apExists(deviceSN, id);
	}

	/**
	 * This writes through updateName; updateByKey takes the same arguments but goes through
	 * updateStatus.
	 */
	public void updateFields(String deviceSN, String id, String name) {
	    dao.updateName(deviceSN, id, name);
	}

	public void deleteByDevice(String deviceSN) {
	    dao.deleteByParentSn(deviceSN);
	}
	
	public boolean clearTable() {
		return dao.deleteAll();
	}

	public boolean saveInfo(ApInfo apInfo) {
	    return dao.insertInfo(apInfo);
	}

	public void deleteByKeys(String deviceSN, String id) {
	    dao.deleteByParentAndSn(deviceSN, id);
	}

	public void updateByKey(String deviceSN, String id, String name) {
	    dao.updateStatus(deviceSN, id, name);
	}

	public ApInfo findInfo(String deviceSN, String id) {
	    return dao.findByParentAndSn(deviceSN, id);
	}

	public List<ApInfo> listByDevice(String sn) {
	    return dao.findByParentSn(sn);
	}
}
