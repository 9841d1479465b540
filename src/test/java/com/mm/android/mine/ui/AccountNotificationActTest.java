package com.mm.android.mine.ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.devicemodule.DeviceStandIn;
import com.mm.android.devicemodule.devicemanager.p_doorbell.NotificationSoundAct;
import com.mm.android.mobilecommon.base.BaseApplication;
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

import java.util.ArrayList;

import static com.mm.android.ralbera.me.MeTabFragmentTest.ACCOUNT;
import static com.mm.android.ralbera.me.MeTabFragmentTest.PASSWORD;
import static com.mm.android.ralbera.me.MeTabFragmentTest.openMeTab;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Me > Notifications: the rings and the period the cloud's push config holds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AccountNotificationActTest {
    private CloudStandIn cloud;

    @Before
    public void setUp() throws Exception {
        cloud = CloudStandIn.start();
        cloud.register(ACCOUNT, PASSWORD);
        UserAccountManager.getInstance().loginWithLocation(ACCOUNT, PASSWORD, 0, 0, true, false);
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    /**
     * findViewsWithText with FIND_VIEWS_WITH_TEXT matches views whose text contains the string,
     * ignoring case, so a longer label also counts.
     */
    private static boolean shows(View page, String text) {
        ArrayList<View> found = new ArrayList<>();
        page.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @Test
    public void anAccountWithoutSettingsShowsTheDefaultRingAndAllDay() throws Exception {
        openMeTab().findViewById(R.id.me_notification).performClick();
        // Peeking leaves the intent queued, so the next line can take it.
        CloudStandIn.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AccountNotificationAct page = Robolectric.buildActivity(AccountNotificationAct.class, next).setup().get();
        View root = page.findViewById(android.R.id.content);

        // The period is loaded from the cloud after the page starts; with nothing saved it covers
        // the whole day.
        CloudStandIn.idleUntil(() -> shows(root, "00:00 - 23:59"));
        assertTrue(shows(root, "System Default"));
        // Each row says what it sets.
        assertTrue(shows(root, "Message sound") && shows(root, "Notification period") && shows(root, "Doorbell notification sound"));

        // The message sound row opens the sounds, each named in words.
        DeviceStandIn.clickText(root, "System Default");
        // The ring click starts the sound picker; it is peeked, then taken, as above.
        CloudStandIn.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        NotificationSoundAct sounds = Robolectric.buildActivity(NotificationSoundAct.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // One idle lets the picker fill its list before its texts are read.
        ShadowLooper.idleMainLooper();
        assertTrue(DeviceStandIn.texts(sounds.getWindow().getDecorView()).contains("Harp Down"));
    }
}
