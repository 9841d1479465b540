/*
 * Shows the device reset help page, or the pairing-trouble page when the device is being paired.
 * newInstance packs a left title-bar visibility and an add method. initTitle reads them, sets
 * addMethod and inPairProcess (true only for methods 1 and 2) and picks the page title. initView
 * relies on those two fields, which are set only in initTitle. It toggles the pair and non-pair
 * hint groups, then fills the image and tip either from the pairing method or from a chain of
 * serial-number and model checks.
 */
package com.mm.android.adddevices.fragment.doorbell.doorbell;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.ralbera.R;

import com.mm.android.adddevices.cache.AddDeviceCache;
import com.mm.android.adddevices.fragment.BaseAddDeviceFragment;
import com.mm.android.adddevices.helper.AddDeviceNavigator;
import com.mm.android.common.customview.CommonWebViewActivity;
import com.mm.android.logic.db.AddDeviceInfo;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.widget.WidgetExtensionKt;

import androidx.annotation.NonNull;

/**
 * Handles clicks for both the support link and the retry button.
 */
public class DeviceResetFragment extends BaseAddDeviceFragment implements View.OnClickListener {

    TextView mLightNotFlashGuide;
    TextView mResetTip;
    TextView mSupportTeamLink;
    ImageView mDeviceImage;
    // 进入配对模式内容
    /**
     * 是否正在进行配对
     */
    boolean inPairProcess;
    /**
     * 配对引导提示
     */
    TextView pairHint1, pairHint2, bottomPairTip;
    /**
     * 当前设备配对方式
     */
    private int addMethod;
    /**
     * 重新进入配对模式
     */
    View retryButton;
    /**
     * 配对提示语的容器
     */
    View pairHints;
    /**
     * 非配对模式下显示的重连提示语
     */
    View nonPairHints;
    /**
     * Filled only for pairing methods 1 and 2 in initView.
     */
    TextView troublePairingTitle;

    /**
     * The default image and tip are set first, so any device that no branch matches, or a missing
     * cached device, keeps them.
     */
    private void initView() {
        mSupportTeamLink.setOnClickListener(this);
        // 查看设备类型
        AddDeviceInfo addDeviceInfo = AddDeviceCache.instance().getDeviceInfo();
        mDeviceImage.setImageResource(R.drawable.device_reset_default);
        mResetTip.setText(R.string.reset_tip_default);

        retryButton.setOnClickListener(this);
        // In pairing mode the retry button and pair hints are shown and the non-pair hints hidden;
        // otherwise the reverse.
        WidgetExtensionKt.showByFlag(retryButton,inPairProcess);
        WidgetExtensionKt.showByFlag(pairHints,inPairProcess);
        WidgetExtensionKt.showByFlag(nonPairHints,!inPairProcess);
        if (addDeviceInfo != null) {
            // The pairing methods return early and skip the model chain. For example, addMethod 2
            // gives the soft-AP image and hints, and 1 gives the QR-code ones plus bottomPairTip.
            // Any other value falls through to the model checks.
            switch (addMethod){
                case 2:
                    mDeviceImage.setImageResource(R.drawable.device_pair_soft_ap);
                    troublePairingTitle.setText(R.string.trouble_pairing_title_soft_ap);
                    pairHint1.setText(R.string.pair_hint_soft_ap_first);
                    pairHint2.setText(R.string.pair_hint_soft_ap_second);
                    return;
                case 1:
                    mDeviceImage.setImageResource(R.drawable.device_pair_qr_code);
                    troublePairingTitle.setText(R.string.trouble_pairing_title_qr_code);
                    WidgetExtensionKt.showByFlag(bottomPairTip,true);
                    pairHint1.setText(R.string.pair_hint_qr_code_first);
                    pairHint2.setText(R.string.pair_hint_qr_code_second);
                    return;
            }
            // Some checks below match on the serial number and others on the model string, and the
            // first match wins. The branch for the SD22404T/HFW1435S serials is left empty so
            // those devices keep the defaults and never reach later checks. Reordering branches
            // changes which image and tip a device gets.
            String deviceSN = addDeviceInfo.getDeviceSerial();
            String deviceType = addDeviceInfo.getDeviceModel();

            if (AddDeviceNavigator.isIpcC26eiOrW281aacOrW282caModel(deviceSN)
                    || DeviceHelper.isW28Model(deviceType)) {
            mDeviceImage.setImageResource(R.drawable.device_w28);
                mResetTip.setText(R.string.reset_tip_w28);

            } else if (AddDeviceNavigator.isDoorbellModel(deviceSN)
                    || DeviceHelper.isSpecialModel(deviceType)) {
                mDeviceImage.setImageResource(R.drawable.device_doorbell);
                mResetTip.setText(R.string.reset_tip_default);

            } else if (AddDeviceNavigator.isSd22404tGnWOrLnzw422bModel(deviceSN) || AddDeviceNavigator.isIpcHfw1435sWOrLnbw421bModel(deviceSN)) {
                // 保持默认图片和提示

            } else if (AddDeviceNavigator.isW261aqOrIpcA22pS2Model(deviceSN)
                    || DeviceHelper.isW261aqModel(deviceType)) {

            mDeviceImage.setImageResource(R.drawable.device_w261aq);
                mResetTip.setText(R.string.reset_tip_w261aq);

            } else if (AddDeviceNavigator.isW261asOrIpcC22pS2Model(deviceSN)
                    || DeviceHelper.isW261asModel(deviceType)) {

            mDeviceImage.setImageResource(R.drawable.device_w261as);
                mResetTip.setText(R.string.reset_tip_w261as);

            } else if (AddDeviceNavigator.isWifiSetupModel(deviceSN)
                    || AddDeviceNavigator.isWifiSetupModel(deviceType)) {
            mDeviceImage.setImageResource(R.drawable.device_wifi_setup);
                mResetTip.setText(R.string.reset_tip_w28);

            } else if (AddDeviceNavigator.isIpcL26OrV261lcModel(deviceSN)
                    || AddDeviceNavigator.isV261lcModel(deviceType)) {

            mDeviceImage.setImageResource(R.drawable.device_v261lc);
                mResetTip.setText(R.string.reset_tip_v261lc);

            } else if (DeviceHelper.isW452adModel(addDeviceInfo.getDeviceModel())) {

            mDeviceImage.setImageResource(R.drawable.device_w452ad);
                // Several branches reuse another model's image or tip (this one uses the V261LC
                // tip), so changing a shared resource changes every model that uses it.
                mResetTip.setText(R.string.reset_tip_v261lc);

            } else if (AddDeviceNavigator.isL871t8OrL871t4Model(deviceSN)) {

            mDeviceImage.setImageResource(R.drawable.device_v261lc);
                mResetTip.setText(R.string.reset_tip_l871t);

            } else if (AddDeviceNavigator.isAy41trOrBg1Model(deviceSN)) {

            mDeviceImage.setImageResource(R.drawable.device_ay41tr);
                mResetTip.setText(R.string.reset_tip_ay41tr);

            } else if (AddDeviceNavigator.isB451ajOrDb6iModel(deviceSN)
                    || DeviceHelper.isB451ajModel(addDeviceInfo.getDeviceModel())) {

            mDeviceImage.setImageResource(R.drawable.device_b451aj);
                mResetTip.setText(R.string.reset_tip_b451aj);

            } else if (DeviceHelper.isB241ajcModel(deviceType)) {
            mDeviceImage.setImageResource(R.drawable.device_b241ajc);
                mResetTip.setText(R.string.reset_tip_b451aj);

            } else if (DeviceHelper.isB463ajModel(deviceType)) {
            mDeviceImage.setImageResource(R.drawable.device_b463aj);
                mResetTip.setText(R.string.reset_tip_b451aj);
            } else if (AddDeviceNavigator.isH871t6Model(deviceSN)) {

            mDeviceImage.setImageResource(R.drawable.device_h871t6);
                mResetTip.setText(R.string.reset_tip_h871t6);
            } else if (AddDeviceNavigator.isAcchm1Model(deviceType)) {

            mDeviceImage.setImageResource(R.drawable.device_acchm1);
                mResetTip.setText(R.string.reset_tip_acchm1);
            } else if (AddDeviceNavigator.isAcchm2Model(deviceType)) {

            mDeviceImage.setImageResource(R.drawable.device_acchm2);
                mResetTip.setText(R.string.reset_tip_acchm2);
            } else if (AddDeviceNavigator.isW462aqcOrW461aqcModel(deviceType)) {

            mDeviceImage.setImageResource(R.drawable.device_w462aqc);
                mResetTip.setText(R.string.reset_tip_w462aqc);
            } else if (AddDeviceNavigator.isW461ascModel(deviceType)) {

            mDeviceImage.setImageResource(R.drawable.device_w461asc);
                mResetTip.setText(R.string.reset_tip_w461asc);
            } else if (DeviceHelper.isF461aqcModel(deviceType)) {

            mDeviceImage.setImageResource(R.drawable.device_f461aqc);
                mResetTip.setText(R.string.reset_tip_f461aqc);
            } else if (DeviceHelper.isW482cadModel(deviceType)) {

            mDeviceImage.setImageResource(R.drawable.device_w482cad);
                mResetTip.setText(R.string.reset_tip_w461asc);
            } else if (DeviceHelper.isF431Model(deviceType)) {
            mDeviceImage.setImageResource(R.drawable.device_f431);
                mResetTip.setText(R.string.reset_tip_f431);
            }else if(DeviceHelper.isW881aaModel(deviceType)){
                mDeviceImage.setImageResource(R.drawable.device_w881aa);
                mResetTip.setText(R.string.reset_tip_w881aa);
            }
        }

    }

    /**
     * The int named title is stored as leftVisibility and used as the title bar's left-view
     * visibility, so callers pass a View visibility constant.
     */
    public static DeviceResetFragment newInstance(int title, int addMethod) {
        Bundle bundle = new Bundle();
        bundle.putInt("leftVisibility", title);
        bundle.putInt("addMethod",addMethod);
        DeviceResetFragment deviceResetFragment = new DeviceResetFragment();
        deviceResetFragment.setArguments(bundle);
        return deviceResetFragment;
    }

    @Override
    public void initTitle(@NonNull CommonTitle titleBar) {
        super.initTitle(titleBar);
        // With no arguments, the left view stays visible and addMethod stays 0, so inPairProcess
        // is false and the reset title is used.
        int leftVisibility = View.VISIBLE;
        Bundle arguments = getArguments();
        if (arguments != null) {
            leftVisibility = arguments.getInt("leftVisibility", View.VISIBLE);
            addMethod = arguments.getInt("addMethod", 0);
            // Only values 1 and 2 count as pairing; initView later branches on the same two
            // values.
            inPairProcess = 2 == addMethod || 1 == addMethod;
        }

        titleBar.initTitleBar(leftVisibility, View.GONE,
                inPairProcess ? R.string.pair_trouble_page_title : R.string.device_reset_page_title);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView runs here, after onCreateChildView has bound the views it touches.
        initView();
    }

    @Override
    public void onClick(View v) {
        // The support link opens CommonWebViewActivity with an empty WEBTITLE and
        // isTitleFollowHTML set to true.
        if (v.getId() == R.id.support_team_link) {
            Intent intent = new Intent();
            intent.putExtra("WEBTITLE", "");
            intent.putExtra("isTitleFollowHTML", true);
            intent.putExtra("URL", "https://support.example/contact");
            intent.setClass(getActivity(), CommonWebViewActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.retry_button) {
            // Retry acts exactly like pressing the title bar's left button, so it does whatever
            // that button does in the base fragment.
            this.onCommonTitleClick(CommonTitle.ID_LEFT);
        }
    }

    @Override
    public View onCreateChildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment_device_reset, container, false);
        mLightNotFlashGuide = result.findViewById(R.id.light_not_flash_guide);
        mResetTip = result.findViewById(R.id.device_reset_tip);
        mDeviceImage = result.findViewById(R.id.device_reset_image);
        mSupportTeamLink = result.findViewById(R.id.support_team_link);
        nonPairHints = result.findViewById(R.id.non_pair_hints);
        pairHints = result.findViewById(R.id.pair_hints);
        pairHint1 = result.findViewById(R.id.pair_hint_1);
        pairHint2 = result.findViewById(R.id.pair_hint_2);
        bottomPairTip = result.findViewById(R.id.bottom_pair_tip);
        retryButton = result.findViewById(R.id.retry_button);
        troublePairingTitle = result.findViewById(R.id.trouble_pairing_title);

        return result;
    }

    @Override
    public boolean supportSlideBack() {
        return true;
    }


}
