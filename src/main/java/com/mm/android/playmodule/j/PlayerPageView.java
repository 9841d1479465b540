/*
 * Extends VideoHost with page-level calls: page selection, messages, errors, loading, toolbar and
 * recording state, view lookup by resource id, and a Calendar for a given day.
 */
package com.mm.android.playmodule.j;

import android.view.View;

import androidx.annotation.IdRes;

import java.util.Calendar;

public interface PlayerPageView extends VideoHost {
    void setPageSelection(int position, int smoothScroll, boolean b);

    void showPageMessage(int channel, String msg);

    void setToolbarState(boolean enabled, boolean visible);

    void showPageError(int string);

    void showPageLoading(int connecting);

    View findPageView(@IdRes int recyclerView);

    void setRecordingActive(boolean recording);

    Calendar getCalendarForDay(int day);
}
