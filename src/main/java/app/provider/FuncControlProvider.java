package app.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.unifiedapimodule.commonApi.IFuncControl;

/**
 * Feature switches are fixed constants and nothing is read from configuration. Changing support
 * means editing the returned values here.
 */
@Route(path = "/commonModule/provider/FuncControlProvider")
public class FuncControlProvider implements IFuncControl {
    @Override
    public void release() {

    }

    @Override
    public String getFuncValue(String funcName, String defaultValue) {
        // Returns "stream" for every funcName; defaultValue is not used.
        return "stream";
    }

    @Override
    public boolean isPlaybackSupported() {
        return true;
    }

    @Override
    public boolean isCloudSupported() {
        return false;
    }

    @Override
    public boolean isRecordSupported() {
        return true;
    }

    @Override
    public boolean isMultiViewSupported() {
        return true;
    }

    @Override
    public boolean isWifiSupported() {
        return false;
    }

    @Override
    public boolean isTalkSupported() {
        return true;
    }

    @Override
    public boolean isPtzSupported() {
        return false;
    }

    @Override
    public boolean isAlarmSupported() {
        return true;
    }

    @Override
    public boolean isSnapSupported() {
        return false;
    }

    @Override
    public boolean isEncodeSupported() {
        return false;
    }

    @Override
    public boolean isOsdSupported() {
        return true;
    }

    @Override
    public boolean isLinkageSupported() {
        return true;
    }

    @Override
    public void init(Context context) {

    }
}
