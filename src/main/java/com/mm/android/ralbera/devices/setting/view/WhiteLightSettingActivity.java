/*
 * Shows a device's white-light brightness level, first from the value cached in AppPreferences and
 * then from getDeviceStatusRaw. That request runs on RxSubscriptionManager's executor and is
 * delivered on the main thread. A successful response is scaled to a level, cached and displayed,
 * while a failure shows an error only when no cached level exists. Tapping the row opens
 * LightBrightnessSettingActivity for the same serial, and onResume re-reads the cache so that a
 * level stored in the meantime is shown.
 */
package com.mm.android.ralbera.devices.setting.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.ralbera.deviceshare.ShareRepositoryImpl;
import com.mm.android.logic.utility.AppPreferences;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.task.RxSubscriptionManager;
import com.mm.ralbera.dhcommonlib.base.BaseResponse;
import app.ui.inject.BindView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WhiteLightSettingActivity extends BaseActivity implements CommonTitle.OnTitleClickListener, View.OnClickListener {
    @BindView(R.id.white_light_setting_title)
    private CommonTitle titleBar;
    @BindView(R.id.light_brightness_setting_pb)
    private ProgressBar progressBar;
    @BindView(R.id.light_brightness_setting)
    private LinearLayout brightnessLayout;
    @BindView(R.id.light_brightness_setting_value)
    private TextView brightnessValueText;
    private String deviceSn;
    /**
     * Holds the last known level. A value below 1 means nothing usable is cached, which decides
     * both whether the spinner shows and whether an error may replace the text.
     */
    private int brightness;
    private ShareRepositoryImpl presenter;
    private Subscriber<BaseResponse<Integer>> brightnessSubscriber = new Subscriber<BaseResponse<Integer>>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            // A cached level stays on screen when the request fails.
            if (brightness < 1) {
                progressBar.setVisibility(View.GONE);
                brightnessValueText.setText(getResources().getString(R.string.playback_cloud_failed_to_load));
            }
        }

        @Override
        public void onNext(BaseResponse<Integer> baseResponse) {
            progressBar.setVisibility(View.GONE);
            // Result code 20000 is the success branch here. The data is scaled by 4/100 and
            // truncated, so 50 gives 2, 100 gives 4 and 20 gives 0, and the level is then cached
            // under the serial.
            if (baseResponse.getResult() == 20000) {
                brightness = (int) (baseResponse.getData() / 100.0 * 4);
                AppPreferences.setWhiteLightBrightness(deviceSn, brightness);
                brightnessValueText.setText(String.valueOf(brightness));
            } else {
                if (brightness < 1) {
                    progressBar.setVisibility(View.GONE);
                    brightnessValueText.setText(getResources().getString(R.string.playback_cloud_failed_to_load));
                }
            }
        }
    };

    /**
     * Subscribes the field subscriber, which onDestroy later unsubscribes.
     */
    private void loadBrightness() {
        presenter.getDeviceStatusRaw(deviceSn).subscribeOn(Schedulers.from(RxSubscriptionManager.executor)).observeOn(AndroidSchedulers.mainThread()).subscribe(brightnessSubscriber);
    }

    private void initData() {
        deviceSn = getIntent().getStringExtra("devSN");
        brightness = AppPreferences.getWhiteLightBrightness(deviceSn);
        presenter = new ShareRepositoryImpl();
    }

    private void initViews() {
        // The spinner shows only while no cached level exists.
        progressBar.setVisibility(brightness < 1 ? View.VISIBLE : View.GONE);
        loadBrightness();
        brightnessLayout.setOnClickListener(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.device_settings_white_light_setting);
        super.onCreate(savedInstanceState);
        // initData must run before initViews, which uses the serial, cached level and repository
        // that initData sets.
        initData();
        initTitleBar();
        initViews();
    }

    public void initTitleBar() {
        titleBar.initView(R.drawable.common_title_back, R.drawable.common_title_close
                , R.string.device_settings_white_light_setting);
        // The close icon is set but hidden, and only the left icon is handled.
        titleBar.setVisibleRight(View.GONE);
        titleBar.setOnTitleClickListener(this);
    }

    @Override
    public void onCommonTitleClick(int id) {
        if (id == CommonTitle.ID_LEFT) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.light_brightness_setting) {
            Intent toBrightnessSetting = new Intent(this, LightBrightnessSettingActivity.class);
            toBrightnessSetting.putExtra("devSN", deviceSn);
            startActivity(toBrightnessSetting);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        brightness = AppPreferences.getWhiteLightBrightness(deviceSn);
        // Only a positive cached level replaces the text; otherwise an error message or the
        // loading state from this visit is left as it is.
        if (brightness > 0) {
            progressBar.setVisibility(View.GONE);
            brightnessValueText.setText(String.valueOf(brightness));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops a late response from reaching the views of a destroyed activity.
        if (brightnessSubscriber != null){
            brightnessSubscriber.unsubscribe();
            brightnessSubscriber = null;
        }
    }
}
