/*
 * Shows the smart config progress page. onCreate builds SmartConfigPresenter from the arguments
 * that newInstance fills with the SSID and password. Once the activity exists, the loading
 * animation and the presenter's config run, and an arrow in the host activity opens a guide popup.
 * The presenter reports back through the SmartConfigView methods, which navigate to the edit, init
 * or failure page; isViewActive turns false in onDestroyView. Audio plays on resume, pauses on
 * pause, and is released together with the presenter when the view is destroyed.
 */
package com.mm.android.adddevices.smartconfig;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.ralbera.R;
import app.adddevices.popwindow.DismissPopup;

import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.mm.android.adddevices.addinterface.SmartConfigView;
import com.mm.android.adddevices.controller.SmartConfigPresenter;
import com.mm.android.adddevices.fragment.BaseAddDeviceFragment;
import com.mm.android.adddevices.helper.AddDeviceNavigator;
import com.mm.android.devicemodule.base.views.BasePopupWindow;
import com.mm.android.mobilecommon.widget.CommonTitle;

import androidx.annotation.NonNull;

/**
 * 正在执行一键配置的页面
 */
public class SmartConfigFragment extends BaseAddDeviceFragment implements SmartConfigView {
    /**
     * Set false in initView and true in onDestroyView; isViewActive returns its negation.
     */
    protected boolean isDestoryView;
    private ImageView add_device_iv_arrow;
    private SmartConfigPresenter mController;
    /**
     * Reassigned to a new popup on each arrow click.
     */
    private BasePopupWindow mPopWindow = null;
    @SuppressLint("NonConstantResourceId")
    private ImageView mLoadImage;

    /**
     * Inflates the guide layout and shows it at full size, anchored to the bottom of the
     * activity's decor view, then calls DismissPopup.show. The local variable shadows the field,
     * and the click listener stores the result.
     */
    private BasePopupWindow createDevAddArrowGuidePop(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.fragment_dev_add_arrow_guide, null);
        TextView text = (TextView) view.findViewById(R.id.tv_arrow_guide);
        text.setText(R.string.add_device_txt_url);

        DismissPopup mPopWindow = new DismissPopup(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPopWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        mPopWindow.show(activity);
        return mPopWindow;
    }

    private void initData() {
        mController = new SmartConfigPresenter(this, getActivity(), getArguments());
    }

    private void initView() {
        isDestoryView = false;
        // The arrow is looked up in the host activity's views, not this fragment's layout, so it
        // must exist there by onActivityCreated.
        add_device_iv_arrow = (ImageView)getActivity().findViewById(R.id.add_device_iv_arrow);
        // The background must be an AnimationDrawable. mLoadImage is already set because
        // onCreateChildView runs before onActivityCreated.
        AnimationDrawable animbg = (AnimationDrawable) mLoadImage.getBackground();
        animbg.start();
        // Config starts each time the view is set up, after the animation begins.
        mController.startConfig();
        add_device_iv_arrow.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 mPopWindow = createDevAddArrowGuidePop(getActivity());
             }
         });
    }

    /**
     * Stores the Wi-Fi name and password under "ssid" and "ssidPassword"; initData hands these
     * arguments to the presenter.
     */
    public static SmartConfigFragment newInstance(String ssid,String ssidPwd) {
        SmartConfigFragment instance = new SmartConfigFragment();
        Bundle arg = new Bundle();
        arg.putString("ssid", ssid);
        arg.putString("ssidPassword", ssidPwd);
        instance.setArguments(arg);
        return instance;
    }

    @Override
    public void goDevEditPage() {
        AddDeviceNavigator.showDeviceEdit(this, false);
    }

    @Override
    public void goDevInitPage(DEVICE_NET_INFO_EX info) {
        // A null device info leaves the user on this page.
        if (null != info) {
            AddDeviceNavigator.showDeviceInit(this, false, info);
        }
    }

    @Override
    public void goSmartConfigFailedPage() {
        AddDeviceNavigator.showSmartConfigResult(this);
    }

    @Override
    public void initTitle(@NonNull CommonTitle title) {
        super.initTitle(title);
        title.initView(0, View.GONE, R.string.smart_config_title);
    }

    @Override
    public boolean isViewActive() {
        return !isDestoryView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created before any view exists, so every later lifecycle callback that
        // uses mController depends on this step.
        initData();
    }

    @Override
    protected View onCreateChildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_add_device_smartconfig_loading, container, false);
        mLoadImage = (ImageView) view.findViewById(R.id.load_image);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Marked inactive before the presenter is torn down, so isViewActive reports false from
        // this point.
        isDestoryView = true;
        mController.releaseAudio();
        mController.destroy();
        // The image and its background are checked for null before the animation is stopped.
        if (null != mLoadImage){
            AnimationDrawable animationDrawable = (AnimationDrawable) mLoadImage.getBackground();
            if (null != animationDrawable){
                animationDrawable.stop();
                mLoadImage.clearAnimation();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mController.pauseAudio();
    }

    @Override
    public void onResume() {
        super.onResume();
        mController.playAudio();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
