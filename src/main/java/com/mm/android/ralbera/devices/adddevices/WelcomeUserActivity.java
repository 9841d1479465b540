/*
 * Shows a welcome page with the first name from the user_first_name extra and a button that opens
 * the add-device flow and finishes this page; the back key is ignored.
 */
package com.mm.android.ralbera.devices.adddevices;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mm.android.ralbera.share.helper.CommonHelper;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.report.sdk.SensorsDataAutoTrackHelper;
import com.mm.android.report.sdk.SensorsDataInstrumented;

public class WelcomeUserActivity extends BaseFragmentActivity {



    private TextView userFirstNameView;



    private TextView setUpFirstDeviceView;

    private void bindWelcomeContent() {
        String userFirstName = getIntent().getStringExtra("user_first_name");
        userFirstNameView.setText(userFirstName);
        setUpFirstDeviceView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            public void onClick(View v) {
                CommonHelper.gotoAddDevice(WelcomeUserActivity.this);
                WelcomeUserActivity.this.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void bindViews() {
        userFirstNameView = (TextView)findViewById(R.id.user_first_name);

        setUpFirstDeviceView = (TextView)findViewById(R.id.set_up_first_device);
    }

    /**
     * Overriding without calling super keeps the back key from closing this page.
     */
    public void onBackPressed() {
        // Do Nothing
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_user_page);
        // Views must be bound first, since bindWelcomeContent writes to both fields.
        bindViews();
        bindWelcomeContent();
    }
}
