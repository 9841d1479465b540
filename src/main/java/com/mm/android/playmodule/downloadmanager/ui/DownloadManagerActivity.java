/*
 * Activity shell that sets its layout and adds one DownloadFragment to the container on a fresh
 * start only; after recreation the fragment manager restores the existing fragment, so none is
 * added twice.
 */
package com.mm.android.playmodule.downloadmanager.ui;

import android.os.Bundle;

import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.ralbera.R;

public class DownloadManagerActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_manager);
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.download_fragment_container, new DownloadFragment())
                    .commit();
        }
    }

}
