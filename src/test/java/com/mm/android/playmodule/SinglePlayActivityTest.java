/*
 * Opens SinglePlayActivity through the router with the bundle that a door's call message sends for
 * channel "0" of the bound device. It then checks that the page shows a
 * MediaCallLivePreviewFragment whose selected window reaches PLAYING. setUp builds the signed-in
 * account with its bound device, and tearDown stops the cloud server.
 */
package com.mm.android.playmodule;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayState;
import com.mm.android.mobilecommon.base.BaseApplication;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.playmodule.fragment.MediaCallLivePreviewFragment;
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

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A video door call: the calling door's camera shown live on the call page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SinglePlayActivityTest {
    private PlayerStandIn env;

    @Before
    public void setUp() throws Exception {
        env = PlayerStandIn.start("cal@example.org");
    }

    @After
    public void tearDown() {
        env.stop();
    }

    @Test
    public void callShowsTheDoorLive() throws Exception {
        // The channel cache holds the device's channel after setUp, and its UUID is what the call
        // bundle identifies the door by.
        UniChannelInfo door = (UniChannelInfo) ServiceProviders.getChannelCacheProvider().getChannelInfo(PlayerStandIn.SN, "0");
        // what a door's call message opens (CommonHelper, video door message in the foreground)
        Bundle bundle = new Bundle();
        bundle.putSerializable("CHANNEL_UUID", door.getUuid());
        // This flag makes the page open as a call preview and not as plain live view, which the
        // fragment check at the end depends on.
        bundle.putBoolean("IS_MEDIA_CALL_PREVIEW", true);
        bundle.putString("NOTIFICATION_RING_NAME", "");
        // The router records the start on the application context, and the call message sets
        // NEW_TASK for a start from outside an activity.
        ARouter.getInstance().build("/playModule/activity/SinglePlayActivity").with(bundle).withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
        // The page is built only after the router's start appears, because nextStarted would
        // otherwise return nothing to build it from.
        CloudStandIn.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        SinglePlayActivity page = Robolectric.buildActivity(SinglePlayActivity.class, PlayerStandIn.nextStarted()).setup().get();
        // mediaFragment is whatever fragment the page chose from the bundle, and its video view is
        // polled until the selected window plays.
        LCVideoView video = page.mediaFragment.getVideoView();
        CloudStandIn.idleUntil(() -> video.getPlayState(video.getSelectedWinID()) == PlayState.PLAYING);

        assertTrue(page.mediaFragment instanceof MediaCallLivePreviewFragment);
    }
}
