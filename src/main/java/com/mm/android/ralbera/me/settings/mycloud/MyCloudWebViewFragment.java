/*
 * Shows a cloud web page and answers its JavaScript bridge calls. onWebViewCreated registers five
 * named handlers. noticeNative dispatches {action, param} messages to logout, device-share events
 * or an external browser. getCloudLoginInfo, getOauthInfo and getOauthInfoWithEntryUrl reply with
 * account JSON from CloudLoginInfoBuilder only when isOpenedSite passes, and
 * shareDeviceSupportPhone replies with a stored phone value. The handlers share deviceSncode and
 * channelIndex, which are read from the arguments in onCreate, and the gson field that is also
 * created there, so onCreate has to run before a bridge call reaches openBrowserWithUrl.
 */
package com.mm.android.ralbera.me.settings.mycloud;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mm.android.mobilecommon.entity.ChannelRequest;
import com.mm.android.mobilecommon.entity.webview.JumpBrowserBean;
import com.mm.android.mobilecommon.eventbus.event.ChannelEvent;
import com.mm.android.mobilecommon.jsbridge.BridgeHandler;
import com.mm.android.mobilecommon.jsbridge.BridgeWebView;
import com.mm.android.mobilecommon.jsbridge.CallBackFunction;
import com.mm.android.mobilecommon.utils.AppEventUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.PrefsStore;
import com.mm.android.mobilecommon.webview.CommonWebViewFragment;
import com.mm.android.usermodule.provider.UserAccountManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCloudWebViewFragment extends CommonWebViewFragment {
    /**
     * Action names compared against the action field of noticeNative messages.
     */
    private static final String CLOUD_STRATEGY_STATE_CHANGE = "cloudStrategyStateChange";
    public static final String DEVICE_SHARE_STATE_CHANGE = "deviceShareStateChange";
    public static final String JUMP_BROWSER_WITH_URL = "jumpBrowserWithURL";
    private static final String LOGOUT = "logout";
    private static final String PAY_SUCCESS = "paySuccess";
    public static final String SHARE_DEVICE_SEND_SMS = "shareDeviceSendSMS";
    private static final String TAG = "MyCloudWebViewFragment";
    /**
     * Set by initData only when both argument keys exist, otherwise null; read by the account
     * handlers when they build replies.
     */
    private String channelIndex;
    private String deviceSncode;
    /**
     * Created in onCreate and used only by openBrowserWithUrl.
     */
    private Gson gson;

    private void handleDeviceShare(String json) {
        try {
            // Converts the param JSON into a ChannelBean and posts it as a ChannelEvent on the
            // default EventBus. Any parse or post failure is only printed, and nothing is posted.
            EventBus.getDefault().post(new ChannelEvent(new Gson().fromJson(json, ChannelRequest.ChannelBean.class)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openBrowserWithUrl(String json) {
        String browserUrl;
        JumpBrowserBean jumpBrowserBean = (JumpBrowserBean) this.gson.fromJson(json, new TypeToken<JumpBrowserBean>() {
        }.getType());
        if (getActivity() != null) {
            // A null bean, which Gson returns for empty input such as an empty param, becomes an
            // empty URL, and nothing is opened.
            if (jumpBrowserBean == null) {
                browserUrl = "";
            } else {
                browserUrl = jumpBrowserBean.getUrl();
            }
            if (!TextUtils.isEmpty(browserUrl)) {
                // The URL is stored in the inherited url field before the launch, so it is kept
                // even when no activity can open it.
                this.url = browserUrl;
                Uri parse = Uri.parse(browserUrl);
                Intent intent = new Intent("android.intent.action.VIEW", parse);
                List<ResolveInfo> queryIntentActivities = getActivity().getPackageManager().queryIntentActivities(intent, 0);
                // only start the browser when some activity can handle the url
                if (queryIntentActivities != null && !queryIntentActivities.isEmpty()) {
                    startActivity(intent);
                }
            }
        }
    }

    // The account is handed only to the site this page was opened on: the page shown now must
    // have the scheme, host and port of the "url" argument.
    private boolean isOpenedSite(BridgeWebView bridgeWebView) {
        Uri page = Uri.parse(String.valueOf(bridgeWebView.getUrl()));
        // String.valueOf turns a missing argument or page URL into the text "null", which parses
        // without a host, so the check fails and the handler sends no reply. A page that differs
        // only in its path passes; a page on another port fails.
        Uri opened = Uri.parse(String.valueOf(getArguments() == null ? null : getArguments().getString("url")));
        return opened.getHost() != null && TextUtils.equals(page.getScheme(), opened.getScheme())
                && TextUtils.equals(page.getEncodedAuthority(), opened.getEncodedAuthority());
    }

    private String[] parseJsAction(String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            // optString yields "" for a missing key, so {"action":"logout"} gives ["logout", ""].
            // Text that is not a JSON object returns null, and the handler then ignores the
            // message.
            return new String[]{jsonObject.optString("action"), jsonObject.optString("param")};
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void initData() {
        Bundle arguments = getArguments();
        // Both keys are required; with only one of them present, neither field is set.
        if (arguments != null && arguments.containsKey("DEVICE_SNCODE") && arguments.containsKey("CHANNEL_INDEX")) {
            this.deviceSncode = arguments.getString("DEVICE_SNCODE");
            this.channelIndex = arguments.getString("CHANNEL_INDEX");
        }
    }

    private void logoutAndFinish() {
        exit();
        if (getActivity() != null) {
            getActivity().finish();
        }
        // The auth error event with code 2027 is posted even when no activity is attached.
        AppEventUtils.postAuthErrorEvent(2027);
    }

    @Override
    protected void onWebViewCreated(BridgeWebView bridgeWebView) {
        super.onWebViewCreated(bridgeWebView);
        bridgeWebView.registerHandler("noticeNative", new BridgeHandler() {

            @Override // com.mm.android.mobilecommon.jsbridge.BridgeHandler
            public void handle(String data, CallBackFunction callback) {
                LogUtils.debug("MyCloudWebViewFragment", "noticeNative:" + data);
                String[] parseJsAction = MyCloudWebViewFragment.this.parseJsAction(data);
                if (parseJsAction != null && parseJsAction.length >= 2) {
                    String action = parseJsAction[0];
                    String param = parseJsAction[1];
                    // Every parsed message, including an unknown action, is acknowledged with its
                    // action name before dispatch; an unparseable message gets no reply.
                    callback.onCallBack("app receive:" + action);
                    // These two actions need nothing beyond the acknowledgement.
                    if (MyCloudWebViewFragment.CLOUD_STRATEGY_STATE_CHANGE.equals(action) || MyCloudWebViewFragment.PAY_SUCCESS.equals(action)) {
                        return;
                    }
                    if (MyCloudWebViewFragment.LOGOUT.equals(action)) {
                        MyCloudWebViewFragment.this.logoutAndFinish();
                    } else if (MyCloudWebViewFragment.DEVICE_SHARE_STATE_CHANGE.equals(action)) {
                        MyCloudWebViewFragment.this.handleDeviceShare(param);
                    } else if (!MyCloudWebViewFragment.SHARE_DEVICE_SEND_SMS.equals(action) && MyCloudWebViewFragment.JUMP_BROWSER_WITH_URL.equals(action)) {
                        MyCloudWebViewFragment.this.openBrowserWithUrl(param);
                    }
                }
            }
        });
        bridgeWebView.registerHandler("getCloudLoginInfo", new BridgeHandler() {

            @Override // com.mm.android.mobilecommon.jsbridge.BridgeHandler
            public void handle(String data, CallBackFunction callback) {
                // When the current page is not on the opened site, the handler returns without
                // calling the callback, so the page gets no reply at all.
                if (!MyCloudWebViewFragment.this.isOpenedSite(bridgeWebView)) {
                    return;
                }
                // Device and channel are added to the reply only when both were supplied in the
                // arguments and are non-empty.
                String loginInfo = CloudLoginInfoBuilder.buildLoginInfo(MyCloudWebViewFragment.this.deviceSncode, MyCloudWebViewFragment.this.channelIndex);
                LogUtils.debug("MyCloudWebViewFragment", "getCloudLoginInfo");
                callback.onCallBack(loginInfo);
            }
        });
        bridgeWebView.registerHandler("shareDeviceSupportPhone", new BridgeHandler() {

            @Override // com.mm.android.mobilecommon.jsbridge.BridgeHandler
            public void handle(String data, CallBackFunction callback) {
                // Reads the preference keyed by the account id followed by "support_phone", which
                // defaults to "0", and sends "0" as well when the fragment is detached.
                String supportPhoneInfo = CloudLoginInfoBuilder.buildSupportPhoneInfo(MyCloudWebViewFragment.this.getActivity() != null ? PrefsStore.getInstance(MyCloudWebViewFragment.this.getActivity()).getStringOrDefault(UserAccountManager.getInstance().getAccountId() + "support_phone", "0") : "0");
                LogUtils.debug("MyCloudWebViewFragment", "shareDeviceSupportPhone:" + supportPhoneInfo);
                callback.onCallBack(supportPhoneInfo);
            }
        });
        bridgeWebView.registerHandler("getOauthInfo", new BridgeHandler() {

            @Override // com.mm.android.mobilecommon.jsbridge.BridgeHandler
            public void handle(String data, CallBackFunction callback) {
                if (!MyCloudWebViewFragment.this.isOpenedSite(bridgeWebView)) {
                    return;
                }
                String oauthInfo = CloudLoginInfoBuilder.buildOauthInfo();
                LogUtils.debug("MyCloudWebViewFragment", "getOauthInfo");
                callback.onCallBack(oauthInfo);
            }
        });
        bridgeWebView.registerHandler("getOauthInfoWithEntryUrl", new BridgeHandler() {

            @Override // com.mm.android.mobilecommon.jsbridge.BridgeHandler
            public void handle(String data, CallBackFunction callback) {
                if (!MyCloudWebViewFragment.this.isOpenedSite(bridgeWebView)) {
                    return;
                }
                // Passes only the device serial; the builder adds share data when the cache knows
                // that device.
                String oauthInfo = CloudLoginInfoBuilder.buildOauthInfoWithEntryUrl(MyCloudWebViewFragment.this.deviceSncode);
                LogUtils.debug("MyCloudWebViewFragment", "getOauthInfoWithEntryUrl");
                callback.onCallBack(oauthInfo);
            }
        });
    }

    @Override
    protected void onWebViewDestroy(BridgeWebView bridgeWebView) {
        super.onWebViewDestroy(bridgeWebView);
        // Only these two handler names are unregistered here, after the base class has done its
        // part.
        bridgeWebView.unregisterHandler("noticeNative");
        bridgeWebView.unregisterHandler("getCloudLoginInfo");
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // gson has to exist before any jumpBrowserWithURL message arrives; initData then copies
        // the device and channel from the arguments.
        this.gson = new Gson();
        initData();
    }
}
