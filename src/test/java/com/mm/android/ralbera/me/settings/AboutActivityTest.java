/*
 * Builds AboutActivity and checks two things: its version label ends with " 4.9.8", and tapping
 * the open-source entry starts OpenSourceActivity.
 */
package com.mm.android.ralbera.me.settings;

import android.content.Intent;
import android.widget.TextView;

import com.mm.android.mobilecommon.base.BaseApplication;
import com.mm.android.ralbera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Me > Settings > About: the base activity inflates the page and injects its views; the page shows
 * the installed version and opens the open-source licences.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AboutActivityTest {

    @Test
    public void showsTheInstalledVersionAndOpensTheLicences() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();

        TextView version = about.findViewById(R.id.me_settings_about_version);
        // endsWith pins only the trailing " 4.9.8", so any text the label shows before the number
        // doesn't matter.
        assertTrue(version.getText().toString().endsWith(" 4.9.8"));

        about.findViewById(R.id.opensource).performClick();
        // The started intent is only recorded and not launched, so the test compares just its
        // target class name.
        Intent next = shadowOf(about).getNextStartedActivity();
        assertEquals(OpenSourceActivity.class.getName(), next.getComponent().getClassName());
    }
}
