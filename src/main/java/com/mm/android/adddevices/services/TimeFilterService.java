package com.mm.android.adddevices.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.mm.android.adddevices.helper.WifiHelper;
import com.mm.android.mobilecommon.eventbus.event.BooleanEvent;
import com.mm.android.mobilecommon.eventbus.event.StringEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Runs while the user is in the system Wi-Fi settings to join the device hotspot (extra "ssid").
 * If the phone is not on that hotspot when the time is up, it posts the "toback" event, so the
 * hotspot page steps back when the user returns. The page posts a BooleanEvent whenever it is in
 * front again, which ends the wait.
 */
public class TimeFilterService extends Service {
    private static final long WAIT_MS = 60 * 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String ssid;

    private final Runnable timeUp = new Runnable() {
        @Override
        public void run() {
            if (ssid == null || !ssid.equals(new WifiHelper(getApplicationContext()).getCurrentSsid())) {
                EventBus.getDefault().post(new StringEvent("toback"));
            }
            stopSelf();
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ssid = intent != null ? intent.getStringExtra("ssid") : null;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        handler.removeCallbacks(timeUp);
        handler.postDelayed(timeUp, WAIT_MS);
        return START_NOT_STICKY;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageBack(BooleanEvent event) {
        if (event.flag) {
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(timeUp);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
