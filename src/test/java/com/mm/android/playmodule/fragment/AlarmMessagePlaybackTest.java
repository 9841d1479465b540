/*
 * Covers two paths from an alarm to its playback. alarmClipPlays seeds a local record with an
 * alarm inside it, queries the alarm back through the SaaS provider, and opens it through the
 * router as the message list does, expecting a MediaAlarmMessagePlaybackFragment to play.
 * aPushedAlarmTappedOpensTheCloudRecordingOfItsTime seeds a cloud record around the current second
 * and an alarm at that second, and delivers the push to ReceivePushMsgService. It then follows the
 * notification's tap through the trampoline, the dispatcher and the main page to
 * MediaPlaybackActivity. Each test starts from a fresh signed-in environment.
 */
package com.mm.android.playmodule.fragment;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.firebase.messaging.RemoteMessage;
import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayState;
import com.lorreno.videoview.command.CloudRecordCamera;
import com.mm.android.mobilecommon.base.BaseApplication;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.playmodule.MediaPlayActivity;
import com.mm.android.playmodule.MediaPlaybackActivity;
import com.mm.android.playmodule.PlayerStandIn;
import com.mm.android.ralbera.AlarmNotificationTrampoline;
import com.mm.android.ralbera.MainActivity;
import com.mm.android.ralbera.R;
import com.mm.android.ralbera.me.MeTabFragmentTest;
import com.mm.android.ralbera.message.PushDispatcherActivity;
import com.mm.android.ralbera.services.ReceivePushMsgService;
import com.mm.android.ralbera.share.ForegroundMonitor;
import com.mm.android.usermodule.CloudStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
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
        // Locale.US keeps the date in Western digits whatever the default locale is, so the time
        // strings built from it keep one format.
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // The alarm at 00:10:20 falls 20 s into the record that runs from 00:10:00 to 00:11:00, so
        // a recording exists around it.
        env.cloud.server.addLocalRecord(PlayerStandIn.SN, "0", "videomotion", day + " 00:10:00", day + " 00:11:00");
        env.cloud.server.addAlarmMessage(PlayerStandIn.SN, "0", "human", "Person", day + " 00:10:20");
        // The query spans the whole of today, so it finds the one seeded alarm.
        List<UniAlarmMessageInfo> alarms = ServiceProviders.getSaasProvider().queryAlarmMessages(PlayerStandIn.SN, "0", day + " 00:00:00", day + " 23:59:59", 0, 0, 10, 10000);
        assertEquals(1, alarms.size());
        // the message list names each alarm's device and channel (AlarmMessageFragment.bindNames)
        alarms.get(0).setDeviceId(PlayerStandIn.SN);
        // The playback page reads the device and channel from the message, so both are set before
        // the message is sent.
        alarms.get(0).setChildId("0");

        // what the message list sends for a tapped alarm (AlarmMessageFragment.playMedia)
        ARouter.getInstance().build("/playModule/activity/MediaPlayActivity")
                .withSerializable("MESSAGE_INFO", alarms.get(0))
                .withBoolean("IS_MESSAGE_PLAY_BACK", true)
                .withBoolean("is_message_switch_support", true)
                .withBoolean("image_alarm", true)
                .navigation();
        // The router only records the start, so the page is built from the started intent once it
        // appears.
        CloudStandIn.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        MediaPlayActivity page = Robolectric.buildActivity(MediaPlayActivity.class, PlayerStandIn.nextStarted()).setup().get();
        LCVideoView video = page.currentFragment.getVideoView();
        // The player starts asynchronously, so the test polls the selected window until it plays.
        CloudStandIn.idleUntil(() -> video.getPlayState(video.getSelectedWinID()) == PlayState.PLAYING);

        assertTrue(page.currentFragment instanceof MediaAlarmMessagePlaybackFragment);
    }

    @Test
    public void aPushedAlarmTappedOpensTheCloudRecordingOfItsTime() throws Exception {
        SimpleDateFormat text = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        // Truncated to whole seconds, e.g. 12345678 ms becomes 12345000 ms, so the payload's now /
        // 1000 and the formatted times name the same second.
        long now = System.currentTimeMillis() / 1000 * 1000;
        // The camera keeps its recordings in the cloud only.
        long recordId = env.cloud.server.addCloudRecord(PlayerStandIn.SN, "0", "human", text.format(new Date(now - 20000)), text.format(new Date(now + 40000)));
        long alarmId = env.cloud.server.addAlarmMessage(PlayerStandIn.SN, "0", "humanAlarm", "Person at the door", text.format(new Date(now)));
        // The push payload is JSON that carries the seeded alarm's id, device, channel and type,
        // with its time in whole seconds.
        String payload = "{\"messageID\":\"" + alarmId + "\",\"did\":\"" + PlayerStandIn.SN + "\",\"cid\":\"0\",\"msgType\":\"humanAlarm\","
                + "\"time\":\"" + now / 1000 + "\",\"dname\":\"Door\",\"cname\":\"Camera\"}";
        // No page of the app is shown: earlier tests' pages are never stopped, so their count is cleared.
        Field shown = ForegroundMonitor.class.getDeclaredField("started");
        // The field is private and static, hence setAccessible and the null target in setBoolean.
        shown.setAccessible(true);
        shown.setBoolean(null, false);
        // The JSON rides in the message's collapse key.
        Robolectric.setupService(ReceivePushMsgService.class)
                .onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").setCollapseKey(payload).build());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is awaited, so the tap below comes from this push alone.
        CloudStandIn.idleUntil(() -> shadowOf(manager).size() == 1);

        // Tapped: the trampoline, the dispatcher and the main page hand the alarm on to its playback.
        Intent tap = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        Activity trampoline = Robolectric.buildActivity(AlarmNotificationTrampoline.class, tap).setup().get();
        // Each hop is built from the intent that the previous activity started, in the order a
        // real tap runs them.
        Activity dispatcher = Robolectric.buildActivity(PushDispatcherActivity.class, shadowOf(trampoline).getNextStartedActivity()).setup().get();
        // The app-start setup runs before the test waits for the dispatcher's started activity and
        // builds MainActivity from it.
        MeTabFragmentTest.appStart();
        CloudStandIn.idleUntil(() -> shadowOf(dispatcher).peekNextStartedActivity() != null);
        // MainActivity hands the alarm on by starting the playback page from the application,
        // which nextStarted then reads.
        Robolectric.buildActivity(MainActivity.class, shadowOf(dispatcher).getNextStartedActivity()).setup();
        CloudStandIn.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        MediaPlaybackActivity page = Robolectric.buildActivity(MediaPlaybackActivity.class, PlayerStandIn.nextStarted()).setup().get();
        // The playback fragment sits in fragment_container, and its video view is read through the
        // MediaPlayBaseFragment type.
        LCVideoView video = ((MediaPlayBaseFragment) page.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).getVideoView();
        // The source is awaited as non-null before it is cast to CloudRecordCamera.
        CloudStandIn.idleUntil(() -> video.getWindowSource(video.getSelectedWinID()) != null);

        assertEquals(recordId, ((CloudRecordCamera) video.getWindowSource(video.getSelectedWinID())).getStartTime());
        // The test also waits for PLAYING, so it ends only once the clip itself plays.
        CloudStandIn.idleUntil(() -> video.getPlayState(video.getSelectedWinID()) == PlayState.PLAYING);
    }
}
