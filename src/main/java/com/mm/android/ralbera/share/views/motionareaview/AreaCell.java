/*
 * Holds one grid cell's on-screen rectangle and whether that cell is selected.
 */
package com.mm.android.ralbera.share.views.motionareaview;

import android.graphics.RectF;

class AreaCell {
    public RectF bounds;
    public boolean selected = false;

    public AreaCell(RectF bounds, boolean selected) {
        this.bounds = bounds;
        this.selected = selected;
    }
}
