/*
 * Tests memory-card playback under Robolectric against PlayerStandIn's server, which is started
 * and stopped around each test. openRecordOfToday follows the full path: it seeds a one-minute
 * card record for today and opens the device's live view. From there it opens the record manager,
 * taps the listed record, and returns the playback activity once it plays. Other tests start from
 * that activity to check the time bar, the speed change muting the sound, and the password dialog
 * after a refused kept password. One test uses the live page's own Playback control and then
 * drives a leave-and-return lifecycle cycle. The static helpers recordAt and find are shared with
 * CloudRecordPlaybackTest.
 */
package com.mm.android.playmodule.fragment;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayState;
import com.lorreno.videoview.command.DevRecordCamera;
import com.mm.android.devicemodule.DeviceStandIn;
import com.mm.android.devicemodule.devicemainpage.helper.DeviceMainPageHelper;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.mobilecommon.base.BaseApplication;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.playmodule.MediaPlayActivity;
import com.mm.android.playmodule.PlayerStandIn;
import com.mm.android.playmodule.alarmrecord.fragment.RecordManagerActivity;
import com.mm.android.playmodule.liveplaybackmix.DateSeekBar;
import com.mm.android.playmodule.utils.MediaPlayUtils;
import com.mm.android.ralbera.R;
import com.mm.android.usermodule.CloudStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import app.api.config.ServiceProviders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The device's memory card recordings: listed by the record manager of the live view, one played. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DevicePlaybackTest {
    /**
     * Replaced for each test in setUp and stopped in tearDown.
     */
    private PlayerStandIn env;

    @Before
    public void setUp() throws Exception {
        env = PlayerStandIn.start("rec@example.org");
    }

    @After
    public void tearDown() {
        env.stop();
    }

    @Test
    public void recordOfTodayIsListedAndPlays() throws Exception {
        MediaPlayActivity playback = openRecordOfToday();
        assertTrue(playback.currentFragment instanceof MediaDeviceRecordPlaybackFragment);
    }

    @Test
    public void theTimeBarBesideThePlayButtonSpansThePlayingRecord() throws Exception {
        MediaPlayActivity playback = openRecordOfToday();
        // the record runs from 00:10:00 to 00:11:00, one second a step
        SeekBar bar = playback.findViewById(R.id.time_progressbar);
        // 00:11:00 minus 00:10:00 is 60 s, so at one step a second the bar's maximum is 60.
        assertEquals(60, bar.getMax());
    }

    @Test
    public void playbackButtonPlaysTheDaysRecordInTheLiveViewWhichKeepsItWhenTheUserComesBack() throws Exception {
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        env.cloud.server.addLocalRecord(PlayerStandIn.SN, "0", "videomotion", day + " 00:10:00", day + " 00:11:00");
        // Opens the device's channel the way the device page does; the intent it starts is built
        // into an activity on the next line.
        DeviceMainPageHelper.playDeviceChannel(env.device(), -1, false);
        // The controller is kept, unlike in the other tests, so the test can drive the pause,
        // stop, restart and resume cycle later.
        ActivityController<MediaPlayActivity> page = Robolectric.buildActivity(MediaPlayActivity.class, PlayerStandIn.nextStarted()).setup();
        MediaPlayActivity live = page.get();
        LCVideoView video = live.currentFragment.getVideoView();
        // Live video must be playing before Playback is tapped.
        CloudStandIn.idleUntil(() -> video.getPlayState(video.getSelectedWinID()) == PlayState.PLAYING);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        live.findViewById(R.id.time_text).performClick(); // the portrait page's "Playback"
        // the day's record is on the page's time bar, and the window takes it
        CloudStandIn.idleUntil(() -> find(live.getWindow().getDecorView(), DateSeekBar.class).getClipRectCounts() > 0
                && video.getWindowSource(video.getSelectedWinID()) instanceof DevRecordCamera);
        // the page keeps its player and title; only the live controls give way to the record's
        assertTrue(video.isShown() && live.findViewById(R.id.live_preview_title).isShown());
        // After the switch, the Playback control is hidden, which shows the live controls gave
        // way.
        assertFalse(live.findViewById(R.id.time_text).isShown());

        // the user leaves the app (Home) and comes back to it
        page.pause().stop().restart().start().resume();
        // Lets a second of looper time pass after resuming, so the page gets a chance to react
        // before its state is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(live.isFinishing());
        // The window still plays the card record rather than going back to live, and the time bar
        // still has its clip.
        assertTrue(video.getWindowSource(video.getSelectedWinID()) instanceof DevRecordCamera);
        assertTrue(find(live.getWindow().getDecorView(), DateSeekBar.class).getClipRectCounts() > 0);
    }

    @Test
    public void anotherSpeedClosesTheSound() throws Exception {
        MediaPlayActivity playback = openRecordOfToday();
        LCVideoView video = playback.currentFragment.getVideoView();
        // The window id is read once, so the busy state is checked on the same window before and
        // after the speed change.
        int win = video.getSelectedWinID();
        View sound = playback.findViewById(R.id.sound_iv);
        sound.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(video.isWindowBusy(win) && sound.isSelected()); // the sound plays, the button shows it

        // Opens the speed choices, which appear as rows in choices_list.
        playback.findViewById(R.id.speed_tv).performClick();
        RecyclerView choices = playback.findViewById(R.id.choices_list);
        // Measures and lays out the list by hand so the RecyclerView binds its rows as child views
        // for the loop below to scan.
        choices.measure(0, 0);
        choices.layout(0, 0, 400, 2000);
        for (int i = 0; i < choices.getChildCount(); i++) {
            // getText returns a CharSequence, so the label is compared with contentEquals rather
            // than equals.
            if ("2.0x".contentEquals(((TextView) choices.getChildAt(i)).getText())) {
                choices.getChildAt(i).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // After 2.0x is chosen, the window is no longer busy and the sound button is no longer
        // selected.
        assertFalse(video.isWindowBusy(win));
        assertFalse(sound.isSelected());
    }

    @Test
    public void aKeptPasswordTheRecordRefusesOpensThePasswordDialogWithItsError() throws Exception {
        MediaPlayActivity playback = openRecordOfToday();
        LCVideoView video = playback.currentFragment.getVideoView();
        // a password kept in the device table from an earlier unlock, which the device now refuses
        Device row = new Device();
        row.setSN(PlayerStandIn.SN);
        DeviceManager.getInstance().addDevice(row);
        ServiceProviders.getDeviceProvider().saveDevicePassword(PlayerStandIn.SN, "Old#2023");
        // as the player reports the RTSP authorization failure to its listener
        ((MediaDeviceRecordPlaybackFragment) playback.currentFragment).onAudioToggled(video.getSelectedWinID(), true);
        shadowOf(Looper.getMainLooper()).idle();

        // The error text lives in the view of the password dialog that MediaPlayUtils finds on the
        // activity.
        TextView error = MediaPlayUtils.findEncryptInputDialog(playback).getView().findViewById(R.id.tv_error);
        assertTrue(error.isShown());
        // The error shown must be the passwordError string, not an empty or generic message.
        assertEquals(playback.getString(R.string.passwordError), error.getText().toString());
    }

    /** The day's recording, as the live view's record manager lists it and opens it, once it plays. */
    private MediaPlayActivity openRecordOfToday() throws Exception {
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // Seeds one card record today from 00:10:00 to 00:11:00; the time-bar test relies on its
        // 60 s length.
        env.cloud.server.addLocalRecord(PlayerStandIn.SN, "0", "videomotion", day + " 00:10:00", day + " 00:11:00");
        DeviceMainPageHelper.playDeviceChannel(env.device(), -1, false);
        MediaPlayActivity live = Robolectric.buildActivity(MediaPlayActivity.class, PlayerStandIn.nextStarted()).setup().get();
        // Here the video view is found by id on the live page, not through currentFragment.
        LCVideoView video = live.findViewById(R.id.live_video_view);
        // Live video must be playing before the record button is expected to be usable.
        CloudStandIn.idleUntil(() -> video.getPlayState(video.getSelectedWinID()) == PlayState.PLAYING);

        // the live view's alarm record button opens the record manager (its page starts it for a result)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View recordsButton = live.findViewById(R.id.alarm_button);
        // The button must be both shown and enabled, or the click below could do nothing.
        assertTrue(recordsButton.isShown() && recordsButton.isEnabled());
        recordsButton.performClick();
        // ARouter runs its interceptors off the main thread, then starts the page on it
        CloudStandIn.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // The record manager is built from the intent the button started.
        RecordManagerActivity records = Robolectric.buildActivity(RecordManagerActivity.class, PlayerStandIn.nextStarted()).setup().get();
        GridView grid = find(records.getWindow().getDecorView(), GridView.class);
        // Waits for the adapter and for at least one RecordInfo among its items.
        CloudStandIn.idleUntil(() -> grid.getAdapter() != null && recordAt(grid) >= 0);

        int position = recordAt(grid);
        RecordInfo record = (RecordInfo) grid.getAdapter().getItem(position);
        // Formats the record's millisecond start time back to the seeding pattern; it must read
        // day 00:10:00 exactly as seeded.
        assertEquals(day + " 00:10:00", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(record.getStartTime())));
        grid.performItemClick(grid.getChildAt(position), position, position);
        MediaPlayActivity playback = Robolectric.buildActivity(MediaPlayActivity.class, PlayerStandIn.nextStarted()).setup().get();
        LCVideoView recordVideo = playback.currentFragment.getVideoView();
        // Returns only once the record's own window reports PLAYING.
        CloudStandIn.idleUntil(() -> recordVideo.getPlayState(recordVideo.getSelectedWinID()) == PlayState.PLAYING);
        return playback;
    }

    /**
     * Returns the index of the first RecordInfo in the adapter, or -1 if there is none, so header
     * or other items before it are skipped.
     */
    static int recordAt(GridView grid) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (grid.getAdapter().getItem(i) instanceof RecordInfo) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Depth-first, pre-order search that checks root itself first, then each child in order;
     * returns the first match, or null if no view of that type exists.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
