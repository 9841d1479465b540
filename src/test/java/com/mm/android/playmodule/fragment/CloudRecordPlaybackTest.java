/*
 * Drives the record manager's cloud tab under Robolectric, against the server that PlayerStandIn
 * runs for each test. Each test seeds records for PlayerStandIn.SN on env.cloud.server.
 * openCloudRecords then opens the live view, marks its selected window as showing public cloud
 * records, and launches the record manager, so the manager opens on the cloud list. Tests reach
 * the record GridView through DevicePlaybackTest's find and recordAt helpers. They check four
 * things: playback of a tapped record, the download task a record yields, the empty-day state
 * together with the Device tab, and paging past the first 30 records. Every wait goes through
 * CloudStandIn.idleUntil or explicit main-looper idling.
 */
package com.mm.android.playmodule.fragment;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayState;
import com.mm.android.mobilecommon.base.BaseApplication;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.widget.CommonSwitchTitle;
import com.mm.android.playmodule.MediaPlayActivity;
import com.mm.android.playmodule.PlayerStandIn;
import com.mm.android.playmodule.alarmrecord.fragment.BaseRecordQueryFragment;
import com.mm.android.playmodule.alarmrecord.fragment.RecordManagerActivity;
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

import app.api.config.ServiceProviders;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The channel's cloud recordings: listed by the record manager of the live view, one played; its Device tab. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CloudRecordPlaybackTest {
    /**
     * Created anew for each test in setUp and stopped in tearDown; tests seed the server through
     * env.cloud.server.
     */
    private PlayerStandIn env;

    @Before
    public void setUp() throws Exception {
        env = PlayerStandIn.start("cld@example.org");
    }

    @After
    public void tearDown() {
        env.stop();
    }

    @Test
    public void cloudRecordOfTodayPlays() throws Exception {
        // Formats today with Locale.US, so the timestamps sent to the server use ASCII digits
        // whatever the default locale is.
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        env.cloud.server.addCloudRecord(PlayerStandIn.SN, "0", "videomotion", day + " 00:20:00", day + " 00:20:30");
        // Searches the record manager's whole window, depth first, and takes the first GridView
        // found.
        GridView grid = DevicePlaybackTest.find(openCloudRecords().getWindow().getDecorView(), GridView.class);
        // Waits until the adapter is set and holds a RecordInfo; recordAt skips items of other
        // types and returns -1 while there are none.
        CloudStandIn.idleUntil(() -> grid.getAdapter() != null && DevicePlaybackTest.recordAt(grid) >= 0);

        int position = DevicePlaybackTest.recordAt(grid);
        // A record seeded with addCloudRecord must come back typed PublicCloud, not DeviceLocal.
        assertEquals(RecordInfo.RecordType.PublicCloud, ((RecordInfo) grid.getAdapter().getItem(position)).getType());
        // The position is passed as the item id too; the click starts MediaPlayActivity, and the
        // test builds that activity from the intent nextStarted returns.
        grid.performItemClick(grid.getChildAt(position), position, position);
        MediaPlayActivity playback = Robolectric.buildActivity(MediaPlayActivity.class, PlayerStandIn.nextStarted()).setup().get();
        LCVideoView recordVideo = playback.currentFragment.getVideoView();
        // a tapped record starts by itself, as a card record does
        CloudStandIn.idleUntil(() -> recordVideo.getPlayState(recordVideo.getSelectedWinID()) == PlayState.PLAYING);

        assertTrue(playback.currentFragment instanceof MediaPublicCloudRecordPlaybackFragment);
    }

    @Test
    public void aCloudRecordSetToDownloadIsKeptWithItsAddress() throws Exception {
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        env.cloud.server.addCloudRecord(PlayerStandIn.SN, "0", "videomotion", day + " 00:20:00", day + " 00:20:30");
        GridView grid = DevicePlaybackTest.find(openCloudRecords().getWindow().getDecorView(), GridView.class);
        CloudStandIn.idleUntil(() -> grid.getAdapter() != null && DevicePlaybackTest.recordAt(grid) >= 0);
        // The first RecordInfo in the grid, which is the only record seeded.
        RecordInfo record = (RecordInfo) grid.getAdapter().getItem(DevicePlaybackTest.recordAt(grid));

        // what the list's download button hands on for the selected records
        ServiceProviders.getCloudRecordDownloadProvider().createDownloadTasks(new ArrayList<>(List.of(record)), PlayerStandIn.SN, PlayerStandIn.SN);
        // Task creation does not finish within the call, so the test waits until the download
        // table has a task under the record's id.
        CloudStandIn.idleUntil(() -> ServiceProviders.getDownloadDbProvider().findTaskById(record.getId()) != null);
        // The task stored for the record is expected to carry the record's cloud URL in its status
        // field.
        assertEquals(record.getCloudUrl(), ServiceProviders.getDownloadDbProvider().findTaskById(record.getId()).getStatus());
    }

    @Test
    public void dayWithoutCloudRecordsSaysSoAndTheDeviceTabListsTheCardRecords() throws Exception {
        // Exactly 24 hours before now; only a card record is seeded on that day, so the cloud
        // query for it finds nothing.
        Date yesterday = new Date(System.currentTimeMillis() - 24 * 3600_000L);
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(yesterday);
        env.cloud.server.addLocalRecord(PlayerStandIn.SN, "0", "videomotion", day + " 00:10:00", day + " 00:11:00");
        RecordManagerActivity records = openCloudRecords();
        // The cloud tab is the fragment tagged CloudRecordQueryFragment; its root view is kept so
        // the test can reach its buttons and texts.
        View cloud = records.getSupportFragmentManager().findFragmentByTag("CloudRecordQueryFragment").getView();
        // Advances the main looper by one second before the day is changed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        cloud.findViewById(R.id.previous_day_button).performClick(); // yesterday, a day without records
        TextView empty = cloud.findViewById(R.id.record_empty_text);
        // isShown is true only when the view and all its ancestors are visible, so this waits for
        // the empty state to appear on screen.
        CloudStandIn.idleUntil(empty::isShown);
        assertEquals("No recordings", empty.getText().toString());
        // The date label uses the short MM/dd/yy form in the default locale, not the ISO form used
        // for seeding.
        assertEquals(new SimpleDateFormat("MM/dd/yy", Locale.getDefault()).format(yesterday),
                ((TextView) cloud.findViewById(R.id.record_date_text)).getText().toString());
        assertTrue(cloud.findViewById(R.id.record_date_text).isShown());

        ((CommonSwitchTitle) cloud.findViewById(R.id.title)).getTitleView(2).performClick(); // the Device tab, on that day
        // Runs the pending tab switch on the main looper before the fragments are inspected.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment device = records.getSupportFragmentManager().findFragmentByTag("DeviceRecordQueryFragment");
        // The Device fragment is visible and the cloud view is no longer shown, so the switch
        // hides the cloud list.
        assertTrue(device.isVisible() && !cloud.isShown());
        GridView grid = DevicePlaybackTest.find(device.getView(), GridView.class);
        CloudStandIn.idleUntil(() -> DevicePlaybackTest.recordAt(grid) >= 0);
        // Yesterday's card record lists as DeviceLocal, which shows the Device tab queries the day
        // chosen on the cloud tab.
        assertEquals(RecordInfo.RecordType.DeviceLocal, ((RecordInfo) grid.getAdapter().getItem(DevicePlaybackTest.recordAt(grid))).getType());
    }

    @Test
    public void pullingUpListsTheNextPageOfCloudRecords() throws Exception {
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // Minutes 0 to 30 give 31 records; for example, minute 5 yields the span from day 01:05:00
        // to day 01:05:30.
        for (int minute = 0; minute < 31; minute++) { // one more than a page of 30
            String at = String.format(Locale.US, "%s 01:%02d:", day, minute);
            env.cloud.server.addCloudRecord(PlayerStandIn.SN, "0", "videomotion", at + "00", at + "30");
        }
        BaseRecordQueryFragment cloud = (BaseRecordQueryFragment) openCloudRecords().getSupportFragmentManager().findFragmentByTag("CloudRecordQueryFragment");
        GridView grid = DevicePlaybackTest.find(cloud.getView(), GridView.class);
        // Waits for exactly 30 records, one full first page, so only the pull below can bring in
        // the 31st.
        CloudStandIn.idleUntil(() -> grid.getAdapter() != null && recordCount(grid) == 30);

        // Calls the fragment's pull-up handler directly, passing the first PullToRefreshBase in
        // its view, in place of a drag gesture.
        cloud.onPullUpToRefresh(DevicePlaybackTest.find(cloud.getView(), PullToRefreshBase.class));
        CloudStandIn.idleUntil(() -> recordCount(grid) == 31);
    }

    /**
     * Counts only the RecordInfo items, so adapter items of other types are ignored; an empty
     * adapter gives 0.
     */
    private static int recordCount(GridView grid) {
        int count = 0;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            count += grid.getAdapter().getItem(i) instanceof RecordInfo ? 1 : 0;
        }
        return count;
    }

    /** The live view's record manager, on its cloud tab. */
    private RecordManagerActivity openCloudRecords() throws Exception {
        // The live view comes from env; its current fragment is cast to MediaLivePreviewFragment
        // below.
        MediaPlayActivity live = env.openLiveView();
        // the live window was last switched to cloud records (what its cloud record button stores), so the
        // record manager opens on its cloud tab
        LCVideoView video = live.currentFragment.getVideoView();
        // Stores the PublicCloud record type on the selected window, keyed by the simple name of
        // RecordInfo.RecordType.
        video.setWindowSerializable(video.getSelectedWinID(), RecordInfo.RecordType.class.getSimpleName(), RecordInfo.RecordType.PublicCloud);
        // Advances the main looper by one second before the record manager is requested.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((MediaLivePreviewFragment) live.currentFragment).gotoRecordManager();
        // Waits until the application has a started activity on record; nextStarted then supplies
        // that intent to buildActivity.
        CloudStandIn.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(RecordManagerActivity.class, PlayerStandIn.nextStarted()).setup().get();
    }
}
