/*
 * Models a list of tab entries, each with a label, a default label, a normal icon and a selected
 * icon. getDefaultTabList builds five entries whose labels come from a fixed array. saveTabs
 * serialises a tab list to JSON with GsonUtils and writes it to PrefsStore under TAB_INFO.
 */
package com.mm.android.mobilecommon.entity;

import android.content.Context;

import com.mm.android.mobilecommon.utils.GsonUtils;
import com.mm.android.mobilecommon.utils.PrefsStore;

import java.util.ArrayList;
import java.util.List;

public class TabListInfo extends DataInfo {
    /**
     * The preference key that saveTabs writes under; any code that reads the JSON back must use
     * the same key.
     */
    private static final String TAB_INFO = "TAB_INFO";

    private List<TabListBean> tabList;

    public static List<TabListBean> getDefaultTabList() {
        // This array must hold at least as many labels as the loop count of five, or indexing it
        // throws ArrayIndexOutOfBoundsException.
        String[] tabTitles = new String[]{"", "", "", "", ""};

        List<TabListBean> defaultTabList = new ArrayList<>();
        for(int i = 0; i < 5; ++i){
            TabListBean defaultTab = new TabListBean();
            defaultTab.setIconName(tabTitles[i]);
            // Both label fields get the same starting value.
            defaultTab.setIconNameDefault(tabTitles[i]);
            defaultTabList.add(defaultTab);
        }

        return defaultTabList;
    }

    public static void saveTabs(Context context, List<TabListBean> tabs){
        // Serialises the whole list into one JSON string. The application context is taken from
        // the given context before it is passed to PrefsStore.
        PrefsStore.getInstance(context.getApplicationContext()).putString(TAB_INFO, GsonUtils.toJson(tabs));
    }

    public List<TabListBean> getTabList() {
        return tabList;
    }

    public void setTabList(List<TabListBean> tabList) {
        this.tabList = tabList;
    }

    public static class TabListBean extends DataInfo {
        private String iconName;
        private String iconNameDefault;
        private String iconPic;
        private String iconPicSelected;

        public String getIconName() {
            return iconName;
        }

        public String getIconNameDefault() {
            return iconNameDefault;
        }

        public String getIconPic() {
            return iconPic;
        }

        public String getIconPicSelected() {
            return iconPicSelected;
        }

        public void setIconName(String iconName) {
            this.iconName = iconName;
        }

        public void setIconNameDefault(String iconNameDefault) {
            this.iconNameDefault = iconNameDefault;
        }

        public void setIconPic(String iconPic) {
            this.iconPic = iconPic;
        }

        public void setIconPicSelected(String iconPicSelected) {
            this.iconPicSelected = iconPicSelected;
        }
    }
}
