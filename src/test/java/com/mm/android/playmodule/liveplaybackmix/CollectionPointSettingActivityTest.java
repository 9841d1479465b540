/*
 * Checks under Robolectric that removing all of a channel's collection points on
 * CollectionPointSettingActivity empties the channel's list on the cloud. setUp starts
 * PlayerStandIn and saves two named points for channel "0" through the SaaS provider. The test
 * reads those points back and builds FavAdapterItemBean entries from them. It passes the entries
 * to the page in a Bundle, then confirms removal through two dialogs and checks the cloud list
 * afterwards.
 */
package com.mm.android.playmodule.liveplaybackmix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mm.android.mobilecommon.base.BaseApplication;
import com.mm.android.mobilecommon.entity.CollectionPointInfo;
import com.mm.android.playmodule.PlayerStandIn;
import com.mm.android.playmodule.liveplaybackmix.entity.FavAdapterItemBean;
import com.mm.android.ralbera.R;
import com.mm.android.usermodule.CloudStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import app.api.config.ServiceProviders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The PTZ panel's collection points of a channel, removed on their settings page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CollectionPointSettingActivityTest {
    /**
     * Created for each test in setUp, before the points are saved, and stopped in tearDown.
     */
    private PlayerStandIn env;

    @Before
    public void setUp() throws Exception {
        env = PlayerStandIn.start("fav@example.org");
        // The two points differ only in name and both have an empty picture URL.
        ServiceProviders.getSaasProvider().addCollectionPoint(PlayerStandIn.SN, "0", new CollectionPointInfo("Door", ""), 0, false, "", 10000);
        ServiceProviders.getSaasProvider().addCollectionPoint(PlayerStandIn.SN, "0", new CollectionPointInfo("Yard", ""), 0, false, "", 10000);
    }

    @After
    public void tearDown() {
        env.stop();
    }

    @Test
    public void removingAllPointsEmptiesTheChannelsList() throws Exception {
        // what the panorama panel hands its settings page: the channel's points as the cloud lists them
        ArrayList<FavAdapterItemBean> points = new ArrayList<>();
        // The points come from the cloud, not from the two objects created in setUp.
        for (CollectionPointInfo p : ServiceProviders.getSaasProvider().getCollectionPoints(PlayerStandIn.SN, "0", 10000)) {
            points.add(new FavAdapterItemBean(p.getName(), p.getPicUrl(), p.getDeviceSnCode()));
        }
        // Both points seeded in setUp must be listed before the page opens.
        assertEquals(2, points.size());
        Bundle bundle = new Bundle();
        // The page reads the points, the serial and the channel index from these keys.
        bundle.putSerializable("fav_point_list", points);
        bundle.putString("DEVICE_SNCODE", PlayerStandIn.SN);
        bundle.putInt("CHANNEL_INDEX", 0);
        CollectionPointSettingActivity page = Robolectric.buildActivity(CollectionPointSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CollectionPointSettingActivity.class).putExtras(bundle)).setup().get();

        // The title's right button starts removing all points and opens the first confirmation
        // dialog.
        page.findViewById(R.id.title_right).performClick();
        ShadowLooper.idleMainLooper();
        // Confirms with the latest dialog's right button; the looper is then idled so the next
        // dialog is shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
        ShadowLooper.idleMainLooper();
        // removing all asks a second time
        ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
        View empty = page.findViewById(R.id.empty_view);
        // Waits for the empty view, which becomes visible once the list has no points left.
        CloudStandIn.idleUntil(() -> empty.getVisibility() == View.VISIBLE);

        // The cloud must hold no points for channel "0", so the removal reached the server and not
        // just the page.
        assertTrue(ServiceProviders.getSaasProvider().getCollectionPoints(PlayerStandIn.SN, "0", 10000).isEmpty());
    }
}
