/*
 * Declares the AP cache contract: full AP records (DHAp) and their lite form (DHApLite) are saved
 * singly or in lists, read by device or by device plus AP id, updated field by field and deleted,
 * alongside the init, clear, clearAps and resetAps calls.
 */
package com.mm.android.devicemodule.cache;

import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHApLite;

import java.util.List;

/**
 * AP 缓存接口
 */
public interface ApCache {

    void clearAps();

    void saveApLites(List<DHApLite> apLites);

    void updateApDoorlock(String deviceId, String apId, String doorlock);

    void updateApCanBeUpgrade(String deviceId, String apId, boolean canBeUpgrade);

    void init();

    void resetAps();

    List<DHAp> getApsByDevice(String deviceId);

    void saveAp(DHAp ap);

    void saveApLite(DHApLite apLite);

    List<DHAp> getAllAps();

    void updateAp(DHAp dhAp);

    void deleteApsByDevice(String deviceId);

    void updateApName(String deviceId, String apId, String name);

    void updateApShareToOthers(String deviceId, String apId, boolean shareToOthers);

    void updateApElectric(String deviceId, String apId, String electric);

    void removeApFromDevice(String deviceId, String apId);

    void clear();

    DHAp getAp(String deviceId, String apId);

    /**
     * Takes no AP id, unlike updateApStatus, so it addresses a device rather than one AP.
     */
    void updateApStatusByDevice(String deviceId, String apStatus);

    void updateApStatus(String deviceId, String apId, String apStatus);

    void updateApSigIntensity(String deviceId, String apId, String sigIntensity);

    void updateApEnable(String deviceId, String apId, String apEnable);

    void deleteAp(String deviceId);

    void updateApShareFunctions(String deviceId, String shareFunctions);

    void updateApUpgradeInfo(String deviceId, String apId, boolean canBeUpgrade, String apVersion);

    void saveAps(List<DHAp> aps);

    /**
     * Takes the whole record, while deleteAp and deleteApsByDevice take only a device id.
     */
    void deleteApRecord(DHAp ap);

    void updateApLite(DHApLite apLite);
}
