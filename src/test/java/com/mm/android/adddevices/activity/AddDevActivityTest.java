package com.mm.android.adddevices.activity;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.company.NetSDK.DeviceTable;
import com.mm.android.devicemodule.devicemainpage.helper.DeviceMainPageHelper;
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
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.robolectric.Shadows.shadowOf;

/** Add a device from the device list's add button. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AddDevActivityTest {
    private static final String ACCOUNT = "ann@example.org";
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

    private static Fragment top(AddDevActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void typedSerialIsAddedToTheAccount() throws Exception {
        cloud.server.registerDevice("7K0A1B2PAZ3C4D5", "IPC-T1", "IPC", "IPC", 1);
        DeviceTable.add("192.168.1.108", 37777, "7K0A1B2PAZ3C4D5", "3c:ef:8c:01:02:03", "admin", "Dev#Pass1");
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        DeviceMainPageHelper.openAddDevice(null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AddDevActivity add = Robolectric.buildActivity(AddDevActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        System.out.println("TOP " + top(add));
        add.findViewById(R.id.device_card_input_sn).performClick();
        ShadowLooper.idleMainLooper();
        System.out.println("TOP " + top(add));
        ((EditText) top(add).getView().findViewById(R.id.sn_edit)).setText("7K0A1B2PAZ3C4D5");
        top(add).getView().findViewById(R.id.next).performClick();
        for (int i = 0; i < 40; i++) { ShadowLooper.idleMainLooper(); Thread.sleep(50); }
        System.out.println("TOP " + top(add));
        ((android.widget.CheckBox) top(add).getView().findViewById(R.id.idDeviceInitCb)).setChecked(true);
        top(add).getView().findViewById(R.id.idWiredNextButton).performClick();
        for (int i = 0; i < 40; i++) { ShadowLooper.idleMainLooper(); Thread.sleep(50); }
        System.out.println("TOP " + top(add) + " " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        cloud.server.deviceOnline("7K0A1B2PAZ3C4D5");
        ((EditText) top(add).getView().findViewById(R.id.device_edit_password)).setText("Dev#Pass1");
        top(add).getView().findViewById(R.id.device_edit_next).performClick();
        for (int i = 0; i < 40; i++) { ShadowLooper.idleMainLooper(); Thread.sleep(50); }
        System.out.println("TOP " + top(add) + " " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        System.out.println("OWNER " + cloud.server.deviceOwner("7K0A1B2PAZ3C4D5"));
        ((EditText) top(add).getView().findViewById(R.id.et_dev_name)).setText("Porch");
        top(add).getView().findViewById(R.id.tv_preview).performClick();
        for (int i = 0; i < 40; i++) { ShadowLooper.idleMainLooper(); Thread.sleep(50); }
        System.out.println("TOP " + top(add) + " " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + add.isFinishing());
        System.out.println("NEXT " + shadowOf(add).getNextStartedActivity() + " " + shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
