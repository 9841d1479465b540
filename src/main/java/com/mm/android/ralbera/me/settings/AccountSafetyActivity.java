/*
 * Manages the fingerprint-login switch. The stored status from AppPreferences (-1, 0 or 1) is
 * mirrored into the icon state and the local flags. Icon and title clicks go to a
 * FingerprintPresenter, which calls back through setSelectedIndex, isConfirmEnabled, hasPermission
 * and refreshView. When the activity is started with the verifyFingerprint extra, verification
 * begins at once and finishing posts an "iKnow" event. EventBus tags from elsewhere pause or close
 * fingerprint handling, and onPause posts "dismissDialog" and stops it.
 */
package com.mm.android.ralbera.me.settings;

import android.os.Bundle;
import android.widget.ImageView;

import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.common.baseclass.EventPayload;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.ralbera.me.settings.presenter.FingerprintPresenter;
import com.mm.android.ralbera.me.settings.viewcontract.AccountView;
import com.mm.android.logic.utility.AppPreferences;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.utils.ViewUtils2;

import org.greenrobot.eventbus.EventBus;

public class AccountSafetyActivity extends BaseActivity implements AccountView {

    private CommonTitle titleBar;
    private ImageView fingerprintIcon;

    private FingerprintPresenter fingerprintPresenter;
    private boolean verifyFingerprint;
    private boolean fingerprintSelected;
    private boolean fingerprintEnabled;

    /**
     * Maps the stored status onto the UI: -1 disables the icon and clears fingerprintEnabled, 0
     * enables it unselected, and 1 enables it selected. Any other value leaves all three flags at
     * their false defaults.
     */
    private void refreshFingerprintState(){
        int fingerState = AppPreferences.getFingerprintStatus();
        if (-1 == fingerState) {
            fingerprintIcon.setEnabled(false);
            fingerprintEnabled = false;
        }
        else if(0 == fingerState){
            fingerprintEnabled = true;
            fingerprintIcon.setSelected(false);
            fingerprintSelected = false;
        }
        else if(1 == fingerState){
            fingerprintEnabled = true;
            fingerprintSelected = true;
            fingerprintIcon.setSelected(true);
        }
    }

    private void init() {
        titleBar = (CommonTitle) findViewById(R.id.account_safety_title);
        fingerprintIcon = (ImageView) findViewById(R.id.fingerprint_login_right_icon);
        // Without extras verifyFingerprint stays false, so the page opens in plain settings mode.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            verifyFingerprint = bundle.getBoolean("verifyFingerprint");
        }
        // The presenter is built only after the extra has been read, because its constructor takes
        // the verify flag.
        fingerprintPresenter = new FingerprintPresenter(this, verifyFingerprint);
        titleBar.setTitleTextCenter(getString(R.string.account_safety));
        titleBar.setOnTitleClickListener(fingerprintPresenter);
        fingerprintIcon.setOnClickListener(fingerprintPresenter);
        // This must follow the findViewById calls because it changes the icon.
        refreshFingerprintState();
        if(verifyFingerprint){
            fingerprintPresenter.verifyFingerprint(false);
        }
    }

    @Override
    public boolean isConfirmEnabled() {
        return fingerprintSelected;
    }

    /**
     * Called by the presenter. 0 and 1 update the flag, the icon and the stored status together.
     * -1 removes the click listener, disables the icon with an animation and stores -1, so later
     * visits open with the icon disabled. The fingerprintEnabled field is not changed in that
     * case, and other values are ignored.
     */
    @Override
    public void setSelectedIndex(int which) {
        switch (which) {
            case 0:
                fingerprintSelected = false;
                fingerprintIcon.setSelected(false);
                AppPreferences.setFingerprintStatus(0);
                break;
            case 1:
                fingerprintSelected = true;
                fingerprintIcon.setSelected(true);
                AppPreferences.setFingerprintStatus(1);
                break;
            case -1:
                fingerprintIcon.setOnClickListener(null);
                ViewUtils2.setViewsEnabledWithAnimation(false, fingerprintIcon);
                AppPreferences.setFingerprintStatus(-1);
                break;
        }
    }

    @Override
    public void refreshView() {
        // The "iKnow" event is posted only in verify mode, before the page closes.
        if (verifyFingerprint) {
            EventBus.getDefault().post(new EventPayload("iKnow"){});
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_safety);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released only if init created it, and clearing it first stops its
        // subscriptions.
        if (null != fingerprintPresenter) {
            fingerprintPresenter.clearSubscriptions();
            fingerprintPresenter = null;
        }
    }

    @Override
    public void onMessageEvent(EventPayload event) {
        super.onMessageEvent(event);
        // These tags must match the strings posted by other components.
        if(event.getTag().equals("cancleVerifyFingerprint")){
            fingerprintPresenter.pauseFingerprint();
        }
        else if(event.getTag().equals("closeFingerprint")){
            fingerprintPresenter.closeFingerprint();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Asks open dialogs to close, then stops fingerprint handling each time the page leaves
        // the foreground.
        EventBus.getDefault().post(new EventPayload("dismissDialog") {
        });
        fingerprintPresenter.stopFingerprint();
    }

    @Override
    public void showToastInfo(String text) {
        showToast(text);
    }

    /**
     * This is false when the stored status was -1 or an unknown value.
     */
    @Override
    public boolean hasPermission() {
        return fingerprintEnabled;
    }
}
