/*
 * Hosts one play screen chosen from boolean intent flags: live preview, recorded playback, local
 * file playback or alarm message playback. init checks the flags in that order and asks the
 * matching create method for a fragment whose arguments are copied from the intent. It then adds
 * that fragment to fragment_container on the back stack. currentFragment keeps the latest one for
 * back handling, channel switching and result forwarding. onNewIntent reruns init with the new
 * intent, a device-deleted event closes the screen, and onDestroy clears
 * LCConfiguration.playPageActive.
 */
package com.mm.android.playmodule;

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

@Route(path = "/playModule/activity/MediaPlayActivity")
public class MediaPlayActivity extends BaseFragmentActivity {

    private static final String TAG = "MediaPlayActivity";

    /**
     * Replaced each time a flag matches in init; read by back handling, channel switching and
     * result forwarding.
     */
    public MediaPlayBaseFragment currentFragment;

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
        // On recreation from saved state init is skipped, so no second fragment is added over
        // those the fragment manager restores.
        if (savedInstanceState == null){
            init();
        }
    }



    @Override
    protected boolean isSwipeEnabled() {
        //禁止滑动关闭activity
        return false;
    }

    private void init() {
        if(getIntent() == null) {
            return;
        }

        // Only the first true flag counts; for example, an intent with both IS_VIDEO_ONLINE and
        // IS_RECORD_PLAY_BACK set opens live preview. With no flag set the method returns and
        // nothing is added.
        if (getIntent().getBooleanExtra("IS_VIDEO_ONLINE", false)) {
            currentFragment = createLivePreviewFragment();
        } else if (getIntent().getBooleanExtra("IS_RECORD_PLAY_BACK", false)) {
            currentFragment = createRecordPlaybackFragment();
        } else if (getIntent().getBooleanExtra("IS_LOCAL_FILE_PLAY_BACK", false)) {
            currentFragment = createLocalFilePlaybackFragment();
        } else if (getIntent().getBooleanExtra("IS_MESSAGE_PLAY_BACK", false)){
            currentFragment = createAlarmMessageFragment();
        } else {
            return;
        }

        // currentFragment is assigned before this check, so a matched flag whose required extra is
        // missing leaves it null and adds nothing.
        if(currentFragment == null) {
            return;
        }

        // Each call adds on top instead of replacing, and addToBackStack records the transaction,
        // so a later init from onNewIntent stacks a new fragment above the old one.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, currentFragment)
                .addToBackStack(null)
                .commit();
    }

    private MediaPlayBaseFragment createLivePreviewFragment() {
        // Live preview needs either a single channel id or an id list; with neither, null is
        // returned.
        if (!getIntent().hasExtra("CHANNEL_UUID") && !getIntent().hasExtra("CHANNEL_UUID_ARRAY")) {
            return null;
        }

        MediaLivePreviewFragment fragment = new MediaLivePreviewFragment();
        Bundle bundle = new Bundle();

        // When both extras are present the list wins and CHANNEL_UUID is not copied; channelNum
        // travels only together with the list.
        if (getIntent().hasExtra("CHANNEL_UUID_ARRAY")) {
            bundle.putStringArrayList("CHANNEL_UUID_ARRAY", getIntent().getStringArrayListExtra("CHANNEL_UUID_ARRAY"));
            if (getIntent().hasExtra("channelNum")) {
                bundle.putInt("channelNum", getIntent().getIntExtra("channelNum", -1));
            }
        } else if (getIntent().hasExtra("CHANNEL_UUID")) {
            bundle.putString("CHANNEL_UUID", getIntent().getStringExtra("CHANNEL_UUID"));
        }

        // Both flags are always written to the arguments, set to false when the intent lacks them.
        bundle.putBoolean("InitSingleCellPlay", getIntent().getBooleanExtra("InitSingleCellPlay", false));
        bundle.putBoolean("isHubCamera", getIntent().getBooleanExtra("isHubCamera", false));
        fragment.setArguments(bundle);
        return fragment;
    }

    private MediaPlayBaseFragment createAlarmMessageFragment() {
        if(!getIntent().hasExtra("MESSAGE_INFO")){
            return null;
        }
        MediaAlarmMessagePlaybackFragment alarmMessageFrag = new MediaAlarmMessagePlaybackFragment();
        // Unlike the other creators, this one starts from the intent's whole extras bundle, so
        // every extra reaches the fragment along with the keys set below.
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
        // The record's type picks the fragment: PublicCloud records get the public cloud fragment,
        // every other type the device fragment. Both receive the record and CHANNEL_UUID, which is
        // null when the intent lacks it.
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is offered to the current fragment first; if it returns true the key is consumed
        // there. Otherwise the whole activity finishes instead of popping the fragment back stack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (currentFragment != null && currentFragment.onBackPressed()) {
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
        // Only an ActionEvent whose text equals DEVICE_DELETED_ACTION, ignoring case, closes the
        // screen; other events get only the base handling.
        if (event instanceof ActionEvent && ActionEvent.DEVICE_DELETED_ACTION.equalsIgnoreCase(msg)) {
            finish();
        }
    }

    public boolean isLivePreview() {
        return currentFragment instanceof MediaLivePreviewFragment;
    }

    public boolean forwardToLivePreview(String devSna, String channelId) {
        // Returns false without touching anything unless live preview is current; otherwise
        // returns the fragment's result for the given serial and channel.
        if (isLivePreview()) {
            MediaLivePreviewFragment fragment = (MediaLivePreviewFragment) currentFragment;
            return fragment.selectChannelBySnAndIndex(devSna, channelId);
        } else {
            return false;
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
        // Only these request codes are passed on, and only while live preview is current; other
        // results stop at the base handling.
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
