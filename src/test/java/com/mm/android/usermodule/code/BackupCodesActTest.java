/*
 * A Robolectric test opens BackupCodesAct for a signed-in account against a CloudStandIn. It
 * compares the codes rendered in the page's RecyclerView with those the SaaS provider returns,
 * first on opening and again after a refresh. setUp starts the server, registers the account and
 * signs in, so the page's request has a session. tearDown stops the server.
 */
package com.mm.android.usermodule.code;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

import java.util.ArrayList;
import java.util.List;

import app.api.config.ServiceProviders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** The two-step backup codes page: the codes the cloud keeps for the account, and a new set on refresh. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BackupCodesActTest {
    private static final String ACCOUNT = "hal@example.org";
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

    /**
     * The list is measured and laid out by hand so its rows get bound as children. A RecyclerView
     * only holds laid-out rows as children, so the 1000 by 4000 box must be tall enough for every
     * code, or codes would be missed.
     */
    private static List<String> shown(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            codes.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_backup_code)).getText().toString());
        }
        return codes;
    }

    @Test
    public void theKeptCodesAreShownAndRefreshReplacesThem() throws Exception {
        // As the two-step settings page opens it.
        BackupCodesAct page = Robolectric.buildActivity(BackupCodesAct.class,
                new Intent(RuntimeEnvironment.getApplication(), BackupCodesAct.class)).setup().get();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        // Ten is the number of codes the page is expected to show once the server's answer
        // arrives.
        CloudStandIn.idleUntil(() -> list.getAdapter().getItemCount() == 10);
        List<String> first = shown(list);
        // Comparing list to list also checks that the order matches.
        assertEquals(ServiceProviders.getSaasProvider().getBackupCodes(), first);

        page.findViewById(R.id.tv_refresh).performClick();
        // The wait ends only when the rendered codes differ from the first set.
        CloudStandIn.idleUntil(() -> !shown(list).equals(first));
        assertEquals(ServiceProviders.getSaasProvider().getBackupCodes(), shown(list));
        // This proves the refresh produced a new set rather than reloading the same codes.
        assertNotEquals(first, shown(list));
    }
}
