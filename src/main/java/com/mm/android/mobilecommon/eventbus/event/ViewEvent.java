/*
 * Holds one Android View reference, set at construction and readable but not replaceable
 * afterwards.
 */
package com.mm.android.mobilecommon.eventbus.event;

import android.view.View;

public class ViewEvent {

    private View view;


    public ViewEvent(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
