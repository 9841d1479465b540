/*
 * The constructor registers the adapter as tab listener, pager adapter and page listener, so it
 * must exist before any tab is added. Each addTab appends a page and a tab at the same index, so
 * tab position and page position stay equal. Fragments are created only when getItem is asked for
 * one.
 */
package app.ui.tabs;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a TabHost and a ViewPager in step: each tab added is one fragment page. Picking a tab
 * moves the pager and tells the tab listener; swiping the pager selects the tab.
 */
public class TabPagerAdapter extends FragmentPagerAdapter
        implements TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {

    private final Context context;
    private final TabHost tabHost;
    private final ViewPager viewPager;
    private final TabHost.OnTabChangeListener tabChangeListener;
    private final List<TabInfo> tabs = new ArrayList<>();

    /**
     * Class and arguments of one page; the fragment itself is built from them only on demand.
     */
    private static final class TabInfo {
        final Class<?> clss;
        final Bundle args;

        TabInfo(Class<?> clss, Bundle args) {
            this.clss = clss;
            this.args = args;
        }
    }

    /** Tab content that is an empty view: the pages live in the pager. */
    private static final class EmptyTabFactory implements TabHost.TabContentFactory {
        private final Context context;

        EmptyTabFactory(Context context) {
            this.context = context;
        }

        @Override
        public View createTabContent(String tag) {
            View v = new View(context);
            v.setMinimumWidth(0);
            v.setMinimumHeight(0);
            return v;
        }
    }

    public TabPagerAdapter(FragmentActivity activity, TabHost tabHost, ViewPager pager,
                           TabHost.OnTabChangeListener tabChangeListener) {
        // With this behavior only the visible page reaches the resumed state; the other pages stop
        // at started.
        super(activity.getSupportFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = activity;
        this.tabHost = tabHost;
        this.viewPager = pager;
        this.tabChangeListener = tabChangeListener;
        tabHost.setOnTabChangedListener(this);
        pager.setAdapter(this);
        pager.addOnPageChangeListener(this);
    }

    public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
        tabSpec.setContent(new EmptyTabFactory(context));
        // Page and tab are appended together, so index i means the same entry in both lists.
        // notifyDataSetChanged then lets the pager see the new count.
        tabs.add(new TabInfo(clss, args));
        tabHost.addTab(tabSpec);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public Fragment getItem(int position) {
        TabInfo info = tabs.get(position);
        // Fragment.instantiate needs a public no-argument constructor, and args become the
        // fragment's arguments. FragmentPagerAdapter calls getItem only when no fragment is
        // already stored for that position.
        return Fragment.instantiate(context, info.clss.getName(), info.args);
    }

    @Override
    public void onTabChanged(String tabId) {
        // The pager moves first; the caller's listener is told afterwards.
        viewPager.setCurrentItem(tabHost.getCurrentTab());
        if (tabChangeListener != null) {
            tabChangeListener.onTabChanged(tabId);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Selecting the tab would move focus into the tab widget; keep the focus where it is.
        TabWidget widget = tabHost.getTabWidget();
        int oldFocusability = widget.getDescendantFocusability();
        widget.setDescendantFocusability(TabWidget.FOCUS_BLOCK_DESCENDANTS);
        // This fires onTabChanged, which calls setCurrentItem with the page that is already
        // current, so the page is not selected again.
        tabHost.setCurrentTab(position);
        // Restoring the old value right away leaves focus handling for user navigation unchanged.
        widget.setDescendantFocusability(oldFocusability);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
