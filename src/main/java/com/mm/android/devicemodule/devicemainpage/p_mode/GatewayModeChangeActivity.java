/*
 * Opens the gateway mode-change screen and hosts GatewayModeChangeFragment in it. launch puts the
 * device into the intent extras under "DEVICE_INFO", and the fragment later passes this activity's
 * intent to its presenter, so that extra is how the device reaches it. onCreate sets up a title
 * bar with only a back icon, and a left click on it finishes the activity.
 */
package com.mm.android.devicemodule.devicemainpage.p_mode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.widget.CommonTitle;

public class GatewayModeChangeActivity extends BaseFragmentActivity implements CommonTitle.OnTitleClickListener {

    public static void launch(Activity context, DHDevice deviceInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("DEVICE_INFO", deviceInfo);
        Intent intent = new Intent(context, GatewayModeChangeActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onCommonTitleClick(int which) {
        if (which == CommonTitle.ID_LEFT) {
            this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gateway_mode_change);

        CommonTitle titleBar = (CommonTitle) this.findViewById(R.id.title);
        titleBar.setTitleResources(R.drawable.common_title_back, 0, 0);

        titleBar.setOnTitleClickListener(this);
        titleBar.setVisibleBottom(View.GONE);

        // The fragment is added only on first creation. After a recreation the fragment manager
        // restores it, and replacing it here would throw the restored instance away.
        if (savedInstanceState == null) {
            final GatewayModeChangeFragment fragment = new GatewayModeChangeFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
        }
    }
}
