/*
 * Extension helpers that finish an activity and show a toast for a non-null string resource, and
 * that hand ARouter postcards and intents straight to navigation or startActivity without adding
 * any behaviour.
 */
@file:JvmName("ActivityExtKt")

package com.mm.android.mobilecommon.utils

import android.app.Activity
import android.content.Intent
import com.alibaba.android.arouter.facade.Postcard

fun Activity.finishAndToast(resId: Int?) {
    finish()
    if (resId != null) {
        ToastUtils.showToast(resId)
    }
}

fun Postcard.navigationSupportContinueToast() {
    this.navigation()
}

fun Postcard.navigationSupportContinueToast(activity: Activity, requestCode: Int) {
    this.navigation(activity, requestCode)
}

fun Activity.startActivityForResultSupportContinueToast(intent: Intent?, requestCode: Int) {
    this.startActivityForResult(intent, requestCode)
}

fun Activity.startActivitySupportContinueToast(intent: Intent?) {
    this.startActivity(intent)
}
