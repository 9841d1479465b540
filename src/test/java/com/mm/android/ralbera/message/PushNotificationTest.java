/*
 * Feeds FCM messages to ReceivePushMsgService, with a JSON payload in the collapse key, and
 * follows what the app does with them. For an alarm or a system message, exactly one notification
 * must be posted. Tapping it goes through AlarmNotificationTrampoline, PushDispatcherActivity and
 * MainActivity, and ends at MediaPlaybackActivity for an alarm or PushDetailActivity for a
 * message. The snooze action goes through SnoozeActionTrampoline and PushMsgActionDialogAct and
 * must store a snooze on the cloud server. A silent push, or one received after logout, must post
 * nothing. setUp signs the owner in, adds the device and prepares the app provider, the image
 * loader and ForegroundMonitor's flag. idleUntil and nextStarted poll the main looper, with short
 * sleeps between passes.
 */
package com.mm.android.ralbera.message;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.provider.FirebaseInitProvider;
import com.mm.android.mobilecommon.base.BaseApplication;
import com.mm.android.messagemodule.ui.activity.PushDetailActivity;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.image.ImageLoaderConfig;
import com.mm.android.playmodule.MediaPlaybackActivity;
import com.mm.android.ralbera.AlarmNotificationTrampoline;
import com.mm.android.ralbera.MainActivity;
import com.mm.android.ralbera.PushMsgActionDialogAct;
import com.mm.android.ralbera.R;
import com.mm.android.ralbera.SnoozeActionTrampoline;
import com.mm.android.ralbera.services.ReceivePushMsgService;
import com.mm.android.ralbera.share.ForegroundMonitor;
import com.mm.android.usermodule.CloudStandIn;
import com.mm.android.usermodule.provider.UserAccountManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.api.config.ServiceProviders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An alarm or a system message pushed to the phone: its notification, tapped, opens the alarm's recording or the message; its snooze action snoozes the channel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PushNotificationTest {
    private static final String OWNER = "olga@example.org";
    private static final String PASSWORD = "Secret#2024";
    /**
     * This serial is the "did" of every payload below and the key of the snooze lookups on the
     * server.
     */
    private static final String DEVICE = "7F01A2B3C4D5E";

    private CloudStandIn cloud;

    @Before
    public void setUp() throws Exception {
        cloud = CloudStandIn.start();
        cloud.register(OWNER, PASSWORD);
        UserAccountManager.getInstance().loginWithLocation(OWNER, PASSWORD, 0, 0, true, false);
        ServiceProviders.getSaasProvider().requestAddDeviceBySerial("", DEVICE, "admin123", "admin", "", "", 10000);
        // The app's provider keeps the Application it was made with, once per process; pages it
        // starts itself (a system message's detail) start from this test's.
        ServiceProviders.getAppProvider().init(RuntimeEnvironment.getApplication());
        // What the app's start sets up before the main page shows the device's card.
        if (!ServiceProviders.getImageLoader().isInited()) {
            // Guarded so the loader is only initialised when an earlier test in the same process
            // has not already done it.
            ServiceProviders.getImageLoader().init(ImageLoaderConfig.builder(RuntimeEnvironment.getApplication()).build());
        }
        // No page of the app is shown: earlier tests' pages are never stopped, so their count is cleared.
        Field shown = ForegroundMonitor.class.getDeclaredField("started");
        shown.setAccessible(true);
        // setBoolean(null, ...) works because "started" is a static boolean, so no instance is
        // needed.
        shown.setBoolean(null, false);
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void aPushedAlarmNotifiesAndOpensItsRecording() throws Exception {
        // The alarm is stamped with the current time in "yyyy-MM-dd HH:mm:ss" form, where the
        // other tests use a fixed time.
        long alarmId = cloud.server.addAlarmMessage(DEVICE, "0", "videoMotion", "Motion at the door",
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        // The push service's payload, as the app reads it from the message's collapse key.
        String payload = "{\"messageID\":\"" + alarmId + "\",\"did\":\"" + DEVICE + "\",\"cid\":\"0\",\"msgType\":\"videoMotion\","
                + "\"time\":\"" + System.currentTimeMillis() / 1000 + "\",\"dname\":\"Door\",\"cname\":\"Camera\"}";
        // messageID is the id the server gave the alarm, and did and cid are the device and
        // channel. dname "Door" and cname "Camera" are joined into the text checked below, "Motion
        // alarm from Door Camera". time is in seconds.
        Robolectric.setupService(ReceivePushMsgService.class)
                .onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").setCollapseKey(payload).build());

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits until exactly one notification has been posted.
        idleUntil(() -> shadowOf(manager).size() == 1);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Motion alarm from Door Camera", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Tapped: the trampoline, the dispatcher and the main page hand the alarm on to its playback.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // getSavedIntent takes the intent out of the PendingIntent, so the trampoline is built as
        // a tap would start it.
        AlarmNotificationTrampoline trampoline = Robolectric.buildActivity(AlarmNotificationTrampoline.class, tap).setup().get();
        PushDispatcherActivity dispatcher = Robolectric.buildActivity(PushDispatcherActivity.class, shadowOf(trampoline).getNextStartedActivity()).setup().get();
        // Set up before MainActivity is built, since the main page needs Firebase in place.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.mm.android.ralbera.firebaseinitprovider");
        // Waits on the dispatcher's own queue of started intents.
        Intent main = nextStarted(dispatcher);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, main).setup();
        // Passing null reads the application's queue, because the main page hands the alarm on
        // through a route and not as a plain start.
        Intent play = nextStarted(null);
        assertEquals(MediaPlaybackActivity.class.getName(), play.getComponent().getClassName());
        // The playback intent carries a serialized UniAlarmMessageInfo, whose id must be the one
        // the server assigned.
        assertEquals(alarmId, ((UniAlarmMessageInfo) play.getSerializableExtra("MESSAGE_INFO")).getId());
    }

    @Test
    public void aPushedSystemMessageNotifiesAndOpensItsDetail() throws Exception {
        long id = cloud.server.addSystemMessage("New firmware", "Version 2.1 is ready.", "2026-12-01 10:00:00");
        // "msgSource":"system" sends this payload down the system-message path; the notification
        // text is the title, not the content.
        String payload = "{\"msgSource\":\"system\",\"messageID\":\"" + id + "\",\"title\":\"New firmware\","
                + "\"content\":\"Version 2.1 is ready.\",\"time\":\"" + System.currentTimeMillis() / 1000 + "\"}";
        Robolectric.setupService(ReceivePushMsgService.class)
                .onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").setCollapseKey(payload).build());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        idleUntil(() -> shadowOf(manager).size() == 1);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New firmware", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        AlarmNotificationTrampoline trampoline = Robolectric.buildActivity(AlarmNotificationTrampoline.class, tap).setup().get();
        PushDispatcherActivity dispatcher = Robolectric.buildActivity(PushDispatcherActivity.class, shadowOf(trampoline).getNextStartedActivity()).setup().get();
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.mm.android.ralbera.firebaseinitprovider");
        // The main page is built from the dispatcher's intent, and the detail page is then
        // expected on the application's queue.
        Robolectric.buildActivity(MainActivity.class, nextStarted(dispatcher)).setup();
        Intent detail = nextStarted(null);
        assertEquals(PushDetailActivity.class.getName(), detail.getComponent().getClassName());
        PushDetailActivity page = Robolectric.buildActivity(PushDetailActivity.class, detail).setup().get();
        // Polls until the content view exists and shows the message's content; the null check
        // covers a view that is not there yet.
        idleUntil(() -> page.findViewById(R.id.message_content) != null
                && "Version 2.1 is ready.".equals(((TextView) page.findViewById(R.id.message_content)).getText().toString()));
        assertEquals("New firmware", ((TextView) page.findViewById(R.id.message_title)).getText().toString());
    }

    @Test
    public void theSnoozeActionOfAPushedAlarmSnoozesTheChannelInTheCloud() throws Exception {
        long alarmId = cloud.server.addAlarmMessage(DEVICE, "0", "videoMotion", "Motion at the door", "2026-12-01 10:00:00");
        // The payload adds "sound":"" and "showSnooze":true, and with these the notification's
        // first action must be titled "Snooze".
        String payload = "{\"messageID\":\"" + alarmId + "\",\"did\":\"" + DEVICE + "\",\"cid\":\"0\",\"msgType\":\"videoMotion\","
                + "\"time\":\"" + System.currentTimeMillis() / 1000 + "\",\"dname\":\"Door\",\"cname\":\"Camera\",\"sound\":\"\",\"showSnooze\":true}";
        Robolectric.setupService(ReceivePushMsgService.class)
                .onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").setCollapseKey(payload).build());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        idleUntil(() -> shadowOf(manager).size() == 1);
        // actions[0] assumes the snooze action comes first.
        Notification.Action snooze = shadowOf(manager).getAllNotifications().get(0).actions[0];
        assertEquals("Snooze", snooze.title.toString());

        SnoozeActionTrampoline trampoline = Robolectric.buildActivity(SnoozeActionTrampoline.class,
                shadowOf(snooze.actionIntent).getSavedIntent()).setup().get();
        PushMsgActionDialogAct choices = Robolectric.buildActivity(PushMsgActionDialogAct.class,
                shadowOf(trampoline).getNextStartedActivity()).setup().get();
        // Taps the dialog's text_panel_title view, the choice this test expects to send the
        // snooze.
        choices.findViewById(R.id.text_panel_title).performClick();
        // The server returns null until a snooze is stored for the owner's DEVICE on channel "0".
        idleUntil(() -> cloud.server.snooze(OWNER, DEVICE, "0") != null);
        assertEquals("snooze", cloud.server.snooze(OWNER, DEVICE, "0").get("enable").getAsString());
        // The stored record must have enable "snooze" and a snoozeDuration of 3600.
        assertEquals(3600, cloud.server.snooze(OWNER, DEVICE, "0").get("snoozeDuration").getAsInt());
    }

    @Test
    public void aSilentPushOrOneAfterSigningOutNotifiesNothing() throws Exception {
        long alarmId = cloud.server.addAlarmMessage(DEVICE, "0", "videoMotion", "Motion at the door", "2026-12-01 10:00:00");
        // The payload is left without its closing brace, so each message below can append its own
        // ending.
        String payload = "{\"messageID\":\"" + alarmId + "\",\"did\":\"" + DEVICE + "\",\"cid\":\"0\",\"msgType\":\"videoMotion\","
                + "\"time\":\"" + System.currentTimeMillis() / 1000 + "\",\"dname\":\"Door\",\"cname\":\"Camera\"";
        ReceivePushMsgService service = Robolectric.setupService(ReceivePushMsgService.class);
        // The first message ends with "silence":true; the second, sent after logout, ends with a
        // plain brace.
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").setCollapseKey(payload + ",\"silence\":true}").build());
        // Logging out between the two messages makes the second one test the signed-out case.
        ServiceProviders.getAccountProvider().logout();
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").setCollapseKey(payload + "}").build());

        // There is nothing to wait for, because no notification is the expected result. The loop
        // runs 20 passes of up to 100 ms of looper time, each followed by a 50 ms sleep.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).size());
    }

    /** The page started next by the given page (or the app); routes start theirs once their interceptors have run. */
    private static Intent nextStarted(android.app.Activity from) throws InterruptedException {
        // A one-element array lets the lambda store the intent, since a lambda can only capture
        // effectively final locals.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent from the queue, so next[0] is checked first
        // and keeps an intent once found. A null from reads the application's queue instead of a
        // page's.
        idleUntil(() -> next[0] != null || (next[0] = from != null ? shadowOf(from).getNextStartedActivity()
                : shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Makes up to 100 passes, each running main-looper tasks due within 100 ms and then sleeping
     * 50 ms, so it waits at most about 5 s of real time.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        // The condition is checked once more after the loop, so a success on the last pass still
        // passes; otherwise the test fails with "timed out".
        assertTrue("timed out", done.getAsBoolean());
    }
}
