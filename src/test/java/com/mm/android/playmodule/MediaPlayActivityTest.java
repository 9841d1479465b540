/*
 * Starts MainActivity the way the app starts, waits for the bound camera's card cover to show,
 * clicks it, and checks that the intent it starts targets MediaPlayActivity. The page is then
 * built from that intent, and the test waits until the live video view's selected window reports
 * PLAYING.
 */
package com.mm.android.playmodule;

import android.content.Intent;

import com.google.firebase.provider.FirebaseInitProvider;
import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayState;
import com.mm.android.mobilecommon.base.BaseApplication;
import com.mm.android.mobilecommon.image.ImageLoaderConfig;
import com.mm.android.ralbera.MainActivity;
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

import app.api.config.ServiceProviders;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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
        // What the app's start sets up before the main page shows the device list.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.mm.android.ralbera.firebaseinitprovider");
        // PlayerStandIn.start may already have set up the image loader in this process, so it is
        // only initialised when it is not yet set up.
        if (!ServiceProviders.getImageLoader().isInited()) {
            ServiceProviders.getImageLoader().init(ImageLoaderConfig.builder(RuntimeEnvironment.getApplication()).build());
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The cover exists only once the device list has loaded, so the test waits for it both to
        // be present and to be shown before the click.
        CloudStandIn.idleUntil(() -> main.findViewById(R.id.cover) != null && main.findViewById(R.id.cover).isShown());
        main.findViewById(R.id.cover).performClick();
        // The card starts the page from MainActivity itself, so the intent is read from that
        // activity's shadow and not from the application, as router starts are.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(MediaPlayActivity.class.getName(), started.getComponent().getClassName());
        MediaPlayActivity page = Robolectric.buildActivity(MediaPlayActivity.class, started).setup().get();
        LCVideoView video = page.findViewById(R.id.live_video_view);
        // Playback starts asynchronously after setup, so the state is polled on whichever window
        // the view has selected.
        CloudStandIn.idleUntil(() -> video.getPlayState(video.getSelectedWinID()) == PlayState.PLAYING);

        assertEquals(PlayState.PLAYING, video.getPlayState(video.getSelectedWinID()));
    }
}
