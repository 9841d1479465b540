/*
 * Shows a preview-setting fragment for the device and channel named in the launching intent,
 * inside the layout's preview container. On create it first passes a bundle flagged
 * ADD_DEVICE_HUB_POSITION_CAMERA to AddDeviceNavigator.open. It then builds the fragment, or after
 * recreation takes back the restored one. The held reference gets the finish notice and results
 * for request code 10086. A new intent builds the fragment again, and the last activity to be
 * destroyed releases all video views.
 */
package com.mm.android.ralbera.devices.adddevices.accessoryflow;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorreno.videoview.LCVideoView;
import com.mm.android.ralbera.devices.adddevices.helper.AddDeviceNavigator;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.utils.ActivityStackUtils;
import com.mm.android.playmodule.fragment.PreviewSettingFragment;

@Route(path = "/app/activity/HubPositionCameraActivity")
public class HubPositionCameraActivity extends BaseFragmentActivity {
    private PreviewSettingFragment previewFragment;

    /**
     * Builds the fragment from the current intent's device_id and channel_id, using channel -1
     * when that extra is absent. With no intent nothing changes. If the factory returns null the
     * method stops after storing that null, so finish and onActivityResult then skip the fragment.
     */
    private void addPreviewFragment() {
        if (getIntent() == null) {
            return;
        }
        previewFragment = PreviewFragmentFactory.create(getIntent().getStringExtra("device_id"), getIntent().getIntExtra("channel_id", -1));
        if (previewFragment == null) {
            return;
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.b(R.id.preview_setting_fragment, previewFragment);
        fragmentTransaction.b();
    }

    @Override
    public void finish() {
        // The held fragment is notified before super.finish is called.
        if (previewFragment != null) {
            previewFragment.onHostFinish();
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results with request code 10086 are passed to the fragment here; every result,
        // including those, still goes to super.
        if (requestCode == 10086) {
            if (previewFragment != null) {
                previewFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_setting);
        Bundle userData = new Bundle();
        userData.putBoolean("ADD_DEVICE_HUB_POSITION_CAMERA",true);
        AddDeviceNavigator.open(userData);
        // After recreation the fragment manager restores its fragments, so adding here again would
        // add a second copy; the restored one is looked up instead.
        if (savedInstanceState == null) {
            addPreviewFragment();
        } else {
            previewFragment = (PreviewSettingFragment) getSupportFragmentManager().findFragmentById(R.id.preview_setting_fragment);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Video views are released only when the activity stack reports exactly zero activities; a
        // null list skips the release.
        if (ActivityStackUtils.getActivities() != null && ActivityStackUtils.getActivities().size() == 0) {
            LCVideoView.releaseAll();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // the back key is ignored on this screen
            case 4:
                return false;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent comes first so that addPreviewFragment reads the extras of the new intent, not
        // the old one.
        setIntent(intent);
        addPreviewFragment();
        super.onNewIntent(intent);
    }
}
