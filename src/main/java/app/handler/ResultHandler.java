/*
 * Handles business-error messages by running the base handling first and then reporting an
 * auth-error event, with the message's arg1, against the application context from the app
 * provider.
 */
package app.handler;

import android.os.Looper;
import android.os.Message;

import app.api.config.ServiceProviders;

import com.mm.android.mobilecommon.base.BaseMessageHandler;
import com.mm.android.mobilecommon.utils.AppEventUtils;

public abstract class ResultHandler extends BaseMessageHandler {
    public ResultHandler() {
    }

    public ResultHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void onBusinessError(Message message) {
        super.onBusinessError(message);
        AppEventUtils.notifyAuthError(ServiceProviders.getAppProvider().getAppContext(), message.arg1);
    }
}
