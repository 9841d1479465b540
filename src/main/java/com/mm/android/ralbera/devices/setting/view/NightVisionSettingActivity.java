/*
 * Shows and toggles a camera's night-vision mode through ChannelRxApiImpl. initData fetches the
 * current mode with getChannelTitle and sets the icon's selected state from it. Tapping the icon
 * sends the other mode with checkChannelFlag and flips the icon only when the call reports
 * success. Both requests run on RxSubscriptionManager.executor and deliver their results on the
 * main thread, so the callbacks can update views.
 */
package com.mm.android.ralbera.devices.setting.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.ui.inject.BindView;
import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.ralbera.deviceshare.ChannelRxApiImpl;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.task.RxSubscriptionManager;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NightVisionSettingActivity extends BaseActivity implements CommonTitle.OnTitleClickListener, View.OnClickListener{
    /**
     * Mode strings sent to and received from ChannelRxApiImpl; updateIcon reacts only to
     * Brightness and Color.
     */
    public static final String MODE_BRIGHTNESS = "Brightness";
    public static final String MODE_BLACK_WHITE = "BlackWhite";
    public static final String MODE_COLOR = "Color";

    @BindView(R.id.night_vision_setting_title)
    private CommonTitle titleBar;

    @BindView(R.id.device_settings_night_vison_icon)
    private ImageView nightVisionIcon;

    private ChannelRxApiImpl presenter;
    private String devSn;

    private void initData() {
        Intent intent = getIntent();
        devSn = intent.getStringExtra("devSN");

        presenter = new ChannelRxApiImpl();
        // The loading view shows before the fetch, and every callback hides it, so an error also
        // clears it.
        showLoading(false);
        presenter.getChannelTitle(devSn).subscribeOn(Schedulers.from(RxSubscriptionManager.executor)).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
                hideProgressDialog();
            }

            @Override
            public void onError(Throwable e) {
                hideProgressDialog();
            }

            @Override
            public void onNext(String mode) {
                hideProgressDialog();
                updateIcon(mode);
            }
        });
    }

    private void initListener() {
        nightVisionIcon.setOnClickListener(this);
    }

    /**
     * A selected icon means Brightness, so a tap on a selected icon requests Color and a tap on an
     * unselected one requests Brightness.
     */
    private void saveNightVision() {
        showLoading(false);
        final boolean isColor = nightVisionIcon.isSelected();
        presenter.checkChannelFlag(devSn, isColor ? MODE_COLOR : MODE_BRIGHTNESS).subscribeOn(Schedulers.from(RxSubscriptionManager.executor))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {
                hideProgressDialog();
            }

            @Override
            public void onError(Throwable e) {
                hideProgressDialog();
            }

            @Override
            public void onNext(Boolean ret) {
                hideProgressDialog();
                if (ret) {
                    // The icon still has its old state here. If it was selected (Brightness), this
                    // calls updateIcon(Color), which clears the selection, so success flips the
                    // icon. On failure the icon keeps its old state.
                    updateIcon(nightVisionIcon.isSelected()? MODE_COLOR : MODE_BRIGHTNESS);
                    showToastRes(R.string.common_msg_save_cfg_success);
                } else {
                    onSaveFailed();
                    showToastRes(R.string.common_msg_save_cfg_failed);
                }
            }
        });
    }

    private void onSaveFailed() {

    }

    /**
     * Brightness selects the icon and Color deselects it; any other string, such as BlackWhite,
     * leaves it unchanged.
     */
    private void updateIcon(String status) {
        if (status.equals(MODE_BRIGHTNESS)) {
            nightVisionIcon.setSelected(true);
        } else if (status.equals(MODE_COLOR)) {
            nightVisionIcon.setSelected(false);
        } else {
            return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.device_settings_night_vision_setting);
        super.onCreate(savedInstanceState);
        initData();
        initListener();
        initTitle();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onCommonTitleClick(int position) {
        switch (position) {
            case CommonTitle.ID_LEFT:
                finish();
                break;
        }
    }

    /**
     * Sets up back and close icons and hides the right slot. onCommonTitleClick handles only the
     * left click, which finishes the screen.
     */
    public void initTitle() {
        titleBar.initView(R.drawable.common_title_back,
                R.drawable.common_title_close,
                R.string.device_settings_night_vision_setting);
        titleBar.setVisibleRight(View.GONE);
        titleBar.setOnTitleClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.device_settings_night_vison_icon:
                saveNightVision();
                break;
        }
    }
}
