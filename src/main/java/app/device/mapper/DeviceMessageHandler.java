/*
 * Base message handler for devices. After the parent's handling, every message's arg1 goes to
 * AppEventUtils.notifyAuthError with the app context.
 */
package app.device.mapper;

import android.os.Message;

import app.api.config.ServiceProviders;

import com.mm.android.mobilecommon.base.BaseMessageHandler;
import com.mm.android.mobilecommon.utils.AppEventUtils;

public abstract class DeviceMessageHandler extends BaseMessageHandler {

    @Override
    public void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        AppEventUtils.notifyAuthError(ServiceProviders.getAppProvider().getAppContext(), msg.arg1);
    }
}
