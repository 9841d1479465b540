/*
 * Static, class-synchronized registry of open popup windows, so `dismissAll` can close every
 * registered popup at once. `dialogs` becomes null after `dismissAll`; `addDialog` recreates it,
 * while the other methods skip or return null.
 */
package com.mm.android.mobilecommon.utils;

import com.mm.android.devicemodule.base.views.BasePopupWindow;

import java.util.ArrayList;
import java.util.List;

public class PopupDialogManager {

    /**
     * Returned by `getStrings` as the live shared list.
     */
    private static final List<String> strings = new ArrayList<String>();
    private static List<BasePopupWindow> dialogs = new ArrayList<BasePopupWindow>();

    /**
     * Duplicates are ignored, so each window is dismissed at most once by `dismissAll`.
     */
    public static synchronized void addDialog(BasePopupWindow dialog) {
        if (dialogs == null) {
            dialogs = new ArrayList<BasePopupWindow>();
        }
        if(dialogs.contains(dialog)){
            return;
        }
        dialogs.add(dialog);
    }
    /**
     * Dismisses in registration order, then drops the list, so a later `getDialogs` returns null
     * until the next `addDialog`.
     */
    public static synchronized void dismissAll() {
        if (dialogs != null) {
            for (BasePopupWindow item : dialogs) {
                item.dismiss();
            }
            dialogs.clear();
            dialogs = null;
        }
    }
    public static synchronized List<String> getStrings(){
        return strings;
    }
    /**
     * Returns the live list or null; callers that iterate it outside this class are not covered by
     * the class lock.
     */
    public static  synchronized List<BasePopupWindow> getDialogs(){
        return dialogs;
    }
    public static  synchronized void removeDialog(BasePopupWindow popupWindow){
            if (null != dialogs) {
                dialogs.remove(popupWindow);
            }
    }
}
