/*
 * A Robolectric test starts the first fingerprint guide through FingerprintNavigator and builds
 * FingerprintGuideActivity from the intent it started. It checks the title and right-button texts.
 * It then records every FingerprintEvent posted on the default EventBus while the right button is
 * clicked, and expects exactly one event and a finishing page.
 */
package com.mm.android.usermodule.fingerPrint;

import android.app.Activity;
import android.widget.TextView;

import com.mm.android.mobilecommon.base.BaseApplication;
import com.mm.android.mobilecommon.eventbus.event.auth.FingerprintEvent;
import com.mm.android.ralbera.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Fingerprint login guide: the first guide offers to turn fingerprint login on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class FingerprintGuideActivityTest {
    /**
     * This subscriber keeps each event's text in order, so the test can check both which events
     * were posted and how many.
     */
    public static class Events {
        final List<String> seen = new ArrayList<>();

        @Subscribe
        public void on(FingerprintEvent event) {
            seen.add(event.getText());
        }
    }

    @Test
    public void firstGuideShowsItsTextsAndItsRightButtonOpensFingerprintLogin() {
        // A plain Activity acts as the caller, because the guide's intent is read back from the
        // activity that started it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FingerprintNavigator.startGuide(host, FingerprintNavigator.FIRST_TO_FORBID);
        FingerprintGuideActivity guide = Robolectric.buildActivity(FingerprintGuideActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals(guide.getString(R.string.first_guide_title), ((TextView) guide.findViewById(R.id.tv_guide_title)).getText().toString());
        assertEquals(guide.getString(R.string.first_guide_right), ((TextView) guide.findViewById(R.id.tv_guide_right)).getText().toString());

        Events events = new Events();
        // Registered only around the click and unregistered in finally, so a failing click leaves
        // no subscriber on the shared default bus for later tests.
        EventBus.getDefault().register(events);
        try {
            guide.findViewById(R.id.tv_guide_right).performClick();
        } finally {
            EventBus.getDefault().unregister(events);
        }
        // Exactly one FIRST_OPEN_DIALOG must appear, with no other event. @Subscribe delivers on
        // the posting thread by default, so events from the click are already recorded here.
        assertEquals(List.of(FingerprintEvent.FIRST_OPEN_DIALOG), events.seen);
        assertTrue(guide.isFinishing());
    }
}
