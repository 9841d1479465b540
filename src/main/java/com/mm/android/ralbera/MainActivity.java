/*
 * Hosts the signed-in home screen: three tab pages (devices, messages, me) in a pager, and the
 * app-wide reactions that must run while it is alive. Setup in init runs in a fixed order: account
 * and push sign-in, binding the multi-login service, building the tabs, then wiring the
 * unread-count subscription, the broadcast receivers and the geofence lookup. Incoming pushes,
 * page redirects, event-bus events and broadcasts are sent to small handlers that switch tabs,
 * update the message and me tab icons, or open other screens. Google location services are
 * connected in onStart and disconnected in onStop. Geofences are registered only once both the
 * connection is up and the server's geofence settings have said the fence is enabled.
 */
package com.mm.android.ralbera;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import app.ui.tabs.TabPagerAdapter;
import com.mm.android.common.baseclass.BaseFragmentActivity;
import com.mm.android.common.baseclass.EventPayload;
import com.mm.android.data.local.store.LocalDataManager;
import com.mm.android.devicemodule.devicemainpage.p_mainpage.DeviceMainFragment;
import com.mm.android.ralbera.controller.TabChangeListener;
import com.mm.android.ralbera.controller.TabSelectListener;
import com.mm.android.ralbera.me.MeTabFragment;
import com.mm.android.ralbera.me.myprofile.ModifyCountryActivity;
import com.mm.android.ralbera.me.settings.helper.DeviceChannelHelper;
import com.mm.android.ralbera.message.manager.BaseMessageProcessor;
import com.mm.android.ralbera.message.manager.MessageCenterFactory;
import com.mm.android.ralbera.services.GeofenceTransitionsIntentService;
import com.mm.android.ralbera.services.MultiLoginListenerService;
import com.mm.android.ralbera.share.AppConstant;
import com.mm.android.ralbera.share.helper.CommonHelper;
import com.mm.android.ralbera.share.views.MyCustomScrollViewPager;
import com.mm.android.ralbera.utils.RalbeRaHelper;
import com.mm.android.ralbera.utils.MainDialogUtils;
import com.mm.android.ralbera.utils.NotifierKt;
import com.mm.android.ralbera.utils.PageTracker;
import alarm.message.util.MessageInfoJson;
import app.handler.ResultHandler;
import com.mm.android.logic.params.ServiceAddressInfo;
import com.mm.android.lorex.R;
import com.mm.android.messagemodule.provider.MessageManager;
import com.mm.android.messagemodule.ui.activity.MessageCenterFragment2;
import com.mm.android.mobilecommon.CommonModuleBridge;
import com.mm.android.mobilecommon.base.handler.HandlerProvider;
import com.mm.android.mobilecommon.common.LCConfiguration;
import com.mm.android.mobilecommon.common.PermissionHelper;
import com.mm.android.mobilecommon.entity.DataInfo;
import com.mm.android.mobilecommon.entity.ShareInfoList;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.entity.share.DeviceShareInfo;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.mobilecommon.eventbus.event.ActionEvent;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.eventbus.event.ChannelDetailEvent;
import com.mm.android.mobilecommon.eventbus.event.ChannelEvent;
import com.mm.android.mobilecommon.eventbus.event.GeofenceEvent;
import com.mm.android.mobilecommon.eventbus.event.IntStringPair;
import com.mm.android.mobilecommon.eventbus.event.auth.FingerprintDialogEvent;
import com.mm.android.mobilecommon.eventbus.event.auth.FingerprintEvent;
import com.mm.android.mobilecommon.eventbus.event.auth.LoginStateEvent;
import com.mm.android.mobilecommon.eventbus.event.message.MessageEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.helper.ResProvider;
import com.mm.android.mobilecommon.utils.AlarmMessageUtils;
import com.mm.android.mobilecommon.utils.AppEventUtils;
import com.mm.android.mobilecommon.utils.AppPreferences;
import com.mm.android.mobilecommon.utils.CommonUtils;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.FingerprintUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.NetworkUtils;
import com.mm.android.mobilecommon.utils.PrefsStore;
import com.mm.android.unifiedapimodule.commonApi.IApp;
import com.mm.android.usermodule.EmailVerification.EmailVerificationActivity;
import com.mm.android.usermodule.fingerPrint.FingerprintNavigator;
import com.mm.android.usermodule.provider.UserAccountManager;
import app.ralbera.session.RalbeRaLoginManager;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

import rx.Subscriber;

/**
 * main page
 * a onKeyDown method is override, press return key to minimize the application,
 * and won't kill all up activities.
 */
@Route(path = "/app/activity/MainActivity")
public class MainActivity extends BaseFragmentActivity implements TabSelectListener, GoogleApiClient.ConnectionCallbacks, ResultCallback, LocationListener, GoogleApiClient.OnConnectionFailedListener {


    /**
     * Position of the me tab in tabClasses; onTabSelected and createTabView compare against it to
     * pick the blue status bar and to capture the me tab icon.
     */
    private final int meTabIndex = 2;
    private final int extraTabIndex = 3;
    private static final String TAG = "MainActivity";
    TabChangeListener mainController;
    /**
     * Last tab chosen through onTabSelected; onSaveInstanceState stores it under "pos" so the same
     * tab can be shown again after recreation.
     */
    private int currentTab = 0;
    private MultiLoginConnection multiLoginConnection;
    LayoutInflater inflater;
    MyCustomScrollViewPager pager;

    private TabHost tabHost;
    /**
     * tabClasses, tabTitleIds and tabIconIds are parallel arrays: index i gives the fragment, the
     * title and the icon selector of tab i. They must stay the same length, because initTabs loops
     * over tabClasses.length and createTabView reads the other two arrays by that same index.
     */
    @SuppressWarnings("rawtypes")
    private final Class[] tabClasses = new Class[]{DeviceMainFragment.class, MessageCenterFragment2.class, MeTabFragment.class};
    private final int[] tabTitleIds = new int[]{R.string.tab_device_text, R.string.message_module_events, R.string.tab_me_text};
    private final int[] tabIconIds = new int[]{R.drawable.device_tab_selector, R.drawable.message_tab_selector, R.drawable.me_tab_selector};

    /**
     * Set by createTabView for positions 1 and 2. updateMessageTabIcon and resetMeTabIcon
     * dereference them, so they may only run after initTabs.
     */
    private ImageView messageTabIcon;
    private ImageView meTabIcon;

    /**
     * Bound to the main looper so that posted guide screens start on the UI thread, after the
     * current event has finished.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    ConnectivityReceiver connectivityReceiver;
    private HandlerProvider deviceShareHandler;
    private HandlerProvider locationHandler;
    private HandlerProvider geofenceHandler;
    private PermissionHelper permissionHelper;
    /**
     * One subscriber is shared by subscribeUnreadCount and refreshUnreadCount. Each callback
     * ignores the value or error it receives and redraws the message tab icon from
     * AlarmMessageUtils' count. onDestroy unsubscribes it and sets it to null.
     */
    private Subscriber<Integer> unreadCountSubscriber = new Subscriber<Integer>() {
        @Override
        public void onCompleted() {
            updateMessageTabIcon();
        }

        @Override
        public void onError(Throwable e) {
            updateMessageTabIcon();
        }

        @Override
        public void onNext(Integer integer) {
            updateMessageTabIcon();
        }
    };

    /**
     * Builds the tab bar and the pager and links them through TabPagerAdapter, which also gets
     * mainController. It must run after setContentView, because it looks up both views by id.
     */
    private void initTabs() {
        pager = findViewById(R.id.pager);
        // An offscreen limit equal to the tab count (3) keeps every tab fragment alive, so
        // switching tabs does not rebuild pages.
        pager.setOffscreenPageLimit(tabClasses.length);
        tabHost = findViewById(android.R.id.tabhost);
        tabHost.setup();
        TabPagerAdapter mAdapter = new TabPagerAdapter(this, tabHost, pager, mainController);
        int length = tabClasses.length;
        for (int i = 0; i < length; i++) {
            // Each tab spec is tagged with its index as text, "0" to "2", and shows the custom
            // view from createTabView.
            mAdapter.addTab(tabHost.newTabSpec("" + i).setIndicator(createTabView(i)), tabClasses[i], null);
        }

        tabHost.getTabWidget().setDividerDrawable(null);
    }

    /**
     * A redirect is signalled only by a non-null "page_helper_path_redirect" extra; a null intent
     * counts as no redirect.
     */
    private boolean isPageRedirect(Intent intent) {
        return (intent != null && intent.getStringExtra("page_helper_path_redirect") != null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissionHelper = new PermissionHelper(this);
        PageTracker.Companion.record("MainActivity");
        LogUtils.d("32752", "MainActivity onCreate execute");
        setContentView(R.layout.activity_main);
        // init runs before the launch intent is handled, so the tabs, receivers and account state
        // already exist when a push or redirect opens another page.
        init();
        handlePushBundle(getIntent().getExtras());
        handlePageRedirect(getIntent());
    }

    private void init() {
        // Set to true here and back to false in onDestroy, so it stays true for as long as this
        // activity lives.
        CommonModuleBridge.INSTANCE.setGoingLogout(true);
        String serviceAddressInfo = getIntent().getStringExtra("serviceAddressInfo");
        // Without this extra, the stored service addresses are left as they were. When present
        // (a sign-in), it is the account's entry URL as the cloud gave it, and the signed-in
        // account's settings are set up from it.
        if (serviceAddressInfo != null) {
            ServiceAddressInfo serviceAddress = new ServiceAddressInfo();
            serviceAddress.setAll_Addr(serviceAddressInfo);
            com.mm.android.logic.utility.AppPreferences.setServiceAddressInfo(serviceAddress);
            RalbeRaLoginManager.getInstance().initialize(getApplicationContext());
        }
        // A push launch is read from the "isPush" extra and a splash launch from "splash2Main".
        // Either one makes init sign in again with the stored account before it does the push
        // setup.
        boolean fromPush = false;
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            fromPush = bundle.getBoolean("isPush", false);
        }
        boolean fromSplash = getIntent().getBooleanExtra("splash2Main", false);
        LocalDataManager.getInstance().init(getApplicationContext());
        if (fromPush || fromSplash) {
            locationHandler = new HandlerProvider() {
                @Override
                public void handleBusiness(Message msg) {
                    // what 1 is the success result, and obj then holds a Boolean. Push config sync
                    // and the email check run only when that Boolean is true.
                    if (msg.what == 1) {
                        boolean isPush = (Boolean) msg.obj;
                        if (isPush) {
                            app.api.config.ServiceProviders.getPushConfigProvider().syncPushConfig();
                            checkEmailVerification();
                        }
                    } else {
                        BusinessException e = (BusinessException) msg.obj;
                    }
                }
            };
            // Stored-account sign-in is started with 0.0 for both coordinates, and its result
            // comes back on locationHandler.
            app.api.config.ServiceProviders.getAccountProvider().loginWithStoredAccount(0.0d, 0.0d, locationHandler.getHandler());

        } else {
            // On a normal launch the FCM token is fetched instead. A non-empty token subscribes
            // the user's previous and current country topics and sends the phone id.
            CommonHelper.fetchFcmToken(new IApp.ResultCallback2() {
                @Override
                public void onResult(String[] result) {
                    // result[0] is the token; when it is empty or null, the topics are not
                    // subscribed and no phone id is sent.
                    if (!TextUtils.isEmpty(result[0])) {
                        UniUserInfo userInfo = app.api.config.ServiceProviders.getAccountProvider().getUserInfo();
                        if (userInfo != null) {
                            CommonHelper.subscribeFirebaseTopics(userInfo.getPreCountry(), userInfo.getCountry());
                        }
                        app.api.config.ServiceProviders.getPushConfigProvider().sendPhoneId(new ResultHandler() {
                            @Override
                            public void handleResult(Message msg) {
                                // The flag is saved only when sendPhoneId reports what 1; on a
                                // failure it stays unchanged.
                                if (1 == msg.what) {
                                    com.mm.android.logic.utility.AppPreferences.setPhoneIdSent(true);
                                }
                            }
                        });
                    }
                }
            });
            // On this path the email check runs at once; on the push/splash path it waits until
            // sign-in succeeds.
            checkEmailVerification();
        }
        multiLoginConnection = new MultiLoginConnection();
        Intent intent = new Intent();
        intent.setClass(MainActivity.this, MultiLoginListenerService.class);
        // BIND_AUTO_CREATE starts the multi-login service if needed and keeps it running while
        // bound. onDestroy unbinds it with the same connection object.
        bindService(intent, multiLoginConnection, BIND_AUTO_CREATE);
        mainController = new TabChangeListener(MainActivity.this);
        inflater = LayoutInflater.from(MainActivity.this);
        // The tabs must exist before the unread-count subscription and resetMeTabIcon, which both
        // touch tab icons captured during tab creation.
        initTabs();
        initMessageUtils();
        subscribeUnreadCount();
        // When the launch intent redirects to another page, the main startup dialogs are not shown
        // here. The redirect passes notifyMainActProcessDialog to the target page instead.
        if (!isPageRedirect(getIntent())) {
            showProcessDialog();
        }
        registerConnectivityReceiver();
        // Marks the user-experience-plan action read and shows the plain me tab icon.
        resetMeTabIcon();
        // Starts the server request for the geofence settings; geofences are only registered
        // later, when that answer arrives.
        loadGeofenceSettings();

    }

    /**
     * Exists only to hold the binding to MultiLoginListenerService; both callbacks do nothing.
     */
    private static final class MultiLoginConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

    @Override
    protected IntentFilter createBroadcastFilter() {
        // Returns a filter holding just the time-zone change action, which onBroadcastReceived
        // turns into a global flag.
        super.createBroadcastFilter();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.TIMEZONE_CHANGED");
        return filter;
    }

    /**
     * pull over country selection dialog.
     */
    private void showCountryDialog() {
        // Shows the dialog only when the user's country is empty, and it cannot be cancelled. Both
        // buttons end up calling logStackTrace, either at once or through onActivityResult request
        // code 2, so the startup dialog chain goes on either way.
        if (TextUtils.isEmpty(app.api.config.ServiceProviders.getAccountProvider().getUserInfo().getCountry())) {
            AlertDialog dialog = new AlertDialog.Builder(this).setMessage(R.string.user_login_improive_country).setCancelable(false).setPositiveButton(getResources().getString(R.string.user_login_improve_now), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent();
                    intent.putExtra("countryName", "");
                    intent.setClass(MainActivity.this, ModifyCountryActivity.class);
                    // Request code 2 brings the result back to the branch in onActivityResult that
                    // calls logStackTrace.
                    startActivityForResult(intent, 2);
                }
            }).setNegativeButton(R.string.user_login_remind_next, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    logStackTrace();
                }
            }).create();
            dialog.show();
            // AlertDialog buttons can only be fetched after show(), so the colours are set here
            // and not in the builder.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.common_theme_color));
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.common_theme_color));
        }
    }

    private void checkFingerprint() {
        // With at least one fingerprint enrolled, the account safety page opens. Without one, the
        // "third" fingerprint guide is posted to the main thread.
        if (FingerprintUtils.INSTANCE.hasEnrolledFingerprints(this)) {
            openAccountSafety();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    FingerprintNavigator.startGuide(MainActivity.this,"third");
                }
            });
        }
    }

    private void showProcessDialog() {
        LogUtils.d("238643NotificationP", "processDialog");
        MainDialogUtils.showMainDialogs(this);
    }

    private void initMessageUtils() {
        AlarmMessageUtils.init();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 shows the country dialog, 2 resumes the startup dialogs and 3 shows the
        // main dialogs again; other codes are ignored.
        if (requestCode == 1) {
            showCountryDialog();
        } else if (requestCode == 2) {
            logStackTrace();
        } else if (requestCode == 3) {
            showProcessDialog();
        }
    }

    @Override
    protected boolean isImmersionEnabled() {
        return true;
    }

    private void checkEmailVerification() {
        // No email means nothing to verify. An email that is not yet verified opens the
        // verification screen, and a verified one does nothing.
        UniUserInfo userInfo = UserAccountManager.getInstance().getUserInfo();
        if (TextUtils.isEmpty(userInfo.getEmail())) {
            return;
        }
        if (!userInfo.isEmailVerified()) {
            Intent intent = new Intent(this, EmailVerificationActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Returns null as the Kotlin Unit in every case. Data is handed to the processor that
     * MessageCenterFactory picks for it; if the data is null or no processor matches, nothing
     * happens.
     */
    private static Unit notifyMessageSource(String data) {
        if (null == data) {
            return null;
        }
        BaseMessageProcessor processor = MessageCenterFactory.getInstance().parseMessage(data);
        if (null == processor) {
            return null;

        }
        processor.handleMessage(ResProvider.appContext, "from", data);
        return null;
    }

    /**
     * Acts only on bundles with "isPush" true. The message in the bundle, if any, is marked read,
     * and the push is then either opened as a call preview or passed to the message provider.
     */
    private void handlePushBundle(Bundle bundle) {
        if (bundle != null) {
            if (bundle.getBoolean("isPush", false)) {
                UniMessageInfo messageInfo = (UniMessageInfo) bundle.getSerializable("message");
                if (messageInfo != null) {
                    MessageManager.getInstance().markMessageRead(messageInfo);
                }
                // "talkCallId" is read as a boolean flag, false by default; true sends the push to
                // the call preview instead of the message provider.
                if (bundle.getBoolean("talkCallId", false)) {
                    openCallPreview(bundle);
                } else {
                    app.api.config.ServiceProviders.getMessageProvider().handlePushMessage(messageInfo, bundle.getBoolean("isAp", false), null);
                }
            }
        }
    }

    /**
     * Routes through ARouter to the path in the redirect extra. The original intent, when present,
     * is passed on under the same key.
     */
    private void handlePageRedirect(Intent intent) {
        if (!isPageRedirect(intent)) {
            return;
        }
        String path = intent.getStringExtra("page_helper_path_redirect");
        if (path != null) {
            Intent originIntent = (Intent) intent.getExtras().getParcelable("page_helper_origin_intent");
            Postcard postcard = ARouter.getInstance().build(path);
            // Passed to the target page because init skipped showProcessDialog for this redirect
            // launch.
            postcard.withBoolean("notifyMainActProcessDialog", true);
            if (originIntent != null) {
                postcard.withParcelable("page_helper_origin_intent", originIntent);
            }
            postcard.navigation(this);
        }
    }

    /**
     * Registers three receivers: connectivity and push-click broadcasts on the context, and the
     * logout and geofence actions on LocalBroadcastManager. onDestroy unregisters each one.
     */
    private void registerConnectivityReceiver() {
        connectivityReceiver = new ConnectivityReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("com.mm.android.ralbera.PushMsgClickReceiver");
        // From API 26 the flags overload is used with RECEIVER_NOT_EXPORTED, so apps outside this
        // one cannot deliver these actions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(connectivityReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(connectivityReceiver, filter);
        }
        registerLogoutReceiver();
        registerGeofenceReceiver();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent replaces the launch intent, so later getIntent calls see the new one. Only
        // push extras are handled here; page redirects are not checked again.
        setIntent(intent);
        Bundle bundle = intent.getExtras();
        handlePushBundle(bundle);
    }

    /**
     * Looks up the channel in the cache by "devSN" and "channelID". A lookup failure is only
     * printed, and a missing channel stops the method with no screen opened.
     */
    private void openCallPreview(Bundle bundle) {
        String devSN = bundle.getString("devSN");
        String channelID = bundle.getString("channelID");
        DataInfo channleInfo = null;
        try {
            channleInfo = app.api.config.ServiceProviders.getChannelCacheProvider().getChannelInfo(devSN, channelID);
        } catch (BusinessException e) {
            e.printStackTrace();
        }
        if (channleInfo == null) {
            return;
        }
        Bundle args = new Bundle();
        args.putSerializable("CHANNEL_UUID", channleInfo.getUuid());
        args.putBoolean("IS_MEDIA_CALL_PREVIEW", true);
        args.putString("NOTIFICATION_RING_NAME", bundle.getString("NOTIFICATION_RING_NAME"));
        // When the app is in the background, a global flag is set for the call-preview screen to
        // read.
        if (CommonHelper.isAppInBackground(this)) {
            LCConfiguration.FLAG_MEDIA_CALL_PREVIEW = true;
        }

        // navigation() without a context starts the activity from the application context, which
        // needs FLAG_ACTIVITY_NEW_TASK.
        ARouter.getInstance().build("/playModule/activity/SinglePlayActivity")
                .with(args)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation();
    }

    void onPlaceholder() {
    }

    /**
     * Keeps the tab host, the pager and currentTab in step, then sets status bar colours: blue
     * with light text for the me tab (2), white with dark text for 1, and grey background with
     * dark text for 0.
     */
    @Override
    public void onTabSelected(int position) {
        tabHost.setCurrentTab(position);
        pager.setCurrentItem(position);
        currentTab = position;
        CommonHelper.updateTabTextColors(tabHost, this);
        if (position == meTabIndex) {
            setStatusBarColor(R.color.color_508FFE);
            setStatusBarDarkFont(false);
        } else if (position == 1) {
            setStatusBarDarkFont(true);
            setStatusBarColor(R.color.white);
        } else if (position == 0) {
            setStatusBarDarkFont(true);
            setStatusBarColor(R.color.mobile_common_bg_f4f6f8);
        }
    }

    /**
     * Inflates one tab indicator from the parallel arrays. The icon views of tabs 1 and 2 are kept
     * in fields so their images can be swapped later.
     */
    private View createTabView(int pos) {
        View view = LayoutInflater.from(this).inflate(R.layout.tab_main, null);
        ImageView widgetImg = view.findViewById(R.id.tab_img);
        TextView txt = view.findViewById(R.id.tab_txt);

        if (pos == 0) {
            //device
        } else if (pos == 1) {
            messageTabIcon = widgetImg;
        } else if (pos == meTabIndex) {
            meTabIcon = widgetImg;
        }
        widgetImg.setImageResource(tabIconIds[pos]);
        txt.setText(getString(tabTitleIds[pos]));
        return view;
    }

    /**
     * Passes 3, which is also the request code onActivityResult treats as "show the main dialogs
     * again".
     */
    private void openAccountSafety() {
        app.api.config.ServiceProviders.getAccountProvider().gotoAccountSafety(this, true, 3);
    }

    /**
     * Stored messages are keyed by the user id joined to the device id, e.g. user 42 and device
     * "ABC" give key "42ABC". The list is overwritten with an empty one only when it holds at
     * least one entry.
     */
    private void clearDeviceMessages(String devicuuid) {
        List<UniAlarmMessageInfo> msg = null;
        PrefsStore prefsStore = PrefsStore.getInstance(this);
        long userId = app.api.config.ServiceProviders.getUserProvider().getUserId();
        String key = userId + devicuuid;
        msg = (List<UniAlarmMessageInfo>) prefsStore.getList(key, new ArrayList<>());
        if (msg != null && msg.size() > 0) {
            prefsStore.putList(key, new ArrayList<>());
        }
    }

    /**
     * Uses true for the first flag, where refreshUnreadCount passes false; both deliver results to
     * the same unreadCountSubscriber.
     */
    public void subscribeUnreadCount() {
        app.api.config.ServiceProviders.getMessageProvider().subscribeUnreadCount(unreadCountSubscriber, true, true);

    }

    @Override
    protected boolean isSwipeEnabled() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //click the return key to enter the background
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back sends the whole task to the background and consumes the key, so this activity
            // is not finished and its pages stay alive.
            moveTaskToBack(true);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onBroadcastReceived(Context context, Intent intent) {
        super.onBroadcastReceived(context, intent);
        // Only sets a global flag; other code reads it.
        if ("android.intent.action.TIMEZONE_CHANGED".equalsIgnoreCase(intent.getAction())) {
            LCConfiguration.FLAG_TIMEZONE_CHANGED = true;
        }
    }

    /**
     * Handles two actions: network changes go to handleNetworkChange, and the push-click action
     * goes through the same handlePushBundle path as a launch intent.
     */
    class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                handleNetworkChange();
            } else if ("com.mm.android.ralbera.PushMsgClickReceiver".equals(intent
                    .getAction())) {
                Bundle bundle = intent.getExtras();
                handlePushBundle(bundle);
            }
        }
    }

    /**
     * Static, so the last seen network type is shared by every instance of this activity; null
     * means no connected network was seen.
     */
    private static String lastNetworkType;

    public static final long UPDATE_INTERVAL_MS = 10000;
    /**
     * Half of the 10 000 ms update interval, so 5 000 ms.
     */
    public static final long FASTEST_INTERVAL_MS = UPDATE_INTERVAL_MS / 2;

    /**
     * Posts a geofence change event on each connectivity broadcast: the old network type and the
     * new one, or false with "null" when offline. It also tells the login manager when the network
     * is lost or restored.
     */
    private void handleNetworkChange() {
        // When there is no network, the login manager is told and a disconnect event is posted
        // here. The null-network branch below then posts a second one.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            RalbeRaLoginManager.getInstance().onNetworkLost();
            AppEventUtils.postGeofenceChange(false, lastNetworkType, "null");
        }

        ConnectivityManager manager = ((ConnectivityManager) getSystemService(Context
                .CONNECTIVITY_SERVICE));
        NetworkInfo active = manager.getActiveNetworkInfo();
        // No active network: report a disconnect and forget the last type, so the next connection
        // is treated as the first.
        if (active == null) {
            AppEventUtils.postGeofenceChange(false, lastNetworkType, "null");
            lastNetworkType = null;
            return;
        }
        if (active.isConnected()) {
            RalbeRaLoginManager.getInstance().onNetworkAvailable();
            // Moving from Wi-Fi to another type sets the three refresh flags. Repeated Wi-Fi
            // broadcasts closer than 150 ms apart are dropped before any event is posted.
            if (lastNetworkType != null) {
                if (lastNetworkType.equals("WIFI")) {
                    if (!active.getTypeName().equals("WIFI")) {
                        GeofenceEvent.needRefreshDevice = true;
                        GeofenceEvent.needRefreshMessage = true;
                        GeofenceEvent.needRefreshPlay = true;
                    } else {
                        // ignore repeated Wi-Fi broadcasts arriving within 150 ms
                        long changeInterval = System.currentTimeMillis() - lastWifiSwitchTime;
                        if (changeInterval < 150) {
                            // Resetting to 0 means a third broadcast right after a dropped one
                            // passes the 150 ms check, since the gap is then measured from time 0.
                            lastWifiSwitchTime = 0;
                            return;
                        }
                        lastWifiSwitchTime = System.currentTimeMillis();
                    }
                } else {
                    // A switch from a non-Wi-Fi type to Wi-Fi uses the same 150 ms debounce; a
                    // change between two non-Wi-Fi types is never debounced.
                    if (active.getTypeName().equals("WIFI")) {
                        long changeInterval = System.currentTimeMillis() - lastWifiSwitchTime;
                        if (changeInterval < 150) {
                            lastWifiSwitchTime = 0;
                            return;
                        }
                        lastWifiSwitchTime = System.currentTimeMillis();
                    }
                }
            } else {
                // First connection since start or since offline: a non-Wi-Fi network also asks
                // devices, messages and playback to refresh.
                if (!active.getTypeName().equals("WIFI")) {
                    GeofenceEvent.needRefreshDevice = true;
                    GeofenceEvent.needRefreshMessage = true;
                    GeofenceEvent.needRefreshPlay = true;
                }
            }
            // Posts connected with the previous and new type names, then records the new type for
            // the next comparison.
            AppEventUtils.postGeofenceChange(true, lastNetworkType, active.getTypeName());
            lastNetworkType = active.getTypeName();
        } else {
            AppEventUtils.postGeofenceChange(false, lastNetworkType, "null");
            lastNetworkType = null;
        }
    }

    /**
     * Registers for location updates at most once per connection. The flag is cleared in onStop
     * and onConnectionFailed so a later connection can register again.
     */
    @SuppressLint("MissingPermission")
    protected void requestLocationUpdates() {
        if (googleApiClient != null && googleApiClient.isConnected() && !locationUpdatesRequested) {
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient,locationRequest, this);
            locationUpdatesRequested = true;
        }
    }

    @SuppressLint("MissingPermission")
    private synchronized void addGeofences() {

        // Needs a connected client and geofence data that builds a request. A null pending intent
        // stops the call; the result arrives in onResult.
        if (googleApiClient != null && googleApiClient.isConnected() && buildGeofencingRequest() != null) {
            geofencePendingIntent = getGeofencePendingIntent();
            LogUtils.d("HomeAway", "Main#getGeofencePendingIntent" + (geofencePendingIntent != null ? geofencePendingIntent.hashCode() : 0) + "," + geofencePendingIntent);
            if (null == geofencePendingIntent) {
                return;
            }
            // buildGeofencingRequest is called again here, which appends another fence to the
            // shared geofences list.
            LocationServices.GeofencingApi.addGeofences(googleApiClient, buildGeofencingRequest(), geofencePendingIntent).setResultCallback(this);
        }

    }

    private PendingIntent geofencePendingIntent;
    private GoogleApiClient googleApiClient;
    private LocationRequest locationRequest;

    /**
     * geofenceWanted is set once the settings enable the fence and fine location is granted.
     * geofenceAdded keeps fences from being added twice, and onStop does not reset it.
     */
    private boolean locationUpdatesRequested = false,geofenceAdded = false,geofenceWanted = false;
    private ShareInfoList geofenceInfo;
    /**
     * Shared list that buildGeofencingRequest appends to and passes whole into each request.
     */
    private final List<Geofence> geofences = new ArrayList<>();

    /**
     * Asks for fixes every 10 s, at most every 5 s, with balanced power accuracy.
     */
    protected void configureLocationRequest() {
        locationRequest = new LocationRequest();
        locationRequest.setInterval(UPDATE_INTERVAL_MS);
        locationRequest.setFastestInterval(FASTEST_INTERVAL_MS);
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
    }

    /**
     * A new client is built on each onStart. This activity receives its connection callbacks, and
     * the location request is set up at the same time.
     */
    private void buildGoogleApiClient() {
        googleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        configureLocationRequest();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        LogUtils.d(TAG, googleApiClient.isConnected() ? "onConnected: Google_Api_Client: It was connected on (onConnected) function, working as it should." : "onConnected: It was NOT connected on (onConnected) function, It is definetly bugged.");
        // Covers the case where the geofence settings arrived before the connection;
        // loadGeofenceSettings covers the reverse order.
        if (geofenceWanted) {
            requestLocationUpdates();
            if (!geofenceAdded) {
                addGeofences();
                geofenceAdded = true;
            }
        }
    }
    @Override
    public void onConnectionSuspended(int cause) {
        // Reconnects at once after a suspension.
        googleApiClient.connect();
        LogUtils.d(TAG, "onConnectionSuspended");
    }
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        LogUtils.d(TAG, "onConnectionFailed: 连接失败了 :" + connectionResult.getErrorMessage());
        // Clears the flag so a later successful connection can request location updates again.
        locationUpdatesRequested = false;
    }
    @Override
    public void onResult(@NonNull Result result) {
        // Result of addGeofences; the status is only logged.
        LogUtils.d(TAG, "onResult: " + result.getStatus().toString());
        LogUtils.d(TAG, "onResult: " + result.getStatus().isSuccess());
        LogUtils.d(TAG, "onResult: " + result.getStatus().getStatusMessage());
    }
    @Override
    public void onLocationChanged(Location location) {
    }

    /**
     * Does nothing when no account is logged in. Otherwise the device cache is marked not ready,
     * and an error dialog is shown for the code when an event is given.
     */
    @Override
    @Subscribe
    public void onLoginOutEvent(IntStringPair s) {
        if (!app.api.config.ServiceProviders.getAccountProvider().isLoggedIn()) {
            return;
        }
        LogUtils.d("32752", "mainActivity onLoginOutEvent");
        app.api.config.ServiceProviders.getDeviceCacheManager().setCacheReady(false);
        if(s != null) {
            int code = s.getCode();
            CommonUtils.showErrorDialog(this,getSupportFragmentManager(), code);
        }
    }

    /**
     * Dispatches on event type and text. Message events update unread counts, device data or
     * stored messages; action events delete device data or resume the main dialogs. Events of any
     * other type are checked only against the user-experience-plan action.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        String payload = null;
        if (event instanceof MessageEvent) {
            payload = event.getText();
            if ("event_message_unread_change".equals(payload)) {
                refreshUnreadCount();
            } else if ("event_message_pushcenter_unread_change".equals(payload)) {
                updateMessageTabIcon();
            } else if ("event_message_new_alarm_message".equals(payload) || "event_message_new_personal_message".equals(payload) || "event_message_new_system_message".equals(payload)|| "event_message_new_video_message".equals(payload) ||  "event_message_new_nice_day".equals(payload)) {
                // For new-message events the text is replaced by the event's JSON payload, which
                // is parsed to count the message as unread in its category.
                payload = (String) ((MessageEvent)event).getPayload();
                if (!TextUtils.isEmpty(payload)) {
                    try {
                        MessageInfoJson messageInfoJson = new MessageInfoJson.MessageInfoBuilder(payload).build();
                        AlarmMessageUtils.addUnread(AlarmMessageUtils.getMessageCategory(messageInfoJson.getMsgType()));
                        // For PIR, low-power and door-sensor messages from an accessory found in
                        // the device cache, a message record is built and posted so the device
                        // page can update that accessory.
                        if (UniAlarmMessageType.alarmPIR.name().equalsIgnoreCase(messageInfoJson.getMsgType()) ||
                                UniAlarmMessageType.lowPower.name().equalsIgnoreCase(messageInfoJson.getMsgType()) ||
                                UniAlarmMessageType.magnetomerAlarmClose.name().equalsIgnoreCase(messageInfoJson.getMsgType()) ||
                                UniAlarmMessageType.magnetomerAlarm.name().equalsIgnoreCase(messageInfoJson.getMsgType())) {
                            DHAp dhAp = app.api.config.ServiceProviders.getDeviceCacheManager().getAp(messageInfoJson.getDid(), messageInfoJson.getCid());
                            if (dhAp != null) {
                                UniAlarmMessageInfo messageInfo = new UniAlarmMessageInfo();
                                messageInfo.setId(messageInfoJson.getMessageId());
                                messageInfo.setAlarmMessageType(messageInfoJson.getMsgType());
                                messageInfo.setHasLinkage(messageInfoJson.isLinkage());
                                messageInfo.setDeviceId(messageInfoJson.getDid());
                                messageInfo.setChildId(messageInfoJson.getCid());
                                messageInfo.setName(dhAp.getApName());
                                messageInfo.setChildType(messageInfoJson.getApType());
                                messageInfo.setTime(DateUtils.parseTime(messageInfoJson.getMsgLocalTime()));
                                ActionEvent actionEvent = new ActionEvent("update_device_message_info");
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("MESSAGE_INFO", messageInfo);
                                actionEvent.setBundle(bundle);
                                EventBus.getDefault().post(actionEvent);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Runs even when the payload was empty or could not be parsed.
                updateMessageTabIcon();
                // The payload string here is the JSON payload, not the event text. It is compared
                // case-insensitively to the share, share-cancel and unbind type names, and a match
                // triggers a device list refresh.
                if (UniAlarmMessageType.deviceShare.name().equalsIgnoreCase(payload) || UniAlarmMessageType.deviceShareCancel.name().equalsIgnoreCase(payload) || UniAlarmMessageType.unbindDevice.name().equalsIgnoreCase(payload)) {
                    ActionEvent actionEvent = new ActionEvent(ActionEvent.PULL_DOWN_REFRESH_DEVICE_LIST);
                    EventBus.getDefault().post(actionEvent);
                }
            } else if ("event_message_device_deleted".equals(payload)) {
                // The deleted device's id comes from "DEVICE_SNCODE" and selects the stored
                // message list to empty.
                Bundle bundle = ((MessageEvent)event).getExtras();
                if (bundle != null) {
                    String devicuuid = bundle.getString("DEVICE_SNCODE");
                    clearDeviceMessages(devicuuid);
                }
            }
        } else if (event instanceof ActionEvent){
            // Acts only if the device is still in the cache: deletes it in the background, cancels
            // every notification of this app and clears the badge.
            if ("DELETE_DEVICE_DATA".equalsIgnoreCase(event.getText())){
                Bundle bundle = ((ActionEvent)event).getBundle();
                if (null != bundle){
                    String deviceId = bundle.getString("device_id");
                    DHDevice devContext = app.api.config.ServiceProviders.getDeviceCacheManager().getDevice(deviceId);
                    if (devContext != null){
                        CommonHelper.deleteDeviceAsync(devContext);
                        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                        notificationManager.cancelAll();
                        CommonHelper.clearBadge(this);
                    }
                }
            } else if ("continueProcessDialog".equalsIgnoreCase(event.getText())) {
                showProcessDialog();
            }
        } else if (LCConfiguration.USER_EXPERIENCE_PLAN_ACTION.equalsIgnoreCase(event.getText())){
            resetMeTabIcon();
        }
    }

    /**
     * Needs meTabIcon, so it may only run after initTabs.
     */
    private void resetMeTabIcon() {
        CommonHelper.markActionRead(LCConfiguration.USER_EXPERIENCE_PLAN_ACTION);
        meTabIcon.setImageResource(R.drawable.me_tab_selector);
    }

    /**
     * Passes false as the first flag, unlike subscribeUnreadCount, and reuses the same subscriber.
     */
    private void refreshUnreadCount() {
        app.api.config.ServiceProviders.getMessageProvider().subscribeUnreadCount(unreadCountSubscriber, false, true);

    }

    /**
     * Any non-zero unread count, including a negative one, shows the unread icon; zero restores
     * the normal message icon.
     */
    private void updateMessageTabIcon() {
        if(AlarmMessageUtils.getUnreadCount() != 0) {
            messageTabIcon.setImageResource(R.drawable.message_tab_unread_selector);
        } else {
            messageTabIcon.setImageResource(tabIconIds[1]);
        }
    }

    /**
     * A fingerprint dialog event logs the user out with an empty message and true for the flag,
     * the same way onReLogin does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecvGotoUserLoginEvt(FingerprintDialogEvent event) {
        CommonHelper.logout(this, "", true);
    }

    /**
     * Time of the last Wi-Fi change that was accepted, or 0 after a dropped duplicate;
     * handleNetworkChange reads it for the 150 ms debounce.
     */
    private long lastWifiSwitchTime = 0L;

    @Override
    protected void onStart() {
        super.onStart();
        // The client is rebuilt on every start, and connect is skipped if it is already
        // connecting.
        buildGoogleApiClient();
        if(googleApiClient != null && !googleApiClient.isConnecting()) {
            googleApiClient.connect();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The client is disconnected whether it is connected or still connecting.
        if(googleApiClient != null) {
            googleApiClient.disconnect();
        }
        // Cleared so that the next onConnected requests location updates again; geofenceAdded is
        // not reset.
        locationUpdatesRequested = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the true set at the start of init. unbindService assumes init bound the service.
        CommonModuleBridge.INSTANCE.setGoingLogout(false);
        unbindService(multiLoginConnection);
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }
        unregisterLogoutReceiver();
        unregisterGeofenceReceiver();
        if (unreadCountSubscriber != null) {
            if (!unreadCountSubscriber.isUnsubscribed()) {
                unreadCountSubscriber.unsubscribe();
            }
            unreadCountSubscriber = null;
        }
        app.api.config.ServiceProviders.getMessageProvider().release();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restores the tab saved in onSaveInstanceState; a bundle without "pos" gives 0, the
        // device tab.
        super.onRestoreInstanceState(savedInstanceState);
        onTabSelected(savedInstanceState.getInt("pos"));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Key "pos" must match the one read in onRestoreInstanceState.
        outState.putInt("pos", currentTab);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReLogin(LoginStateEvent event) {
        CommonHelper.logout(this, "", true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateDeviceShareStateEvent(ChannelEvent event) {
        // A new handler is made on each event, and it captures the event to send the channel back
        // with the share count.
        deviceShareHandler = new HandlerProvider() {
            @Override
            public void handleBusiness(Message msg) {
                if (MainActivity.this.isFinishing()) {
                    return;
                }
                if (msg.what == 1) {
                    DeviceShareInfo shareInfo = (DeviceShareInfo) msg.obj;
                    // Only a what 1 result posts the count, and nothing is posted once the
                    // activity is finishing.
                    EventBus.getDefault().post(new ChannelDetailEvent(event.channelBean, shareInfo.getShareCount()));
                }
            }
        };
        app.api.config.ServiceProviders.getDhChannelNetProvider().getDeviceShareInfo(event.channelBean.getDeviceId(), event.channelBean.getChannelId(), deviceShareHandler.getHandler());
    }

    private void unregisterGeofenceReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(geofenceReceiver);
    }

    private void unregisterLogoutReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(logoutReceiver);
    }

    /**
     * Local receiver for "logout_by_auth_error". It shows an error dialog with "ERROR_CODE_INT",
     * or 0 when that extra is missing.
     */
    private final BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if ("logout_by_auth_error".equals(action)) {
                int errorCode = intent.getIntExtra("ERROR_CODE_INT", 0);
                CommonUtils.showErrorDialog(MainActivity.this.getBaseContext(), MainActivity.this.getSupportFragmentManager(), errorCode);
            }
        }
    };
    private void registerLogoutReceiver() {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("logout_by_auth_error");
        broadcastManager.registerReceiver(logoutReceiver,iFilter);
    }
    /**
     * Returns the cached intent if one exists. Otherwise a new service intent replaces any earlier
     * one (FLAG_CANCEL_CURRENT) and is mutable so location services can add the transition details
     * to it.
     */
    private PendingIntent getGeofencePendingIntent()
    {
        if (geofencePendingIntent != null) {
            return geofencePendingIntent;
        }
        Intent intent = new Intent(this, GeofenceTransitionsIntentService.class);
        return PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE);
    }

    /**
     * Returns null unless the first share entry exists and has both icon and nickName. Icon is
     * read as latitude, nickName as longitude and ownerName as radius in metres.
     */
    private Geofence buildGeofence()
    {
        if (geofenceInfo == null || geofenceInfo.getShareInfos() == null || geofenceInfo.getShareInfos().size() == 0 || TextUtils.isEmpty(((ShareInfoList.ShareInfo2)geofenceInfo.getShareInfos().get(0)).getIcon()) || TextUtils.isEmpty(((ShareInfoList.ShareInfo2)geofenceInfo.getShareInfos().get(0)).getNickName())) {
            return null;
        }
        // Radius is at least 500 m: ownerName "300" gives 500, "800" gives 800. A non-numeric
        // ownerName throws NumberFormatException.
        double radius = Double.parseDouble(((ShareInfoList.ShareInfo2)geofenceInfo.getShareInfos().get(0)).getOwnerName()) <= 500.0D ? 500.0D : Double.parseDouble(((ShareInfoList.ShareInfo2)geofenceInfo.getShareInfos().get(0)).getOwnerName());
        // Transition types 3 mean ENTER | EXIT (1 | 2). The fence does not expire.
        return new Geofence.Builder().setRequestId("geofence").setCircularRegion(Double.parseDouble(((ShareInfoList.ShareInfo2)geofenceInfo.getShareInfos().get(0)).getIcon()), Double.parseDouble(((ShareInfoList.ShareInfo2)geofenceInfo.getShareInfos().get(0)).getNickName()), (float)radius).setExpirationDuration(Geofence.NEVER_EXPIRE).setTransitionTypes(3).build();
    }

    private void loadGeofenceSettings()
    {
        // The request list holds a single entry, the account's email.
        final List<String> devicesidlist = new ArrayList();
        devicesidlist.add(UserAccountManager.getInstance().getEmail());
        geofenceHandler = new HandlerProvider() {
            @SuppressLint("MissingPermission")
            @Override
            public void handleBusiness(Message msg) {
                // Only a what 1 result is handled; any other result leaves the stored geofence
                // preferences unchanged.
                if (msg.what == 1)
                {
                    geofenceInfo = (ShareInfoList)msg.obj;
                    // The first share entry must have a non-empty ownerName. Otherwise the stored
                    // radius becomes -1 and the geofence is marked disabled.
                    if ((geofenceInfo != null) && (geofenceInfo.getShareInfos().size() != 0) && (!TextUtils.isEmpty(((ShareInfoList.ShareInfo2)geofenceInfo.getShareInfos().get(0)).getOwnerName())))
                    {
                        ShareInfoList.ShareInfo2 shareInfo2 = (ShareInfoList.ShareInfo2)geofenceInfo.getShareInfos().get(0);
                        // The centre is stored as "icon,nickName", e.g. "31.2,121.5", under the
                        // account id for both the centre and the lat-lng keys.
                        String res = shareInfo2.getIcon() + "," + shareInfo2.getNickName();
                        // The stored radius is half of ownerName: "800" stores 400.0, which
                        // differs from the radius buildGeofence uses.
                        float distance = TextUtils.isEmpty(shareInfo2.getOwnerName()) ? 500.0F : Float.parseFloat(shareInfo2.getOwnerName()) / 2.0F;
                        AppPreferences.setGeofenceCircleRadius(String.valueOf(UserAccountManager.getInstance().getAccountId()), distance);
                        AppPreferences.setGeofenceCircleCenter(String.valueOf(UserAccountManager.getInstance().getAccountId()), res);
                        AppPreferences.setGeofenceCircleRadiusLatLng(String.valueOf(UserAccountManager.getInstance().getAccountId()), res);
                        DeviceChannelHelper.getInstance().setCache(geofenceInfo);


                        // isShared on the first entry decides whether the geofence is enabled for
                        // this account.
                        if (((ShareInfoList.ShareInfo2)geofenceInfo.getShareInfos().get(0)).isShared()) {
                            AppPreferences.setGeofenceEnabled(String.valueOf(UserAccountManager.getInstance().getAccountId()), true);
                            // Fences are wanted only when fine location is granted. Without it,
                            // the geofence is saved as enabled but nothing is registered.
                            if (ContextCompat.checkSelfPermission(MainActivity.this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                                geofenceWanted = true;
                                requestLocationUpdates();
                                // If the client is not yet connected, onConnected adds the fences
                                // later because geofenceWanted is now true.
                                if (!geofenceAdded && googleApiClient != null && googleApiClient.isConnected())
                                {
                                    addGeofences();
                                    geofenceAdded = true;
                                }
                            }

                        }
                        else
                        {
                            AppPreferences.setGeofenceEnabled(String.valueOf(UserAccountManager.getInstance().getAccountId()), false);
                        }
                    }
                    else
                    {
                        AppPreferences.setGeofenceCircleRadius(String.valueOf(UserAccountManager.getInstance().getAccountId()), -1.0F);
                        AppPreferences.setGeofenceEnabled(String.valueOf(UserAccountManager.getInstance().getAccountId()), false);
                    }
                }
            }
        };
        // The result arrives on geofenceHandler's handler, which runs handleBusiness above.
        app.api.config.ServiceProviders.getAccountProvider().getPresetDeviceActionConfig(devicesidlist, geofenceHandler.getHandler());
    }
    /**
     * Returns null when there is no fence data; otherwise it appends a freshly built fence to the
     * shared list and wraps the whole list.
     */
    private GeofencingRequest buildGeofencingRequest() {
        if (buildGeofence() == null) {
            return null;
        }
        geofences.add(buildGeofence());
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        // 3 combines the enter (1) and exit (2) initial triggers, so a device already inside or
        // outside the fence fires at once.
        builder.setInitialTrigger(3);
        builder.addGeofences(geofences);
        return builder.build();
    }

    private void registerGeofenceReceiver()
    {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("Geofence_change");
        broadcastManager.registerReceiver(geofenceReceiver, iFilter);
    }

    /**
     * Local receiver for "Geofence_change". It runs the preset action named by "geofence_type"
     * once geofence settings have loaded.
     */
    private final BroadcastReceiver geofenceReceiver = new BroadcastReceiver()
    {
        public void onReceive(Context context, Intent intent)
        {
            if (intent == null) {
                return;
            }
            if ("Geofence_change".equals(intent.getAction()))
            {
                String geofencingChangeType = intent.getStringExtra("geofence_type");
                LogUtils.d("HomeAway", "Main#mGeofenceReceiver geofencingChangeType:" + geofencingChangeType + ",intent:" + intent);
                // Needs a non-empty change type and at least one loaded share entry; otherwise the
                // broadcast is ignored.
                if ((!TextUtils.isEmpty(geofencingChangeType)) && (geofenceInfo != null) && (geofenceInfo.getShareInfos() != null) && (!geofenceInfo.getShareInfos().isEmpty()))
                {
                    final String userName = ((ShareInfoList.ShareInfo2)geofenceInfo.getShareInfos().get(0)).getId();
                    // Uses the first share entry's id as the account, falling back to the
                    // signed-in email when that id is empty.
                    final String accountId = TextUtils.isEmpty(userName) ? UserAccountManager.getInstance().getEmail() : userName;
                    LogUtils.d("HomeAway", "Main#mGeofenceReceiver implementPresetActionAnsy:" + geofencingChangeType + ",intent:" + intent);
                    app.api.config.ServiceProviders.getAccountProvider().implementPresetActionAsync(accountId, geofencingChangeType, null);
                }
            }
        }
    };

    /**
     * Logs each frame of the current call stack, then continues the startup dialogs. The country
     * dialog's negative button and request code 2 both use it.
     */
    private void logStackTrace() {
        StackTraceElement[] elements = new Throwable().getStackTrace();
        for (StackTraceElement element : elements) {
            LogUtils.d("MainActivity", " |----"+element.toString());
        }
        app.api.config.ServiceProviders.getMessageProvider().continueStartupDialogs();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FingerprintEvent event) {
        String action = event.getText();
        // Cancel shows the "second" guide, the first-open event checks enrolment, and the
        // first-open-finish event shows the main dialogs.
        if (FingerprintEvent.TO_CANCEL_DIALOG.equals(action)) {
            showFingerprintSecond();
        }  else if (FingerprintEvent.FIRST_OPEN_DIALOG.equals(action)) {
            checkFingerprint();
        } else if (FingerprintEvent.FIRST_OPEN_DIALOG_FINISH.equals(action)) {
            showProcessDialog();
        }

    }

    private void showFingerprintSecond() {
        // Posted to the main looper so the guide starts after the current event has been handled.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                FingerprintNavigator.startGuide(MainActivity.this,"second");
            }
        });
    }

    /**
     * Does something only on API 33 and above; older versions need no runtime notification
     * permission.
     */
    private void checkNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (permissionHelper.isPermissionGranted(Manifest.permission.POST_NOTIFICATIONS)) {
                LogUtils.d("238643NotificationP", "Android13+ hasPermission");
            } else {
                LogUtils.d("238643NotificationP", "Android13+ noPermission");
                // When the permission is missing, a temporary notification channel is created
                // instead of requesting anything directly.
                NotifierKt.createTmpChannelForRequestPostNotificationPermission();
            }
        }
    }

    @Override
    public void onMessageEvent(EventPayload event) {
        super.onMessageEvent(event);
        // Tags are compared with equals on getTag(), so the tag must not be null. Both "back to
        // main" tags switch tabs and post a pull-down refresh.
        if (event.getTag().equals(AppConstant.BACK_TO_MAIN_DEVICE_TAB)) {
            onTabSelected(0);
            EventBus.getDefault().post(new EventPayload(AppConstant.PULL_DOWN_TO_REFRESH) {
            });
        } else if (event.getTag().equals("checkFingerprintEnrolled")) {
            checkFingerprint();
        } else if (event.getTag().equals("gotoAccountSafety")) {
            openAccountSafety();
        } else if (event.getTag().equals("showSettingAccountTip")) {
                RalbeRaHelper.showFingerprintDialog(this, "showSettingAccountTip");
        } else if (event.getTag().equals("iKnow")) {
            showCountryDialog();
        } else if (event.getTag().equals(AppConstant.BACK_TO_MAIN_DEVICE_TAB_MY_DEVICE)){
            // Index 2 is the me tab (meTabIndex), not the device tab.
            onTabSelected(2);
            EventBus.getDefault().post(new EventPayload(AppConstant.PULL_DOWN_TO_REFRESH) {
            });
        }
    }
}
