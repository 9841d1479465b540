/*
 * A FragmentTabHost whose tab-change callback only hands the tab id to the listener given to
 * setOnTabChangedListener. That listener is kept both by the base class and in a field here.
 */
package com.mm.android.ralbera.share.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TabHost;

import androidx.fragment.app.FragmentTabHost;

public class MyCustomFragmentTabHost extends FragmentTabHost {

    private TabHost.OnTabChangeListener tabChangeListener;

    public MyCustomFragmentTabHost(Context context) {
        super(context);
    }

    public MyCustomFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * super is not called, so FragmentTabHost's own onTabChanged handling does not run. A tab
     * change only reaches the stored listener.
     */
    @Override
    public void onTabChanged(String tabId) {
        if (tabChangeListener != null) {
            tabChangeListener.onTabChanged(tabId);
        }
    }

    @Override
    public void setOnTabChangedListener(TabHost.OnTabChangeListener l) {
        super.setOnTabChangedListener(l);
        this.tabChangeListener = l;
    }
}
