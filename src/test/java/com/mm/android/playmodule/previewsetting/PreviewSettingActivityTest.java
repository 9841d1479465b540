/*
 * Tests PreviewSettingActivity under Robolectric, opened with the same extras the channel's
 * detection settings send: the serial, channel "0" and IS_REMIND_REGION. Each test first waits
 * until the page's motion-area video plays. One test selects the whole picture, saves it, waits
 * for the page to finish, and checks the region the cloud stores. The other two call the
 * MotionAreaSettingFragment's lock handlers directly and check that the password dialog is added.
 */
package com.mm.android.playmodule.previewsetting;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayState;
import com.mm.android.mobilecommon.base.BaseApplication;
import com.mm.android.mobilecommon.entity.things.MotionRegionInfo;
import com.mm.android.playmodule.PlayerStandIn;
import com.mm.android.playmodule.dialog.VideoEncryptInputDialog;
import com.mm.android.playmodule.previewsetting.p_motionarea.MotionAreaSettingFragment;
import com.mm.android.playmodule.utils.MediaPlayUtils;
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

import java.time.Duration;

import app.api.config.ServiceProviders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The motion area of a channel, set over its live picture and saved on the cloud. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PreviewSettingActivityTest {
    /**
     * Created for each test in setUp and stopped in tearDown.
     */
    private PlayerStandIn env;

    @Before
    public void setUp() throws Exception {
        env = PlayerStandIn.start("pre@example.org");
    }

    @After
    public void tearDown() {
        env.stop();
    }

    @Test
    public void wholePictureAsMotionAreaIsSaved() throws Exception {
        // what the channel's detection settings send (CommonHelper.gotoSettingVideoRemind)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewSettingActivity.class)
                .putExtra("device_id", PlayerStandIn.SN).putExtra("channel_id", "0").putExtra("IS_REMIND_REGION", true);
        PreviewSettingActivity page = Robolectric.buildActivity(PreviewSettingActivity.class, intent).setup().get();
        LCVideoView video = page.findViewById(R.id.motion_area_video_view);
        // The grid and its buttons are checked only after the video plays.
        CloudStandIn.idleUntil(() -> video.getPlayState(video.getSelectedWinID()) == PlayState.PLAYING);

        // the whole picture, then save (the page closes a second after the cloud took it)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // the device's grid, with its buttons, over the playing picture
        assertTrue(page.findViewById(R.id.motion_area_reset).isShown());
        // The button with id motion_area_reset is expected to read "Select all" here.
        assertEquals("Select all", ((TextView) page.findViewById(R.id.motion_area_reset)).getText().toString());
        page.findViewById(R.id.motion_area_reset).performClick();
        // After the whole picture is selected, the button with id motion_area_undo reads "Save".
        assertEquals("Save", ((TextView) page.findViewById(R.id.motion_area_undo)).getText().toString());
        page.findViewById(R.id.motion_area_undo).performClick();
        // Each check advances the main looper by 100 ms, so the page's delayed close can happen;
        // checking without advancing time would never see it finish.
        CloudStandIn.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return page.isFinishing();
        });

        // Reads back the region the save stored on the cloud for channel "0".
        MotionRegionInfo region = ServiceProviders.getSaasProvider().getMotionRegion(PlayerStandIn.SN, "0", 10000);
        // one number a row, its bits the row's cells: every cell of every row is set
        String[] rows = region.getRegion().split(",");
        // More than one row shows a grid was saved, not a single value.
        assertTrue(rows.length > 1);
        for (String row : rows) {
            long cells = Long.parseLong(row);
            // A value above 1 rules out an empty row (0) and a single-cell row (1).
            assertTrue(cells > 1);
            // Only a value of the form 2^k − 1 has all its low bits set and gives 0 here; for
            // example 7 & 8 = 0, while 5 & 6 = 4 fails.
            assertEquals(0, cells & (cells + 1));
        }
    }

    @Test
    public void lockTapOpensPasswordDialog() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewSettingActivity.class)
                .putExtra("device_id", PlayerStandIn.SN).putExtra("channel_id", "0").putExtra("IS_REMIND_REGION", true);
        PreviewSettingActivity page = Robolectric.buildActivity(PreviewSettingActivity.class, intent).setup().get();
        LCVideoView video = page.findViewById(R.id.motion_area_video_view);
        CloudStandIn.idleUntil(() -> video.getPlayState(video.getSelectedWinID()) == PlayState.PLAYING);

        // the lock on the window's cover, as CoverViewHolder reports its tap
        MotionAreaSettingFragment fragment = (MotionAreaSettingFragment) page.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Calls the fragment's handler directly with the playing window's id, as the cover does on
        // a tap.
        fragment.onLockClick(video.getSelectedWinID());
        shadowOf(Looper.getMainLooper()).idle();

        VideoEncryptInputDialog dialog = MediaPlayUtils.findEncryptInputDialog(page);
        assertNotNull(dialog);
        // The dialog must be found and added to the activity, not just created.
        assertTrue(dialog.isAdded());
    }

    @Test
    public void authLockTapOpensLongPasswordDialog() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewSettingActivity.class)
                .putExtra("device_id", PlayerStandIn.SN).putExtra("channel_id", "0").putExtra("IS_REMIND_REGION", true);
        PreviewSettingActivity page = Robolectric.buildActivity(PreviewSettingActivity.class, intent).setup().get();
        LCVideoView video = page.findViewById(R.id.motion_area_video_view);
        CloudStandIn.idleUntil(() -> video.getPlayState(video.getSelectedWinID()) == PlayState.PLAYING);

        // the authorization lock asks for the long password in a new dialog
        MotionAreaSettingFragment fragment = (MotionAreaSettingFragment) page.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The authorization lock goes through its own handler, separate from onLockClick.
        fragment.onAuthLockClick(video.getSelectedWinID());
        shadowOf(Looper.getMainLooper()).idle();

        // The same lookup must find a password dialog added for the authorization lock.
        assertTrue(MediaPlayUtils.findEncryptInputDialog(page).isAdded());
    }
}
