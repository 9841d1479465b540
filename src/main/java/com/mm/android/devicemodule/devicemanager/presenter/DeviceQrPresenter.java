/*
 * Reads a device label and a device from the launching intent's extras and answers the view's
 * questions about a device QR code from them. It reports whether the code is enabled, visible or
 * saved, based on device abilities. It also supplies the serial, the type, two decoded fields and
 * a file name, and builds the bitmap. The bitmap comes from a brace-wrapped text of labelled
 * fields, passed to the device-add provider's QR generator at 160 dp square. onNewIntent must run
 * first, because every other method dereferences deviceLabel or device.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import app.api.config.ServiceProviders;

import com.mm.android.devicemodule.devicemanager.model.DeviceManageModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl;
import com.mm.android.devicemodule.contract2.QrCodeContract;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.DeviceLabelInfo;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.utils.StringCryptoUtils;
import com.mm.android.mobilecommon.utils.ViewUtils2;

/**
 * 设备二维码
 */
public class DeviceQrPresenter<T extends QrCodeContract.QrCodeView, F extends DeviceManageModel> extends BasePresenter<T> implements QrCodeContract.QrCodePresenter {
    private DeviceLabelInfo deviceLabel;
    private F model;
    private DHDevice device;

    public DeviceQrPresenter(T view) {
        super(view);
        this.model = (F) new DeviceModelImpl();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle param = intent.getExtras();
        if (param != null) {
            if (param.containsKey("PARAM")) {
                this.deviceLabel = (DeviceLabelInfo) param.getSerializable("PARAM");
            }
            if (param.containsKey("DEVICE_INFO")) {
                this.device = (DHDevice) param.getSerializable("DEVICE_INFO");
            }
        }
        // Both objects are required, since every getter reads them. The view is finished when
        // there were no extras or when either extra was absent or held null.
        if (deviceLabel == null || device == null) {
            // 失败了直接退出
            viewRef.get().finish();
        }
    }


    @Override
    public boolean isQrEnabled() {
        return !device.isNonPaasDevice();
    }

    @Override
    public boolean isQrVisible() {
        return device.hasAbility("RegCode");
    }

    @Override
    public boolean isQrSaved() {
        return device.hasAbility("SCCode");
    }

    @Override
    public String getDeviceSN() {
        // Never returns null: a null or empty id becomes "", so getQrFileName and buildQrContent
        // can call length() and concatenate directly.
        return TextUtils.isEmpty(deviceLabel.getDeviceId()) ? "" : deviceLabel.getDeviceId();
    }

    @Override
    public String getQrFileName() {
        // A serial shorter than four characters is the whole file name, because the tail substring
        // below needs at least four characters. For example, "AB1" gives "AB1".
        if(getDeviceSN().length() < 4){
            return getDeviceSN();
        }
        // Example: with app type 1, type "X1" and serial "5K0123ABCD", the name is "Im-X1-ABCD".
        // Any other app type puts "lc" in front instead.
        final String LOGO = ServiceProviders.getAppProvider().getAppType() == 1 ? "Im" : "lc";
        return LOGO + "-" + getQrContent() + "-" + getDeviceSN().substring(getDeviceSN().length() - 4, getDeviceSN().length());
    }

    /**
     * Example: for a PaaS device with the SCCode ability, serial "S1", type "T", decoded code
     * "abc" and decoded IMEI "h", the result is "{DeviceID:S1,DT:T,SC:abc,IMEI:h}".
     */
    private String buildQrContent(){
        final String TAG = "DeviceID:";
        final String DATA = ",DT:";
        final String SAVED = ",SC:";
        final String ON_SALE = ",RC:";
        final String HINT = ",IMEI:";
        StringBuffer content = new StringBuffer();
        content.append("{");
        content.append(TAG + getDeviceSN());
        content.append(DATA + getQrContent());
        // Non-PaaS devices never get a code field. For the others, the decoded code is tagged SC
        // when the device has SCCode and RC otherwise, and it is left out when it decodes empty.
        if (!device.isNonPaasDevice()) {
            if (isQrSaved()) {
                if (!TextUtils.isEmpty(getQrTitle())) {
                    content.append(SAVED + getQrTitle());
                }
            } else {
                if (!TextUtils.isEmpty(getQrTitle())) {
                    content.append(ON_SALE + getQrTitle());
                }
            }
        }
        // The IMEI field is appended only when it decodes to a non-empty string, so devices
        // without one produce a shorter text.
        if (!TextUtils.isEmpty(getQrHint())) {
            content.append(HINT + getQrHint());
        }
        content.append("}");
        return content.toString();
    }

    @Override
    public String getQrContent() {
        return TextUtils.isEmpty(deviceLabel.getType()) ? "" : deviceLabel.getType();
    }

    @Override
    public String getQrTitle() {
        // Decodes the label's code with the device id as the second argument. A null or empty
        // result becomes "" so callers can test it with isEmpty and concatenate it.
        String temp = StringCryptoUtils.decryptRtspAuth(deviceLabel.getCode(), deviceLabel.getDeviceId());
        return TextUtils.isEmpty(temp) ? "" : temp;
    }

    @Override
    public Bitmap getQrBitmap() {
        // Width and height are both 160 dp, converted with the view's context, so a live view must
        // still be attached when this is called.
        return ServiceProviders.getDeviceAddProvider().createQrCode(this.buildQrContent(),
                ViewUtils2.dpToPx(viewRef.get().getContextInfo(), 160.0F), ViewUtils2.dpToPx(viewRef.get().getContextInfo(), 160.0F));
    }

    @Override
    public String getQrHint() {
        // Same decoding as getQrTitle, applied to the label's IMEI field instead of its code.
        String temp = StringCryptoUtils.decryptRtspAuth(deviceLabel.getImei(), deviceLabel.getDeviceId());
        return TextUtils.isEmpty(temp) ? "" : temp;
    }

}
