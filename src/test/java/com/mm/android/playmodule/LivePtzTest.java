/*
 * Checks that a tap on the left edge of the live view's PTZ rudder makes the cloud server record a
 * leftward pan for the camera. setUp gives the bound device the "PT" ability and reloads the
 * device list so that openLiveView builds the page with that ability, and tearDown stops the cloud
 * server after each test.
 */
package com.mm.android.playmodule;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.mm.android.mobilecommon.base.BaseApplication;
import com.mm.android.ralbera.R;
import com.mm.android.usermodule.CloudStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** PTZ of a pan-tilt camera in live view: the rudder's direction reaches the camera. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LivePtzTest {
    private PlayerStandIn env;

    @Before
    public void setUp() throws Exception {
        env = PlayerStandIn.start("ptz@example.org");
        // start() has already loaded the device list once, so the loadDevices call after this is
        // what brings the new ability into the device cache.
        env.cloud.server.reportAbilities(PlayerStandIn.SN, "PT", "");
        env.loadDevices();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    @Test
    public void rudderLeftTurnsTheCameraLeft() throws Exception {
        MediaPlayActivity page = env.openLiveView();
        // the landscape PTZ rudder, laid out 400 px square; a tap on its left edge
        View rudder = page.findViewById(R.id.rudder);
        // The rudder gets an exact 400 x 400 px size, so the tap coordinates below fall on a known
        // square.
        rudder.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        rudder.layout(0, 0, 400, 400);
        long now = SystemClock.uptimeMillis();
        // Down and up 100 ms apart at (50, 200): 150 px left of the centre (200, 200) and level
        // with it.
        rudder.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 200, 0));
        rudder.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 50, 200, 0));
        // The move reaches the server asynchronously, so the test waits until the server holds a
        // move for channel "0".
        CloudStandIn.idleUntil(() -> env.cloud.server.lastPtzMove(PlayerStandIn.SN, "0") != null);

        JsonObject move = env.cloud.server.lastPtzMove(PlayerStandIn.SN, "0");
        // A tap left of the centre gives a negative horizontal part, and a tap level with it gives
        // a zero vertical part.
        assertEquals(-0.625, move.get("horizontal").getAsDouble(), 0.0001);
        assertEquals(0, move.get("vertical").getAsDouble(), 0.0001);
    }
}
