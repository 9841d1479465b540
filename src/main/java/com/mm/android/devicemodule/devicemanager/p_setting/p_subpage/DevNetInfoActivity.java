/*
 * Shows the device network information screen by inflating activity_dev_net_info; it does nothing
 * beyond setting that content view.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.p_subpage;

import android.os.Bundle;

import com.mm.android.ralbera.R;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;

public class DevNetInfoActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev_net_info);
    }
}
