package com.mm.android.playmodule;

import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayState;
import com.mm.android.devicemodule.devicemainpage.helper.DeviceMainPageHelper;
import com.mm.android.mobilecommon.base.BaseApplication;
import com.mm.android.ralbera.R;
import com.mm.android.usermodule.CloudStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** Live view of a bound camera, opened the way the device list's card opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MediaPlayActivityTest {
    private PlayerStandIn env;

    @Before
    public void setUp() throws Exception {
        env = PlayerStandIn.start("liv@example.org");
    }

    @After
    public void tearDown() {
        env.stop();
    }

    @Test
    public void deviceCardOpensLiveViewAndThePlayerReportsPlaying() throws Exception {
        DeviceMainPageHelper.playDeviceChannel(env.device(), -1, false);
        MediaPlayActivity page = Robolectric.buildActivity(MediaPlayActivity.class, PlayerStandIn.nextStarted()).setup().get();
        LCVideoView video = page.findViewById(R.id.live_video_view);
        CloudStandIn.idleUntil(() -> video.getPlayState(video.getSelectedWinID()) == PlayState.PLAYING);

        assertEquals(PlayState.PLAYING, video.getPlayState(video.getSelectedWinID()));
    }
}
