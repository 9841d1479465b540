/*
 * Drives MediaPlayActivity's live view through PlayerStandIn, which provides a signed-in account
 * with one device; setUp opens the device's channel, builds the page from the started intent and
 * waits until the selected window plays. Buttons are clicked through tap, which first advances the
 * main looper by one second. Tests then check the LCVideoView's state, the selected state of
 * buttons, files written under the app's default folder, and, for definition, the URL of the
 * PlayWindow found by playing(). Several tests pair a landscape tool bar button with its portrait
 * counterpart to show both reach the same player.
 */
package com.mm.android.playmodule;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorreno.common.play.PlayWindow;
import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayState;
import com.mm.android.flutterproxy.LorexFlutterAct;
import com.mm.android.devicemodule.devicemainpage.helper.DeviceMainPageHelper;
import com.mm.android.mobilecommon.base.BaseApplication;
import com.mm.android.ralbera.R;
import com.mm.android.ralbera.me.MeTabFragmentTest;
import com.mm.android.usermodule.CloudStandIn;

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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live view's tool bar commands, landscape and portrait, reaching the player: snapshot, local recording, talk. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LiveCommandsTest {
    private PlayerStandIn env;
    /**
     * Kept so a test can push a configuration change to this same activity.
     */
    private ActivityController<MediaPlayActivity> controller;
    private MediaPlayActivity page;
    /**
     * The live player view; its selected window is the one the commands and assertions refer to.
     */
    private LCVideoView video;

    @Before
    public void setUp() throws Exception {
        env = PlayerStandIn.start("cmd@example.org");
        // Opening the channel queues the play page's start, and the next line builds the page from
        // it.
        DeviceMainPageHelper.playDeviceChannel(env.device(), -1, false);
        controller = Robolectric.buildActivity(MediaPlayActivity.class, PlayerStandIn.nextStarted()).setup();
        page = controller.get();
        video = page.findViewById(R.id.live_video_view);
        // Each test begins only once the selected window plays.
        CloudStandIn.idleUntil(() -> video.getPlayState(video.getSelectedWinID()) == PlayState.PLAYING);
    }

    @After
    public void tearDown() {
        env.stop();
    }

    /** A tap on the landscape tool bar, a second after the last (the page drops quicker repeats). */
    private void tap(int id) {
        // The lookup runs inside the landscape tool bar, so an id present in both bars resolves to
        // the landscape button.
        tap(page.findViewById(R.id.horizontal_tool_bar).findViewById(id));
    }

    private static void tap(View button) {
        // Advancing the clock one second before each click keeps it from being taken as a quick
        // repeat; two taps in a row could otherwise drop the second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        button.performClick();
        // Runs what the click posted before the test checks the result.
        ShadowLooper.idleMainLooper();
    }

    private static File folder(String name) {
        // Files live under the parent of the app's external files directory, in
        // com.mm.android.ralbera/default/<name>; folder("video") holds recordings and
        // folder("snapshot") pictures.
        return new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null).getParentFile(), "com.mm.android.ralbera/default/" + name);
    }

    private static String[] files(String folder) {
        // list() gives null when the folder does not exist, and that becomes an empty array.
        // Sorting fixes the order: for one time, "<time>.dav" sorts before "<time>.jpg", and
        // "<time>.jpg" before "<time>_0.dav".
        String[] names = folder(folder).list();
        if (names == null) {
            return new String[0];
        }
        Arrays.sort(names);
        return names;
    }

    @Test
    public void snapshotIsSavedAsAPicture() {
        // landscape, then the portrait page's snapshot button and the portrait tool bar's picture button
        for (View button : new View[]{page.findViewById(R.id.horizontal_tool_bar).findViewById(R.id.snapshot_button),
                page.findViewById(R.id.left_option_text), page.findViewById(R.id.vertical_tool_bar).findViewById(R.id.PICTURE)}) {
            // Each button must produce exactly one .jpg; deleting it lets the next button's count
            // start from zero.
            tap(button);

            File[] pictures = folder("snapshot").listFiles();
            assertEquals(1, pictures.length);
            assertTrue(pictures[0].getName().endsWith(".jpg"));
            assertTrue(pictures[0].delete());
        }
        // the saved picture's thumbnail shows, and no toast (such as "Select a window first")
        assertEquals(View.VISIBLE, page.findViewById(R.id.thumb_view).getVisibility());
        // No toast at all, so none of the three taps was refused.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void recordingStartsAndStopsIntoAFileNamedWithItsTimeAndLength() throws Exception {
        Date start = new Date();
        tap(R.id.record_button);
        assertTrue(video.isCurPageRecording());
        // The file names use the second read before the tap, formatted yyyyMMddHHmmss; a tap
        // falling in the next second would not match.
        String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(start);
        // While recording, the video and its picture share that time as their name.
        assertArrayEquals(new String[]{time + ".dav", time + ".jpg"}, files("video")); // the video and its picture

        tap(page.findViewById(R.id.record_text)); // the portrait page's record button
        assertFalse(video.isCurPageRecording());
        // After stopping, the picture keeps its name and the video is listed as time + "_0.dav".
        assertArrayEquals(new String[]{time + ".jpg", time + "_0.dav"}, files("video"));

        // Me > Local files lists it with its start time and its picture
        Robolectric.buildActivity(LorexFlutterAct.class, MeTabFragmentTest.click(MeTabFragmentTest.openMeTab(), R.id.me_local_file)).setup();
        // After the local files page opens, its Flutter channel "lorex/common" is called with
        // "localVideoFiles"; the first entry is the recording.
        List<?> videos = (List<?>) MeTabFragmentTest.dart("lorex/common", "localVideoFiles", null);
        Map<?, ?> listed = (Map<?, ?>) videos.get(0);
        // The listed time is the start formatted as MM-dd-yyyy hh:mm aa in English, then
        // lower-cased, so am or pm comes out in lower case; the thumbnail path is the full path of
        // the .jpg.
        assertEquals(new SimpleDateFormat("MM-dd-yyyy hh:mm aa", Locale.ENGLISH).format(start).toLowerCase(), listed.get("time"));
        assertEquals(new File(folder("video"), time + ".jpg").getPath(), listed.get("thumbnailPath"));
    }

    @Test
    public void talkOpensFromPortraitAndClosesFromLandscape() throws Exception {
        // Talk needs the microphone permission; granting it first keeps a permission prompt out of
        // the way of the tap.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // findViewById returns the first match in the view tree, which here is the portrait page's
        // button, not the landscape bar's.
        View portraitTalk = page.findViewById(R.id.talk_button); // the portrait page's, found first
        tap(portraitTalk);
        // Talk opens later; the portrait button turns selected once it is open.
        CloudStandIn.idleUntil(portraitTalk::isSelected);
        assertTrue(video.isCurPageTalkOpened());

        // This time through the landscape bar, which closes the same talk.
        tap(R.id.talk_button);
        assertFalse(video.isCurPageTalkOpened());
    }

    @Test
    public void talkStaysOffForACameraThatListsOnlyTheLongerTalkAbility() throws Exception {
        // The reported abilities change and the devices reload before a new live view is opened,
        // so the talk button reflects them and stays disabled.
        env.cloud.server.reportAbilities(PlayerStandIn.SN, "AudioTalkV1", "");
        env.loadDevices();
        assertFalse(env.openLiveView().findViewById(R.id.talk_button).isEnabled());
    }

    @Test
    public void soundTurnsOnFromLandscapeAndOffFromPortrait() {
        int win = video.getSelectedWinID();
        tap(R.id.sound_button);
        // isWindowBusy for the window's id is true with audio on and false after it is turned off.
        assertTrue(video.isWindowBusy(win)); // the player's audio is on
        assertTrue(page.findViewById(R.id.sound_button).isSelected());
        // Turning sound on took no snapshot: the folder is missing or empty.
        assertEquals(0, folder("snapshot").list() == null ? 0 : folder("snapshot").list().length);

        View portraitSound = page.findViewById(R.id.vertical_tool_bar).findViewById(R.id.SOUND);
        tap(portraitSound);
        assertFalse(video.isWindowBusy(win));
        assertFalse(portraitSound.isSelected());
    }

    @Test
    public void portraitButtonsSplitLockAndExpand() {
        // The split icon switches one window to four cells.
        tap(page.findViewById(R.id.split_mode_icon)); // one -> four windows
        assertEquals(4, video.getCurPageCellCount());

        View lock = page.findViewById(R.id.full_screen_button);
        tap(lock);
        assertTrue(lock.isSelected()); // the orientation is locked

        View expand = page.findViewById(R.id.full_screen_button2);
        tap(expand);
        assertTrue(expand.isSelected());
    }

    @Test
    public void definitionSwitchPlaysTheOtherStream() throws Exception {
        // The opening stream's URL ends in /stream1; choosing main must change it to /stream0.
        assertTrue(playing().getPlayUrl().endsWith("/stream1")); // the channel opens on its SD (extra) stream
        tap(R.id.definition_button);
        // The panel marks the current choice, extra, as selected.
        assertTrue(page.findViewById(R.id.definition_extra).isSelected());

        tap(page.findViewById(R.id.definition_main));
        // playing() can be null while the player restarts on the new stream, so it is checked
        // before its URL.
        CloudStandIn.idleUntil(() -> playing() != null && playing().getPlayUrl().endsWith("/stream0"));
        ImageView definition = page.findViewById(R.id.definition_button);
        // The landscape definition button's image is the one created from definition_state_0.
        assertEquals(R.drawable.definition_state_0, shadowOf(definition.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void turningThePhoneKeepsThePlayerAndItsLandscapeBar() {
        View definitions = page.findViewById(R.id.definition_main);
        // At the start the portrait definition panel is either not inflated or not shown.
        assertFalse(definitions != null && definitions.isShown());
        tap(page.findViewById(R.id.bitstream_label)); // portrait: the definition switch
        assertTrue(page.findViewById(R.id.definition_main).isShown());
        tap(page.findViewById(R.id.bitstream_label)); // a second tap closes it

        // Switching the qualifiers to landscape and reporting the change to the controller lets
        // the activity handle the turn itself, which assertSame checks below.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        ShadowLooper.idleMainLooper();
        assertSame(page, controller.get()); // the page turned itself, not rebuilt
        assertEquals(PlayState.PLAYING, video.getPlayState(video.getSelectedWinID()));
        // In landscape the portrait panel's view is removed, so the lookup gives null.
        assertTrue(page.findViewById(R.id.definition_main) == null); // the portrait panel is gone
        tap(R.id.definition_button); // the landscape bar's definition switch
        assertTrue(page.findViewById(R.id.definition_main).isShown());
        // The selected option must match the stream now playing: main for /stream0, extra
        // otherwise.
        assertTrue(page.findViewById(playing().getPlayUrl().endsWith("/stream0") ? R.id.definition_main : R.id.definition_extra).isSelected());
    }

    /** The player playing in the live view (its one window). */
    private PlayWindow playing() {
        // Breadth-first over the video view and its descendants; returns the first PlayWindow
        // whose URL is set, or null when none has one.
        ArrayDeque<View> views = new ArrayDeque<>(Collections.singleton(video));
        while (!views.isEmpty()) {
            View v = views.poll();
            if (v instanceof PlayWindow && ((PlayWindow) v).getPlayUrl() != null) {
                return (PlayWindow) v;
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    views.add(((ViewGroup) v).getChildAt(i));
                }
            }
        }
        return null;
    }
}
