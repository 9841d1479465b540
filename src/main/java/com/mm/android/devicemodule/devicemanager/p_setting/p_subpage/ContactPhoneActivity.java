package com.mm.android.devicemodule.devicemanager.p_setting.p_subpage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mm.android.mobilecommon.base.BaseSingleFragmentActivity;
import com.mm.android.mobilecommon.entity.device.DHDevice;

/**
 * Hosts ContactPhoneFragment, the list of phone numbers a cellular device calls on an alarm.
 */
public class ContactPhoneActivity extends BaseSingleFragmentActivity<ContactPhoneFragment> {
    public static void start(Activity activity, DHDevice device) {
        Bundle bundle = new Bundle();
        // ContactPhoneFragment reads the device under this key and finishes the activity without it.
        bundle.putSerializable("DHDEVICE_INFO", device);
        Intent intent = new Intent(activity, ContactPhoneActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    protected ContactPhoneFragment createFragment() {
        return new ContactPhoneFragment();
    }

    @Override
    public void onBackPressed() {
        // The fragment decides how back is handled (it asks before dropping unsaved edits).
        if (contentFragment == null || !contentFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
