/*
 * Hosts MyCloudWebViewFragment as a single-fragment screen reachable through its router path, with
 * swipe enabled. The two intent factories put the title and URL, plus an optional device serial
 * and channel index, under the keys the fragment reads from its arguments. Back presses are routed
 * through the back stack first, then through the fragment.
 */
package com.mm.android.ralbera.me.settings.mycloud;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.mobilecommon.base.BaseSingleFragmentActivity;

@Route(path = "/app/activity/MyCloudWebViewActivity")
public class MyCloudWebViewActivity extends BaseSingleFragmentActivity<MyCloudWebViewFragment> {
    public static Intent createIntent(Context context, String title, String url) {
        Intent intent = new Intent();
        intent.putExtra("WEBTITLE", title);
        intent.putExtra("url", url);
        intent.setClass(context, MyCloudWebViewActivity.class);
        return intent;
    }

    /**
     * Without this variant the fragment leaves its device fields null, so login replies carry no
     * device or channel.
     */
    public static Intent createIntentWithDevice(Context context, String title, String url, String deviceSncode, String channelIndex) {
        Intent intent = new Intent();
        intent.putExtra("WEBTITLE", title);
        intent.putExtra("url", url);
        intent.putExtra("DEVICE_SNCODE", deviceSncode);
        intent.putExtra("CHANNEL_INDEX", channelIndex);
        intent.setClass(context, MyCloudWebViewActivity.class);
        return intent;
    }

    @Override
    protected MyCloudWebViewFragment createFragment() {
        return new MyCloudWebViewFragment();
    }

    @Override
    protected boolean isSwipeEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // With more than one back-stack entry, only the top one is popped. Otherwise the fragment
        // gets the press first, and the default handling closes the activity only when the
        // fragment returns false.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else if (!contentFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
