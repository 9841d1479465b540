/*
 * Account security screen that offers password change, data export, account cancellation and a
 * cloud-decode switch, plus a fingerprint switch kept only in local preferences. onCreate loads
 * the user info and finishes at once if there is none. It then reads the login type, wires the
 * views and calls refreshSecurityState, which enables or disables entries according to whether the
 * account is closed. The cloud-decode flag is read and written through the account provider's
 * asynchronous callbacks, with a progress bar shown in place of the switch meanwhile. The
 * fingerprint toggle's wanted state lives in fingerprintTarget: turning it on runs a fingerprint
 * authentication, and only success stores "open" under fpSwitchStatus, while turning it off stores
 * "close" at once.
 */
package com.mm.android.usermodule.account;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.mobilecommon.utils.FingerprintAuthCallback;
import com.mm.android.ralbera.R;
import app.handler.ResultHandler;
import app.api.config.ServiceProviders;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.base.StorageProvider;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.eventbus.event.auth.FingerprintEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import androidx.annotation.NonNull;
import com.mm.android.mobilecommon.m.ErrorMessages;
import com.mm.android.mobilecommon.utils.FingerprintUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.PrefsStore;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.usermodule.fingerPrint.FingerprintNavigator;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

@Route(path = "/UserModule/activity/AccountSafetyActivity")
public class AccountPasswordActivity extends BaseFragmentActivity implements View.OnClickListener, CommonTitle
        .OnTitleClickListener {

    private RelativeLayout updatePasswordLayout;
    private CommonTitle titleBar;
    private RelativeLayout tipLayout;
    private TextView fingerprintSwitch;
    private LinearLayout fingerprintGroupLayout;
    private TextView fingerprintToggle;
    private ProgressBar loadingBar;
    private TextView hintText;
    private RelativeLayout cloudDecodeLayout;
    private LinearLayout fingerprintSupportLayout;
    private LinearLayout thirdPartyLayout;
    private RelativeLayout exportDataLayout;
    private RelativeLayout cancelAccountLayout;
    private LinearLayout contentLayout;
    /**
     * Handler that holds this activity weakly; any message it receives starts fingerprint
     * identification if the activity is still reachable.
     */
    private ActivityHandler weakHandler;
    /**
     * Message code cleared from weakHandler when authentication reports a lockout.
     */
    private final int timeoutMessage = 1000;
    /**
     * Last value written to the fpSwitchStatus preference from this screen; starts as "close".
     */
    private String fingerprintStatus = "close";
    /**
     * Wanted state of the fingerprint switch. It must be set before applyFingerprintState runs,
     * and saveFingerprintStatus reads it to choose between "open" and "close".
     */
    boolean fingerprintTarget = false;

    private UniUserInfo userInfo;
    /**
     * True when the app provider reports login type 1. Such users get the third-party section
     * instead of the fingerprint group and the cloud-decode entry.
     */
    boolean isOpenPlatformUser = false;
    /**
     * Local mirror of the server's cloud-decode flag, updated after a successful query or change.
     */
    private boolean fingerprintEnabled;

    /**
     * The weak reference lets a finished activity be collected while a message is still queued; a
     * message that arrives after that is dropped.
     */
    private static class ActivityHandler extends Handler {

        WeakReference<AccountPasswordActivity> activityRef;

        public ActivityHandler(AccountPasswordActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AccountPasswordActivity activity = activityRef.get();
            if(activity != null) {
                activity.startFingerprintVerify();
            }
        }
    }

    @Override
    @NonNull
    public StorageProvider getStatusBarConfig() {
        return StorageProvider.StorageProviderHolder.INSTANCE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_account_password);

        // userInfo is fetched only on a fresh start. On recreation with saved state the field
        // stays null, so the check below finishes the activity.
        if(savedInstanceState == null) {
            userInfo = ServiceProviders.getAccountProvider().getUserInfo();
        }


        if(userInfo == null) {
            finish();
            return;
        }

        // Created before initViews, because the FROM_FINGER_GUIDE path may start authentication
        // there, and the lockout callback uses this handler.
        weakHandler = new ActivityHandler(AccountPasswordActivity.this);

        // Must be set before initViews, which hides sections according to it.
        isOpenPlatformUser = ServiceProviders.getAppProvider().getLoginType() == 1;

        initViews();
        refreshSecurityState();
    }

    private void startFingerprintEnable() {
        fingerprintTarget = true;
        applyFingerprintState();
    }

    private void initViews() {

        // Opened from the fingerprint guide: the enable flow (authentication or the guide) starts
        // straight away.
        if (getIntent().getBooleanExtra("FROM_FINGER_GUIDE", false)) {
            startFingerprintEnable();
        }

        updatePasswordLayout = (RelativeLayout) findViewById(R.id.update_password_layout);
        titleBar = (CommonTitle) findViewById(R.id.title);
        titleBar.initView(R.drawable.title_back, 0, R.string.account_password_title);
        titleBar.setOnTitleClickListener(this);
        tipLayout = (RelativeLayout) findViewById(R.id.tip_layout);
        // The view with id cloud_decode_switch is held as fingerprintSwitch, but it drives the
        // server's cloud-decode flag, not the local fingerprint setting.
        fingerprintSwitch = (TextView) findViewById(R.id.cloud_decode_switch);
        fingerprintGroupLayout = (LinearLayout) findViewById(R.id.fingerprint_group_layout);
        fingerprintToggle = (TextView) findViewById(R.id.fingerprint_toggle);
        loadingBar = (ProgressBar) findViewById(R.id.loading_bar);
        hintText = (TextView) findViewById(R.id.hint_text);
        cloudDecodeLayout = (RelativeLayout) findViewById(R.id.cloud_decode_layout);
        fingerprintSupportLayout = (LinearLayout) findViewById(R.id.fingerprint_support_layout);
        thirdPartyLayout = (LinearLayout) findViewById(R.id.third_party_layout);
        exportDataLayout = (RelativeLayout) findViewById(R.id.export_data_layout);
        // Platform users lose the fingerprint group and cloud-decode entry and get no click
        // listeners for them; other users lose the third-party section instead.
        if (isOpenPlatformUser) {
            fingerprintGroupLayout.setVisibility(View.GONE);
            cloudDecodeLayout.setVisibility(View.GONE);
        } else {
            fingerprintSwitch.setOnClickListener(this);
            cloudDecodeLayout.setOnClickListener(this);
            thirdPartyLayout.setVisibility(View.GONE);
        }

        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        contentLayout.setVisibility(View.VISIBLE);

        cancelAccountLayout = (RelativeLayout) findViewById(R.id.cancel_account_layout);
    }

    /**
     * Sets which entries respond to taps, queries the cloud-decode flag where it applies, and
     * restores the fingerprint toggle from preferences.
     */
    private void refreshSecurityState() {

        boolean closeed = ServiceProviders.getAccountProvider().isAccountClosed();

        // For a closed account the password and export entries lose their listeners. The
        // cancellation entry keeps a listener even though it is shown disabled.
        if (closeed) {
            updatePasswordLayout.setEnabled(false);
            updatePasswordLayout.setOnClickListener(null);

            fingerprintSwitch.setEnabled(false);
            hintText.setEnabled(false);

            ViewUtils2.setViewsEnabledWithAnimation(false,
                    cancelAccountLayout,
                    thirdPartyLayout);
            cancelAccountLayout.setOnClickListener(this);

            exportDataLayout.setEnabled(false);
            exportDataLayout.setOnClickListener(null);
        } else {
            updatePasswordLayout.setEnabled(true);
            updatePasswordLayout.setOnClickListener(this);

            exportDataLayout.setEnabled(true);
            exportDataLayout.setOnClickListener(this);

            ViewUtils2.setViewsEnabledWithAnimation(true,
                    cancelAccountLayout,
                    thirdPartyLayout);
            cancelAccountLayout.setOnClickListener(this);

            // The cloud-decode query runs only for open accounts of non-platform users, the only
            // users who see that switch.
            if(!isOpenPlatformUser) {
                queryFingerprintStatus();
            }
        }

        // The fingerprint row is shown only when the device reports fingerprint hardware.
        fingerprintSupportLayout.setVisibility(FingerprintUtils.INSTANCE.isHardwareDetected(this) ? View.VISIBLE : View.GONE);
        fingerprintToggle.setOnClickListener(this);
        // The toggle is selected only when the stored value equals "open". Any other value,
        // including the "false" written by the error event below, shows it as off.
        fingerprintToggle.setSelected(
        (PrefsStore.getInstance(AccountPasswordActivity.this).getString(
                "fpSwitchStatus").equals("open")));
    }

    /**
     * The spinner takes the place of the cloud-decode switch while a request is pending, so the
     * hidden switch cannot be tapped again.
     */
    private void showLoading() {
        fingerprintSwitch.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        fingerprintSwitch.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
    }

    /**
     * Asks the account provider for the server's cloud-decode flag; the answer comes back in
     * handleBusiness.
     */
    private void queryFingerprintStatus() {
        showLoading();
        ServiceProviders.getAccountCustomProvider().getCloudDecodeStatus(new ResultHandler(){

            @Override
            public void handleBusiness(Message msg) {

                // Results that arrive after the activity has started finishing are ignored, so no
                // view or toast is touched.
                if(isFinishing()) {
                    return;
                }

                hideLoading();

                // Success is what == 1 with arg1 == 0, and obj then holds the Boolean flag.
                // Otherwise obj holds a BusinessException, which is turned into a toast message.
                if(msg.what == 1 && msg.arg1 == 0) {
                    Boolean enabled = (Boolean) msg.obj;
                    fingerprintSwitch.setSelected(enabled);
                    fingerprintEnabled = enabled;
                } else {
                    BusinessException e = (BusinessException) msg.obj;
                    String errorMessage = ErrorMessages.getErrorMessage(e);
                    showToastText(errorMessage);
                }
            }
        });
    }

    /**
     * Sends the requested cloud-decode state. The switch and fingerprintEnabled change only when
     * the call succeeds and its Boolean result is true; a false result leaves the old state
     * showing.
     */
    private void updateCloudDecode(final boolean enable) {
        showLoading();
        ServiceProviders.getAccountCustomProvider().setCloudDecodeStatus(enable, new ResultHandler(){

            @Override
            public void handleBusiness(Message msg) {

                if(isFinishing()) {
                    return;
                }

                hideLoading();

                if(msg.what == 1 && msg.arg1 == 0) {
                    Boolean success = (Boolean) msg.obj;
                    if(success) {
                        fingerprintEnabled = enable;
                        fingerprintSwitch.setSelected(fingerprintEnabled);
                    }
                } else {
                    BusinessException e = (BusinessException) msg.obj;
                    String errorMessage = ErrorMessages.getErrorMessage(e);
                    showToastText(errorMessage);
                }
            }
        });
    }

    /**
     * Acts on fingerprintTarget. Turning on needs fingerprint hardware and at least one enrolled
     * fingerprint; it then authenticates, and "open" is saved only on success. With hardware but
     * no enrolled fingerprint the user is sent to the guide, and without hardware a toast is
     * shown. Turning off saves "close" at once with no authentication.
     */
    private void applyFingerprintState() {
        if (fingerprintTarget) {
            final FingerprintUtils fingerprintUtils = FingerprintUtils.INSTANCE;
            if (fingerprintUtils.isHardwareDetected(this)) {
                if (fingerprintUtils.hasEnrolledFingerprints(this)) {
                    fingerprintUtils.authenticate(this, 5, fingerprintCallback);
                } else {
                    FingerprintNavigator.startGuide(this, "third");
                }
            } else {
                showToastRes(R.string.fingerprint_not_supported);
            }
        } else {
            saveFingerprintStatus();
            showToastRes(R.string.fingerprint_closed);
        }
    }

    /**
     * Receives the outcome of the authentication started in applyFingerprintState. Each outcome is
     * also posted on the event bus as a FingerprintEvent so other screens can react.
     */
    private FingerprintAuthCallback fingerprintCallback = new FingerprintAuthCallback() {
        @Override
        public void onAuthError(boolean forbidFP) {
            EventBus.getDefault().post(
                    new FingerprintEvent(FingerprintEvent.ACT_PWD_ERROR));
        }

        @Override
        public void onAuthSucceeded() {
            showToastRes(R.string.fingerprint_open_success);
            // fingerprintTarget is true here, because authentication is only started on the enable
            // path, so this stores "open".
            saveFingerprintStatus();
            EventBus.getDefault().post(
                    new FingerprintEvent(FingerprintEvent.ACT_PWD_SUCCESS));
        }

        @Override
        public void onAuthLocked() {
            // Drops any queued identification message before reporting the lockout.
            weakHandler.removeMessages(timeoutMessage);
            showToastRes(R.string.fingerprint_locked);
            EventBus.getDefault().post(
                    new FingerprintEvent(FingerprintEvent.DEVICE_LOCKED));
        }

        @Override
        public void onAuthFailed(int errorLeft) {
            EventBus.getDefault().post(
                    new FingerprintEvent(FingerprintEvent.ACT_PWD_FAILED));
        }
    };

    /**
     * Writes fingerprintTarget to preferences as "open" or "close" and syncs the toggle to match;
     * callers set fingerprintTarget first.
     */
    private void saveFingerprintStatus() {
        fingerprintStatus = fingerprintTarget ? "open" : "close";

        PrefsStore.getInstance(AccountPasswordActivity.this).putString(
                "fpSwitchStatus", fingerprintStatus);
        fingerprintToggle.setSelected(fingerprintTarget);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.update_password_layout) {
            openUpdatePassword();
        } else if(id == R.id.cloud_decode_switch) {
            ServiceProviders.getStatisticsProvider().reportEvent(AccountPasswordActivity.this, "mine_settings_allow_cloud_decode", "mine_settings_allow_cloud_decode");

            // Switching cloud decode off asks for confirmation first; switching it on goes
            // straight to the server.
            if (fingerprintSwitch.isSelected()) {
                showCloseCloudDecodeDialog();
            } else {
                updateCloudDecode(true);
            }
        } else if(id == R.id.fingerprint_toggle) {
            // The target is the opposite of what the toggle shows. The toggle itself changes only
            // when saveFingerprintStatus runs, for example after a successful authentication when
            // switching on.
            fingerprintTarget = !fingerprintToggle.isSelected();
            applyFingerprintState();
        } else if (id == R.id.cloud_decode_layout) {
            ServiceProviders.getAppProvider().openCloudDecodeSetting(this);
        } else if (id == R.id.cancel_account_layout) {
            openCancellation();
        } else if (id == R.id.export_data_layout) {
            openInfoExport();
        }
    }

    private void openCancellation() {
        startActivity(new Intent(this, AccountCancellationActivity.class));
    }

    private void openInfoExport() {
        startActivity(new Intent(this, AccountInfoExportActivity.class));
    }

    @Override
    protected boolean isSwipeEnabled() {
        return true;
    }

    private void openUpdatePassword() {
        startActivity(new Intent(this, UpdatePasswordActivity.class));
    }

    @Override
    public void onCommonTitleClick(int id) {
        if(id == CommonTitle.ID_LEFT) {
            finish();
        }
    }

    /**
     * After confirmation a progress dialog is shown and the mail details needed to compose a
     * deletion request are fetched.
     */
    public void showDeleteAccountDialog() {
        new LCAlertDialog.Builder(this)
                .setTitleRes(R.string.delete_account)
                .setMessageRes(R.string.delete_account_tip)
                .setLeftButton(R.string.cancel, null)
                .setRightTextRed(1)
                .setRightButton(R.string.delete,
                        new LCAlertDialog.ButtonClickListener() {
                            @Override
                            public void onButtonClick(LCAlertDialog dialog, int which, boolean hasCheck) {
                                showProgressDialog(R.layout.progress_dialog);
                                fetchDeleteAccountMail();
                            }
                        })
                .build().show(getSupportFragmentManager(), null);
    }

    /**
     * Parses the JSON text produced by fetchDeleteAccountMail, taking the deleteAccount address
     * and the deleteAccountText body. It then opens a mail composer addressed there, with the
     * user's email in the text. Any exception, such as a missing key or no app able to handle the
     * intent, dismisses the progress dialog and shows the install-mailbox toast.
     */
    private Handler mailHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = (String) msg.obj;
            try {
                JSONObject object = new JSONObject(result);
                String deleteAccountMail = object.getString("deleteAccount");
                String emial = object.getString("deleteAccountText");
                Intent data = new Intent(Intent.ACTION_SENDTO);
                data.setData(Uri.parse("mailto:" + deleteAccountMail));
                data.putExtra(Intent.EXTRA_SUBJECT, "Delete Account – Sample Vision");
                data.putExtra(Intent.EXTRA_TEXT, "Please delete my account:" + "\n" + userInfo.getEmail() + "\n" + emial);
                startActivity(data);
                dismissProgressDialog();
            } catch (Exception e) {
                e.printStackTrace();
                dismissProgressDialog();
                showToastText("Please install the mailbox first");
            }
        }
    };

    /**
     * Runs the network requests on a new thread. A first request supplies a redirect target
     * through its Location header, and the body of that target is then read line by line and
     * handed to mailHandler.
     */
    private void fetchDeleteAccountMail() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                try {
                    // the first request only answers with a redirect to the actual mail config
                    URL tempUrl = new URL("https://app.portal.example/viewWeb/deleteFormat");
                    HttpURLConnection temp = (HttpURLConnection) tempUrl.openConnection();
                    temp.setConnectTimeout(5000);
                    temp.setRequestMethod("GET");
                    // Not followed here, so the redirect's Location header can be read below.
                    temp.setInstanceFollowRedirects(false);

                    // Reading a header makes the first connection send its request.
                    String realUrl = temp.getHeaderField("Location");
                    URL url = new URL(realUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();

                    conn.setConnectTimeout(5000);
                    conn.setRequestMethod("GET");
                    InputStreamReader in = new InputStreamReader(conn.getInputStream());
                    BufferedReader buffer = new BufferedReader(in);
                    String inputLine = null;
                    String resultData = "";
                    // Each line is appended with a newline, so the collected text ends in one;
                    // JSONObject accepts trailing whitespace.
                    while ((inputLine = buffer.readLine()) != null) {
                        resultData += inputLine + "\n";
                    }
                    in.close();
                    conn.disconnect();

                    LogUtils.debug("dbg===", "result=" + resultData);
                    Message msg = new Message();
                    msg.obj = resultData.toString();
                    mailHandler.handleMessage(msg);
                    Looper.loop();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * Confirmation step before switching cloud decode off; confirming records a statistics event
     * and then sends false to the server.
     */
    private void showCloseCloudDecodeDialog() {
        new LCAlertDialog.Builder(AccountPasswordActivity.this)
                .setTitleRes(R.string.close_cloud_decode_tip)
                .setLeftButton(R.string.cancel, null)
                .setRightButton(R.string.confirm,
                        new LCAlertDialog.ButtonClickListener() {
                            @Override
                            public void onButtonClick(LCAlertDialog dialog, int which, boolean hasCheck) {
                                try {
                                    ServiceProviders.getStatisticsProvider().reportEvent(AccountPasswordActivity.this, "I05_common_close_cloud_decode", "I05_common_close_cloud_decode");
                                    updateCloudDecode(false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        })
                .build().show(getSupportFragmentManager(), null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When needFinish is set, returning to this screen logs out, opens the login screen and
        // closes this activity.
        if (needFinish) {
            ServiceProviders.getAccountProvider().logout();
            ServiceProviders.getAppProvider().goToLogin(this, null);
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private boolean needFinish = false;

    /**
     * Handles fingerprint events from the bus. FORBID_FP saves whatever fingerprintTarget holds
     * and reports the switch as closed. ACT_PWD_ERROR_DIALOG_CLOSE_BACK unselects the toggle and
     * stores "false", which refreshSecurityState later reads as off.
     */
    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);

        if (event instanceof FingerprintEvent) {
            String info = event.getText();
            if (FingerprintEvent.STOP_AUTHENTICATE.equals(info)) {
                // nothing to do when authentication is stopped
            } else if (FingerprintEvent.FORBID_FP.equals(info)) {
                saveFingerprintStatus();
                showToastRes(R.string.fingerprint_closed);
            } else if (FingerprintEvent.ACT_PWD_ERROR_DIALOG_CLOSE_BACK.equals(info)) {
                fingerprintToggle.setSelected(false);
                fingerprintStatus = "false";
                PrefsStore.getInstance(AccountPasswordActivity.this).putString(
                        "fpSwitchStatus", fingerprintStatus);
                showToastRes(R.string.fingerprint_verify_failed);
            }
        }
    }

    /**
     * Called from ActivityHandler; opens fingerprint identification through the navigator.
     */
    public void startFingerprintVerify() {
        FingerprintNavigator.startIdentify(this);
    }

}
