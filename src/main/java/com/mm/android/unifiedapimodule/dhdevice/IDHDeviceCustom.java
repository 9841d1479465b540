package com.mm.android.unifiedapimodule.dhdevice;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.i0;

import com.mm.android.mobilecommon.base.BaseMessageHandler;
import com.mm.android.mobilecommon.base.IBaseProvider;
import com.mm.android.mobilecommon.entity.civil.ag.ApSnapKeyInfo;
import com.mm.android.mobilecommon.entity.civil.ag.ApUnlockRecordInfo;
import com.mm.android.mobilecommon.entity.share.UserInviteInfo;
import com.mm.android.mobilecommon.entity.things.ApKeyInfo;
import com.mm.android.mobilecommon.entity.things.CruiseConfig;
import com.mm.android.mobilecommon.exception.BusinessException;

import java.util.List;

/**
 * This interface mixes two styles. Methods that declare BusinessException return their result
 * directly and report failure by throwing. Methods that take a Handler or BaseMessageHandler
 * return void and can answer only through that handler.
 */
public interface IDHDeviceCustom extends IBaseProvider {
    void startPage(Activity activity, int requestCode, Bundle bundle);

    boolean setChannelEnable(String deviceId, String channelId, boolean enable) throws BusinessException;

    boolean addApKey(String deviceId, String apId, ApKeyInfo keyInfo) throws BusinessException;

    boolean modifyApName(String deviceId, String apId, String name) throws BusinessException;

    boolean checkDevice(String deviceId) throws BusinessException;

    /**
     * The query takes a long startTime and an int count. querySnapKeyList takes the same pair in
     * the same order, so both queries are called alike.
     */
    List<ApUnlockRecordInfo> queryApUnlockRecord(String deviceId, String apId, long startTime, int count) throws BusinessException;

    List<ApSnapKeyInfo> querySnapKeyList(String deviceId, String apId, long startTime, int count) throws BusinessException;

    /**
     * getDeviceInfo, getChannelInfo and getApInfo return a plain String rather than an entity
     * object.
     */
    String getDeviceInfo(@i0 String deviceId, @i0 String channelId);

    ApSnapKeyInfo addSnapKey(String deviceId, String apId, String name, String key) throws BusinessException;

    void inviteUsers(String deviceId, List<UserInviteInfo> users, Handler handler);

    boolean deleteSnapKey(String deviceId, String snapKeyId) throws BusinessException;

    void startDevicePage(Activity activity, int requestCode, String deviceId, String channelId, boolean flag);

    void handleDeviceAddResult(Bundle bundle);

    void getDeviceChannel(String deviceId, String channelId, Handler handler);

    boolean unbindAp(String deviceId, String apId) throws BusinessException;

    String getChannelInfo(@i0 String deviceId, @i0 String channelId);

    /**
     * This registers a BaseMessageHandler once, unlike the calls that take a Handler each time.
     */
    void addCallback(BaseMessageHandler handler);

    void exitPage(Activity activity);

    //获取单个通道的云台巡航配置
    List<CruiseConfig> getCruiseConfig(String deviceId, String channelId) throws BusinessException;

    List<String> getAbilityList(@i0 String deviceId, @i0 String channelId);

    void saveSnapshot(String deviceId, String channelId, Bitmap bitmap);

    boolean resetDevice(String deviceId, String channelId) throws BusinessException;

    String getApInfo(@i0 String deviceId, @i0 String apId);

    void getDeviceAp(String deviceId, String apId, Handler handler);
}
