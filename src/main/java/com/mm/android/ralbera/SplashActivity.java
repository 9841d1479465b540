/*
 * Startup screen that routes to login selection, biometric login or the main screen. onCreate
 * schedules a delayed login if the signature check fails. It finishes at once when launched by
 * bringing an existing task forward; otherwise it records fingerprint availability and asks for
 * storage permission. Granting permission runs a one-time account migration, which then calls
 * proceedToNextPage. That method picks the next screen by login state and finishes the splash half
 * a second later. Denial only finishes.
 */
package com.mm.android.ralbera;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import app.api.config.ServiceProviders;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.ralbera.share.helper.CommonHelper;
import com.mm.android.mobilecommon.CommonModuleBridge;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.common.DefaultListener;
import com.mm.android.mobilecommon.common.PermissionHelper;
import com.mm.android.mobilecommon.helper.PageHelperKt;
import com.mm.android.mobilecommon.utils.FingerprintUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.PrefsStore;
import com.mm.android.mobilecommon.utils.SignatureChecker;
import com.mm.android.usermodule.fingerPrint.LoginBiometicActivity;
import com.mm.android.usermodule.login.LoginActivity;
import com.mm.android.usermodule.login.UserLoginSelectActivity;

@Route(path = "/app/activity/SplashActivity")
public class SplashActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the flag check, so a failed signature check still opens login after 500 ms
        // while the permission flow goes on.
        launchLoginIfNeeded();
        // An existing task was brought to the front; nothing to show here
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        } else {
            checkFingerprintAbility();
            requestStoragePermission();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 291 asks for the storage permission again.
        if (291 == requestCode) {
            requestStoragePermission();
        }
    }

    /**
     * Two one-time steps, each guarded by a preference flag. The first clears stored account info
     * once. The second moves user info asynchronously: a result other than 1 clears the account,
     * then the account is reloaded, the flag is set and navigation goes on. If the info was
     * already moved, navigation goes on at once.
     */
    private void migrateAccountInfo() {
        if (!PrefsStore.getInstance(this).getBooleanOrDefault("ACCOUNT_SUIT", false)) {
            ServiceProviders.getAccountProvider().clearAccountInfo();
            PrefsStore.getInstance(this).putBoolean("ACCOUNT_SUIT", true);
        }
        if (!PrefsStore.getInstance(this).getBooleanOrDefault("ACCOUNT_USERINFO_MOVE", false)) {
            ServiceProviders.getAccountProvider().moveUserInfo(0, 0, new MessageHandler() {
                @Override
                protected void onResult(Message message) {
                    // A finishing activity skips the reload, the flag and navigation, so the move
                    // is tried again on the next launch.
                    if (SplashActivity.this.isFinishing()) {
                        return;
                    }
                    if (message.what != 1) {
                        ServiceProviders.getAccountProvider().clearAccountInfo();
                    }
                    ServiceProviders.getAccountProvider().reloadAccountInfo();
                    PrefsStore.getInstance(SplashActivity.this).putBoolean("ACCOUNT_USERINFO_MOVE", true);
                    proceedToNextPage();
                }
            });
        } else {
            proceedToNextPage();
        }
    }

    private void launchLoginIfNeeded() {
        if (!new SignatureChecker(this).isSignatureValid()) {
            // Posts on the calling thread's looper; onCreate calls this on the main thread, so
            // starting login and finishing happen there.
            new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    startLoginActivity();
                    finish();
                }
            }, 500);
        }
    }

    private void checkFingerprintAbility() {
        // Stored so that navigateByLoginState can require it before choosing biometric login.
        boolean ableFP = FingerprintUtils.INSTANCE.isFingerprintAvailable(this);
        PrefsStore.getInstance(this).putBoolean("FingerprintAbility", ableFP);
        if (ableFP) {
            resetFingerprintSwitch();
        }
    }

    private void requestStoragePermission() {
        PermissionHelper permission = new PermissionHelper(this);
        permission.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new DefaultListener() {
            @Override
            public void onGranted() {
                LogUtils.debug("tag", "同意权限了");
                migrateAccountInfo();
            }

            @Override
            public boolean onDenied() {
                // Denial closes the splash without migrating or navigating, and without the
                // dialog that leads to the settings page.
                finish();
                return true;
            }
        });
    }

    /**
     * On versions above R, runs the task at once. On older versions, posts it with a 100 ms delay
     * through a handler on the current thread's looper.
     */
    private void runAfterDelay(Runnable r) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            r.run();
        } else {
            new Handler().postDelayed(r, 100);
        }
    }

    private void startLoginActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    private void resetFingerprintSwitch() {
        // Rewrites a stored "false" as "close"; any other value is kept.
        if ("false".equals(PrefsStore.getInstance(this).getString("fpSwitchStatus"))) {
            PrefsStore.getInstance(this).putString("fpSwitchStatus", "close");
        }
    }

    private void startUserLoginSelect() {
        Intent intent = new Intent(this, UserLoginSelectActivity.class);
        intent.putExtras(getPageBundle());
        startActivity(intent);
    }

    private void startBiometricLogin() {
        Intent intent = new Intent(this, LoginBiometicActivity.class);
        Bundle bundle = getPageBundle();
        bundle.putBoolean("splash2Main", true);
        intent.putExtras(bundle);

        // Combined with NEW_TASK, CLEAR_TOP removes activities above an existing instance of the
        // biometric screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void startMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        Bundle bundle = getPageBundle();
        bundle.putBoolean("splash2Main", true);
        intent.putExtras(bundle);

        startActivity(intent);
    }

    /**
     * Returns true only when an account is stored and biometric login does not apply, leaving the
     * caller to open the main screen. With no account, it clears the user cache and opens login
     * selection. With the switch set to "open", fingerprint available and no logout in progress,
     * it opens biometric login. Both of those cases return false.
     */
    private boolean navigateByLoginState() {
        if (TextUtils.isEmpty(ServiceProviders.getAccountProvider().getAccount())) {
            CommonHelper.clearUserCache();

            runAfterDelay(() -> startUserLoginSelect());
        } else {
            if (!CommonModuleBridge.INSTANCE.isGoingLogout()
                    && PrefsStore.getInstance(this).getString("fpSwitchStatus").equals("open")
                    && PrefsStore.getInstance(this).getBoolean("FingerprintAbility")) {
                runAfterDelay(() -> startBiometricLogin());
            } else {
                return true;
            }
        }

        return false;
    }

    private Bundle getPageBundle() {
        return PageHelperKt.restoreForwardInfo(this);
    }

    /**
     * The splash finishes 500 ms later in every case, after the navigation delayed by 0 or 100 ms
     * has started.
     */
    private void proceedToNextPage() {
        if (navigateByLoginState()) {
            runAfterDelay(() -> startMainActivity());
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 500);
    }

}
