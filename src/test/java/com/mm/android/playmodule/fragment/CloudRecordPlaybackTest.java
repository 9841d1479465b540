package com.mm.android.playmodule.fragment;

import android.os.Looper;
import android.widget.GridView;

import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayState;
import com.mm.android.mobilecommon.base.BaseApplication;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.playmodule.MediaPlayActivity;
import com.mm.android.playmodule.PlayerStandIn;
import com.mm.android.playmodule.alarmrecord.fragment.RecordManagerActivity;
import com.mm.android.usermodule.CloudStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The channel's cloud recordings: listed by the record manager of the live view, one played. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CloudRecordPlaybackTest {
    private PlayerStandIn env;

    @Before
    public void setUp() throws Exception {
        env = PlayerStandIn.start("cld@example.org");
    }

    @After
    public void tearDown() {
        env.stop();
    }

    @Test
    public void cloudRecordOfTodayPlays() throws Exception {
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        env.cloud.server.addCloudRecord(PlayerStandIn.SN, "0", "videomotion", day + " 00:20:00", day + " 00:20:30");
        MediaPlayActivity live = env.openLiveView();

        // the live window was last switched to cloud records (what its cloud record button stores), so the
        // record manager opens on its cloud tab
        LCVideoView video = live.currentFragment.getVideoView();
        video.setWindowSerializable(video.getSelectedWinID(), RecordInfo.RecordType.class.getSimpleName(), RecordInfo.RecordType.PublicCloud);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((MediaLivePreviewFragment) live.currentFragment).gotoRecordManager();
        CloudStandIn.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        RecordManagerActivity records = Robolectric.buildActivity(RecordManagerActivity.class, PlayerStandIn.nextStarted()).setup().get();
        GridView grid = DevicePlaybackTest.find(records.getWindow().getDecorView(), GridView.class);
        CloudStandIn.idleUntil(() -> grid.getAdapter() != null && DevicePlaybackTest.recordAt(grid) >= 0);

        int position = DevicePlaybackTest.recordAt(grid);
        assertEquals(RecordInfo.RecordType.PublicCloud, ((RecordInfo) grid.getAdapter().getItem(position)).getType());
        grid.performItemClick(grid.getChildAt(position), position, position);
        MediaPlayActivity playback = Robolectric.buildActivity(MediaPlayActivity.class, PlayerStandIn.nextStarted()).setup().get();
        LCVideoView recordVideo = playback.currentFragment.getVideoView();
        // a tapped record starts by itself, as a card record does
        CloudStandIn.idleUntil(() -> recordVideo.getPlayState(recordVideo.getSelectedWinID()) == PlayState.PLAYING);

        assertTrue(playback.currentFragment instanceof MediaPublicCloudRecordPlaybackFragment);
    }
}
