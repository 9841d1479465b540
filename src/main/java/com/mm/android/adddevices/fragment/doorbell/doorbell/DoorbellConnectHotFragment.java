/*
 * Guides the user to join the device's Wi-Fi hotspot and reacts as the phone's network changes.
 * init builds a DoorbellConnHotController from the serial number in the arguments. It starts the
 * connect action, reads the hotspot SSID, and picks guide text by device model. The controller
 * reports back through the DeviceConnectView methods, which show progress, report failure or move
 * on to init, country or edit screens. Connectivity and Wi-Fi broadcasts, onResume and the Wi-Fi
 * settings link all make the controller check the hotspot again. mIsScanFailed, mNeedReceive and
 * mNoticeToBack carry state between these callbacks.
 */
package com.mm.android.adddevices.fragment.doorbell.doorbell;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.core.common.res.R;

import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.mm.android.adddevices.addinterface.DeviceConnectView;
import com.mm.android.adddevices.cache.AddDeviceCache;
import com.mm.android.adddevices.controller.DoorbellConnHotController;
import com.mm.android.adddevices.fragment.BaseAddDeviceFragment;
import com.mm.android.adddevices.helper.AddDeviceNavigator;
import com.mm.android.adddevices.services.TimeFilterService;
import com.mm.android.logic.db.AddDeviceInfo;
import com.mm.android.mobilecommon.eventbus.event.BooleanEvent;
import com.mm.android.mobilecommon.eventbus.event.PlaceholderEvent;
import com.mm.android.mobilecommon.eventbus.event.StringEvent;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.utils.CommonUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.NetworkUtils;
import com.mm.android.mobilecommon.utils.RomUtils;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.ralbera.dhcommonlib.helper.DeviceUtils;

import androidx.annotation.NonNull;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DoorbellConnectHotFragment extends BaseAddDeviceFragment implements DeviceConnectView {
    /**
     * Created in init; stays null if the arguments hold no serial, so every lifecycle use checks
     * for null.
     */
    private DoorbellConnHotController mDoorbellConnHotController;
    /**
     * Set by connectFailed and never cleared here, so every later onResume repeats the failure
     * display.
     */
    private boolean mIsScanFailed;
    private TextView mConnectSSIDTv;
    private String mNetSsid;
    private TextView mGOWifiSetting;
    private TextView mConnectGuideText;
    /**
     * Gates onReceive: broadcasts are handled only while this is true.
     */
    private boolean mNeedReceive;
    private TextView mManualGuideTv;

    /**
     * Holds "toback" once the event arrives and is read in onResume.
     */
    private String mNoticeToBack;


    @Override
    protected IntentFilter createBroadCast() {
        // The three actions cover connectivity changes, Wi-Fi on/off and Wi-Fi connection state,
        // so any of them can trigger a hotspot check in onReceive.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        return filter;
    }

    @Override
    public void hideProgress() {
        hideProgressDialog();
    }

    @Override
    public void showProgress() {
        // Each time progress is shown, the controller's force-fail timer is started as well.
        showProgressDialog("", false);
        mDoorbellConnHotController.startForceFailTimer();
    }

    @Override
    public boolean isProgressShow() {
        return isProgressDialogShowing();
    }

    @Override
    public void showToastInfo(String text) {
        showToast(text);
    }

    @Override
    public void showToastInfo(String text, int time) {
        showToast(text, time);
    }
    public static DoorbellConnectHotFragment newInstance(String deviceSn) {
        DoorbellConnectHotFragment fragment = new DoorbellConnectHotFragment();
        Bundle bundle = new Bundle();
        bundle.putString("devSN", deviceSn);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateChildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_doorbell_connect_hot, container, false);
        mConnectGuideText = view.findViewById(R.id.tv_connect_guide);
        mConnectSSIDTv = view.findViewById(R.id.tv_connect_ssid);
        mGOWifiSetting = view.findViewById(R.id.tv_go_wifi_setting);
        mManualGuideTv = view.findViewById(R.id.tv_manual_guide);
        return view;
    }

    @Override
    public void initTitle(@NonNull CommonTitle title) {
        super.initTitle(title);
        if (title != null) {
            title.initView(8, 0, R.string.doorbell_connect_hot_title);
        }
    }

    @Override
    public void onActivityCreated(@NonNull Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mDoorbellConnHotController != null) {
            mDoorbellConnHotController.stopSearch();
        }
    }

    /**
     * Must run before any other callback that uses the controller, since it is the only place the
     * controller is created.
     */
    public void init() {
        Bundle args = getArguments();
        // With no arguments the serial stays an empty string and setup continues; with arguments
        // but no "devSN" entry, init returns early and the controller stays null.
        String deviceSn = "";
        if (args != null) {
            deviceSn = args.getString("devSN");
            if (deviceSn == null) {
                return;
            }
        }
        mDoorbellConnHotController = new DoorbellConnHotController(getActivity(),
                this, deviceSn);
        // The SSID is read only after the connect action has started.
        mDoorbellConnHotController.connectWifiAction();
        mNetSsid = mDoorbellConnHotController.getHotSsid();
        // True unless the ROM is MIUI below Android 11; there broadcasts are ignored until onPause
        // or the settings link sets the flag.
        mNeedReceive = !RomUtils.isMiui() || CommonUtils.isAndroid11OrAbove();

        //根据型号变更设置提示文本
        AddDeviceInfo deviceInfo = AddDeviceCache.instance().getDeviceInfo();
        if (deviceInfo != null) {
            String serial = deviceInfo.getDeviceSerial();
            String model = deviceInfo.getDeviceModel();
            // The chain is checked in order and the first match wins, so a device matching several
            // checks gets the earlier text. Some checks test the serial and some the model. If
            // nothing matches, the layout's own text stays.
            if (AddDeviceNavigator.isIpcC26eiOrW281aacOrW282caModel(serial) || DeviceHelper.isW28Model(model)) {
                // Inside the W28 group only the model W282CA, in any letter case, gets its own
                // text; other W28 models share one.
                if ("W282CA".equalsIgnoreCase(model)) {
                    mConnectGuideText.setText(R.string.connect_hot_guide_w282ca);
                } else {
                    mConnectGuideText.setText(R.string.connect_hot_guide_w28);
                }
            } else if (AddDeviceNavigator.isDoorbellModel(serial) || DeviceHelper.isModelGroup(model)) {
                mConnectGuideText.setText(R.string.connect_hot_guide_doorbell);
            } else if (DeviceUtils.isDb6iModel(serial) || DeviceHelper.isB451ajModel(model)) {
                mConnectGuideText.setText(R.string.connect_hot_guide_db6i);
            } else if (DeviceHelper.isB241ajcModel(model)) {
                mConnectGuideText.setText(R.string.connect_hot_guide_b241ajc);
            } else if (DeviceHelper.isB463ajModel(model)) {
                mConnectGuideText.setText(R.string.connect_hot_guide_b463aj);
            } else if (AddDeviceNavigator.isSd22404tGnWOrLnzw422bModel(serial)) {
                mConnectGuideText.setText(R.string.connect_hot_guide_sd22404t_gn_w);
            } else if (AddDeviceNavigator.isIpcHfw1435sWOrLnbw421bModel(serial)) {
                mConnectGuideText.setText(R.string.connect_hot_guide_ipc_hfw1435s_w);
            } else if (AddDeviceNavigator.isW261aqOrIpcA22pS2Model(serial) || DeviceHelper.isW261aqModel(model)) {
                mConnectGuideText.setText(R.string.connect_hot_guide_w261aq);
            } else if (AddDeviceNavigator.isW261asOrIpcC22pS2Model(serial) || DeviceHelper.isW261asModel(model)) {
                mConnectGuideText.setText(R.string.connect_hot_guide_w261as);
            } else if (AddDeviceNavigator.isLnw16xfModel(model)) {
                mConnectGuideText.setText(R.string.connect_hot_guide_lnw16xf);
            } else if (AddDeviceNavigator.isLnwcm23xModel(model)) {
                mConnectGuideText.setText(R.string.connect_hot_guide_lnwcm23x);
            } else if (AddDeviceNavigator.isLnwcm23xpmModel(model)) {
                mConnectGuideText.setText(R.string.connect_hot_guide_lnwcm23xpm);
            } else if (AddDeviceNavigator.isLnwcm22yModel(model)) {
                mConnectGuideText.setText(R.string.connect_hot_guide_lnwcm22y);
            } else if (AddDeviceNavigator.isIpcL26OrV261lcModel(serial) || AddDeviceNavigator.isV261lcModel(model)) {
                mConnectGuideText.setText(R.string.connect_hot_guide_v261lc);
            } else if (AddDeviceNavigator.isAy41trOrBg1Model(serial)) {
                mConnectGuideText.setText(R.string.connect_hot_guide_ay41tr);
            } else if (AddDeviceNavigator.isH871t6Model(serial)) {
                mConnectGuideText.setText(R.string.connect_hot_guide_h871t6);
            } else if (AddDeviceNavigator.isAcchm1Model(model)) {
                mConnectGuideText.setText(R.string.connect_hot_guide_acchm1);
            } else if (AddDeviceNavigator.isAcchm2Model(model)) {
                mConnectGuideText.setText(R.string.connect_hot_guide_acchm2);
            } else if (AddDeviceNavigator.isW461aqcModel(model)) {
                mConnectGuideText.setText(R.string.connect_hot_guide_w461aqc);
            } else if (AddDeviceNavigator.isW461ascModel(model)) {
                mConnectGuideText.setText(R.string.connect_hot_guide_w461asc);
            } else if (DeviceHelper.isF461aqcModel(model)) {
                mConnectGuideText.setText(R.string.connect_hot_guide_f461aqc);
            } else if (AddDeviceNavigator.isW462aqcModel(model)) {
                mConnectGuideText.setText(R.string.connect_hot_guide_w462aqc);
            } else if (DeviceHelper.isW482cadModel(model)) {
                mConnectGuideText.setText(R.string.connect_hot_guide_w482cad);
            } else if (DeviceHelper.isW452adModel(deviceInfo.getDeviceModel())) {
                mConnectGuideText.setText(R.string.connect_hot_guide_w452ad);
            } else if (DeviceHelper.isF431Model(deviceInfo.getDeviceModel())) {
                mConnectGuideText.setText(R.string.connect_hot_guide_f431);
            } else if (DeviceHelper.isW881aaModel(deviceInfo.getDeviceModel())) {
                mConnectGuideText.setText(R.string.connect_hot_guide_w881aa);
            }
        }

        if (mNetSsid != null && getActivity() != null) {
            String htmlText = getActivity().getResources().getString(R.string.connect_hot_ssid_tip);
            // The SSID is put in place of the literal "XXXX" in the tip string.
            String txt = htmlText.replace("XXXX", mNetSsid);
            mConnectSSIDTv.setText(txt);
        }
        //设置WIFI设置文本
        initGoWifiSettingSpannableText();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A failure from before the user left the screen is shown again on return: progress is
        // hidden, the toast repeats and the settings link stays visible.
        if(mIsScanFailed){
            hideProgress();
            connectFailed();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && mDoorbellConnHotController != null) {
            mDoorbellConnHotController.dispatchHotConnected();
        }
        // A "toback" notice pops this screen only if the phone is not on the hotspot when the user
        // comes back.
        if("toback".equals(mNoticeToBack) && mDoorbellConnHotController != null
                && !mDoorbellConnHotController.isConnectedToHotSsid()){
            hideProgress();
            getActivity().getSupportFragmentManager().popBackStack();
        }

        EventBus.getDefault().post(new BooleanEvent(true));
    }


     @Override
    public void showGotoSeting() {
        // The settings link and manual guide are hidden until the first failure or until the
        // controller asks for them.
        mGOWifiSetting.setVisibility(View.VISIBLE);
        mManualGuideTv.setVisibility(View.VISIBLE);
        // Below Android 10 the manual guide text is replaced; from Android 10 on the layout's text
        // is kept.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
            mManualGuideTv.setText(R.string.manual_connect_guide);
        }
        if(mNetSsid != null && getActivity() != null) {
            // The SSID line switches to the failure wording, again with "XXXX" replaced by the
            // SSID.
            String htmlText = getActivity().getResources().getString(R.string.connect_hot_ssid_failed_tip);
            String txt = htmlText.replace("XXXX", mNetSsid);
            mConnectSSIDTv.setText(txt);
        }

    }


    @Override
    public void connectFailed() {
        mIsScanFailed = true;
        // The toast needs an attached fragment for getString, but the flag and the settings
        // display are updated either way.
        if (isAdded()) {
            showToastInfo(getString(R.string.connect_hot_failed));
        }
        showGotoSeting();
    }

    @Override
    public void gotoDeviceInit(boolean isH2, DEVICE_NET_INFO_EX netInfo) {
        AddDeviceNavigator.showDeviceInit(this, isH2, netInfo);
    }

    @Override
    public void gotoConfigCountry(boolean isH2, DEVICE_NET_INFO_EX netInfo, String password) {
        AddDeviceNavigator.showAddDeviceConfigCountry(this, isH2, netInfo, password);
    }

    @Override
    public void gotoDeviceEdit(boolean isLan) {
        // Navigation is skipped when the fragment is no longer attached.
        if (isAdded()) {
            AddDeviceNavigator.showDeviceEdit(this, isLan);
        }
    }

    @Override
    protected void onReceive(Context context, Intent intent) {
        LogUtils.debug(DoorbellConnHotController.TAG, "收到网络变化广播:" + intent.getAction());
        // Broadcasts can arrive while the fragment is detached; returning here avoids using a
        // missing activity.
        if (getActivity() == null || !isAdded()) {
            LogUtils.debug(DoorbellConnHotController.TAG, "getActivity() == null || !isAdded()");
            return;
        }
        if (mNeedReceive && mDoorbellConnHotController != null) {
            int networkType = NetworkUtils.getActiveNetworkType(context);
            LogUtils.debug(DoorbellConnHotController.TAG, "收到网络变化广播，开始判断处理  mNeedReceive true networkState->" + networkType);
            // Observers are notified first, then the controller rechecks the current hotspot and
            // dispatches its connected state, in that order.
            EventBus.getDefault().post(new PlaceholderEvent());
            mDoorbellConnHotController.checkCurrentHot();
            mDoorbellConnHotController.dispatchHotConnected();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // After any pause, for example a trip to system Wi-Fi settings, broadcasts are handled
        // even on ROMs where init turned them off.
        mNeedReceive = true;
    }

    //注册热点设置
    private void initGoWifiSettingSpannableText() {
        mGOWifiSetting.setMovementMethod(LinkMovementMethod.getInstance());
        String aName = getString(R.string.go_wifi_setting);
        // All three spans cover the whole string, so the full label is clickable, coloured and
        // underlined.
        SpannableString spannable = new SpannableString(aName);
        spannable.setSpan(new WifiSettingsSpan(), 0, aName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.link_text)), 0, aName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new UnderlineSpan(), 0, aName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mGOWifiSetting.setText(spannable);
    }

    class WifiSettingsSpan extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            // Rapid repeat taps are dropped, so the service and settings screen are started once
            // per tap.
            if(ViewUtils2.isFastDoubleClick()){
                return;
            }
            mNeedReceive = true;
            EventBus.getDefault().post(new BooleanEvent(true));
            // The hotspot SSID is passed to TimeFilterService as the "ssid" extra before the
            // system Wi-Fi picker opens.
            Intent timeFilter = new Intent(getActivity(), TimeFilterService.class);
            timeFilter.putExtra("ssid", mNetSsid);
            getActivity().startService(timeFilter);
            Intent intent = new Intent();
            // NO_HISTORY keeps the picker off the back stack, and NEW_TASK starts it in its own
            // task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(WifiManager.ACTION_PICK_WIFI_NETWORK);
            startActivity(intent);

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // This stops ClickableSpan's own link styling; the underline and colour come from the
            // separate UnderlineSpan and ForegroundColorSpan.
            ds.setUnderlineText(false);
        }
    }

    /**
     * This runs on an EventBus background thread. It only stores the value, and the screen reacts
     * at the next onResume.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void toBack(StringEvent event){
        // Any other string leaves the field as it was.
        if("toback".equals(event.value)){
            mNoticeToBack = event.value;
        }
    }
}
