package com.mm.android.messagemodule.ui.activity;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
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

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The operator's system messages: listed, and one opened to read it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CommonMessageListActivityTest {
    private static final String ACCOUNT = "olga@example.org";
    private static final String PASSWORD = "Secret#2024";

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

    @Test
    public void aSystemMessageIsListedAndReadInFull() throws Exception {
        cloud.server.addSystemMessage("Service window", "Maintenance on Sunday night", "2026-12-01 10:00:00");
        // latest is the id the cloud gives the newer message, checked at the end for being read.
        long latest = cloud.server.addSystemMessage("New features", "Sharing now works for groups", "2026-12-02 10:00:00");

        // The message center's system entry opens the list by its route.
        ARouter.getInstance().build("/MessageModule/activity/CommonMessageListActivity")
                .withBoolean("system_message", true).navigation();
        CommonMessageListActivity page = Robolectric.buildActivity(CommonMessageListActivity.class, nextStarted()).setup().get();
        ListView list = page.findViewById(android.R.id.list);
        // Three rows for two messages; the newest message sits at position 1, so position 1 is
        // read and clicked.
        idleUntil(() -> list.getCount() == 3);
        View first = list.getAdapter().getView(1, null, list);
        assertEquals("New features", ((TextView) first.findViewById(R.id.txtMessageTitle)).getText().toString());
        // The list shows the time with a two-digit year, while the detail page below shows a
        // four-digit year from the same stored stamp.
        assertEquals("26/12/02 10:00:00", ((TextView) first.findViewById(R.id.txtMessageTime)).getText().toString());

        list.performItemClick(first, 1, list.getItemIdAtPosition(1));
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        // The page loads the message in full before showing it.
        idleUntil(() -> {
            TextView content = detail.findViewById(R.id.message_content);
            return content != null && "Sharing now works for groups".contentEquals(content.getText());
        });
        assertEquals("2026/12/02 10:00:00", ((TextView) detail.findViewById(R.id.message_time)).getText().toString());
        // Opening the detail marks the message as read on the cloud for this account.
        assertTrue(cloud.server.systemMessageRead(latest, ACCOUNT));
    }

    private static Intent nextStarted() throws InterruptedException {
        // getNextStartedActivity removes the intent from the queue, so the array keeps it once
        // found.
        Intent[] next = new Intent[1];
        idleUntil(() -> next[0] != null || (next[0] = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 100 rounds of 100 ms of looper time plus a 50 ms sleep; the final assert fails the
        // test on timeout.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
