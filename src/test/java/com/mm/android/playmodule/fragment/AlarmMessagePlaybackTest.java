package com.mm.android.playmodule.fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayState;
import com.mm.android.mobilecommon.base.BaseApplication;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.playmodule.MediaPlayActivity;
import com.mm.android.playmodule.PlayerStandIn;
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
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.api.config.ServiceProviders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An alarm message's clip: the recording around the alarm, played from the message. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AlarmMessagePlaybackTest {
    private PlayerStandIn env;

    @Before
    public void setUp() throws Exception {
        env = PlayerStandIn.start("alm@example.org");
    }

    @After
    public void tearDown() {
        env.stop();
    }

    @Test
    public void alarmClipPlays() throws Exception {
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        env.cloud.server.addLocalRecord(PlayerStandIn.SN, "0", "videomotion", day + " 00:10:00", day + " 00:11:00");
        env.cloud.server.addAlarmMessage(PlayerStandIn.SN, "0", "human", "Person", day + " 00:10:20");
        List<UniAlarmMessageInfo> alarms = ServiceProviders.getSaasProvider().queryAlarmMessages(PlayerStandIn.SN, "0", day + " 00:00:00", day + " 23:59:59", 0, 0, 10, 10000);
        assertEquals(1, alarms.size());
        // the message list names each alarm's device and channel (AlarmMessageFragment.bindNames)
        alarms.get(0).setDeviceId(PlayerStandIn.SN);
        alarms.get(0).setChildId("0");

        // what the message list sends for a tapped alarm (AlarmMessageFragment.playMedia)
        ARouter.getInstance().build("/playModule/activity/MediaPlayActivity")
                .withSerializable("MESSAGE_INFO", alarms.get(0))
                .withBoolean("IS_MESSAGE_PLAY_BACK", true)
                .withBoolean("is_message_switch_support", true)
                .withBoolean("image_alarm", true)
                .navigation();
        CloudStandIn.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        MediaPlayActivity page = Robolectric.buildActivity(MediaPlayActivity.class, PlayerStandIn.nextStarted()).setup().get();
        LCVideoView video = page.currentFragment.getVideoView();
        CloudStandIn.idleUntil(() -> video.getPlayState(video.getSelectedWinID()) == PlayState.PLAYING);

        assertTrue(page.currentFragment instanceof MediaAlarmMessagePlaybackFragment);
    }
}
