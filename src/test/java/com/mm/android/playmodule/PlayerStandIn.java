package com.mm.android.playmodule;

import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayState;
import com.mm.android.devicemodule.devicemainpage.helper.DeviceMainPageHelper;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.image.ImageLoaderConfig;
import com.mm.android.usermodule.CloudStandIn;
import com.mm.android.usermodule.provider.UserAccountManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;

import java.util.concurrent.atomic.AtomicBoolean;

import app.api.config.ServiceProviders;
import app.ralbera.session.RalbeRaLoginManager;
import com.mm.android.unifiedapimodule.commonApi.IUser;

import static org.robolectric.Shadows.shadowOf;

/**
 * A signed-in account with one bound camera in its device list, as the player pages find it:
 * the cloud stand-in, the account's sign-in, the player library's REST client set up as after the
 * platform login of the app's start, the device bound and the device list's first page loaded.
 */
public final class PlayerStandIn {
    public static final String PASSWORD = "Secret#2024";
    public static final String SN = "6J0ABCDPAZ12345";

    public final CloudStandIn cloud;

    private PlayerStandIn(CloudStandIn cloud) {
        this.cloud = cloud;
    }

    public static PlayerStandIn start(String account) throws Exception {
        CloudStandIn cloud = CloudStandIn.start();
        // A phone with a mounted card and room on it (Robolectric's StatFs reports none until told).
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        // ... and plays the app's own sounds (ringtones), a second long.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        cloud.register(account, PASSWORD);
        UserAccountManager.getInstance().loginWithLocation(account, PASSWORD, 0, 0, true, false);
        // What RalbeRaLoginManager.onLoginResult does once the platform login succeeds (the P2P
        // library is a stand-in without a platform to log in to).
        IUser user = ServiceProviders.getUserProvider();
        RalbeRaLoginManager.initRestApi(ServiceProviders.getAppProvider().getRestApiDomain(), user.getUsername(), user.getToken());
        ServiceProviders.getSaasProvider().requestAddDeviceBySerial("", SN, "admin123", "admin", "", "", 10000);
        // The image loader, as the app's start sets it up (list rows show pictures through it).
        if (!ServiceProviders.getImageLoader().isInited()) {
            ServiceProviders.getImageLoader().init(ImageLoaderConfig.builder(RuntimeEnvironment.getApplication()).build());
        }
        PlayerStandIn env = new PlayerStandIn(cloud);
        env.loadDevices();
        return env;
    }

    /** The device list's first page as the app loads it (DeviceListPresenter: default group, first page). */
    public void loadDevices() throws InterruptedException {
        AtomicBoolean loaded = new AtomicBoolean();
        ServiceProviders.getDeviceCacheManager().loadDevicePage(DeviceMainPageHelper.INVALID_TIME, true, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                loaded.set(true);
            }
        });
        CloudStandIn.idleUntil(loaded::get);
    }

    public DHDevice device() {
        return ServiceProviders.getDeviceCacheManager().getDevice(SN);
    }

    /** The camera's live view, opened as its device card opens it, once its player reports playing. */
    public MediaPlayActivity openLiveView() throws InterruptedException {
        DeviceMainPageHelper.playDeviceChannel(device(), -1, false);
        MediaPlayActivity page = Robolectric.buildActivity(MediaPlayActivity.class, nextStarted()).setup().get();
        LCVideoView video = page.currentFragment.getVideoView();
        CloudStandIn.idleUntil(() -> video.getPlayState(video.getSelectedWinID()) == PlayState.PLAYING);
        return page;
    }

    /** The activity the app started last (ARouter starts pages from the application context). */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public void stop() {
        cloud.stop();
    }
}
