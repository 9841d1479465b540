/*
 * Runs the login screen: it collects an account and password, or takes third-party auth codes
 * delivered over the event bus, logs the user in through the user provider, and then opens the
 * main page. Password logins enter through attemptLogin. That method skips the two-step status
 * check for accounts already in verifiedAccounts; otherwise loginWithAccount asks for the status
 * and then shows a failure count, launches UserVerificationActivity, or calls doLogin. A
 * successful doLogin goes through handleLoginResult, which navigates and, in login mode 1, records
 * the account in an encrypted history of at most five names shown as a dropdown. A visible loading
 * view acts as the busy flag that makes clicks do nothing.
 */
package com.mm.android.usermodule.login;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mm.android.ralbera.R;
import app.handler.ResultHandler;
import app.googleauth.MeasureUtils;
import app.api.config.ServiceProviders;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mm.android.mobilecommon.animation.LoadingAnimatorFactory;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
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
import com.mm.android.mobilecommon.utils.BundleUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.PrefsStore;
import com.mm.android.mobilecommon.utils.RegexInputFilter;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.utils.StringCryptoUtils;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.mobilecommon.widget.ClearEditText;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;
import com.mm.android.mobilecommon.widget.ConstraintHeightListView;
import com.mm.android.mobilecommon.widget.ResizeLinearLayout;
import com.mm.android.mobilecommon.widget.WidgetExtensionKt;
import com.mm.android.usermodule.register.UserVerificationActivity;
import com.mm.android.usermodule.widget.ImageValidCodeDialogLauncher;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Opened through the router path above. The keyboard callbacks are empty; the activity's own
 * onTouch only restores the text cursor.
 */
@Route(path = "/UserModule/activity/LoginActivity")
public class LoginActivity extends BaseFragmentActivity implements ResizeLinearLayout.KeyboardListener, View.OnTouchListener {
    public static final String TAG = LoginActivity.class.getSimpleName();
    /**
     * Equals 1. startTwoVerify also passes the literal 1, so the first branch of onActivityResult
     * handles results from registration, password recovery and two-step verification.
     */
    public static final int REQUEST_CODE_VERIFY = 0x01;
    /**
     * The stored value is the JSON list of LoginAccountInfo. The companion flag tells
     * initAccountList whether to AES-decrypt it first; saveAccountList always writes it encrypted
     * and sets the flag.
     */
    private static final String TEMP_ACCOUNTS_KEY = "temp_accounts_data";
    private static final String TEMP_ACCOUNTS_ENCRYPTED_KEY = "TEMP_ACCOUNTS_DATA_ENCRYPTED";
    private ScrollView scrollView;
    private ClearEditText accountEdit;
    private ClearPasswordEditText passwordEdit;
    private TextView registerText;
    private TextView forgotPasswordText;
    private ImageView facebookLoginIcon;
    private LinearLayout thirdPartyLayout;
    private LinearLayout loginButton;
    private ImageView loadingView;
    private TextView errorText;
    private LinearLayout loadingLayout;
    /**
     * True only when the app login mode is 1. It turns on account-history saving, re-applies the
     * server config, picks the verification type, and routes the Facebook icon to
     * loginWithFacebook instead of startLoginFlow.
     */
    private boolean isAccountSaveEnabled;
    /**
     * Set only when authorize returns 0; cleared in onResume and whenever an auth code event
     * arrives.
     */
    private boolean isLoginInProgress; //第三方登陆时防连点
    private AlertDialog alertDialog;
    /**
     * Comes from a verification result and is passed to the main page under
     * register_success_first_name; it stays null if no such result arrived.
     */
    private String firstName;
    /**
     * Non-null only while the dropdown is showing. Both dismissAccountPopup and the dismiss
     * listener reset it, so the touch handler can toggle the popup on it.
     */
    private PopupWindow accountPopup;
    /**
     * Most recent account first, capped at five by saveAccountInfo. The adapter and the popup
     * share this list object.
     */
    private List<LoginAccountInfo> accountInfos;
    private Gson gson;
    private LoginAccountAdapter accountAdapter;
    /**
     * Accounts that completed two-step verification while this activity lives. attemptLogin sends
     * them straight to doLogin and skips the status check.
     */
    private final Map<String, Boolean> verifiedAccounts = new ArrayMap<>();
    /**
     * Read from the isLogout extra in initData; onResume clears the password once and then resets
     * it.
     */
    private boolean isLogout;
    /**
     * Window Y of the account field, captured one second after init and used only in a debug log.
     */
    private int inputHeightInScreen = 0;

    /**
     * Runs on every layout pass. The keyboard counts as open when the visible frame ends more than
     * a quarter of the root height above the bottom. For example, with a root of 2000 px and
     * r.bottom at 1200, the difference of 800 exceeds 500, so the view scrolls to 0 for the
     * account field or to 100 px for the password field. When the keyboard closes, the scroll
     * returns to 0.
     */
    private void addKeyboardListener(final View decorView) {
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);
                int screenHeight = decorView.getRootView().getHeight();
                int heightDifference = screenHeight - (r.bottom);
                if (heightDifference > screenHeight / 4) {
                    int location[] = new int[2];
                    loginButton.getLocationInWindow(location);
                    if (accountEdit.isFocused()) {
                        scrollView.scrollTo(0, 0);
                        LogUtils.debug(TAG, "getViewYLocationInScreeen(mUserNameEdt)" + getViewYInScreen(accountEdit) + "mInputHeightInScreen" + inputHeightInScreen);
                    } else if (passwordEdit.isFocused()) {
                        scrollView.scrollTo(0, 100);
                        LogUtils.debug(TAG, "滚了100");
                    }
                } else {
                    scrollView.scrollTo(0, 0);
                }
            }
        });
    }

    @Override
    protected void requestStoragePermission() {
        // Asks for external storage write permission. Giving up finishes the activity, so the
        // screen does not stay open without it. Called one second after init and again when
        // request code 291 returns.
        new PermissionHelper(this).requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionHelper.PermissionListener() {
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

    /**
     * 填充UserVerificationActivity 返回的帐号密码
     */
    private void fillAccountFromIntent(Intent intent) {
        // Reads the USER_VERIFICATION_PARAMETER extra, fills both fields, keeps the first name and
        // logs in at once. Missing extras or a missing parameter leave the screen unchanged. Used
        // from initData and onNewIntent.
        Bundle extras = intent.getExtras();
        if (extras != null) {
            UniAccountUniversalInfo info = (UniAccountUniversalInfo) extras.getSerializable("USER_VERIFICATION_PARAMETER");
            if (info != null) {
                accountEdit.setText(info.getAccount());
                passwordEdit.setText(info.getOriginalPassword());
                firstName = info.getFirstName();
                attemptLogin();
            }
        }
    }

    /**
     * Must run before any other setup, because every later step reads these fields.
     * initAccountList later installs its own touch listener on accountEdit, replacing the one set
     * here.
     */
    private void initViews() {
        scrollView = findViewById(R.id.login_scroll_view);
        accountEdit = findViewById(R.id.login_account_edit);
        passwordEdit = findViewById(R.id.login_password_edit);
        registerText = findViewById(R.id.login_register_text);
        forgotPasswordText = findViewById(R.id.login_forgot_password_text);
        facebookLoginIcon = findViewById(R.id.login_facebook_icon);
        thirdPartyLayout = findViewById(R.id.login_third_party_layout);
        loginButton = findViewById(R.id.login_button);
        loadingView = findViewById(R.id.login_loading_image);
        errorText = findViewById(R.id.login_error_text);
        loadingLayout = findViewById(R.id.login_loading_layout);
        // The spinner runs all the time; showLoading only changes its visibility.
        LoadingAnimatorFactory.create(loadingView).start();
        accountEdit.setOnTouchListener(this);
        passwordEdit.setOnTouchListener(this);

    }

    /**
     * Nulls the field directly as well as through the dismiss listener, so a showAccountPopup
     * right after it sees a clean state.
     */
    private void dismissAccountPopup() {
        if (accountPopup != null) {
            accountPopup.dismiss();
            accountPopup = null;
        }
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // While loading is visible, every click on the registered views is ignored. The
            // loading overlay is also registered, and its id matches no branch, so taps on it are
            // swallowed.
            if (loadingView.getVisibility() == View.VISIBLE) {
                return;
            }
            int id = v.getId();
            if (id == R.id.login_button) {
                attemptLogin();
            } else if (id == R.id.login_register_text) {
                startRegisterVerification();
            } else if (id == R.id.login_forgot_password_text) {
                startPasswordVerification();
            } else if (id == R.id.login_facebook_icon) {
                // In account-save mode the icon goes to Facebook authorization. Otherwise it
                // starts the generic authorize flow, which has the double-tap guard.
                if (isAccountSaveEnabled) {
                    loginWithFacebook();
                } else {
                    startLoginFlow();
                }
            } else if (id == R.id.back_button) {
                onBackPressed();
            }

        }
    };

    /**
     * First step of a password login. what == 1 carries a TwoVerifyStatusInfo. A non-empty failNum
     * shows the failure tip and returns; state "on" with an account starts two-step verification;
     * anything else goes on to doLogin with loading still shown. Any other what hides loading and
     * shows the exception's message, or a message mapped from code 2015 when obj is not a
     * BusinessException.
     */
    private void loginWithAccount(final String account, final String password) {
        ScreenUtils.hideSoftKeyboard(LoginActivity.this);
        ServiceProviders.getUserProvider().checkTwoVerifyStatus(account, password, new ResultHandler() {
            @Override
            public void handleResult(Message msg) {
                // The reply can arrive after the activity has begun finishing; views are not
                // touched in that case.
                if (isFinishing()) {
                    return;
                }
                if (msg.what == 1) {
                    //после вызова интерфейса двух верификаций
                    TwoVerifyStatusInfo twoVerifyStatusInfo = (TwoVerifyStatusInfo) msg.obj;
                    if (!TextUtils.isEmpty(twoVerifyStatusInfo.getFailNum())) {
                        //показываем ошибку
                        showLoading(false);
                        updateLoginButton();
                        showPasswordError(twoVerifyStatusInfo.getFailNum());
                        return;
                    } else if (!TextUtils.isEmpty(twoVerifyStatusInfo.getState()) && twoVerifyStatusInfo.getState().equals("on") && !TextUtils.isEmpty(twoVerifyStatusInfo.getAccount())) {
                        //need two verify
                        startTwoVerify(twoVerifyStatusInfo);
                        // Loading is cleared because the user leaves for the verification page.
                        // The login resumes from onActivityResult or from the
                        // USER_TWO_VERIFY_ACCOUNT event.
                        showLoading(false);
                        updateLoginButton();
                    } else {
                        //don't need two verify - тогда продолжается авторизация
                        doLogin(account, password, true);
                    }
                    // Reached by the two-step and direct-login branches only; the failNum branch
                    // returned earlier.
                    ServiceProviders.getUserProvider().saveTwoVerifyStatus(twoVerifyStatusInfo);
                } else {
                    showLoading(false);
                    updateLoginButton();
                    BusinessException ex = msg.obj instanceof BusinessException ? (BusinessException) msg.obj : null;
                    if (ex != null) {
                        showToastText(ErrorMessages.getErrorMessage(ex));
                    } else {
                        int resId = ErrorMessages.mapErrorCode(2015);
                        showToastRes(resId);
                    }
                }
            }
        });
    }

    /**
     * Returns the Y coordinate in window coordinates: index 1 of getLocationInWindow's result.
     */
    private int getViewYInScreen(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        int viewYLocation = location[1];
        return viewYLocation;
    }

    /**
     * 使用Facebook授权登录
     */
    private void loginWithFacebook() {
        // The resulting auth code arrives later as a SecondaryStringEvent in
        // acceptFacebookAuthCode.
        ServiceProviders.getAccountCustomProvider().authorize(this, "facebook_login");
    }

    /**
     * 初始化
     */
    private void init() {
        // Setup order matters: views, then listeners and button state, then initData. initData may
        // fill the fields and call attemptLogin, which needs the loading views and listeners in
        // place.
        isAccountSaveEnabled = ServiceProviders.getAppProvider().getLoginMode() == 1;
        if (isAccountSaveEnabled) {
            ServiceProviders.getAppProvider().setServerConfig(ServiceProviders.getAppProvider().getServerAddress(), ServiceProviders.getAppProvider().getServerPort());
        }
        initViews();
        initViewState();
        initData();
        // Delayed by 1000 ms so the account field has a layout position before it is read; the
        // permission request waits for the same moment.
        new Handler(Looper.myLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                inputHeightInScreen = getViewYInScreen(accountEdit);
                requestStoragePermission();
            }
        }, 1000);
        addKeyboardListener(scrollView);
        initAccountList();
    }

    private void startPasswordVerification() {
        // Differs from registration only in the second argument (1 here, 0 there); the first
        // argument depends on the login mode.
        UserVerificationActivity.start(this, MeasureUtils.buildVerificationType(isAccountSaveEnabled ? 1073741824 : 0, 1), REQUEST_CODE_VERIFY);
    }

    private void startRegisterVerification() {
        UserVerificationActivity.start(this, MeasureUtils.buildVerificationType(isAccountSaveEnabled ? 1073741824 : 0, 0), REQUEST_CODE_VERIFY);
    }

    /**
     * authorize returns an error code. 0 arms the guard until an auth code event or onResume.
     * 22003 and 22002 show their own messages. Any other nonzero code does nothing and leaves the
     * guard unset.
     */
    private void startLoginFlow() {
        if (isLoginInProgress) {
            return;
        }
        int error = ServiceProviders.getAccountCustomProvider().authorize(this, "");
        if (error == 0) {
            isLoginInProgress = true;
        } else if (error == 22003) {
            int resId = R.string.third_login_error_22003;
            showToastRes(resId);
        } else if (error == 22002) {
            int resId = R.string.third_login_error_22002;
            showToastRes(resId);
        }
    }

    /**
     * Passes the status info, the trimmed account and password, and fixed type values, and uses
     * request code 1. A successful return is then handled like a verification result and logs in
     * again.
     */
    private void startTwoVerify(TwoVerifyStatusInfo twoVerifyInfo) {
        final Intent intent = new Intent(this, UserVerificationActivity.class);
        intent.putExtra("USER_TWO_VERIFY_INFO", twoVerifyInfo);
        intent.putExtra("USER_TWO_VERIFY_LOGIN_JOIN", true);
        intent.putExtra("USER_VERIFY_TYPE", 2);
        String account = this.accountEdit.getText().toString().trim();
        String password = this.passwordEdit.getText().toString().trim();
        intent.putExtra("USER_TWO_VERIFY_LOGIN_JOIN_ACCOUNT", account);
        intent.putExtra("USER_TWO_VERIFY_LOGIN_JOIN_PASSWORD", password);
        intent.putExtra("USER_VERIFICATION_TYPE", 9);
        startActivityForResult(intent, 1);
    }

    /**
     * fillLastUserName runs first, so the test arguments and the intent's verification parameter
     * can overwrite the account. Both of those can call attemptLogin.
     */
    private void initData() {
        updateIpVisibility();
        fillLastUserName();
        handleTestArguments();
        isLogout = getIntent().getBooleanExtra("isLogout",false);
        fillAccountFromIntent(getIntent());
    }

    /**
     * The history is decrypted only when the flag says it was stored encrypted; an empty or
     * missing value gives an empty list. The touch handler ignores fast double taps and toggles
     * the dropdown only when there is history. It always returns false, so the EditText still
     * takes focus and places the cursor.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initAccountList() {
        gson = new Gson();
        String tempAccountsJson = PrefsStore.getInstance(this).getString(TEMP_ACCOUNTS_KEY);
        // UserLoginActivity keeps the same list encrypted and flagged; both pages share the format.
        if (!TextUtils.isEmpty(tempAccountsJson) && PrefsStore.getInstance(this).getBoolean(TEMP_ACCOUNTS_ENCRYPTED_KEY)) {
            tempAccountsJson = StringCryptoUtils.decryptAes(tempAccountsJson);
        }
        accountInfos = TextUtils.isEmpty(tempAccountsJson) ? new ArrayList<LoginAccountInfo>() :
                gson.fromJson(tempAccountsJson, new TypeToken<List<LoginAccountInfo>>() {
                }.getType());
        accountAdapter = new LoginAccountAdapter(accountInfos, this);
        accountEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (ViewUtils2.isFastDoubleClick()) {
                    return false;
                }
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    accountEdit.setCursorVisible(true);
                }
                // A touch while the popup is open closes it, so repeated taps open and close the
                // dropdown in turn.
                if (!accountInfos.isEmpty()) {
                    if (accountPopup == null) {
                        showAccountPopup();
                    } else {
                        dismissAccountPopup();
                    }
                }
                return false;
            }
        });
        accountAdapter.setOnDeleteListener(new LoginAccountAdapter.OnAccountDeleteListener() {
            @Override
            public void onDelete(LoginAccountInfo accountInfo, int position) {
                // Deleting the last entry closes the dropdown. Otherwise the dropdown is closed
                // and reopened on the same adapter, which then refreshes after replaceItems.
                // Example: with two names, deleting position 1 reopens the popup, and it shows one
                // name once notifyDataSetChanged runs. The change is saved at once.
                if (accountInfos.size() == 1) {
                    dismissAccountPopup();
                } else {
                    dismissAccountPopup();
                    showAccountPopup();
                }
                accountInfos.remove(position);
                saveAccountList();
                accountAdapter.replaceItems(accountInfos);
                accountAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 是否显示IP
     */
    private void updateIpVisibility() {
        // The flag is written by onReceive when the broadcast arrives. Because this method also
        // runs from onResume, a change takes effect the next time the screen resumes.
        boolean isIpVisible = PrefsStore.getInstance(this).getBoolean("IsIpVisable");
        if (isIpVisible) {
            ServiceProviders.getAppProvider().updateIp();
        }
        if (isIpVisible) {
            refreshIpState();
        }
    }

    /**
     * Copying is turned off in both fields. The account field gets a regex filter and a
     * 40-character cap; the password field gets a 64-character cap and the editor action listener.
     * Both fields refresh the login button after each edit.
     */
    private void setupInputs() {
        accountEdit.setCopyAble(false);
        passwordEdit.setCopyAble(false);
        InputFilter filter = new RegexInputFilter("[\\u4e00-\\u9fa5]");
        InputFilter passwordFilter = new InputFilter.LengthFilter(40);
        InputFilter[] filters = {filter, passwordFilter};
        accountEdit.setFilters(filters);
        passwordEdit.setOnEditorActionListener(editorActionListener);
        InputFilter maxLen = new InputFilter.LengthFilter(64);
        InputFilter[] passwordFilters = {maxLen};
        passwordEdit.setFilters(passwordFilters);
        loginButton.setOnClickListener(clickListener);
        registerText.setOnClickListener(clickListener);
        forgotPasswordText.setOnClickListener(clickListener);
        facebookLoginIcon.setOnClickListener(clickListener);
        accountEdit.setTextChangeListener(textChangeListener);
        passwordEdit.setTextChangeListener(textChangeListener);
        accountEdit.clearFocus();
        passwordEdit.setFocusable(true);
        loadingLayout.setOnClickListener(clickListener);
    }

    /**
     * Only afterTextChanged does any work: after each edit to either field it recomputes whether
     * login is allowed.
     */
    private final ClearEditText.TextChangeListener textChangeListener = new ClearEditText.TextChangeListener() {
        @Override
        public void afterTextChanged(EditText editText, Editable s) {
            int id = editText.getId();
            if (id == R.id.login_account_edit
                    || id == R.id.login_password_edit) {
                updateLoginButton();
            }
        }

        @Override
        public void beforeTextChanged(EditText editText, CharSequence s, int start, int before, int count) {

        }

        @Override
        public void onTextChanged(EditText editText, CharSequence s, int start, int before, int count) {

        }
    };

    /**
     * Acts only when login is enabled, the action is GO or DONE, and the input method is active.
     * It then hides the keyboard, logs in and consumes the event; otherwise it returns false so
     * the default handling runs.
     */
    private final TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (loginButton.isEnabled()) {
                if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager inputMethodManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null && inputMethodManager.isActive()) {
                        inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        attemptLogin();
                        return true;
                    }
                }
            }
            return false;
        }
    };

    /**
     * Runs only when one of test_account, test_password or test_host is present. It fills the
     * fields from the extras and logs in immediately.
     */
    private void handleTestArguments() {
        Bundle bundle = getIntent() == null ? null : getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        if (bundle.get("test_account") == null && bundle.get("test_password") == null && bundle.get("test_host") == null) {
            return;
        }
        String username = (String) getIntent().getExtras().get("test_account");
        String password = (String) getIntent().getExtras().get("test_password");
        String host = (String) getIntent().getExtras().get("test_host");
        LogUtils.debug("loginscript", "in UserLoginActivity.initScript, username:" + username);
        passwordEdit.setText(password);
        accountEdit.setText(username);
        refreshIpState();
        attemptLogin();
    }

    private void initHeader() {
    }

    /**
     * 填充上一次使用的用户名
     */
    private void fillLastUserName() {
        // Names containing token/ or weixin/ are not shown. Third-party logins pass token/ plus
        // the user name to doLogin, so such names are never offered as the last user.
        String lastUserName = ServiceProviders.getUserProvider().getLastUserName();
        LogUtils.debug("loginscript", "in UserLoginActivity.initUserName, username:" + lastUserName);
        if (lastUserName == null
                || lastUserName.contains("weixin/")
                || lastUserName.contains("token/")) {
            return;
        }

        accountEdit.setText(lastUserName);
    }

    /**
     * The second visibility call is unconditional, so it decides the third-party layout's final
     * state whatever the config says.
     */
    private void initViewState() {
        initHeader();
        setupInputs();
        updateLoginButton();
        thirdPartyLayout.setVisibility(ServiceProviders.getFunctionConfigProvider().isThirdPartyLoginEnabled() ? View.VISIBLE : View.GONE);
        thirdPartyLayout.setVisibility(View.GONE);
        registerText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        forgotPasswordText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * Checks the raw text, so a field holding only spaces counts as filled even though the login
     * trims it.
     */
    private boolean isInputFilled() {
        String userNameStr = accountEdit.getText().toString();
        String passwordStr = passwordEdit.getText().toString();
        return !TextUtils.isEmpty(userNameStr) && !TextUtils.isEmpty(passwordStr);
    }

    /**
     * 登录成功响应
     */
    private void onLoginSucceeded(UniUserInfo account, Intent intent) {
        // The first_login preference starts unset. The first success stores true and reports
        // isFirstLogin true; every later success reports false. The forward info, entry URL and
        // first name travel to the main page. The activity finishes 500 ms after goToMain.
        boolean isFirstLogin = true;
        if (!PrefsStore.getInstance(LoginActivity.this).getBoolean("first_login")) {
            PrefsStore.getInstance(LoginActivity.this).putBoolean("first_login", true);
        } else {
            isFirstLogin = false;
        }
        Bundle params = new Bundle();
        params.putBoolean("isFirstLogin", isFirstLogin);
        if (intent != null) {
            params.putAll(PageHelperKt.restoreForwardInfo(LoginActivity.this));
        }
        params.putString("serviceAddressInfo", account.getEntryUrl());
        params.putString("register_success_first_name", firstName);
        ServiceProviders.getAppProvider().goToMain(LoginActivity.this, params);
        new Handler(Looper.myLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                LoginActivity.this.finish();
            }
        }, 500);
    }

    /**
     * 登录失败响应
     *
     * @param e 错误信息
     */
    private void showLoginError(BusinessException e) {
        // 22001 passes errorDescription to showPasswordError as the failure count. 2026 opens the
        // image code dialog for Login. Any other code shows a message toast.
        errorText.setVisibility(View.INVISIBLE);
        int code = e.errorCode;
        if (code == 22001) {
            showPasswordError(e.errorDescription);
        } else if (code == 2026) {
            ImageValidCodeDialogLauncher.show(this, "Login");
        } else {
            showToastText(ErrorMessages.getErrorMessageWithContext(e, this));
        }
    }

    /**
     * Push config is cleared before navigating, and the loading state is reset before
     * onLoginSucceeded starts the main page.
     */
    private void handleLoginResult(UniUserInfo account) {
        resetLoginState();
        showLoading(false);
        updateLoginButton();
        onLoginSucceeded(account, getIntent());
        // Saving the account history happens only when login mode is 1. It reads the account
        // field after navigation starts, which works because onLoginSucceeded delays finish by
        // 500 ms.
        if (isAccountSaveEnabled) {
            saveAccountInfo();
        }
    }

    /**
     * Example: the history [a, b, c] and a login as b finds b at index 1, removes it, inserts it
     * first to give [b, a, c], and saves. A login as a finds a already at index 0 and saves
     * nothing. A new name added to five entries makes six, and index 5 is dropped. The loop breaks
     * right after the removal, so iteration does not continue over the changed list.
     */
    private void saveAccountInfo() {
        //保存登陆的账号信息
        String userName = accountEdit.getText().toString().trim();
        LoginAccountInfo info = new LoginAccountInfo();
        info.userName = userName;
        LogUtils.debug("20200227" , " saveUserInfo userName = " + userName);
        boolean isRepeated = false;
        for (LoginAccountInfo item : accountInfos) {
            if (item.userName.equals(userName)) {
                isRepeated = accountInfos.indexOf(item) == 0;
                if (!isRepeated) {
                    accountInfos.remove(item);
                }
                break;
            }
        }
        if (!isRepeated) {
            accountInfos.add(0, info);
            if (accountInfos.size() > 5) {
                accountInfos.remove(5);
            }
            saveAccountList();
        }
    }

    private void saveAccountList() {
        // Always writes the encrypted form and sets the flag, so after the first save the stored
        // list is never read as plain JSON.
        PrefsStore.getInstance(this).putString(TEMP_ACCOUNTS_KEY, StringCryptoUtils.encryptAes(gson.toJson(accountInfos)));
        PrefsStore.getInstance(this).putBoolean(TEMP_ACCOUNTS_ENCRYPTED_KEY, true);
    }

    private void refreshIpState() {
    }

    /**
     * The button is enabled only when both fields are non-empty. showLoading also sets it, so this
     * is called again after each failed reply.
     */
    private void updateLoginButton() {
        boolean isEnable = isInputFilled();
        loginButton.setEnabled(isEnable);
    }

    /**
     * Hides both cursors whenever it runs; they come back on the next ACTION_DOWN touch. The
     * loading view's visibility is what the click listener checks.
     */
    private void showLoading(boolean isLoading) {
        loadingView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        loginButton.setEnabled(!isLoading);
        loadingLayout.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        passwordEdit.setCursorVisible(false);
        accountEdit.setCursorVisible(false);
    }

    /**
     * Unparsable text counts as 0. Example: "1" gives the first tip, "3" gives the repeated tip,
     * and "5" or more gives the many-attempts tip. The password field is cleared each time.
     */
    private void showPasswordError(String errorCountShouldBeDisplay) {
        errorText.setVisibility(View.VISIBLE);
        int errorCount = 0;
        try {
            errorCount = Integer.parseInt(errorCountShouldBeDisplay);
        } catch (Exception e) {
        }
        int errorTipsResId = errorCount < 2 ? R.string.password_error_tip_first : errorCount < 5 ? R.string.password_error_tip_repeated : R.string.password_error_tip_many;
        String errorTips = getString(errorTipsResId);
        passwordEdit.setText("");
        errorText.setText(errorTips);
    }

    private void resetLoginState() {
        ServiceProviders.getPushConfigProvider().clearPushConfig();
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.login_status_bar;
    }

    @Override
    protected boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    protected boolean isSwipeEnabled() {
        return false;
    }

    @Override
    public void onKeyboardShown() {

    }

    @Override
    public void onKeyboardHidden() {

    }

    /**
     * init runs after setContentView because it looks up views from the layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtils.info(TAG, "onCreate: login");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        init();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * On USER_TWO_VERIFY_ACCOUNT, the current account is marked verified, so later attemptLogin
     * calls skip the status check. Login then continues straight to doLogin with the trimmed field
     * values.
     */
    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
        if (event.getText().equals("USER_TWO_VERIFY_ACCOUNT")) {
            String account = accountEdit.getText().toString().trim();
            String password = passwordEdit.getText().toString().trim();
            showLoading(true);
            verifiedAccounts.put(account, true);
            doLogin(account, password, true);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        fillAccountFromIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isLoginInProgress = false;
        updateIpVisibility();
        if(isLogout) {
            passwordEdit.setText("");
            isLogout = false;
        }
    }

    @Override
    protected void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        String action = intent.getAction();
        if ("com.mm.android.lcxw.login.IsIpVisable".equals(action)) {
            boolean isIpVisiable = intent.getBooleanExtra("IsIpVisable", false);
            PrefsStore.getInstance(LoginActivity.this).putBoolean("IsIpVisable", isIpVisiable);
        }
    }

    @Override
    protected IntentFilter createBroadCast() {
        // Registers the single action that onReceive checks.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.mm.android.lcxw.login.IsIpVisable");
        return intentFilter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            errorText.setVisibility(View.INVISIBLE);
            Bundle bundle = data.getExtras();
            UniAccountUniversalInfo info = (UniAccountUniversalInfo) bundle.getSerializable("USER_VERIFICATION_PARAMETER");
            accountEdit.setText(info.getAccount());
            passwordEdit.setText(info.getOriginalPassword());
            firstName = info.getFirstName();
            attemptLogin();
        } else if(requestCode == 291){
            requestStoragePermission();
        } else {
            ServiceProviders.getAccountCustomProvider().handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        Bundle bundle = getIntent().getExtras();
        if (BundleUtils.hasRouteTarget(bundle) || BundleUtils.hasForwardTarget(bundle)) {
            ARouter.getInstance().build("/app/activity/MainActivity")
                    .navigation();
            finish();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            ((EditText)v).setCursorVisible(true);
        }
        return false;
    }

    /**
     * Each call inflates a fresh popup around the shared adapter. A tap on an entry puts that name
     * in the account field, moves the cursor to its end and closes the popup. The popup spans the
     * full width, sits 10 dp below the account field and closes on outside touches.
     */
    private void showAccountPopup() {
        View popupView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_login_accounts, null, false);
        ConstraintHeightListView listView = popupView.findViewById(R.id.account_list_view);
        listView.setAdapter(accountAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LoginAccountInfo info = accountInfos.get(position);
                accountEdit.setText(info.userName);
                accountEdit.setSelection(info.userName.length());
                dismissAccountPopup();
            }
        });
        accountPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        accountPopup.setOutsideTouchable(true);
        accountPopup.showAsDropDown(accountEdit, 0, WidgetExtensionKt.dp2px(10));
        accountPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                accountPopup = null;
            }
        });
    }

    /**
     * 区分facebook登录流程
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void acceptFacebookAuthCode(SecondaryStringEvent event) {
        // Events whose secondary text is facebook_unbind belong to another flow and are ignored
        // without clearing the guard. Any other event clears the guard and logs in with the
        // Facebook code if one is present.
        if (event.getSecondary().equals("facebook_unbind")) {
            return;
        }
        isLoginInProgress = false;
        String authCode = event.getText();
        if (TextUtils.isEmpty(authCode)) {
            return;
        }
        errorText.setVisibility(View.INVISIBLE);
        loginWithThirdParty(UniAccountUniversalInfo.ThirdAccountType.Facebook, authCode);
    }

    /**
     * Clears the guard even when the code is empty, so a cancelled authorization does not block
     * the next attempt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void acceptWeiXinAuthCode(BindEvent event) {
        isLoginInProgress = false;
        String authCode = event.getText();
        if (TextUtils.isEmpty(authCode)) {
            return;
        }

        errorText.setVisibility(View.INVISIBLE);
        loginWithThirdParty(UniAccountUniversalInfo.ThirdAccountType.Weixin, authCode);
    }

    /**
     * On success the returned user name is prefixed with token/ and sent to doLogin with the token
     * as the password and areaForcedUpgrade false. On failure, obj is cast to BusinessException
     * and shown as a toast.
     */
    private void loginWithThirdParty(final UniAccountUniversalInfo.ThirdAccountType accountType, final String authCode) {
        showLoading(true);
        ServiceProviders.getUserProvider().loginByThirdParty(accountType, authCode, new ResultHandler() {
            @Override
            public void handleResult(Message msg) {
                if (isFinishing()) {
                    return;
                }
                if (msg.what == 1) {
                    UniLoginInfo account = (UniLoginInfo) msg.obj;
                    doLogin("token/" + account.getUsername(), account.getToken(), false);
                } else {
                    showLoading(false);
                    updateLoginButton();
                    BusinessException e = (BusinessException) msg.obj;
                    showToastText(ErrorMessages.getErrorMessageWithContext(e, LoginActivity.this));
                }
            }
        });
    }

    /**
     * Single entry for password login, used by the button, the keyboard action, verification
     * results and test arguments. containsKey is checked before get, so an absent account is never
     * unboxed from null.
     */
    private void attemptLogin() {
        String username = accountEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        showLoading(true);
        errorText.setVisibility(View.INVISIBLE);
        if (verifiedAccounts.containsKey(username) && verifiedAccounts.get(username)) {
            doLogin(username, password, true);
        } else {
            loginWithAccount(username, password);
        }
    }

    /**
     * Password logins pass true for areaForcedUpgrade and third-party logins pass false; the
     * coordinates are always 0.0. Loading stays visible until this reply, and a failure hides it
     * and re-enables the button.
     */
    private void doLogin(final String username, final String password, boolean areaForcedUpgrade) {
        ScreenUtils.hideSoftKeyboard(LoginActivity.this);
        ServiceProviders.getUserProvider().login(username, password, 0.0, 0.0, areaForcedUpgrade, new ResultHandler() {
            @Override
            public void handleResult(Message msg) {
                if (isFinishing()) {
                    return;
                }
                if (msg.what == 1) {
                    handleLoginResult((UniUserInfo) msg.obj);
                } else {
                    showLoading(false);
                    updateLoginButton();
                    showLoginError((BusinessException) msg.obj);
                }
            }
        });
    }

}
