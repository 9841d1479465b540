/*
 * Records a clip in live view with two taps of the landscape tool bar's record button. It then
 * checks that the local media cache lists exactly one video. Opening that video through the router
 * must start a MediaPlayActivity whose fragment is a MediaLocalFilePlaybackFragment and whose
 * selected window reaches PLAYING. Each test gets a fresh signed-in environment in setUp, and
 * tearDown stops its cloud server.
 */
package com.mm.android.playmodule;

import android.os.Bundle;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayState;
import com.mm.android.mobilecommon.base.BaseApplication;
import com.mm.android.playmodule.fragment.MediaLocalFilePlaybackFragment;
import com.mm.android.ralbera.R;
import com.mm.android.usermodule.CloudStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.List;

import app.media.local.LocalMediaCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A video recorded in live view, found among the local files and played back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LocalFilePlaybackTest {
    private PlayerStandIn env;

    @Before
    public void setUp() throws Exception {
        env = PlayerStandIn.start("loc@example.org");
    }

    @After
    public void tearDown() {
        env.stop();
    }

    private static void tap(MediaPlayActivity page, int id) {
        // A second of main-looper time passes before each click, as tapSplit in LiveSplitTest
        // does, so the page does not drop the second record tap as a quick repeat.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.findViewById(R.id.horizontal_tool_bar).findViewById(id).performClick();
        // Runs what the click posted before the next step reads its effects.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void recordedVideoPlaysFromTheLocalFiles() throws Exception {
        MediaPlayActivity live = env.openLiveView();
        // The first tap starts recording and the second stops it, which leaves the single file
        // that the size check below expects.
        tap(live, R.id.record_button);
        tap(live, R.id.record_button);

        LocalMediaCache files = LocalMediaCache.getInstance(RuntimeEnvironment.getApplication());
        // The cache is reloaded before it is read, so the list includes the file that the
        // recording just wrote.
        files.loadVideos();
        List<String> videos = files.getVideos();
        assertEquals(1, videos.size());
        // what the local files' video tab sends for the tapped video (LocalFileVideoFragment.onItemOpen)
        Bundle bundle = new Bundle();
        bundle.putBoolean("IS_LOCAL_FILE_PLAY_BACK", true);
        bundle.putString("file_path", videos.get(0));
        // The router only records the start, so the page is built below from that started intent
        // once it appears.
        ARouter.getInstance().build("/playModule/activity/MediaPlayActivity").with(bundle).navigation();
        CloudStandIn.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        MediaPlayActivity playback = Robolectric.buildActivity(MediaPlayActivity.class, PlayerStandIn.nextStarted()).setup().get();
        // currentFragment is the fragment the page chose from the bundle's flags, and the test
        // polls its video view until the selected window plays.
        LCVideoView video = playback.currentFragment.getVideoView();
        CloudStandIn.idleUntil(() -> video.getPlayState(video.getSelectedWinID()) == PlayState.PLAYING);

        assertTrue(playback.currentFragment instanceof MediaLocalFilePlaybackFragment);
    }
}
