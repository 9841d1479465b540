/*
 * Supplies a view for each position, can reuse converView, and is told when the position changes.
 */
package com.lorreno.videoview;

import android.view.View;
import android.view.ViewGroup;

public interface ItemAdapter {

    View getView(int position, View converView, ViewGroup parent);

    void onPositionChanged(int position);
}
