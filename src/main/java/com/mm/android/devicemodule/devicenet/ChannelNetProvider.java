/*
 * Wraps channel-level cloud calls for share info, secret-key checks, sound-camera status and the
 * siren. Each call goes through ServiceProviders.getSaasProvider() with a 15000 timeout, inside a
 * BusinessOnSubscribe job run through executor. The result reaches the caller's Handler as a
 * message with what = 1. init creates executor and must run before any method that submits a job.
 * getDeviceShareInfo also brings the cached share-to-others state in line with the server's share
 * count.
 */
package com.mm.android.devicemodule.devicenet;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl;
import com.mm.android.mobilecommon.entity.SoundCameraStatusInfo;
import com.mm.android.mobilecommon.entity.VerifyEncryptInfo;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.share.DeviceShareInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.task.BusinessOnSubscribe;
import com.mm.android.mobilecommon.task.BusinessRunnable;
import com.mm.android.mobilecommon.task.RxSubscriptionManager;
import com.mm.android.unifiedapimodule.dhdevice.IDHChannelNet;

import app.api.config.ServiceProviders;

@Route(path = "/DHDeviceModule/provider/DHChannelNetProvider")
public class ChannelNetProvider implements IDHChannelNet {
    /**
     * Created in init; a job-submitting method called earlier would dereference null.
     */
    RxSubscriptionManager executor;
    DeviceModelImpl deviceModel;
    @Override
    public void getDeviceShareInfo(final String deviceId, final String channelId, final Handler callback) {
        BusinessRunnable module = new BusinessRunnable(callback) {
            @Override
            public void execute() throws BusinessException {
                DeviceShareInfo info =  ServiceProviders.getSaasProvider().queryDeviceShareInfo(deviceId,channelId,15000);
                DHChannel channelItem =  ServiceProviders.getDeviceCacheManager().getChannel(deviceId,String.valueOf(channelId));
                if(channelItem != null) {
                    // Sync the cached share state with the share count reported by the server
                    boolean shared = !TextUtils.equals(info.getShareCount(), "0");
                    String content = DHChannel.ShareToOthersState.none.name();
                    // The new state depends only on shared when the cached value is none or
                    // shareToOthers. For example, cached shareToOthers with count "0" becomes
                    // none. Any other cached value falls through to none.
                    if (DHChannel.ShareToOthersState.none.name().equals(channelItem.getShareToOthers()) && shared) {
                        content = DHChannel.ShareToOthersState.shareToOthers.name();
                    } else if (DHChannel.ShareToOthersState.none.name().equals(channelItem.getShareToOthers()) && !shared) {
                        content = DHChannel.ShareToOthersState.none.name();
                    } else if (DHChannel.ShareToOthersState.shareToOthers.name().equals(channelItem.getShareToOthers()) && shared) {
                        content = DHChannel.ShareToOthersState.shareToOthers.name();
                    } else if (DHChannel.ShareToOthersState.shareToOthers.name().equals(channelItem.getShareToOthers()) && !shared) {
                        content = DHChannel.ShareToOthersState.none.name();
                    }
                    // The cache is written before the callback fires, so a handler reading the
                    // channel sees the synced state.
                    ServiceProviders.getDeviceCacheManager().setShareToOthers(deviceId, channelId, content);
                }
                if(callback != null){
                    callback.obtainMessage(1,info).sendToTarget();
                }
            }
        };
    }

    @Override
    public void userLogout() {

    }

    @Override
    public void verifySecretKey(final String deviceId, final String secretKey, final Handler callback) {
        BusinessOnSubscribe job = new BusinessOnSubscribe(callback){
            @Override
            public void execute() throws BusinessException {
                VerifyEncryptInfo info =  ServiceProviders.getSaasProvider().getVerifyEncryptInfo(deviceId,secretKey,15000);
                callback.obtainMessage(1,info).sendToTarget();
            }
        };
        executor.subscribeInBackgroundAndGet(job);
    }

    @Override
    public void getSoundCameraStatus(final String deviceId, final String clientLocalTime, final Handler callback) {
        BusinessOnSubscribe job = new BusinessOnSubscribe(callback){
            @Override
            public void execute() throws BusinessException {
                SoundCameraStatusInfo info =  ServiceProviders.getSaasProvider().getSoundCameraStatus(deviceId,clientLocalTime,15000);
                callback.obtainMessage(1,info).sendToTarget();
            }
        };
        executor.subscribeInBackgroundAndGet(job);
    }

    @Override
    public void startSiren(final String deviceId, final String clientLocalTime,
                           final Handler callback) {
        BusinessOnSubscribe job = new BusinessOnSubscribe(callback) {
            @Override
            public void execute() throws BusinessException {
                SoundCameraStatusInfo info = ServiceProviders.getSaasProvider()
                        .startSiren(deviceId, clientLocalTime, 15000);
                callback.obtainMessage(1, info).sendToTarget();
            }
        };
        executor.subscribeInBackgroundAndGet(job);
    }

    @Override
    public void init(Context context) {
        executor = new RxSubscriptionManager();
        deviceModel = new DeviceModelImpl();
    }

    @Override
    public void stopSiren(final String deviceId, final Handler callback) {
        BusinessOnSubscribe job = new BusinessOnSubscribe(callback) {
            @Override
            public void execute() throws BusinessException {
                boolean info = ServiceProviders.getSaasProvider().stopSiren(deviceId, 15000);
                callback.obtainMessage(1, info).sendToTarget();
            }
        };
        executor.subscribeInBackgroundAndGet(job);
    }
}
