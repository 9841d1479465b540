package com.mm.android.devicemodule.devicemanager.p_deviceinfo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.mm.android.devicemodule.DeviceStandIn;
import com.mm.android.devicemodule.devicemanager.p_setting.DeviceSettingActivity;
import com.mm.android.mobilecommon.base.BaseApplication;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.ralbera.R;
import com.mm.android.usermodule.CloudStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import app.api.config.ServiceProviders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

/** A camera's cover, chosen from the album on its info page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ModifyCoverFragmentTest {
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
    public void pictureChosenFromTheAlbumBecomesTheCover() throws Exception {
        DeviceSettingActivity settings = DeviceStandIn.openSettings(DeviceStandIn.DEVICE_NAME);
        DeviceBaseInfoActivity info = DeviceStandIn.openRow(settings, DeviceStandIn.DEVICE_NAME, DeviceBaseInfoActivity.class);
        info.findViewById(R.id.item_device_image).performClick();
        CloudStandIn.idleUntil(() -> info.findViewById(R.id.cover_custom) != null);
        info.findViewById(R.id.cover_custom).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.cover_album).performClick();
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        byte[] picture = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        File file = new File(info.getCacheDir(), "album.jpg");
        Files.write(file.toPath(), picture);
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        CloudStandIn.idleUntil(() -> info.findViewById(R.id.cover_custom) == null);

        DHChannel channel = ServiceProviders.getSaasProvider().getDeviceList(-1, 10, "bindAndShare", "true", 10000).get(0).getChannels().get(0);
        assertEquals(DHChannel.CoverMode.custom.name(), channel.getPicType());
        try (InputStream served = new URL(channel.getPicUrl()).openStream()) {
            assertArrayEquals(picture, served.readAllBytes());
        }
    }
}
