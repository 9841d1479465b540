/*
 * Draws the rows that an ItemTouchHelper drags or swipes. It moves the row's view by the offsets
 * it is given and, while the touch is active, raises the row just above its siblings. The row's
 * starting elevation is kept in a view tag under the RecyclerView library's
 * item_touch_helper_previous_elevation id. onDraw saves it only when no value is stored, and
 * clearView restores it and clears the tag, so clearView must run before the next gesture can save
 * again.
 */
package com.mm.android.mine.adapter;

import android.graphics.Canvas;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.R;
import androidx.recyclerview.widget.ItemTouchUIUtil;
import androidx.recyclerview.widget.RecyclerView;

class ItemTouchUiUtilImpl implements ItemTouchUIUtil {

    /**
     * A single shared instance is enough because the class keeps no state of its own. All per-row
     * state lives in the view's tag.
     */
    static final ItemTouchUIUtil INSTANCE = new ItemTouchUiUtilImpl();

    /**
     * Returns the highest elevation among the RecyclerView's children other than the moving one.
     * With no other children it returns 0.
     */
    private static float getMaxElevation(RecyclerView recyclerView, View itemView) {
        int childCount = recyclerView.getChildCount();
        float max = 0f;
        for (int i = 0; i < childCount; i++) {
            final View child = recyclerView.getChildAt(i);
            if (child == itemView) {
                continue;
            }
            final float elevation = ViewCompat.getElevation(child);
            if (elevation > max) {
                max = elevation;
            }
        }
        return max;
    }

    @Override
    public void clearView(View view) {
        // The instanceof test also rules out null. If nothing was saved, the elevation is left as
        // it is, but the tag and both translations are still reset.
        final Object tag = view.getTag(R.id.item_touch_helper_previous_elevation);
        if (tag != null && tag instanceof Float) {
            ViewCompat.setElevation(view, (Float) tag);
        }
        view.setTag(R.id.item_touch_helper_previous_elevation, null);
        view.setTranslationX(0f);
        view.setTranslationY(0f);
    }

    @Override
    public void onSelected(View view) {

    }

    @Override
    public void onDraw(Canvas c, RecyclerView recyclerView, View view, float dX, float dY,
                  int actionState, boolean isCurrentlyActive) {
        // The elevation is raised only during an active touch. When the row settles with
        // isCurrentlyActive false, only its translation is updated.
        if (isCurrentlyActive) {
            Object originalElevation = view.getTag(R.id.item_touch_helper_previous_elevation);
            if (originalElevation == null) {
                originalElevation = ViewCompat.getElevation(view);
                // Example: siblings at elevations 2 and 4 give the moving row 5. Because the
                // original value is already in the tag, repeated frames skip this block and do not
                // keep climbing.
                final float newElevation = getMaxElevation(recyclerView, view) + 1f;
                ViewCompat.setElevation(view, newElevation);
                view.setTag(R.id.item_touch_helper_previous_elevation, originalElevation);
            }
        }

        // The translation is applied on every call, whether the touch is active or not, so the row
        // follows dX and dY while it settles too.
        view.setTranslationX(dX);
        view.setTranslationY(dY);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView recyclerView,
                  View view, float dX, float dY, int actionState, boolean isCurrentlyActive) {
    }
}
