/*
 * Adapts TabHost tab changes into calls on a TabSelectListener, passing the tab id as an int.
 */
package com.mm.android.ralbera.controller;

import android.view.View;
import android.widget.TabHost;

import com.mm.android.ralbera.share.subscription.BaseSubscriptionHandler;

public class TabChangeListener extends BaseSubscriptionHandler implements TabHost.OnTabChangeListener {

    TabSelectListener callback;

    public TabChangeListener(TabSelectListener callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

    }

    @Override
    public void onTabChanged(String tabId) {
        // Tab ids must be decimal integer strings; "2" reaches the callback as 2, and anything
        // else throws NumberFormatException.
        callback.onTabSelected(Integer.parseInt(tabId));
    }
}
