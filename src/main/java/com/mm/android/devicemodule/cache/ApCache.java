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

    void updateApInfo(String deviceId, String apId, String url);

    void updateApFlag(String deviceId, String apId, boolean isShow);

    void init();

    void resetAps();

    List<DHAp> getApsByDevice(String deviceId);

    void saveAp(DHAp ap);

    void saveApLite(DHApLite baseDeviceLite);

    List<DHAp> getAllAps();

    void updateAp(DHAp dhAp);

    void deleteApsByDevice(String deviceId);

    void updateApName(String deviceId, String apId, String name);

    void updateApStatus(String deviceId, String apId, boolean isEnable);

    void updateApAddress(String deviceId, String apId, String address);

    /**
     * Takes both a device id and an AP id, unlike deleteAp and deleteApsByDevice, which take only
     * a device id.
     */
    void removeApFromDevice(String deviceId, String apId);

    void clear();

    DHAp getAp(String deviceId, String apId);

    /**
     * Takes no AP id, unlike the per-AP updaters around it.
     */
    void updateApSecret(String deviceId, String secret);

    void updateApCredentials(String deviceId, String name, String username);

    void updateApUrl(String deviceId, String apId, String url);

    void updateApIp(String deviceId, String apId, String ip);

    void deleteAp(String deviceId);

    void updateApMapping(String deviceId, String ipV6);

    void updateApState(String deviceId, String apId, boolean isState, String ip);

    void saveAps(List<DHAp> aps);

    void updateApRecord(DHAp ap);

    void updateApLite(DHApLite apLite);
}
