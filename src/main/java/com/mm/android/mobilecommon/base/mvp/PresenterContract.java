/*
 * Lifecycle hooks each presenter exposes: delivery of a new intent, and teardown.
 */
package com.mm.android.mobilecommon.base.mvp;

import android.content.Intent;

public interface PresenterContract {

    void onNewIntent(Intent intent);

    void unInit();

}
