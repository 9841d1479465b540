/*
 * Hosts the fingerprint identify dialog and swaps its content in response to FingerprintEvent
 * messages. It first shows BiometicIdentifyFragment. On the first failure it replaces it with
 * BiometicIdentifyAgainFragment, and on later failures it shakes the tip. Success, error, lock,
 * password results or cancel close the dialog, and some outcomes post a close-back event first or
 * after. Leaving the foreground posts STOP_AUTHENTICATE and finishes.
 */
package com.mm.android.usermodule.fingerPrint;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.mm.android.ralbera.R;

import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.eventbus.event.auth.FingerprintEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Activity 指纹识别对话框
 */

public class BiometicIdentifyActivity extends BaseFragmentActivity {
    /**
     * Decides whether a failure swaps the fragment or shakes it. It is assigned only on a fresh
     * create or by showAgainFragment, so after recreation from saved state it stays null and
     * failures return early.
     */
    private BaseBiometicIdentifyFragment currentFragment;

    @Override
    protected boolean isSwipeEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biometic_identify);
        // Must follow setContentView because it looks up dialog_content in the inflated layout.
        setDialogWidth();
        // On recreation the fragment manager restores the shown fragment, so a new one is added
        // only on a fresh start.
        if (savedInstanceState == null) {
            currentFragment = new BiometicIdentifyFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, currentFragment).commit();

        }
    }

    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
        if (event instanceof FingerprintEvent) {
            String eventType = event.getText();
            // Success closes the dialog and then announces LOGIN_SUCCESS_DIALOG_CLOSE_BACK for the
            // login screen to navigate on.
            if (FingerprintEvent.LOGIN_SUCCESS.equals(eventType)) {
                finish();
                EventBus.getDefault().post(new FingerprintEvent(FingerprintEvent.LOGIN_SUCCESS_DIALOG_CLOSE_BACK));
            } else if (FingerprintEvent.LOGIN_FAILED.equals(eventType) ||
                    FingerprintEvent.ACT_PWD_FAILED.equals(eventType)) {
                if (currentFragment == null) {
                    return;
                }

                if (currentFragment instanceof BiometicIdentifyFragment) {
                    showAgainFragment();
                } else if (currentFragment instanceof BiometicIdentifyAgainFragment) {
                    currentFragment.playShakeAnimation();
                }
            } else if (FingerprintEvent.LOGIN_ERROR.equals(eventType)) {

                EventBus.getDefault().post(new FingerprintEvent(FingerprintEvent.LOGIN_ERROR_DIALOG_CLOSE_BACK));
                finish();
            } else if (FingerprintEvent.DEVICE_LOCKED.equals(eventType) ||
                    FingerprintEvent.ACT_PWD_ERROR.equals(eventType)) {
                // Only the password error reports a close-back event; a device lock just closes
                // the dialog.
                if (FingerprintEvent.ACT_PWD_ERROR.equals(eventType)) {
                    EventBus.getDefault().post(new FingerprintEvent(FingerprintEvent.ACT_PWD_ERROR_DIALOG_CLOSE_BACK));
                }
                finish();
            } else if (FingerprintEvent.ACT_PWD_SUCCESS.equals(eventType) ||
                    FingerprintEvent.IDENTITY_CANCEL.equals(eventType)) {
                finish();
            }
        }
    }

    @Override
    protected void onPause() {
        // Any pause ends the dialog, and listeners are told to stop authenticating before it
        // finishes.
        EventBus.getDefault().post(new FingerprintEvent(FingerprintEvent.STOP_AUTHENTICATE));
        finish();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void setDialogWidth() {
        View view = findViewById(R.id.dialog_content);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Multiplying before dividing keeps integer precision: a width of 1080 px gives 1080 * 3 /
        // 4 = 810.
        layoutParams.width = getResources().getDisplayMetrics().widthPixels * 3 / 4;
        view.setLayoutParams(layoutParams);
    }

    public void showAgainFragment() {
        currentFragment = new BiometicIdentifyAgainFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, currentFragment).commit();
    }
}
