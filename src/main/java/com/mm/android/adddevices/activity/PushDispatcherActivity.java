/*
 * Trampoline activity: it forwards its intent extras to the main activity route with new-task and
 * clear-top flags, then finishes at once so it does not stay on the back stack.
 */
package com.mm.android.adddevices.activity;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.common.baseclass.BaseActivity;

public class PushDispatcherActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().build("/app/activity/MainActivity").with(getIntent().getExtras()).withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation(this);
        finish();
    }
}
