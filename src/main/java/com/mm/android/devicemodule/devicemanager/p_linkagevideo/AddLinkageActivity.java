/*
 * Hosts a single LinkageFragment built from the launch intent's extras and passes activity results
 * on to it. On a fresh start without extras the activity closes at once.
 */
package com.mm.android.devicemodule.devicemanager.p_linkagevideo;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.mm.android.ralbera.R;

import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.entity.device.DHAp;

import java.util.ArrayList;

public class AddLinkageActivity extends BaseFragmentActivity {
    private LinkageFragment linkageFragment;

    /**
     * Forwards the result only when the field holds a fragment that this instance created in
     * onCreate.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        LinkageFragment fragment = this.linkageFragment;
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_common_fragment);
        // A non-null bundle means the activity is being recreated; the fragment manager restores
        // the fragment it added earlier, so nothing is added again.
        if (bundle == null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // Each value is read under the exact key shown; getInt yields 0 when the index key
                // is absent.
                this.linkageFragment = LinkageFragment.newInstance((DHAp) extras.getSerializable("DHAP_INFO"), (ArrayList) extras.getSerializable("result_object_list"), extras.getInt("result_objcet_index"), extras.getString("device_id"), extras.getString("channel_id"));
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.comment, this.linkageFragment);
                transaction.commit();
                return;
            }
            // Reached only on a fresh start with no extras at all, since the fragment has nothing
            // to be built from.
            finish();
        }
    }
}
