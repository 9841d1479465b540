/*
 * Hosts a playback screen chosen from boolean intent flags: recorded playback, local file playback
 * or alarm message playback, checked in that order. init builds the matching fragment with
 * arguments copied from the intent and adds it to fragment_container on the back stack. The
 * fragment is kept in currentFragment for back handling and result forwarding. After recreation
 * from saved state, currentFragment is looked up from the container instead of building a new
 * fragment. onNewIntent reruns init with the new intent, a device-deleted event closes the screen,
 * and onDestroy clears LCConfiguration.playPageActive.
 */
package com.mm.android.playmodule;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorreno.videoview.LCVideoView;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.common.LCConfiguration;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.eventbus.event.ActionEvent;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.eventbus.event.LabelHolder;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.playmodule.fragment.MediaAlarmMessagePlaybackFragment;
import com.mm.android.playmodule.fragment.MediaDeviceRecordPlaybackFragment;
import com.mm.android.playmodule.fragment.MediaLivePreviewFragment;
import com.mm.android.playmodule.fragment.MediaLocalFilePlaybackFragment;
import com.mm.android.playmodule.fragment.MediaPlayBaseFragment;
import com.mm.android.playmodule.fragment.MediaPublicCloudRecordPlaybackFragment;
import com.mm.android.playmodule.fragment.MediaRecordPlaybackBaseFragment;

import org.greenrobot.eventbus.EventBus;

import app.api.config.ServiceProviders;
import com.mm.android.ralbera.R;

@Route(path = "/playModule/activity/MediaPlaybackActivity")
public class MediaPlaybackActivity extends BaseFragmentActivity {

    private final String TAG = "MediaPlayActivity";

    public static final int  PLAYBACK_MODE = 1;

    private MediaPlayBaseFragment currentFragment;

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The video library is initialized again only when no fragments remain as the activity is
        // destroyed.
        if (getFragments() != null && getFragments().size() == 0) {
            LCVideoView.initLibrary();
        }
        LCConfiguration.playPageActive = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_module_activity_media_play);
        if (savedInstanceState == null){
            init();
        } else if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MediaPlayBaseFragment) {
            currentFragment = (MediaPlayBaseFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        }
    }


    private void init() {
        if(getIntent() == null) {
            return;
        }
        // A local is used so currentFragment keeps the previous fragment when no flag matches or
        // the required extra is missing.
        MediaPlayBaseFragment fragment = null;
        // Only the first true flag counts; for example, IS_RECORD_PLAY_BACK and
        // IS_MESSAGE_PLAY_BACK together open record playback.
        if (getIntent().getBooleanExtra("IS_RECORD_PLAY_BACK", false)) {
            fragment = createRecordPlaybackFragment();
        } else if (getIntent().getBooleanExtra("IS_LOCAL_FILE_PLAY_BACK", false)) {
            fragment = createLocalFilePlaybackFragment();
        } else if (getIntent().getBooleanExtra("IS_MESSAGE_PLAY_BACK", false)){
            fragment = createAlarmMessageFragment();
        }

        if(fragment == null) {
            return;
        }
        currentFragment = fragment;

        // Adds on top instead of replacing, so a later init from onNewIntent stacks a new fragment
        // above the old one.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, currentFragment)
                .addToBackStack(null)
                .commit();
    }


    private MediaPlayBaseFragment createAlarmMessageFragment() {
        if(!getIntent().hasExtra("MESSAGE_INFO")){
            return null;
        }
        MediaAlarmMessagePlaybackFragment alarmMessageFrag = new MediaAlarmMessagePlaybackFragment();
        // Starts from the intent's whole extras bundle, so every extra reaches the fragment along
        // with the keys set below.
        Bundle bundle = getIntent().getExtras();
        bundle.putSerializable("MESSAGE_INFO", getIntent().getSerializableExtra("MESSAGE_INFO"));
        if(getIntent().hasExtra("ALARM_MESSAGE_LIST")){
            bundle.putSerializable("ALARM_MESSAGE_LIST", getIntent().getSerializableExtra("ALARM_MESSAGE_LIST"));
        }

        bundle.putBoolean("is_message_switch_support", getIntent().getBooleanExtra("is_message_switch_support", false));
        alarmMessageFrag.setArguments(bundle);
        return alarmMessageFrag;
    }

    private MediaPlayBaseFragment createRecordPlaybackFragment() {
        if(!getIntent().hasExtra("MediaPlayBackRecordItem")){
            return null;
        }
        RecordInfo item = (RecordInfo) getIntent().getSerializableExtra("MediaPlayBackRecordItem");
        MediaRecordPlaybackBaseFragment playbackFragment;
        // PublicCloud records get the public cloud fragment and every other type the device
        // fragment; both receive the record and CHANNEL_UUID, which is null when absent.
        if (item.getType() == RecordInfo.RecordType.PublicCloud) {
            playbackFragment = new MediaPublicCloudRecordPlaybackFragment();
        } else {
            playbackFragment = new MediaDeviceRecordPlaybackFragment();
        }
        Bundle devBundle = new Bundle();
        devBundle.putSerializable("MediaPlayBackRecordItem", item);
        devBundle.putString("CHANNEL_UUID", getIntent().getStringExtra("CHANNEL_UUID"));
        playbackFragment.setArguments(devBundle);
        return playbackFragment;
    }

    private MediaPlayBaseFragment createLocalFilePlaybackFragment() {
        // Without a file_path extra no fragment is made; with one, only that path is passed on.
        if(!getIntent().hasExtra("file_path")){
            return null;
        }

        MediaLocalFilePlaybackFragment localFilePlaybackFragment = new MediaLocalFilePlaybackFragment();
        Bundle devBundle = new Bundle();
        devBundle.putString("file_path", getIntent().getStringExtra("file_path"));
        localFilePlaybackFragment.setArguments(devBundle);
        return localFilePlaybackFragment;
    }


    @SuppressLint("RestrictedApi")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The fragment is asked only while its menu is visible, and it consumes the key by
            // returning true; in every other case the activity finishes.
            if (currentFragment != null && currentFragment.isMenuVisible() && currentFragment.onBackPressed()) {
                return true;
            }

            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);

        String msg = event.getText();
        // An ActionEvent whose text equals DEVICE_DELETED_ACTION, ignoring case, closes the
        // screen.
        if (event instanceof ActionEvent && ActionEvent.DEVICE_DELETED_ACTION.equalsIgnoreCase(msg)) {
            finish();
        }
    }



    @Override
    protected void onNewIntent(Intent intent) {
        LogUtils.debug(TAG, "MediaPlayActivity onNewIntent");
        // The LabelHolder event is posted before the new intent is stored and init reads its
        // extras.
        EventBus.getDefault().post(new LabelHolder());
        setIntent(intent);
        init();
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page statistics are reported on every resume and on every pause.
        ServiceProviders.getStatisticsProvider().onPageResume(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ServiceProviders.getStatisticsProvider().onPagePause(context);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only these request codes are passed on, and only to a MediaLivePreviewFragment held in
        // currentFragment.
        if (requestCode == 513
                || requestCode == 515
                || requestCode == 516
                || requestCode == 514
                || requestCode == 520) {
            if (currentFragment != null && currentFragment instanceof MediaLivePreviewFragment) {
                currentFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
