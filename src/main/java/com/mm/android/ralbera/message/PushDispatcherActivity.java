/*
 * Relays its own launch to the main screen route: the incoming extras are passed on unchanged with
 * new-task and clear-top flags, and this activity then finishes so it never stays on the back
 * stack.
 */
package com.mm.android.ralbera.message;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

import com.mm.android.common.baseclass.BaseActivity;

/**
 * <li>Description: Dispatch Activity
 */
public class PushDispatcherActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        ARouter.getInstance()
                .build("/app/activity/MainActivity")
                .with(bundle)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation(this);

        finish();
    }
}
