/*
 * Login screen that unlocks the saved account with a fingerprint. onCreate reads the
 * fingerprint-login state, creates the timeout handler, binds the views and user info, and starts
 * verification at once; the retry button starts it again. Scan results arrive through authCallback
 * as toasts or FingerprintEvent posts, and onMessageEvent turns the events into navigation. On
 * success it opens the main screen or returns RESULT_OK; on error it opens the max-wrong-times
 * guide; on request it opens the login screen. finish is delayed by 200 ms and the back key is
 * swallowed.
 */
package com.mm.android.usermodule.fingerPrint;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.config.ServiceProviders;
import com.mm.android.mobilecommon.utils.FingerprintAuthCallback;
import com.mm.android.ralbera.R;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.eventbus.event.auth.FingerprintEvent;
import com.mm.android.mobilecommon.utils.FingerprintUtils;
import com.mm.android.mobilecommon.utils.ImageOptionsHolder;
import com.mm.android.mobilecommon.utils.TextSecurityUtils;
import com.mm.android.mobilecommon.utils.ViewUtils2;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

/**
 * Registered with ARouter under this path, so other modules can open it by path instead of by
 * class.
 */
@Route(path = "/UserModule/activity/LoginFingerprintActivity")
public class LoginBiometicActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Handler message id for the verify timeout. onAuthLocked removes any pending one.
     */
    private final int timeoutMessage = 1000;
    private TextView accountNameView;
    private TextView cancelButton;
    private ImageView avatarView;
    private TextView retryButton;
    private UniUserInfo userInfo;
    /**
     * Holds the activity only through a WeakReference, so a pending message does not keep a
     * finished activity reachable.
     */
    private LoginBiometicActivity.ActivityHandler handler;
    /**
     * Set once in onCreate from a login state equal to 1. It decides whether cancel and
     * TO_LOGIN_ACTIVITY log the user out, and whether success opens the main screen or returns a
     * result.
     */
    private boolean fingerprintEnabled = false;

    private FingerprintAuthCallback authCallback = new FingerprintAuthCallback() {
        @Override
        public void onAuthError(boolean fatal) {
            // Every error, fatal or not, only shows a toast and leaves the screen open for a
            // retry.
            showToastRes(R.string.biometic_unavailable);

        }

        @Override
        public void onAuthSucceeded() {
            // Posts the close-back event directly, so onMessageEvent handles a success here the
            // same way as one relayed from the identify dialog.
            EventBus.getDefault().post(new FingerprintEvent(FingerprintEvent.LOGIN_SUCCESS_DIALOG_CLOSE_BACK));
        }

        @Override
        public void onAuthLocked() {
            // Drops a pending timeout so the identify dialog does not open once the sensor is
            // locked.
            handler.removeMessages(LoginBiometicActivity.this.timeoutMessage);
            showToastRes(R.string.biometic_locked);

        }

        @Override
        public void onAuthFailed(int errorCode) {
            // BiometicIdentifyActivity handles this event while it is open, swapping to its retry
            // fragment or shaking the tip.
            EventBus.getDefault().post(new FingerprintEvent(FingerprintEvent.LOGIN_FAILED));
        }
    };

    private void loadUserInfo() {
        userInfo = ServiceProviders.getAccountProvider().getUserInfo();
        if (userInfo != null) {
            bindUserInfo();
        }

    }

    private void bindUserInfo() {
        ServiceProviders.getImageLoader().displayImage(userInfo.getHeadIconUrl(), avatarView,
                ImageOptionsHolder.getLoadingOptions());

        String displayName = "";

        // Shows the first non-empty of phone, email, weixin name and Facebook name, masking phone
        // and email; if all are empty the name stays blank.
        if (!TextUtils.isEmpty(userInfo.getPhone())) {
            displayName = TextSecurityUtils.maskPhone(userInfo.getPhone());
        } else if (!TextUtils.isEmpty(userInfo.getEmail())) {
            displayName = TextSecurityUtils.maskEmail(userInfo.getEmail());
        } else if (!TextUtils.isEmpty(userInfo.getWeixinName())) {
            displayName = userInfo.getWeixinName();
        } else if (!TextUtils.isEmpty(userInfo.getFacebookName())) {
            displayName = userInfo.getFacebookName();
        }
        accountNameView.setText(displayName);
    }

    private void initViews() {
        retryButton = (TextView) findViewById(R.id.tv_retry);
        cancelButton = (TextView) findViewById(R.id.tv_login_cancel);
        accountNameView = (TextView) findViewById(R.id.tv_account_name);
        avatarView = (ImageView) findViewById(R.id.iv_avatar);

        cancelButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);
    }

    /**
     * Static and independent of this screen. It initialises the SaaS client with the stored user
     * id, login name and login token, then saves the account name with the account provider's
     * token.
     */
    public static void reportLoginSuccess() {

        String uid = ServiceProviders.getAppProvider().getUserId();
        String loginName = ServiceProviders.getAppProvider().getLoginName();
        ServiceProviders.getSaasProvider().initSaasClient(uid, "phone", "",
                "", ServiceProviders.getAppProvider().getLoginToken(), loginName, 1);
        ServiceProviders.getAppProvider().saveCredentials(ServiceProviders.getAppProvider().getAccountName(),
                ServiceProviders.getAccountProvider().getLoginToken());
    }

    @Override
    public void finish() {
        // Every finish call, including those in onClick and onMessageEvent, is deferred 200 ms
        // through a post on retryButton, so initViews must have run first.
        retryButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                LoginBiometicActivity.super.finish();
            }
        }, 200L);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.tv_retry) {
            // When isFastDoubleClick reports a rapid repeat tap, verification is not started
            // again.
            if (ViewUtils2.isFastDoubleClick()) {
                return;
            }
            startFingerprintVerify();
        } else if (id == R.id.tv_login_cancel) {
            // With fingerprint login on, cancel logs out and opens the login screen; otherwise it
            // only closes, without setting a result.
            if (fingerprintEnabled) {
                ServiceProviders.getAccountProvider().logout();

                ServiceProviders.getAppProvider().goToLogin(this, null);
            }
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_biometic);
        fingerprintEnabled = ServiceProviders.getAppProvider().getFingerprintLoginState() == 1;
        // Must be created before startFingerprintVerify, because onAuthLocked uses it.
        handler = new LoginBiometicActivity.ActivityHandler(this);
        initViews();
        loadUserInfo();
        // Runs after initViews and loadUserInfo, so the screen is filled before any guide or toast
        // appears.
        startFingerprintVerify();

    }

    // Swallows the back key; other keys are reported as not handled
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int keyCodeButton = 4;
        return keyCode == keyCodeButton;
    }

    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
        if (event instanceof FingerprintEvent) {
            String eventType = event.getText();

            if (FingerprintEvent.TO_LOGIN_ACTIVITY.equals(eventType)) {
                if (fingerprintEnabled) {
                    ServiceProviders.getAccountProvider().logout();

                    ServiceProviders.getAppProvider().goToLogin(this, null);
                }
                finish();
            } else if (FingerprintEvent.LOGIN_SUCCESS_DIALOG_CLOSE_BACK.equals(eventType)) {
                // With fingerprint login on, success opens the main screen and passes on this
                // activity's extras, and this branch does not call finish; otherwise the caller
                // gets RESULT_OK and the screen closes.
                if (fingerprintEnabled) {
                    Bundle bundle = null;
                    if (getIntent() != null) {
                        bundle = getIntent().getExtras();
                    }
                    ServiceProviders.getAppProvider().goToMain(this, bundle);
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
            } else if (FingerprintEvent.LOGIN_ERROR_DIALOG_CLOSE_BACK.equals(eventType)) {
                // A LOGIN_ERROR in the identify dialog ends here and opens the guide for too many
                // wrong attempts.
                FingerprintNavigator.startGuide(this, FingerprintNavigator.UP_TO_MAXIXUM_WRONG_TIMES);
            } else if (FingerprintEvent.STOP_AUTHENTICATE.equals(eventType)) {

            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Reached through ActivityHandler, and reopens verification in the identify dialog.
     */
    public void onFingerprintTimeout() {
        FingerprintNavigator.startIdentify(this);
    }

    public void startFingerprintVerify() {
        // Without a sensor only a toast is shown. With a sensor but no enrolled fingerprints, the
        // guide opens with "third", whose visible button posts FIRST_OPEN_DIALOG_FINISH. Otherwise
        // authentication starts and reports to authCallback.
        if (FingerprintUtils.INSTANCE.isHardwareDetected(this)) {
            if (FingerprintUtils.INSTANCE.hasEnrolledFingerprints(this)) {
                FingerprintUtils.INSTANCE.authenticate(this, 5, this.authCallback);
            } else {
                FingerprintNavigator.startGuide(this, FingerprintNavigator.FIRST_TO_ACT);
            }
        } else {
            showToastRes(R.string.biometic_not_supported);
        }
    }

    private static class ActivityHandler extends Handler {
        WeakReference<LoginBiometicActivity> activityRef;

        public ActivityHandler(LoginBiometicActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Any message, whatever its what value, leads to the timeout path; nothing happens
            // once the activity has been collected.
            super.handleMessage(msg);

            LoginBiometicActivity activity = activityRef.get();
            if (activity != null) {
                activity.onFingerprintTimeout();
            }
        }
    }
}
