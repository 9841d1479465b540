package com.mm.android.devicemodule.devicemainpage.p_mainpage;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.devicemodule.DeviceStandIn;
import com.mm.android.mobilecommon.base.BaseApplication;
import com.mm.android.ralbera.MainActivity;
import com.mm.android.usermodule.CloudStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The main page's device tab lists the devices the cloud holds for the signed-in account. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DeviceListTest {
    private DeviceStandIn stand;

    @Before
    public void setUp() throws Exception {
        stand = DeviceStandIn.start();
    }

    @After
    public void tearDown() {
        stand.stop();
    }

    @Test
    public void boundDeviceShowsInTheDeviceTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CloudStandIn.idleUntil(() -> texts(main.getWindow().getDecorView()).contains(DeviceStandIn.DEVICE_NAME));
    }

    /** The texts shown under v. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView && v.isShown()) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }
}
