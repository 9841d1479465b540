/*
 * Routed entry activity that shows VideoEncryptionFragment and passes it all intent extras as
 * arguments. The fragment is added only on a fresh start; after recreation the saved fragment
 * state is restored instead, so no second copy is stacked.
 */
package com.mm.android.ralbera.devices.setting.view.encryption;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.common.baseclass.BaseFragmentActivity;
import com.mm.android.lorex.R;

@Route(path = "/app/activity/VideoEncryptionActivity")
public class VideoEncryptionActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_encryption);
        if (savedInstanceState == null) {
            Fragment f = new VideoEncryptionFragment();
            f.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.comment, f).commit();
        }
    }
}
