package com.mm.android.playmodule;

import android.widget.TextView;

import com.lorreno.videoview.ChannelSource;
import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayState;
import com.mm.android.mobilecommon.base.BaseApplication;
import com.mm.android.ralbera.R;
import com.mm.android.usermodule.CloudStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

/** Live view of a recorder with four channels: the split it opens with, and switching it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LiveSplitTest {
    private PlayerStandIn env;
    private LCVideoView video;

    @Before
    public void setUp() throws Exception {
        env = PlayerStandIn.start("split@example.org");
        env.cloud.server.reportChannels(PlayerStandIn.SN, 4);
        env.loadDevices();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    @Test
    public void recorderOpensNineWindowsAndSwitchesToOneThenFour() throws Exception {
        MediaPlayActivity page = env.openLiveView();
        video = page.findViewById(R.id.live_video_view);
        assertEquals(9, video.getCurPageCellCount());
        assertChannelsShown(4);

        tapSplit(page); // nine -> one window: the selected channel's, the first of four pages
        assertEquals(1, video.getCurPageCellCount());
        assertChannelsShown(1);
        assertEquals("1/4", ((TextView) page.findViewById(R.id.page_index_text)).getText().toString());

        tapSplit(page); // one -> four windows, one a channel
        assertEquals(4, video.getCurPageCellCount());
        assertChannelsShown(4);
    }

    @Test
    public void recorderWithASplitScreenAbilityWithoutCountOpensNineWindows() throws Exception {
        env.cloud.server.reportAbilities(PlayerStandIn.SN, "WLAN,SplitScreen", "");
        env.loadDevices();
        MediaPlayActivity page = env.openLiveView();
        video = page.findViewById(R.id.live_video_view);
        assertEquals(9, video.getCurPageCellCount());
        assertChannelsShown(4);
    }

    /** The portrait tool bar's split button, a second after the last tap (the page drops quicker repeats). */
    private static void tapSplit(MediaPlayActivity page) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        page.findViewById(R.id.vertical_tool_bar).findViewById(R.id.SPLIT).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Windows 0..count-1 on the page, each playing channel 0..count-1. */
    private void assertChannelsShown(int count) throws InterruptedException {
        for (int w = 0; w < count; w++) {
            int win = w;
            CloudStandIn.idleUntil(() -> video.getPlayState(win) == PlayState.PLAYING);
            assertEquals(w, video.getWindowPosByWinID(w));
            assertEquals(w, ((ChannelSource) video.getWindowSource(w)).getChannelNo());
        }
    }
}
