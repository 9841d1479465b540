/*
 * Declares device key operations keyed by a device uuid: AP keys, secret keys, expiry times,
 * channel links and unlock records. Every method returns void and takes a Handler last, so that
 * Handler is the only parameter that can carry a reply back to the caller.
 */
package com.mm.android.devicemodule.devicemanager.model;

import android.os.Handler;

import com.mm.android.mobilecommon.base.mvp.Releasable;
import com.mm.android.mobilecommon.entity.things.ApKeyInfo;
import com.mm.android.mobilecommon.entity.things.SecretKeyInfo;

public interface DeviceKeyModel2 extends Releasable {
    void addApKey(String uuid, String remark, ApKeyInfo info, Handler handler);

    void updateApKey(String uuid, String key, String newRemark, Handler handler);

    void getApKeys(String uuid, String channel, Handler handler);

    void refreshUnlockRecords(String uuid, String channel, Handler handler);

    void loadMoreUnlockRecords(String uuid, String channel, Handler handler);

    void bindApKey(String uuid, String key, Handler handler);

    void setApKeyExpiry(String uuid, long exp, Handler handler);

    void linkApKey(String uuid, String keyId, String channelId, Handler handler);

    void setSecretKeyExpiry(String uuid, long exp, Handler handler);

    /**
     * The three String ids after uuid go old key, new key, new channel, which are easy to swap at
     * a call site.
     */
    void replaceApKey(String uuid, String oldKeyId, String newKeyId, String newChannelId, Handler handler);

    /**
     * Takes only the key id, not the channel id that linkApKey needs.
     */
    void removeApKeyLink(String uuid, String keyId, Handler handler);

    void checkApKey(String uuid, String authCode, String remark, Handler handler);

    void setSecretKey(String uuid, SecretKeyInfo info, Handler handler);

    void getDevKeys(String uuid, Handler handler);
}
