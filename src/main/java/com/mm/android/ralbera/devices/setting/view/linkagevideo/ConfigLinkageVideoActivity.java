/*
 * Hosts the video fragment used to configure one linkage. addVideoFragment copies each extra sent
 * by the list screen into the arguments of a new MediaLinkageVideoFragment and puts it in the
 * container. Back presses go to the fragment first, and the screen closes only if the fragment
 * does not consume them.
 */
package com.mm.android.ralbera.devices.setting.view.linkagevideo;

import android.os.Bundle;
import android.view.KeyEvent;

import com.lorreno.videoview.LCVideoView;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.playmodule.fragment.MediaPlayBaseFragment;

public class ConfigLinkageVideoActivity extends BaseFragmentActivity {
    private MediaPlayBaseFragment fragment;

    private void addVideoFragment() {
        // Without a channel nothing is added, so fragment stays null. onKeyDown checks for that
        // null before asking the fragment.
        if (!getIntent().hasExtra("channel_uuid")) {
            return;
        }
        fragment = new MediaLinkageVideoFragment();
        Bundle arg = new Bundle();
        arg.putString("channel_uuid", getIntent().getStringExtra("channel_uuid"));
        arg.putString("ap_uuid", getIntent().getStringExtra("ap_uuid"));
        arg.putString("devSN", getIntent().getStringExtra("devSN"));
        arg.putSerializable("linkage_info", getIntent().getSerializableExtra("linkage_info"));
        arg.putString("link_device_name", getIntent().getStringExtra("link_device_name"));
        arg.putString("ap_name", getIntent().getStringExtra("ap_name"));
        fragment.setArguments(arg);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.comment, fragment)
                .commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_linkage_video_layout);
        addVideoFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // LCVideoView.J2 is called only when the fragment list is non-null and empty.
        if (getFragments() != null && getFragments().size() == 0) {
            LCVideoView.J2();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fragment != null && fragment.onBackPressed()) {
                return true;
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
