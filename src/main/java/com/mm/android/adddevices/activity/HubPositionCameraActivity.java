/*
 * Shows a video fragment for positioning a hub camera, built from the device id and channel id
 * extras. On create it posts a bundle carrying the hub-position-camera flag, which
 * AddDevActivity's event handler checks first. Swipe-to-close is off, the back key is not handled,
 * and finish resets the video view. A new intent swaps in a fresh fragment. On destroy, the video
 * library is reinitialised when PopupDialogManager's string list is empty.
 */
package com.mm.android.adddevices.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorreno.videoview.LCVideoView;
import com.mm.android.adddevices.fragment.HubAddPositionCameraFragment;
import com.mm.android.adddevices.helper.AddDeviceNavigator;
import com.mm.android.mobilecommon.DeviceAddProcess;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.utils.PopupDialogManager;
import com.mm.android.ralbera.R;
import com.mm.android.playmodule.fragment.MediaPlayBaseFragment;

@Route(path = "/adddevices/activity/HubPositionCameraActivity")
public class HubPositionCameraActivity extends BaseFragmentActivity implements DeviceAddProcess {

    /**
     * Kept to forward results and to reset its video view on finish; null when init returned
     * before creating it.
     */
    private MediaPlayBaseFragment mediaFragment;

    @Override
    protected boolean isSwipeEnabled() {
        return false;
    }

    private void init() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        String devSn = intent.getStringExtra("device_id");

        // Becomes -1 when the extra is absent and is passed to the fragment factory as is.
        int channelId = intent.getIntExtra("channel_id", -1);
        mediaFragment = HubAddPositionCameraFragment.newInstance(devSn, channelId);
        // The factory may return null, and then nothing is added; finish and result forwarding
        // then skip the fragment.
        if (mediaFragment == null) {
            return;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, mediaFragment).commit();
    }
    @Override
    public void finish() {
        // Stops the video on every finish path.
        if (mediaFragment!= null) {
            mediaFragment.resetVideoView();
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 10086 is forwarded, and the fragment sees it before super handles the
        // result.
        if (requestCode == 10086) {
            BaseFragment fragment = mediaFragment;
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hub_position_camera);
        Bundle b = new Bundle();
        b.putBoolean("ADD_DEVICE_HUB_POSITION_CAMERA", true);
        AddDeviceNavigator.postAddDeviceBundleEvent(b);
        // The fragment is added only on a fresh start; on restore the framework re-adds it and
        // mediaFragment is looked up in its container.
        if (null == savedInstanceState)
        {
            init();
        } else {
            mediaFragment = (MediaPlayBaseFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // A null list also skips reinitialisation; only a non-null, empty list triggers it.
        if (PopupDialogManager.getStrings() != null && PopupDialogManager.getStrings().size() == 0) {
            LCVideoView.initLibrary();

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Super is skipped, so the back key never reaches the activity's default handling
            // through this method.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent runs first so that init reads the new extras; its replace then swaps in a
        // fresh fragment.
        setIntent(intent);
        init();
        super.onNewIntent(intent);
    }
}
