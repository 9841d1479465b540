package com.mm.android.messagemodule.ui.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.daimajia.swipe.SwipeLayout;
import com.mm.android.mobilecommon.base.BaseApplication;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniLinkageMessageInfo;
import com.mm.android.playmodule.MediaPlayActivity;
import com.mm.android.ralbera.R;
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.api.config.ServiceProviders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A camera's alarm messages: listed for the day, opened (and so read), deleted; an accessory's alarm and its linkage. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AlarmMessageActivityTest {
    /**
     * Account, password and device serial shared by setUp, the seeded alarms and the route extras.
     */
    private static final String OWNER = "olga@example.org";
    private static final String PASSWORD = "Secret#2024";
    private static final String DEVICE = "7F01A2B3C4D5E";

    private CloudStandIn cloud;

    @Before
    public void setUp() throws Exception {
        cloud = CloudStandIn.start();
        cloud.register(OWNER, PASSWORD);
        UserAccountManager.getInstance().loginWithLocation(OWNER, PASSWORD, 0, 0, true, false);
        // Binds DEVICE to the signed-in account before any page opens.
        ServiceProviders.getSaasProvider().requestAddDeviceBySerial("", DEVICE, "admin123", "admin", "", "", 10000);
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void anAlarmIsListedOpenedAsReadAndDeleted() throws Exception {
        // The alarm is stamped with the current time in the cloud's date format, so it falls on
        // today's page of the list.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        // addAlarmMessage returns the id the cloud gives the alarm; the play intent must carry the
        // same id.
        long alarmId = cloud.server.addAlarmMessage(DEVICE, "0", "videoMotion", "Motion at the door", now);

        ListView list = openAlarmList();
        // A count of two holds the one alarm at position 1, so rows are read and clicked at 1, not
        // 0.
        idleUntil(() -> list.getCount() == 2);
        View row = list.getAdapter().getView(1, null, list);
        // An alarm that has not been opened shows its unread mark.
        assertEquals(View.VISIBLE, row.findViewById(R.id.alarm_message_unread).getVisibility());

        // Opening it plays its recording and leaves it read.
        list.performItemClick(row, 1, list.getItemIdAtPosition(1));
        // nextStarted is needed because the router starts the page only after its interceptors
        // run.
        Intent play = nextStarted();
        assertEquals(MediaPlayActivity.class.getName(), play.getComponent().getClassName());
        // The play page receives the whole alarm as the serializable MESSAGE_INFO extra.
        assertEquals(alarmId, ((UniAlarmMessageInfo) play.getSerializableExtra("MESSAGE_INFO")).getId());
        // A freshly opened list must show the same alarm without its unread mark.
        ListView again = openAlarmList();
        idleUntil(() -> again.getCount() == 2);
        View readRow = again.getAdapter().getView(1, null, again);
        assertEquals(View.GONE, readRow.findViewById(R.id.alarm_message_unread).getVisibility());

        // The row's swipe menu deletes it on the cloud.
        ((SwipeLayout) readRow.findViewById(R.id.swipe_layout)).getChildAt(0).performClick();
        // The delete is checked on the cloud first, then by the list dropping back to a count of
        // one.
        idleUntil(() -> cloud.server.alarmIds(DEVICE).isEmpty());
        idleUntil(() -> again.getCount() == 1);

        // The filter bar names the filter in force and opens the filter page.
        Activity page = (Activity) again.getContext();
        assertEquals("All events", ((TextView) page.findViewById(R.id.eventType_text)).getText().toString());
        // The bar drops a tap that comes soon after the last one; the user taps a second later.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        page.findViewById(R.id.eventType_layout).performClick();
        // The filter page counts as open once its confirm button is shown.
        idleUntil(() -> page.findViewById(R.id.confirm_button) != null && page.findViewById(R.id.confirm_button).isShown());
    }

    @Test
    public void aLowBatteryAlarmIsListedInWords() throws Exception {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        // The cloud stores the text "Battery low", but the row must show its own wording, so the
        // description comes from the lowPower type and not from the stored text.
        cloud.server.addAlarmMessage(DEVICE, "0", "lowPower", "Battery low", now);

        ListView list = openAlarmList();
        idleUntil(() -> list.getCount() == 2);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("The battery is low", ((TextView) row.findViewById(R.id.alarm_message_desc)).getText().toString());
    }

    @Test
    public void anAccessoryAlarmOpensTheCameraAlarmsItsLinkageRecorded() throws Exception {
        // Adds accessory AP01 under the device, then a camera alarm and an accessory alarm that is
        // linked to it.
        ServiceProviders.getSaasProvider().addAp(DEVICE, "AP01", "alarmPIR", 10000);
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        long camera = cloud.server.addAlarmMessage(DEVICE, "0", "videoMotion", "Motion at the door", now);
        // The last argument is the camera alarm's id, which links the two alarms.
        cloud.server.addApAlarmMessage(DEVICE, "AP01", "alarmPIR", "Motion in the hall", now, camera);

        // The accessory's alarm page, as its card opens it (deviceType "AP"), lists its alarm only.
        ListView list = openAlarmList("AP01", "AP");
        idleUntil(() -> list.getCount() == 2);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, list.getItemIdAtPosition(1));
        // Tapping an accessory's alarm opens the peripheral detail page instead of playback.
        Intent detail = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(AlarmPeripheralMessageActivity.class.getName(), detail.getComponent().getClassName());
        AlarmPeripheralMessageActivity page = Robolectric.buildActivity(AlarmPeripheralMessageActivity.class, detail).setup().get();
        ListView linked = page.findViewById(R.id.linkage_list);
        // The detail page loads its linkage list after it starts, so the wait needs an adapter
        // with one entry; that entry is the camera alarm, and its row offers a watch-live button.
        idleUntil(() -> linked.getAdapter() != null && linked.getAdapter().getCount() == 1);
        assertEquals(camera, ((UniLinkageMessageInfo) linked.getAdapter().getItem(0)).getId());
        assertEquals("Watch live", ((TextView) linked.getAdapter().getView(0, null, linked).findViewById(R.id.btnClose)).getText().toString());
    }

    private static ListView openAlarmList() throws InterruptedException {
        // Channel "0" with a null device type, the camera case.
        return openAlarmList("0", null);
    }

    /** The channel's (or accessory's) alarm page, opened by its route as the device pages open it; its list of today. */
    private static ListView openAlarmList(String childId, String deviceType) throws InterruptedException {
        // Sends the same extras a device page sends; deviceType is passed even when null, and "AP"
        // marks an accessory.
        ARouter.getInstance().build("/MessageModule/activity/AlarmMessageActivity")
                .withString("childId", childId).withString("deviceId", DEVICE).withString("CHANNEL_NAME", "Door")
                .withString("deviceType", deviceType)
                .navigation();
        Intent intent = nextStarted();
        AlarmMessageActivity page = Robolectric.buildActivity(AlarmMessageActivity.class, intent).setup().get();
        ViewGroup pager = page.findViewById(R.id.viewpager_alarmmsg);
        // The pager gets its pages only after the activity has set up, so this waits for at least
        // one child.
        idleUntil(() -> pager.getChildCount() > 0);
        // Today is the pager's current page.
        View today = pager.getChildAt(0);
        // Keeps the child whose index equals the pager's current item, and stays on the first
        // child when none matches.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (((androidx.viewpager.widget.ViewPager) pager).getCurrentItem() == i) {
                today = pager.getChildAt(i);
            }
        }
        return today.findViewById(android.R.id.list);
    }

    /** The page the app starts next; the router starts it once its interceptors have run. */
    private static Intent nextStarted() throws InterruptedException {
        // getNextStartedActivity removes the intent from the queue, so the array keeps it once it
        // is found, for the later checks and the return.
        Intent[] next = new Intent[1];
        idleUntil(() -> next[0] != null || (next[0] = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Runs the main looper, its clock moving (the list refreshes after a delay), until done. */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds, each moving the main looper's clock 100 ms and sleeping 50 ms of
        // real time for background work, about 10 s of looper time in all; the final check lets a
        // success on the last round pass.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
