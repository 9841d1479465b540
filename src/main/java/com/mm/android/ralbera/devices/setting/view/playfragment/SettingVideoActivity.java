/*
 * Activity that hosts one playback fragment in R.id.fragment, chosen from the launching intent's
 * extras. A linkage video fragment is used when "link_device_name" is present, otherwise a
 * remind-region fragment when "isRemindRegionPlay" is present. currentFragment records the hosted
 * fragment so that back presses and request 203 results can be routed to it. onNewIntent dismisses
 * popups, swaps in the new intent and rebuilds the fragment. onDestroy dismisses popups and may
 * reinitialize the video library.
 */
package com.mm.android.ralbera.devices.setting.view.playfragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.lorreno.videoview.LCVideoView;
import com.mm.android.ralbera.devices.setting.view.linkagevideo.MediaLinkageVideoFragment;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.utils.PopupDialogManager;
import com.mm.android.playmodule.fragment.MediaPlayBaseFragment;

import java.util.List;

public class SettingVideoActivity extends BaseFragmentActivity {
    /**
     * Set by both start methods, or recovered from the fragment manager after recreation. It stays
     * null when the extras match neither case or a required extra is missing.
     */
    private MediaPlayBaseFragment currentFragment;

    public SettingVideoActivity() {
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_setting_video_layout);
        // After recreation the fragment manager restores the old fragment, so init runs only on a
        // fresh start. Otherwise currentFragment is taken from the restored fragment.
        if (savedInstanceState == null) {
            this.init();
        } else if (this.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof MediaPlayBaseFragment) {
            this.currentFragment = (MediaPlayBaseFragment) this.getSupportFragmentManager().findFragmentById(R.id.fragment);
        }

    }

    protected void onDestroy() {
        super.onDestroy();
        // The library init runs only when the popup string list exists and is empty. dismissAll is
        // guarded separately by a non-null dialog list.
        if (PopupDialogManager.getStrings() != null && PopupDialogManager.getStrings().size() == 0) {
            LCVideoView.initLibrary();
        }

        if (PopupDialogManager.getDialogs() != null) {
            PopupDialogManager.dismissAll();
        }

    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key but back gets default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        } else {
            // The hosted fragment gets the first chance to consume back. If it returns false, or
            // no fragment is hosted, the activity finishes. Back is therefore always reported as
            // handled.
            if (this.currentFragment != null && this.currentFragment.onBackPressed()) {
                return true;
            } else {
                this.finish();
                return true;
            }
        }
    }

    protected void onNewIntent(Intent intent) {
        if (PopupDialogManager.getDialogs() != null) {
            PopupDialogManager.dismissAll();
        }

        // setIntent must come before init, because init reads getIntent(); in the other order the
        // previous extras would rebuild the fragment.
        this.setIntent(intent);
        this.init();
        super.onNewIntent(intent);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 203 is forwarded only when currentFragment is an instance of
        // MediaRemindRegionFragment. Other hosted fragments never receive it.
        if (requestCode == 203 && this.currentFragment != null && this.currentFragment instanceof MediaRemindRegionFragment) {
            this.currentFragment.onActivityResult(requestCode, resultCode, data);
        }

    }

    private void init() {
        if (this.getIntent() != null && this.getIntent().getExtras() != null) {
            // The linkage check comes first, so when both keys are present only the linkage
            // fragment starts. With neither key, the current fragment is left unchanged.
            if (this.getIntent().getExtras().containsKey("link_device_name")) {
                this.startLinkageFragment();
            } else if (this.getIntent().getExtras().containsKey("isRemindRegionPlay")) {
                this.startRemindRegionFragment();
            }

        }
    }

    private void startLinkageFragment() {
        // Without channel_uuid no fragment is shown. The other extras are copied as they are, and
        // absent ones become null entries in the arguments.
        if (!this.getIntent().hasExtra("channel_uuid")) {
            return;
        }

        MediaLinkageVideoFragment media = new MediaLinkageVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("channel_uuid", this.getIntent().getStringExtra("channel_uuid"));
        bundle.putString("ap_uuid", this.getIntent().getStringExtra("ap_uuid"));
        bundle.putString("devSN", this.getIntent().getStringExtra("devSN"));
        bundle.putSerializable("linkage_info", this.getIntent().getSerializableExtra("linkage_info"));
        bundle.putString("link_device_name", this.getIntent().getStringExtra("link_device_name"));
        bundle.putString("ap_name", this.getIntent().getStringExtra("ap_name"));
        media.setArguments(bundle);
        this.currentFragment = media;
        // replace removes any fragment added earlier, for example by an earlier onNewIntent, so
        // only one playback fragment is hosted.
        this.getSupportFragmentManager().beginTransaction().replace(R.id.fragment, media).commit();
    }

    private void startRemindRegionFragment() {
        if (!this.getIntent().hasExtra("devSN")) {
            return;
        }

        String deviceSN = this.getIntent().getStringExtra("devSN");
        // An unknown serial gives a null device, and the method returns without showing anything.
        Device device = DeviceManager.getInstance().getDevice(deviceSN);
        String remindRegionPlayType = this.getIntent().getStringExtra("remindRegionPlayType");
        if (device == null) {
            return;
        }

        int channelNum = 0;
        // An explicit channelNum extra wins. Otherwise the number of the first cloud channel is
        // used, and with no cloud channels it stays 0.
        if (this.getIntent().hasExtra("channelNum")) {
            channelNum = this.getIntent().getIntExtra("channelNum", 0);
        } else {
            List<Channel> channels = ChannelManager.getInstance().getCloudChannels(deviceSN);
            if (channels.size() > 0) {
                channelNum = channels.get(0).getNum();
            }
        }

        // A device whose shared flag is 1 gets type 1, and any other value gets 4. For example,
        // unshared device "ABC" on channel 2 gives "ABC$4$2".
        int shareType = device != null && device.getIsShared() == 1 ? 1 : 4;
        // 通道标识格式：序列号$类型$通道号
        String channel_uuid = device.getSN() + "$" + shareType + "$" + channelNum;
        Bundle bundle = new Bundle();
        bundle.putString("channel_uuid", channel_uuid);
        MediaPlayBaseFragment remindRegionMedia;
        // A missing or empty play type selects the plain remind-region fragment. Any other value
        // selects the AI variant, which also receives the type in its arguments.
        if (TextUtils.isEmpty(remindRegionPlayType)) {
            remindRegionMedia = new MediaRemindRegionFragment();
        } else {
            remindRegionMedia = new MediaRemindAIRegionFragment();
            bundle.putString("remindRegionPlayType", remindRegionPlayType);
        }
        remindRegionMedia.setArguments(bundle);

        this.currentFragment = remindRegionMedia;
        this.getSupportFragmentManager().beginTransaction().replace(R.id.fragment, remindRegionMedia).commit();
    }
}
