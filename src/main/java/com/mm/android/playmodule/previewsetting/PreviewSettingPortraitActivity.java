/*
 * Hosts the linkage-video settings fragment, built from the device, channel, linkage and
 * access-point extras of the launching intent and committed into fragment_container. init runs on
 * a fresh create and on each new intent. The held fragment is offered the back key first, has its
 * video view reset when the activity finishes, and receives results for request code 10086. Unlike
 * PreviewSettingActivity, init picks no motion-area fragment and requests no orientation.
 */
package com.mm.android.playmodule.previewsetting;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorreno.videoview.LCVideoView;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.entity.LinkageInfo;
import com.mm.android.mobilecommon.utils.PopupDialogManager;
import com.mm.android.ralbera.R;
import com.mm.android.playmodule.fragment.MediaPlayBaseFragment;
import com.mm.android.playmodule.previewsetting.p_linkagevideo.LinkageVideoFragment;
import com.mm.android.playmodule.previewsetting.p_motionarea.AIMotionAreaSettingFragment;
import com.mm.android.playmodule.previewsetting.p_motionarea.MotionAreaSettingFragment;

@Route(path = "/playModule/activity/PreviewSettingPortraitActivity")
public class PreviewSettingPortraitActivity extends BaseFragmentActivity {
    private MediaPlayBaseFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_setting);
        // Skipped on restore, where the fragment manager re-attaches the committed fragment
        // itself.
        if (savedInstanceState == null) {
            init();
        }
    }

    @Override
    protected boolean isSwipeEnabled() {
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        this.setIntent(intent);
        init();
        super.onNewIntent(intent);
    }

    @Override
    public void finish() {
        if (fragment != null) {
            fragment.resetVideoView();
        }
        super.finish();
    }

    private void init() {
        if (getIntent() == null) {
            return;
        }

        // Only IS_LINKAGE_VIDEO_SETTINT selects a fragment here; an intent without it leaves the
        // field as it was, so a first start without the flag shows an empty container.
        if (getIntent().getBooleanExtra("IS_LINKAGE_VIDEO_SETTINT", false)) {
            fragment = createLinkageVideoFragment();
        }
        if (fragment == null) {
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commit();
    }

    private MediaPlayBaseFragment createMotionAreaFragment() {
        return MotionAreaSettingFragment.newInstance(getIntent().getStringExtra("device_id"), getIntent().getStringExtra("channel_id"));
    }

    private MediaPlayBaseFragment createAiMotionAreaFragment(String playType) {
        return AIMotionAreaSettingFragment.newInstance(getIntent().getStringExtra("device_id"), getIntent().getStringExtra("channel_id"), playType);
    }

    private MediaPlayBaseFragment createLinkageVideoFragment() {
        // Absent string extras arrive as null and the add flag defaults to false, so the fragment
        // receives whatever subset the caller supplied.
        return LinkageVideoFragment.newInstance(
                getIntent().getStringExtra("device_id"),
                getIntent().getStringExtra("channel_id"),
                (LinkageInfo) getIntent().getSerializableExtra("linkage_info"),
                getIntent().getStringExtra("ap_parent_id"),
                getIntent().getStringExtra("ap_id"),
                getIntent().getStringExtra("be_linkage_device_id"),
                getIntent().getStringExtra("be_linkage_channel_id"),
                getIntent().getBooleanExtra("IS_LINKAGE_VIDEO_SETTINT_ADD", false));
    }

    @Override
    protected void onActivityResult(int requestcode, int resultcode, Intent data) {
        if (requestcode == 10086) {
            if (fragment != null)
                fragment.onActivityResult(requestcode, resultcode, data);
        }
        super.onActivityResult(requestcode, resultcode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Re-initialises the video library only when PopupDialogManager reports an existing, empty
        // string list.
        if (PopupDialogManager.getStrings() != null && PopupDialogManager.getStrings().size() == 0) {
            LCVideoView.initLibrary();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true in both branches keeps the system's default back handling from running
        // after the fragment or finish has handled the key.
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
