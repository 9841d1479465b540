/*
 * Runs the sign-in screen: it takes a user name and password, checks whether the account needs
 * two-step verification, logs in, and then opens the main screen. A typed login goes from doLogin
 * to checkTwoVerifyState and then to loginWithAccount, or straight to loginWithAccount when the
 * account was already verified here; third-party codes arrive as event-bus events and go to
 * loginWithThirdAccount. Each server call answers through a registered HandlerProvider, where
 * msg.what == 1 means success. setLoading and updateLoginButtonState share the login button's
 * enabled state, so every failure path calls both in that order. In simple login mode, the last
 * five user names are kept as an encrypted JSON list in PrefsStore and offered in a drop-down
 * under the name field.
 */
package com.mm.android.usermodule.login;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mm.android.mobilecommon.animation.LoadingAnimatorFactory;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.base.handler.HandlerProvider;
import com.mm.android.mobilecommon.common.PermissionHelper;
import com.mm.android.mobilecommon.entity.TwoVerifyStatusInfo;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.entity.user.UniLoginInfo;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.mobilecommon.m.ErrorMessages;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.eventbus.event.auth.BindEvent;
import com.mm.android.mobilecommon.eventbus.event.auth.SecondaryStringEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.helper.PageHelperKt;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.BundleUtils;
import com.mm.android.mobilecommon.utils.PrefsStore;
import com.mm.android.mobilecommon.utils.RegexInputFilter;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.utils.StringCryptoUtils;
import com.mm.android.mobilecommon.utils.SwitchEnvHelper;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.mobilecommon.widget.ClearEditText;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;
import com.mm.android.mobilecommon.widget.ConstraintHeightListView;
import com.mm.android.mobilecommon.widget.ResizeLinearLayout;
import com.mm.android.mobilecommon.widget.WidgetExtensionKt;
import com.mm.android.usermodule.register.UserVerificationActivity;
import com.mm.android.usermodule.widget.ImageValidCodeDialogLauncher;

import app.api.config.ServiceProviders;
import com.mm.android.ralbera.R;
import app.googleauth.MeasureUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Routed screen that is also the touch listener for both input fields, so tapping either one makes
 * its cursor visible again after setLoading has hidden it.
 */
@Route(path = "/UserModule/activity/UserLoginActivity")
public class UserLoginActivity extends BaseFragmentActivity implements ResizeLinearLayout.KeyboardListener, View.OnTouchListener {
    public static final String TAG = UserLoginActivity.class.getSimpleName();

    /**
     * One request code shared by the register, forgot-password and two-step verification screens;
     * onActivityResult handles all three the same way.
     */
    public static final int REQUEST_VERIFICATION = 1;

    /**
     * isAuthorizing blocks a second third-party authorization while one is pending; isLoggedOut
     * makes the next onResume clear the password once.
     */
    private boolean isSimpleLoginMode, isLoggedOut, isAuthorizing;

    private ScrollView scrollView;

    private ClearEditText userNameEdit;
    private ClearPasswordEditText passwordEdit;
    private LinearLayout loginButton, thirdPartyLoginLayout;
    private ImageView loadingView, showPasswordIcon;
    private LinearLayout progressLayout;
    private TextView errorText;
    private TextView registerText;
    private TextView forgotPasswordText;

    private String firstName;

    /**
     * User names that passed two-step verification in this activity instance; doLogin skips the
     * verification query for them.
     */
    private final Map<String, Boolean> verifiedAccounts = new ArrayMap<>();

    /**
     * The second key marks that the stored account list is already AES-encrypted, so plaintext
     * data from before encryption is converted once.
     */
    private static final String TEMP_ACCOUNTS_KEY = "temp_accounts_data";
    private static final String TEMP_ACCOUNTS_ENCRYPTED_KEY = "TEMP_ACCOUNTS_DATA_ENCRYPTED";
    /**
     * Most-recent-first list of at most five remembered user names, filled by loadSavedAccounts
     * and shared with accountAdapter.
     */
    private List<LoginAccountInfo> savedAccounts;
    private Gson gson;
    private PopupWindow accountPopup;
    private LoginAccountAdapter accountAdapter;

    /**
     * Window Y of the user-name field, captured one second after onCreate; here it is only logged.
     */
    private int mInputHeightInScreen = 0;

    /**
     * Watches every layout pass to detect the soft keyboard and scroll so the focused field stays
     * visible.
     */
    private void setupKeyboardScroll(final View contentView) {
        ViewTreeObserver observer = contentView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                contentView.getWindowVisibleDisplayFrame(r);
                int screenHeight = contentView.getRootView().getHeight();
                // The part of the root view hidden below the visible frame, for example a root of
                // 2000 px with a visible bottom of 1200 px gives 800 px.
                int heightDifference = screenHeight - r.bottom;
                // With the numbers above, 800 is more than 2000 / 4 = 500, so the keyboard counts
                // as shown.
                if (heightDifference > screenHeight / 4) { // 1/4 of screen height means keyboard is showing
                    int[] location = new int[2];
                    loginButton.getLocationInWindow(location);
                    if (userNameEdit.isFocused()) {
                        scrollView.scrollTo(0, 0);
                        LogUtils.debug(TAG, "getViewYLocationInScreeen(mUserNameEdt)" + getViewYInScreen(userNameEdit) + "mInputHeightInScreen" + mInputHeightInScreen);
                    } else if (passwordEdit.isFocused()) {
                        // The password field sits lower, so the view scrolls down a fixed 100 px
                        // to keep it above the keyboard.
                        scrollView.scrollTo(0, 100);
                        LogUtils.debug(TAG, "滚了100");
                    }
                } else { // keyboard is gone
                    scrollView.scrollTo(0, 0);
                }
            }

        });
    }


    /**
     * Fills both fields from a finished verification flow and logs in at once; it is used both at
     * start-up and from onNewIntent. An intent without extras or without the parameter changes
     * nothing.
     */
    private void fillFromVerificationIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }

        UniAccountUniversalInfo info = (UniAccountUniversalInfo) extras.getSerializable("USER_VERIFICATION_PARAMETER");
        if (info != null) {
            userNameEdit.setText(info.getAccount());
            passwordEdit.setText(info.getOriginalPassword());
            this.firstName = info.getFirstName();
            doLogin();
        }
    }

    private void initViews() {

        scrollView = (ScrollView) findViewById(R.id.login_scroll_view);
        userNameEdit = (ClearEditText) findViewById(R.id.login_user_name_edit);
        passwordEdit = (ClearPasswordEditText) findViewById(R.id.login_password_edit);
        registerText = (TextView) findViewById(R.id.login_register_text);
        forgotPasswordText = (TextView) findViewById(R.id.login_forgot_password_text);
        showPasswordIcon = (ImageView) findViewById(R.id.login_third_party_icon);
        thirdPartyLoginLayout = (LinearLayout) findViewById(R.id.login_third_party_layout);
        loginButton = (LinearLayout) findViewById(R.id.login_button);
        loadingView = (ImageView) findViewById(R.id.login_loading_view);
        errorText = (TextView) findViewById(R.id.login_error_text);
        progressLayout = (LinearLayout) findViewById(R.id.login_progress_layout);

        // The spinner animation runs the whole time; setLoading only shows or hides its view.
        LoadingAnimatorFactory.create(loadingView).start();

        userNameEdit.setOnTouchListener(this);
        passwordEdit.setOnTouchListener(this);
    }

    private void dismissAccountPopup() {
        if (accountPopup != null) {
            accountPopup.dismiss();
            accountPopup = null;
        }
    }

    /**
     * Asks the server whether the account has two-step verification on, then either reports a
     * wrong password, opens the verification screen, or goes on to the password login.
     */
    private void checkTwoVerifyState(final String username, final String password) {

        ScreenUtils.showLoading(this);
        ServiceProviders.getAccountProvider().queryTwoVerifyState(username, password, registerHandler("getTwoVerifyState", new HandlerProvider() {

            @Override
            public void handleMessage(Message msg) {
                // The reply can arrive after the screen started finishing, for example after a
                // successful login, and then the views must not be touched.
                if (isFinishing()) {
                    return;
                }
                if (msg.what == 1) {
                    TwoVerifyStatusInfo info = (TwoVerifyStatusInfo) msg.obj;
                    // A non-empty fail count means the password was wrong; it goes to
                    // showPasswordError, which picks the message by count.
                    if (!TextUtils.isEmpty(info.getFailNum())) {
                        setLoading(false);
                        updateLoginButtonState();
                        showPasswordError(info.getFailNum());
                        return;
                    }

                    // Verification is needed only when the state is exactly "on" and the reply
                    // carries an account; otherwise the login goes ahead as already verified.
                    if (!TextUtils.isEmpty(info.getState()) && info.getState().equals("on") && !TextUtils.isEmpty(info.getAccount())) {
                        startTwoVerify(info);
                        setLoading(false);
                        updateLoginButtonState();
                    } else {
                        // The account is cleared before the status is saved below when no
                        // verification step is needed.
                        info.setAccount("");
                        loginWithAccount(username, password, true);
                    }
                    // Runs for both branches above, after the verification screen was started or
                    // the login request was sent.
                    ServiceProviders.getAccountProvider().saveTwoVerifyStatus(info);
                } else {
                    setLoading(false);
                    updateLoginButtonState();
                    if (msg.obj instanceof BusinessException) {
                        BusinessException exception = (BusinessException) msg.obj;
                        showToastText(ErrorMessages.getErrorMessage(exception));
                    } else {
                        showToastRes(ErrorMessages.mapErrorCode(2015));
                    }
                }
            }
        }));
    }


    /**
     * Returns the view's top edge in window coordinates, not screen coordinates.
     */
    private int getViewYInScreen(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location[1];
    }

    private void loginWithFacebook() {
        ServiceProviders.getAccountCustomProvider().authorize(this, "facebook_login");
    }

    private void openForgotPassword() {
        // The first argument depends on the login mode; the second selects the flow, 1 here and 0
        // for registration.
        int result = MeasureUtils.getVerifyFlags(isSimpleLoginMode ? 1073741824 : 0, 1);
        UserVerificationActivity.start(this, result, REQUEST_VERIFICATION);
    }

    private void openRegister() {

        int result = MeasureUtils.getVerifyFlags(isSimpleLoginMode ? 1073741824 : 0, 0);
        UserVerificationActivity.start(this, result, REQUEST_VERIFICATION);
    }

    private ClearEditText.TextChangeListener textChangeListener = new ClearEditText.TextChangeListener() {

        @Override
        public void onTextChanged(EditText editText, CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(EditText editText, CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(EditText editText, Editable s) {
            int id = editText.getId();
            // Only the two login fields drive the button; it is enabled once both are non-empty.
            if (id == R.id.login_user_name_edit || id == R.id.login_password_edit) {
                updateLoginButtonState();
            }
        }
    };


    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // The keyboard's Go or Done action works like tapping login, but only while the button
            // is enabled, so empty fields or a running login are ignored.
            if (loginButton.isEnabled() && (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE)) {
                InputMethodManager inputMethodManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null && inputMethodManager.isActive()) {
                    // The keyboard is hidden only when the input method reports it active, and the
                    // event is consumed only in that case.
                    inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    doLogin();
                    return true;
                }
            }
            return false;
        }
    };

    /**
     * Starts the third-party app authorization; the code comes back later through
     * acceptWeiXinAuthCode.
     */
    private void startAuthorization() {
        if (isAuthorizing) {
            return;
        }

        int result = ServiceProviders.getAccountCustomProvider().authorize(this, "");
        // Only a 0 result sets the pending flag; the two known failure codes show a message and
        // let the user try again at once.
        if (result == 0) {
            isAuthorizing = true;
        } else if (result == 22003) {
            showToastRes(R.string.auth_app_not_installed);
        } else if (result == 22002) {
            showToastRes(R.string.auth_app_not_signed_in);
        }
    }

    /**
     * Opens the verification screen with the server's status and the typed credentials, trimmed
     * the same way doLogin trims them.
     */
    private void startTwoVerify(TwoVerifyStatusInfo status) {
        Intent intent = new Intent(this, UserVerificationActivity.class);
        intent.putExtra("USER_TWO_VERIFY_INFO", status);
        intent.putExtra("USER_TWO_VERIFY_LOGIN_JOIN", true);
        intent.putExtra("USER_VERIFY_TYPE", 2);

        String username = userNameEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        intent.putExtra("USER_TWO_VERIFY_LOGIN_JOIN_ACCOUNT", username);
        intent.putExtra("USER_TWO_VERIFY_LOGIN_JOIN_PASSWORD", password);

        intent.putExtra("USER_VERIFICATION_TYPE", 9);
        startActivityForResult(intent, REQUEST_VERIFICATION);
    }

    /**
     * Must run after initViews and initUi, because the test script and the verification intent can
     * both call doLogin, which reads the fields and the loading views.
     */
    private void initData() {
        initUserName();
        initTestScript();

        isLoggedOut = getIntent().getBooleanExtra("isLogout", false);

        fillFromVerificationIntent(getIntent());
    }

    /**
     * Reads the remembered accounts and wires the drop-down. Its touch listener on the name field
     * replaces the one set in initViews, since a view keeps only one touch listener, so this one
     * also restores the cursor.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void loadSavedAccounts() {
        gson = new Gson();
        String data = PrefsStore.getInstance(this).getString(TEMP_ACCOUNTS_KEY);
        if (TextUtils.isEmpty(data)) {
            savedAccounts = new ArrayList<>();
        } else {
            // Data stored before encryption is still plaintext: it is encrypted back into storage
            // and flagged, while the plaintext copy is parsed below as it is.
            if (!PrefsStore.getInstance(this).getBoolean(TEMP_ACCOUNTS_ENCRYPTED_KEY)) {
                PrefsStore.getInstance(this).putString(TEMP_ACCOUNTS_KEY, StringCryptoUtils.encryptAes(data));
                PrefsStore.getInstance(this).putBoolean(TEMP_ACCOUNTS_ENCRYPTED_KEY, true);
            } else {
                data = StringCryptoUtils.decryptAes(data);
            }
            savedAccounts = gson.fromJson(data, new TypeToken<List<LoginAccountInfo>>() {
            }.getType());
        }
        accountAdapter = new LoginAccountAdapter(savedAccounts, this);
        userNameEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A quick second tap is ignored so one gesture does not open and close the popup
                // at once.
                if (ViewUtils2.isFastDoubleClick()) {
                    return false;
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    userNameEdit.setCursorVisible(true);
                }
                // With no remembered accounts there is nothing to show; returning false lets the
                // field handle the touch as usual.
                if (savedAccounts.isEmpty()) {
                    return false;
                }
                // Each tap toggles the popup; the popup's dismiss listener clears accountPopup, so
                // a dismissal by an outside touch also lets the next tap reopen it.
                if (accountPopup == null) {
                    showAccountPopup();
                } else {
                    dismissAccountPopup();
                }
                return false;
            }
        });
        accountAdapter.setOnDeleteListener(new LoginAccountAdapter.OnAccountDeleteListener() {
            @Override
            public void onDelete(LoginAccountInfo info, int position) {
                // If the last account is being deleted the popup closes. Otherwise it is closed and
                // shown again before the list and stored copy are updated.
                if (savedAccounts.size() == 1) {
                    dismissAccountPopup();
                } else {
                    dismissAccountPopup();
                    showAccountPopup();
                }
                savedAccounts.remove(position);
                // The shortened list is saved encrypted at once, so a removed name does not come
                // back on the next launch.
                PrefsStore.getInstance(getApplicationContext()).putString(TEMP_ACCOUNTS_KEY,
                        StringCryptoUtils.encryptAes(gson.toJson(savedAccounts)));
                accountAdapter.replaceItems(savedAccounts);
                accountAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Sets up input limits, listeners and the initial button state; the server picker is added
     * only in builds that are not the shipping version.
     */
    private void initUi() {
        initExtra();
        setupListeners();
        updateLoginButtonState();
        boolean isThirdPartyLoginEnabled = ServiceProviders.getFunctionConfigProvider().isThirdPartyLoginEnabled();
        thirdPartyLoginLayout.setVisibility(isThirdPartyLoginEnabled ? View.VISIBLE : View.GONE);

        thirdPartyLoginLayout.setVisibility(View.GONE);

        registerText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        forgotPasswordText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        if (!SwitchEnvHelper.INSTANCE.isShippingVersion()) {
            setupServerConfigEntry();
        }
    }

    private void setupListeners() {
        // Copying is turned off for both fields.
        userNameEdit.setCopyAble(false);
        passwordEdit.setCopyAble(false);

        // 用户名或者密码 限制
        userNameEdit.setFilters(new InputFilter[]{
                new RegexInputFilter("[\\u4e00-\\u9fa5]"),
                new InputFilter.LengthFilter(40)
        });
        passwordEdit.setOnEditorActionListener(editorActionListener);
        // The password is cut at 64 characters and the user name at 40 by the length filter above.
        passwordEdit.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(64)
        });


        loginButton.setOnClickListener(clickListener);
        registerText.setOnClickListener(clickListener);
        forgotPasswordText.setOnClickListener(clickListener);
        showPasswordIcon.setOnClickListener(clickListener);

        userNameEdit.setTextChangeListener(textChangeListener);
        passwordEdit.setTextChangeListener(textChangeListener);
        userNameEdit.clearFocus();
        passwordEdit.setFocusable(true);
        // Giving the progress layout a click listener makes it take taps, and clickListener
        // matches none of its ids, so those taps do nothing.
        progressLayout.setOnClickListener(clickListener);
    }

    private void initExtra() {
    }

    /**
     * Starts an automatic login when the launch intent carries a test account, password or host.
     * The fields are filled and doLogin is called, even if only the host extra is present.
     */
    private void initTestScript() {
        if (getIntent() == null) {
            return;
        }
        if (getIntent().getExtras() == null) {
            return;
        }
        if (getIntent().getExtras().get("test_account") == null && getIntent().getExtras().get("test_password") == null
                && getIntent().getExtras().get("test_host") == null) {
            return;
        }
        String username = (String) getIntent().getExtras().get("test_account");
        String password = (String) getIntent().getExtras().get("test_password");
        LogUtils.debug("tester", "in UserLoginActivity.initScript, username:" + username);
        passwordEdit.setText(password);
        userNameEdit.setText(username);
        doLogin();
    }

    /**
     * Prefills the last user name, but not names containing "weixin/" or "token/", so a
     * third-party login stored as "token/<name>" is not shown as a typed account.
     */
    private void initUserName() {
        String username = ServiceProviders.getAccountProvider().getUserName();
        LogUtils.debug("tester", "in UserLoginActivity.initUserName, username:" + username);
        if (username != null && !username.contains("weixin/") && !username.contains("token/")) {
            userNameEdit.setText(username);
        }
    }


    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // While the spinner is visible a login is running, so every click on this listener is
            // ignored.
            if (loadingView.getVisibility() == View.VISIBLE) {
                return;
            }
            int i = v.getId();
            if (i == R.id.login_button) {
                doLogin();
            } else if (i == R.id.login_register_text) {
                openRegister();
            } else if (i == R.id.login_forgot_password_text) {
                openForgotPassword();
            } else if (i == R.id.login_third_party_icon) {
                // The same icon starts the Facebook flow in simple login mode and the other
                // third-party authorization otherwise.
                if (isSimpleLoginMode) {
                    loginWithFacebook();
                } else {
                    startAuthorization();
                }
            } else if (i == R.id.login_back_button) {
                onBackPressed();
            }
        }
    };

    /**
     * Checks the raw text, so a field holding only spaces counts as filled even though doLogin
     * trims it to empty.
     */
    private boolean isInputFilled() {
        String username = userNameEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        return !TextUtils.isEmpty(username) && !TextUtils.isEmpty(password);
    }

    /**
     * Opens the main screen with a first-login flag, any saved forward info, the entry URL and the
     * first name from registration, then finishes this screen 500 ms later.
     */
    private void navigateAfterLogin(UniUserInfo result, Intent intent) {
        boolean isFirstLogin = false;
        // When the stored flag reads false this is treated as the first login and the flag is set,
        // so every later login passes false.
        if (PrefsStore.getInstance(this).getBoolean("first_login")) {
            isFirstLogin = false;
        } else {
            isFirstLogin = true;
            PrefsStore.getInstance(this).putBoolean("first_login", true);
        }

        Bundle extras = new Bundle();
        extras.putBoolean("isFirstLogin", isFirstLogin);

        if (intent != null) {
            extras.putAll(PageHelperKt.restoreForwardInfo(this));
        }

        extras.putString("serviceAddressInfo", result.getEntryUrl());
        extras.putString("register_success_first_name", firstName);
        ServiceProviders.getAppProvider().goToMain(this, extras);
        new Handler(Looper.myLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                UserLoginActivity.this.finish();
            }
        }, 500);
    }

    /**
     * Error 22001 shows the inline wrong-password message, 2026 opens the image code dialog, and
     * every other code shows a toast.
     */
    private void handleLoginError(BusinessException exception) {
        errorText.setVisibility(View.INVISIBLE);
        if (exception.errorCode == 22001) {
            showPasswordError(exception.errorDescription);
        } else if (exception.errorCode == 2026) {
            ImageValidCodeDialogLauncher.show(this, "Login");
        } else {
            showToastText(ErrorMessages.getErrorMessageWithContext(exception, this));
        }
    }

    /**
     * Called only from the password login handler; third-party logins also end here, because they
     * finish through loginWithAccount.
     */
    private void onLoginSuccess(UniUserInfo info) {
        clearLoginCache();
        setLoading(false);
        updateLoginButtonState();
        navigateAfterLogin(info, getIntent());
        // Only simple login mode records the account.
        if (isSimpleLoginMode) {
            // Runs after navigation has started, but finish is delayed by 500 ms, so the name
            // field still holds the user name that saveAccountInfo reads.
            saveAccountInfo();
        }
    }

    /**
     * Moves the user name to the front of the remembered list and keeps at most five entries.
     * Example: [A, B, C] with B gives [B, A, C]; A already first changes nothing and writes
     * nothing; a new F on a full list of five is added in front and the oldest is dropped.
     */
    private void saveAccountInfo() {
        String userName = userNameEdit.getText().toString().trim();
        LoginAccountInfo newAccount = new LoginAccountInfo();
        newAccount.userName = userName;
        boolean hasData = false;
        LogUtils.debug("20200227", " saveUserInfo userName = " + userName);
        for (LoginAccountInfo info : savedAccounts) {
            if (info.userName.equals(userName)) {
                // Only an entry already in front counts as present; an entry found further back is
                // removed and added again at index 0 below.
                hasData = savedAccounts.indexOf(info) == 0;
                if (!hasData) {
                    // Removing inside the for-each loop is followed at once by break, so the
                    // iterator is not used again.
                    savedAccounts.remove(info);
                }
                break;
            }
        }
        if (hasData) {
            return;
        }
        savedAccounts.add(0, newAccount);
        // After the insert the list holds at most six, so removing index 5 drops the single oldest
        // entry.
        if (savedAccounts.size() > 5) {
            savedAccounts.remove(5);
        }
        PrefsStore.getInstance(this).putString(TEMP_ACCOUNTS_KEY, StringCryptoUtils.encryptAes(gson.toJson(savedAccounts)));
        PrefsStore.getInstance(this).putBoolean(TEMP_ACCOUNTS_ENCRYPTED_KEY, true);
    }

    private void updateLoginButtonState() {
        loginButton.setEnabled(isInputFilled());
    }

    /**
     * Loading disables the button, but setLoading(false) enables it whatever the input, so callers
     * then call updateLoginButtonState to apply the empty-field rule again.
     */
    private void setLoading(boolean isLoading) {
        loadingView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        loginButton.setEnabled(!isLoading);
        progressLayout.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        // Cursors are hidden in both states; the touch listeners show them again on the next
        // press.
        passwordEdit.setCursorVisible(false);
        userNameEdit.setCursorVisible(false);
    }

    /**
     * Picks the message by failed-attempt count: 0 or 1 gives the first text, 2 to 4 the second, 5
     * or more the third. For example "3" gives the second, and text that does not parse counts as
     * 0.
     */
    private void showPasswordError(String failNumber) {
        errorText.setVisibility(View.VISIBLE);

        int num = 0;
        try {
            num = Integer.parseInt(failNumber);
        } catch (Exception ignored) {
        }
        String ordinal = getString(num < 2 ? R.string.username_or_password_invalid_first
                : num < 5 ? R.string.username_or_password_invalid_second : R.string.username_or_password_invalid_third);

        // The wrong password is cleared, and the button is disabled again through the text-change
        // listener.
        passwordEdit.setText("");
        errorText.setText(ordinal);
    }

    /**
     * Receives the Facebook authorization result on the main thread and logs in with its code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void acceptFacebookAuthCode(SecondaryStringEvent event) {
        // Events marked "facebook_unbind" are ignored completely and leave isAuthorizing
        // unchanged.
        if (event.getSecondary().equals("facebook_unbind")) {
            return;
        }
        isAuthorizing = false;
        String code = event.getText();
        if (TextUtils.isEmpty(code)) {
            return;
        }
        errorText.setVisibility(View.INVISIBLE);
        loginWithThirdAccount(UniAccountUniversalInfo.ThirdAccountType.Facebook, code);
    }


    /**
     * Receives the other third-party authorization code; the pending flag is cleared even when the
     * code is empty, so the user can try again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void acceptWeiXinAuthCode(BindEvent event) {
        isAuthorizing = false;
        String code = event.getText();
        if (TextUtils.isEmpty(code)) {
            return;
        }
        errorText.setVisibility(View.INVISIBLE);
        loginWithThirdAccount(UniAccountUniversalInfo.ThirdAccountType.Weixin, code);
    }

    private void clearLoginCache() {
        ServiceProviders.getPushConfigProvider().clearPushConfig();
    }

    // Five taps within three seconds open the server address picker
    private void setupServerConfigEntry() {
        final View anchorView = findViewById(R.id.tv_lcxw_login_version);
        anchorView.setOnClickListener(new View.OnClickListener() {
            private long lastClickTime = 0;
            private int clickTimesInLimitedTime = 0;

            @Override
            public void onClick(View v) {
                // The window starts at the first tap; a tap more than 3000 ms after it starts a
                // new count. Taps at 0, 1.0, 2.0, 2.5 and 2.9 s open the picker, but a fourth tap
                // at 3.5 s counts as the first of a new window.
                if (lastClickTime == 0) {
                    lastClickTime = System.currentTimeMillis();
                }
                long timeLapse = System.currentTimeMillis() - lastClickTime;
                if (timeLapse > 3000) {
                    lastClickTime = 0;
                    clickTimesInLimitedTime = 0;
                }

                clickTimesInLimitedTime += 1;
                if (clickTimesInLimitedTime == 5) {
                    clickTimesInLimitedTime = 0;
                    lastClickTime = 0;
                    final PopupWindow popupWindow = new PopupWindow(ViewUtils2.dp2px(UserLoginActivity.this, 220.0F), LinearLayout.LayoutParams.WRAP_CONTENT);
                    ListView listView = new ListView(UserLoginActivity.this);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    listView.setLayoutParams(params);
                    listView.setBackgroundResource(R.drawable.bg_switch_bigdata_mode_popup_list);
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(UserLoginActivity.this, android.R.layout.simple_list_item_1, new String[]{"gateway.example", SwitchEnvHelper.INSTANCE.getTestServerAddress()});
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Row 0 is the fixed gateway address and any other row is the test
                            // server; the choice is sent as a local broadcast for the receiver
                            // that applies the address.
                            String addr = position == 0 ? "gateway.example" : SwitchEnvHelper.INSTANCE.getTestServerAddress();
                            Intent i = new Intent("RALBERA_TOOLS_ACTION_ADDRESS_CONFIG");
                            i.putExtra("utp_address", addr).putExtra("server_request_mode", 1);
                            LocalBroadcastManager.getInstance(UserLoginActivity.this).sendBroadcast(i);
                            popupWindow.dismiss();
                        }
                    });
                    listView.setAdapter(adapter);
                    popupWindow.setContentView(listView);
                    popupWindow.setFocusable(true);
                    popupWindow.showAsDropDown(anchorView);
                }
            }
        });
    }

    /**
     * Builds a new popup each time it is shown, reusing the shared adapter so deletions and the
     * list stay in step.
     */
    private void showAccountPopup() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.list_saved_accounts, null, false);
        ConstraintHeightListView lstAccounts = (ConstraintHeightListView) view.findViewById(R.id.lst_saved_accounts);
        lstAccounts.setAdapter(accountAdapter);
        lstAccounts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes savedAccounts directly, which matches because the adapter
                // was built on the same list.
                LoginAccountInfo info = savedAccounts.get(position);
                userNameEdit.setText(info.userName);
                // Places the cursor after the chosen name.
                userNameEdit.setSelection(info.userName.length());
                dismissAccountPopup();
            }
        });
        accountPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        accountPopup.setOutsideTouchable(true);
        accountPopup.showAsDropDown(userNameEdit, 0, WidgetExtensionKt.dp2px(10));
        accountPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                accountPopup = null;
            }
        });
    }

    /**
     * Exchanges a third-party authorization code for a user name and token, then logs in through
     * the password path with "token/" in front of the name and the token as password.
     */
    private void loginWithThirdAccount(UniAccountUniversalInfo.ThirdAccountType type, String code) {
        setLoading(true);
        HandlerProvider handler = new HandlerProvider() {
            @Override
            public void handleMessage(Message msg) {
                if (isFinishing()) {
                    return;
                }
                if (msg.what == 1) {
                    UniLoginInfo loginInfo = (UniLoginInfo) msg.obj;
                    // isTwoVerified is false here, while typed logins pass true after the two-step
                    // check.
                    UserLoginActivity.this.loginWithAccount("token/" + loginInfo.getUsername(), loginInfo.getToken(), false);
                } else {
                    setLoading(false);
                    updateLoginButtonState();
                    BusinessException exception = (BusinessException) msg.obj;
                    UserLoginActivity.this.showToastText(ErrorMessages.getErrorMessageWithContext(exception, UserLoginActivity.this));
                }
            }
        };
        // The handler is registered under a key before the request is sent, and the provider gets
        // its underlying Handler to answer through.
        registerHandler("thirdAccountAuthSync", handler);
        ServiceProviders.getAccountProvider().authThirdAccount(type, code, handler.getHandler());
    }

    /**
     * Trims both fields, shows loading and hides any old error, then skips the two-step query for
     * names already verified in this instance.
     */
    private void doLogin() {
        String username = userNameEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        setLoading(true);
        errorText.setVisibility(View.INVISIBLE);
        // containsKey is checked first because get would return null for an unknown name, and
        // unboxing null would throw.
        if (verifiedAccounts.containsKey(username) && verifiedAccounts.get(username)) {
            loginWithAccount(username, password, true);
        } else {
            checkTwoVerifyState(username, password);
        }
    }

    /**
     * Sends the password login; success goes to onLoginSuccess, failure resets the loading state
     * and goes to handleLoginError.
     */
    private void loginWithAccount(final String username, final String password, boolean isTwoVerified) {
        ScreenUtils.showLoading(UserLoginActivity.this);
        ServiceProviders.getAccountProvider().loginWithPassword(username, password, 0.0, 0.0, isTwoVerified, registerHandler("userLoginSync", new HandlerProvider() {
            @Override
            public void handleMessage(Message msg) {
                if (isFinishing()) {
                    return;
                }
                if (msg.what == 1) {
                    UserLoginActivity.this.onLoginSuccess((UniUserInfo) msg.obj);
                } else {
                    setLoading(false);
                    updateLoginButtonState();
                    UserLoginActivity.this.handleLoginError((BusinessException) msg.obj);
                }
            }
        }));
    }

    @Override
    public void onKeyboardShown() {
    }

    @Override
    public void onKeyboardHidden() {
    }

    @Override
    protected boolean isSwipeEnabled() {
        return false;
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.login_status_bar_color;
    }

    @Override
    protected boolean isStatusBarEnabled() {
        return true;
    }

    /**
     * Asks for storage permission one second after start-up; giving up closes the login screen.
     */
    @Override
    protected void requestStoragePermission() {
        PermissionHelper permissionHelper = new PermissionHelper(this);
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        permissionHelper.requestPermissions(permissions, new PermissionHelper.PermissionListener() {

            @Override
            public void onGranted() {
                LogUtils.debug("tag", "同意权限了");
            }

            @Override
            public boolean onDenied() {
                return false;
            }

            @Override
            public void onGiveUp() {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_VERIFICATION && resultCode == Activity.RESULT_OK) {
            errorText.setVisibility(View.INVISIBLE);
            // All three flows that use REQUEST_VERIFICATION return the account, the password and
            // the first name under this key, and the login starts at once.
            UniAccountUniversalInfo info = (UniAccountUniversalInfo) data.getExtras().getSerializable("USER_VERIFICATION_PARAMETER");
            userNameEdit.setText(info.getAccount());
            passwordEdit.setText(info.getOriginalPassword());
            this.firstName = info.getFirstName();
            doLogin();
        } else if (requestCode == 291) {
            requestStoragePermission();
        } else {
            // Any other result, such as one from the third-party authorization app, is passed to
            // the account provider.
            ServiceProviders.getAccountCustomProvider().handleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Registers for the IP-visibility broadcast handled in onReceive.
     */
    @Override
    protected IntentFilter createBroadCast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.mm.android.lcxw.login.IsIpVisable");
        return intentFilter;
    }


    @Override
    protected void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        String action = intent.getAction();
        if ("com.mm.android.lcxw.login.IsIpVisable".equals(action)) {
            boolean isip = intent.getBooleanExtra("IsIpVisable", false);
            // Only stores the flag; this screen does not read it.
            PrefsStore.getInstance(this).putBoolean("IsIpVisable", isip);
        }
    }

    @Override
    public void onBackPressed() {
        // When the screen was opened to restart the main screen or from a push action, Back opens
        // the main screen instead of leaving the app's screens behind.
        Bundle extras = getIntent().getExtras();
        if (BundleUtils.hasRestartMainActivity(extras)
                || BundleUtils.hasPushAction(extras)) {
            ARouter.getInstance().build("/app/activity/MainActivity").navigation();
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
        // Fires when two-step verification passed. The name is remembered as verified for later
        // attempts here, and the login runs with the current field values.
        if (event.getText().equals("USER_TWO_VERIFY_ACCOUNT")) {
            String username = userNameEdit.getText().toString().trim();
            String password = passwordEdit.getText().toString().trim();
            setLoading(true);
            verifiedAccounts.put(username, true);
            loginWithAccount(username, password, true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtils.info(TAG, "onCreate: login");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ib_main_login_activity_new);

        // Login mode 1 is the simple mode; only then is the stored server address and port applied
        // before the views are set up.
        isSimpleLoginMode = ServiceProviders.getAppProvider().getLoginMode() == 1;
        if (isSimpleLoginMode) {
            ServiceProviders.getAppProvider().setServerConfig(ServiceProviders.getAppProvider().getServerAddress(), ServiceProviders.getAppProvider().getServerPort());
        }
        // The order matters: views first, then listeners and button state, then data that may
        // start a login at once.
        initViews();
        initUi();
        initData();

        // Waits one second so layout is done before the field position is read and storage
        // permission is requested.
        new Handler(Looper.myLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                mInputHeightInScreen = getViewYInScreen(userNameEdit);
                requestStoragePermission();
            }
        }, 1000);
        setupKeyboardScroll(scrollView);
        // Runs after initViews, so its touch listener is the one that stays on the name field.
        loadSavedAccounts();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            ((EditText)view).setCursorVisible(true);
        }
        // Returning false lets the EditText go on handling the touch for focus and cursor
        // placement.
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        fillFromVerificationIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from the authorization app resumes this screen, so a new authorization is
        // allowed even if no code arrived.
        isAuthorizing = false;
        // After a logout the password is cleared on the first resume only.
        if (isLoggedOut) {
            passwordEdit.setText("");
            isLoggedOut = false;
        }
    }
}
