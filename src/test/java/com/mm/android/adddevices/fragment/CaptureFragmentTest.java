/*
 * Checks the QR-scan entry of the add page. setUp signs in against CloudStandIn, registers SERIAL,
 * grants the camera permission and builds AddDevActivity from the Intent that the add route
 * records. showToScanner opens the scanner, takes its Camera by reflection and feeds it one
 * preview frame that label draws from the given text. A device label should lead to
 * DeviceSNFragment with the serial filled in. Any other text should raise an LCAlertDialog while
 * CaptureFragment stays on top.
 */
package com.mm.android.adddevices.fragment;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mm.android.adddevices.activity.AddDevActivity;
import com.mm.android.devicemodule.devicemainpage.helper.DeviceMainPageHelper;
import com.mm.android.dhqrscanner.DHScannerView;
import com.mm.android.mobilecommon.base.BaseApplication;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The add page's scan: the camera sees a device's QR label, and the serial page shows its serial. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CaptureFragmentTest {
    /**
     * This serial is embedded in the scanned label and registered with the cloud, and the serial
     * page's field is compared against it.
     */
    private static final String SERIAL = "7K0A1B2PAZ3C4D5";

    private CloudStandIn cloud;
    private ActivityController<AddDevActivity> page;

    @Before
    public void setUp() throws Exception {
        cloud = CloudStandIn.start();
        cloud.register("ann@example.org", "Secret#2024");
        UserAccountManager.getInstance().loginWithLocation("ann@example.org", "Secret#2024", 0, 0, true, false);
        cloud.server.registerDevice(SERIAL, "IPC-T1", "IPC", "IPC", 1);
        // Granted before the add page opens, so the scanner's permission check passes without a
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        DeviceMainPageHelper.openAddDevice(null);
        // The route passes the app's interceptors on ARouter's own thread first.
        Intent[] started = new Intent[1];
        // Polls for the Intent the route records, keeping it once found because
        // getNextStartedActivity removes it from the queue.
        CloudStandIn.idleUntil(() -> started[0] != null || (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        Intent intent = started[0];
        page = Robolectric.buildActivity(AddDevActivity.class, intent).setup();
    }

    @After
    public void tearDown() {
        page.pause().stop().destroy();
        cloud.stop();
    }

    @Test
    public void scannedLabelLeadsToTheSerialPage() throws Exception {
        AddDevActivity add = page.get();
        // The label text uses brace-wrapped key:value pairs for the serial, model and NC; the
        // serial page is expected to show the DeviceID value.
        showToScanner(add, "{DeviceID:" + SERIAL + ",DT:IPC-T1,NC:01}");
        CloudStandIn.idleUntil(() -> top(add) instanceof DeviceSNFragment);

        assertEquals(View.VISIBLE, top(add).getView().findViewById(R.id.device_sn_area).getVisibility());
        assertEquals(SERIAL, ((TextView) top(add).getView().findViewById(R.id.sn_edit)).getText().toString());
    }

    @Test
    public void codeOfAnotherKindIsRefusedAsTheWrongCode() throws Exception {
        AddDevActivity add = page.get();
        // A code that is no device label, say the link to a manual in two languages.
        showToScanner(add, "https://example.org/manual?lang=en,fr");
        CloudStandIn.idleUntil(() -> add.getSupportFragmentManager().findFragmentByTag("") instanceof LCAlertDialog);

        LCAlertDialog refused = (LCAlertDialog) add.getSupportFragmentManager().findFragmentByTag("");
        assertEquals("Wrong QR code", ((TextView) refused.getView().findViewById(R.id.title)).getText().toString());
        // The refused code leaves the scanner as the current page.
        assertTrue(top(add) instanceof CaptureFragment);
    }

    /** Opens the scanner from the add page and shows its camera the QR code of text. */
    private static void showToScanner(AddDevActivity add, String text) throws Exception {
        // Tapping the scan card opens CaptureFragment, and idling commits it so that its scanner
        // view can be found.
        add.findViewById(R.id.device_card_scan).performClick();
        ShadowLooper.idleMainLooper();
        DHScannerView scanner = add.findViewById(R.id.capture_scanner_view);
        // DHScannerView keeps its Camera in a private field named camera, which can only be
        // reached by reflection here.
        Field field = DHScannerView.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(scanner);
        // The frame has to match the preview size the scanner decodes with, so that size is read
        // from the camera's parameters.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Hands the bytes to the preview callback as if the camera had produced them, which runs
        // the scanner's decode path.
        shadowOf(camera).invokePreviewCallback(label(text, size.width, size.height));
    }

    private static Fragment top(AddDevActivity add) {
        return add.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** A camera frame (NV21) showing the QR code of text, black on white. */
    private static byte[] label(String text, int width, int height) throws Exception {
        // The code is square, sized to the shorter side and drawn in the top-left corner; for a
        // 320x240 preview it is 240 by 240.
        int side = Math.min(width, height);
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // An NV21 frame holds width*height luma bytes followed by half as many interleaved chroma
        // bytes; for 320x240 that is 76800 + 38400 = 115200.
        byte[] frame = new byte[width * height * 3 / 2];
        // The fill sets every byte, including the chroma, to 128; the loop below overwrites only
        // the luma plane.
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Pixels outside the square, and light modules inside it, come out light.
                boolean dark = x < side && y < side && code.get(x, y);
                // Only the first width*height bytes are written, row by row: dark modules get a
                // low luma and everything else a high one, giving the decoder strong contrast.
                frame[y * width + x] = (byte) (dark ? 16 : 235);
            }
        }
        return frame;
    }
}
