/*
 * Hosts the notification settings screen. On first creation it inflates its layout and adds a
 * NotificationsSettingFragment, built from the intent extras, only when those extras hold a
 * non-empty "device_id". Activity results are forwarded to that fragment, and a result with
 * request code 0 closes the screen.
 */
package com.mm.android.devicemodule.devicemanager.p_notifications;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.SlideBackActivity;

@Route(path = "/DHDeviceModule/activity/NotificationsSettingActivity")
public class NotificationsSettingActivity extends SlideBackActivity {
    NotificationsSettingFragment notificationsFragment;

    private void addFragment() {
        this.notificationsFragment = new NotificationsSettingFragment();
        this.notificationsFragment.setArguments(this.getIntent().getExtras());
        // replace keeps a single fragment in the container, and the fragment reads the same extras
        // that onCreate checked.
        this.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, this.notificationsFragment).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The field is set only by addFragment, so after recreation it stays null and results are
        // not forwarded, even though the fragment manager restores a fragment.
        if(this.notificationsFragment != null) {
            this.notificationsFragment.onActivityResult(requestCode, resultCode, data);
        }

        // Request code 0 finishes the activity whatever the result code is, but only after the
        // fragment has seen the result.
        if(requestCode == 0) {
            this.finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_notifications_setting);
        // A non-null savedInstanceState means the fragment is restored by the system, so adding
        // another would duplicate it; the early returns leave the container empty.
        if(savedInstanceState == null && this.getIntent() != null) {
            if(this.getIntent().getExtras() == null) {
                return;
            }

            if(TextUtils.isEmpty(this.getIntent().getStringExtra("device_id"))) {
                return;
            }

            this.addFragment();
        }

    }
}
