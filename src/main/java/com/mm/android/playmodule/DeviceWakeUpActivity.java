/*
 * Shows an animated waiting screen while a wake-up is requested for the device and channel ids
 * taken from the launching intent. onCreate reads the ids, sets up the title and starts the
 * animation, then calls requestWakeUp. When the device provider reports back through
 * wakeUpCallback, the device settings page opens with the same extras and this screen finishes.
 * onDestroy cancels the pending callback.
 */
package com.mm.android.playmodule;

import android.os.Bundle;
import android.os.Message;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.animation.LoadingAnimatorFactory;
import com.mm.android.mobilecommon.widget.CommonTitle;

import app.api.config.ServiceProviders;
import com.mm.android.ralbera.R;

@Route(path = "/playModule/activity/DeviceWakeUpActivity")
public class DeviceWakeUpActivity extends BaseFragmentActivity implements CommonTitle.OnTitleClickListener {

    CommonTitle commonTitle;

    ImageView animatedImage;
    Button actionButton;
    TextView statusText;

    Bundle extras;

    String deviceId;
    String channelId;

    MessageHandler wakeUpCallback = new MessageHandler() {
        @Override
        public void handleBusiness(Message message) {
            // The message contents are not read; the intent extras are passed on unchanged to the
            // settings page.
            ServiceProviders.getAppProvider().startDeviceSettingPage(DeviceWakeUpActivity.this, extras);
            finish();
        }
    };

    private void requestWakeUp() {
        ServiceProviders.getDeviceProvider().wakeUpDevice(deviceId, channelId, wakeUpCallback);
    }

    @Override
    public void onCommonTitleClick(int id) {
        if (id == CommonTitle.ID_LEFT) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_module_activity_device_wake_up);

        // The intent must carry extras holding "device_id" and "channel_id"; they are kept in
        // fields because requestWakeUp and the callback read them later.
        extras = getIntent().getExtras();
        deviceId = extras.getString("device_id");
        channelId = extras.getString("channel_id");

        commonTitle = findViewById(R.id.title);
        commonTitle.initView(R.drawable.title_back, 0, R.string.device_wake_up_title);
        commonTitle.setOnTitleClickListener(this);

        animatedImage = findViewById(R.id.wake_up_image);
        // The loading animation runs with an 800 ms duration while the request is pending.
        LoadingAnimatorFactory.create(animatedImage).setDuration(800).start();

        // Runs last, after the title and animation are set up.
        requestWakeUp();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        wakeUpCallback.cancel();
    }
}
