/*
 * An ARouter interceptor that gates navigation to the main activity path. With no login token it
 * routes to the login screen. If no logout is under way and fingerprint unlock is both switched on
 * and available, it routes to the fingerprint screen. Every other case continues the original
 * navigation.
 */
package com.mm.android.ralbera.interceptor;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.api.config.ServiceProviders;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.ralbera.share.helper.CommonHelper;
import com.mm.android.mobilecommon.CommonModuleBridge;
import com.mm.android.mobilecommon.utils.PrefsStore;

/**
 * 用于主界面业务
 */
@Interceptor(priority = 5)
public class MainActivityInterceptor implements IInterceptor {
    /**
     * Kept from init and used for preference reads and for the replacement navigations.
     */
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        // Any other path skips both checks and goes straight to onContinue.
        if ("/app/activity/MainActivity".equals(postcard.getPath())) {
            // 未登录跳转登录页
            if (TextUtils.isEmpty(ServiceProviders.getAccountProvider().getLoginToken())) {
                CommonHelper.prepareForLogin();
                Postcard post = ARouter.getInstance().build("/UserModule/activity/UserLoginActivity").greenChannel();
                // greenChannel bypasses interceptors, so this redirect does not pass through
                // process again.
                post.navigation(context);
                // Returns without calling onContinue or onInterrupt on the callback, so the
                // MainActivity navigation does not proceed from here.
                return;
            }

            if (!CommonModuleBridge.INSTANCE.isGoingLogout()) {
                // 是否为开启指纹解锁步骤，是跳转指纹解锁页
                if (PrefsStore.getInstance(context).getString("fpSwitchStatus").equals("open") && PrefsStore.getInstance(context).getBoolean("FingerprintAbility")) {
                    // The original postcard's extras are forwarded, so the fingerprint screen
                    // receives what MainActivity would have received.
                    Postcard post = ARouter.getInstance().build("/UserModule/activity/LoginFingerprintActivity").greenChannel().withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK).with(postcard.getExtras());
                    post.navigation(context);
                    return;
                }
            }
        }

        callback.onContinue(postcard);
    }
}
