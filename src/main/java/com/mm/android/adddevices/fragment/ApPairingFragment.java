/*
 * Shows the pairing screen for adding an accessory either directly (AP) or through a hub, and
 * reacts to what the presenter reports. onCreateChildView reads the arguments and the cached
 * device model into the mode flags, and initView finds the views. init, run from
 * onActivityCreated, picks texts and images by mode and model, then starts the presenter's
 * countdown and search. The presenter calls back through the PairView methods to update the
 * countdown, show failure with a retry link, or move on to the next page. onDestroy stops the
 * search.
 */
package com.mm.android.adddevices.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.ralbera.R;
import app.adddevices.pair.PairPresenter;
import app.adddevices.view.PairView;

import com.mm.android.adddevices.cache.AddDeviceCache;
import com.mm.android.adddevices.helper.AddDeviceNavigator;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.widget.WidgetExtensionKt;

import androidx.annotation.Nullable;

/**
 * Ap配对界面
 */
public class ApPairingFragment extends BaseAddDeviceFragment implements PairView {

    private boolean isFirst = true;

    private ImageView mGifPairing;
    private ImageView mImageViewFail;
    private TextView mCountDownView;
    private TextView mHintTipTv;
    private TextView mPairingHintTv;
    private TextView mTryAgainTv;
    private TextView mCameraHint1;
    private TextView mCameraHint2;


    private PairPresenter mController;

    /**
     * Arguments captured in onCreateChildView. init reads the device serial from them, and the
     * retry link passes them unchanged to the page it opens.
     */
    private Bundle bundle;
    private boolean mIsApAddSuccess = false;
    /**
     * Mode flags set once in onCreateChildView. isHub3Camera is true only when hub pairing is
     * requested and the cached model equals the one literal model checked there. It overrides the
     * plain hub title, texts, retry route and failure image.
     */
    private boolean isHubPair;
    private String hubType;
    private String deviceModel;
    boolean isHub3Camera;

    @Override
    public void initTitle(@Nullable CommonTitle commonTitle) {
        super.initTitle(commonTitle);
        // The title switches to the hub-camera wording only in hub-camera mode.
        commonTitle.initTitleBar(View.GONE, View.VISIBLE,
                isHub3Camera ? R.string.hub_camera_pairing_title : R.string.ap_pairing_title);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    /**
     * Needs the fields and views filled by onCreateChildView and initView, so it is called only
     * from onActivityCreated, after the view exists.
     */
    private void init() {

        //如果是hub配对camera，则隐藏倒计时
        WidgetExtensionKt.showByFlag(mCountDownView, !isHubPair);
        mPairingHintTv.setText(isHubPair ? R.string.hub_pairing_hint : R.string.ap_pairing_hint);
        mTryAgainTv.setText(isHub3Camera ? R.string.hub_camera_retry : R.string.try_again);
        //判断hub添加子设备还是camera添加子设备
        if (isHubPair) {
            // Hub mode picks the animation from deviceModel captured at view creation and falls
            // back to a default animation for any other model. Direct AP mode rereads the cached
            // model and, when neither model matches, keeps the image set in initView.
            if (DeviceHelper.isAm41tkModel(deviceModel)) {
                mGifPairing.setImageResource(R.drawable.hub_pairing_am41tk);
            } else if (DeviceHelper.isAk41tkModel(deviceModel)) {
                mGifPairing.setImageResource(R.drawable.hub_pairing_ak41tk);
            } else {
                mGifPairing.setImageResource(R.drawable.hub_pairing_default);
            }
        } else {
            if (DeviceHelper.isAm41tkModel(AddDeviceCache.instance().getDeviceInfo().getDeviceModel())) {
                mGifPairing.setImageResource(R.drawable.ap_pairing_am41tk);
            } else if (DeviceHelper.isAk41tkModel(AddDeviceCache.instance().getDeviceInfo().getDeviceModel())) {
                mGifPairing.setImageResource(R.drawable.ap_pairing_ak41tk);
            }
        }
        // The tip has three outcomes. Hub camera gets a fixed tip (hub or AP wording), plain hub
        // fills a format string with a hub type name chosen by model, and direct AP uses the AP
        // tip.
        if (isHub3Camera) {
            mHintTipTv.setText(isHubPair ? R.string.hub_camera_pairing_tip : R.string.ap_pairing_tip);
        } else {
            if (isHubPair) {
                String hubTp = getString(DeviceHelper.isAm41tkModel(deviceModel) ? R.string.hub_type_am41tk : R.string.hub_type_default);
                mHintTipTv.setText(getString(R.string.hub_pairing_tip_format, hubTp));
            } else {
                mHintTipTv.setText(R.string.ap_pairing_tip);
            }
        }
        mController = new PairPresenter(this);
        // The timeout must be raised before startCountdown so hub pairing counts down from 120
        // rather than the presenter's own value. The view is then primed at once, for example
        // showing "120sec" before the first tick.
        if (isHubPair) {
            mController.timeoutSeconds = 120;
        }
        mController.startCountdown();
        updateCountDownView(mController.timeoutSeconds);
        // Retry reopens the flow with the same arguments. Hub-camera mode goes back to its video
        // page through the parent, and other modes open a new AP pairing page.
        mTryAgainTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               if (isHub3Camera) {
                   AddDeviceNavigator.showDoorbellOldVideoAsParent(ApPairingFragment.this, bundle);
               } else {
                   AddDeviceNavigator.showApPairing(ApPairingFragment.this, bundle);
               }
            }
        });
        // The serial passed in the arguments wins, and the cached serial is used only when it is
        // empty. For example, argument "" with cache "X" searches "X", while argument "Y" searches
        // "Y" whatever the cache holds.
        String deviceSn = bundle.getString("device_param", "");
        String sn = AddDeviceCache.instance().getDeviceInfo().getDeviceSN();
        String searchSn = TextUtils.isEmpty(deviceSn) ? sn : deviceSn;

        mController.startSearch(searchSn, isHub3Camera);

        // When the cache had no serial, the argument serial is stored so later pages in the flow
        // can read it. This happens after the search has already started with that same value.
        if (TextUtils.isEmpty(sn)) {
            AddDeviceCache.instance().getDeviceInfo().setDeviceSN(deviceSn);
        }
    }

    private void initView(View root) {
        mCountDownView = (TextView) root.findViewById(R.id.tv_count_down);
        mHintTipTv = (TextView) root.findViewById(R.id.tv_hint_tip);
        mImageViewFail = (ImageView) root.findViewById(R.id.iv_pair_fail);
        mGifPairing = (ImageView) root.findViewById(R.id.iv_gif_pairing);
        // Default animation, which stays in place when init's direct-AP branch matches neither
        // known model.
        mGifPairing.setImageResource(R.drawable.ap_pairing_ak41tk);
        mPairingHintTv = (TextView) root.findViewById(R.id.tv_pairing_hint);
        mTryAgainTv = (TextView) root.findViewById(R.id.tv_try_again);
        mCameraHint1 = (TextView) root.findViewById(R.id.tv_camera_hint1);
        mCameraHint2 = (TextView) root.findViewById(R.id.tv_camera_hint2);

    }


    /**
     * Called by the presenter when pairing fails. It swaps the animation for a failure image,
     * hides the tip and countdown, and reveals the retry link. For a non-hub-camera device of
     * neither known model, the failure image keeps whatever the layout gives it.
     */
    @Override
    public void gotoApPairFailed() {
        mGifPairing.setVisibility(View.GONE);
        mImageViewFail.setVisibility(View.VISIBLE);
        if (isHub3Camera) {
            mImageViewFail.setImageResource(R.drawable.hub_camera_pair_failed);
            mCameraHint1.setVisibility(View.VISIBLE);
            mCameraHint2.setVisibility(View.VISIBLE);
        } else {
            if (DeviceHelper.isAm41tkModel(AddDeviceCache.instance().getDeviceInfo().getDeviceModel())) {
                mImageViewFail.setImageResource(isHubPair ? R.drawable.hub_pair_failed_am41tk : R.drawable.ap_pair_failed_am41tk);
            } else if (DeviceHelper.isAk41tkModel(AddDeviceCache.instance().getDeviceInfo().getDeviceModel())) {
                mImageViewFail.setImageResource(isHubPair ? R.drawable.hub_pair_failed_ak41tk : R.drawable.ap_pair_failed_ak41tk);
            }
        }

        mHintTipTv.setVisibility(View.GONE);
        mCountDownView.setVisibility(View.GONE);
        mPairingHintTv.setText(isHub3Camera ? R.string.hub_camera_pair_failed : R.string.ap_pair_failed);
        mTryAgainTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void gotoApPairSucceed() {
        //跳转时区页面
        if (isHub3Camera) {
            AddDeviceNavigator.showHubAddCameraSuccess(getActivity());
        } else {
            AddDeviceNavigator.showTimeZone(ApPairingFragment.this);
        }
    }

    @Override
    public void gotoHubCameraSuccess() {
        AddDeviceNavigator.showHubAddCameraSuccess(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mController stays null if init never ran, hence the check before stopping the search.
        if (mController != null) {
            mController.stopSearch();
        }
        hideProDialog();
    }

    @Override
    protected View onCreateChildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        bundle = getArguments();
        // Without arguments, every mode flag keeps its default (false or null), which means direct
        // AP pairing.
        if (bundle != null) {
            isHubPair = bundle.getBoolean("hub_pair_param", false);
            hubType = bundle.getString("hub_type_param", null);
            String model = AddDeviceCache.instance().getDeviceInfo().getDeviceModel();
            deviceModel = model;
            isHub3Camera = isHubPair && "H871T6".equals(model);
        }
        View root = inflater.inflate(R.layout.fragment_ap_pairing, container, false);
        initView(root);
        return root;
    }

    @Override
    public void onPause() {
        super.onPause();
        isFirst = false;
    }

    @Override
    public void showProDialog(String title) {
    }

    @Override
    public void hideProDialog() {
    }

    @Override
    public void showToastInfo(String content) {
        showToast(content);
    }

    @Override
    public void showToastInfo(String content, int x) {
        showToast(content, x);
    }

    /**
     * Receives the seconds remaining from the presenter and shows them with a "sec" suffix, so 45
     * becomes "45sec".
     */
    @Override
    public void updateCountDownView(long countdown) {
        mCountDownView.setText(countdown + "sec");
    }

    /**
     * Binds the accessory gateway first, then pops this page off the fragment back stack.
     */
    @Override
    public void viewFinish() {
        AddDeviceNavigator.bindAccessoryGateway();
        getFragmentManager().popBackStack();
    }

    /**
     * onCreateChildView reads the arguments under the keys hub_pair_param, hub_type_param and
     * device_param.
     */
    public static ApPairingFragment newInstance(Bundle bundle) {
        ApPairingFragment f = new ApPairingFragment();
        f.setArguments(bundle);
        return f;
    }
}
