/*
 * Concrete binding for the download panel that finds the layout's views and has no data to bind. A
 * static table gives each view id a slot number, and mapBindings walks the inflated tree to fill a
 * 19-entry array. The private constructor casts that array into the parent's typed fields. The
 * dirty flag only records whether a rebind is pending, and executeBindings clears it without
 * touching any view.
 */
package com.mm.android.playmodule.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.mm.android.ralbera.R;

public class DownloadPanelBindingImpl extends DownloadPanelBinding {

    /**
     * The layout has no include tags, so there is no included-layout table.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Ids take slots 1 to 18 and slot 0 holds the root view, which gives the array size of 19
        // passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.divider, 1);
        sViewsWithIds.put(R.id.title_bar, 2);
        sViewsWithIds.put(R.id.video_view, 3);
        sViewsWithIds.put(R.id.bottom_layout, 4);
        sViewsWithIds.put(R.id.thumb_icon, 5);
        sViewsWithIds.put(R.id.horizontal_tool_bar, 6);
        sViewsWithIds.put(R.id.choices_list, 7);
        sViewsWithIds.put(R.id.vertical_tool_bar, 8);
        sViewsWithIds.put(R.id.thumb_image, 9);
        sViewsWithIds.put(R.id.content_layout, 10);
        sViewsWithIds.put(R.id.top_layout, 11);
        sViewsWithIds.put(R.id.control_layout, 12);
        sViewsWithIds.put(R.id.file_name_text, 13);
        sViewsWithIds.put(R.id.size_text, 14);
        sViewsWithIds.put(R.id.progress_text, 15);
        sViewsWithIds.put(R.id.start_time_text, 16);
        sViewsWithIds.put(R.id.end_time_text, 17);
        sViewsWithIds.put(R.id.download_progress_bar, 18);
    }

    /**
     * Starts as -1, so hasPendingBindings reports true even before the constructor's invalidateAll
     * sets it to 1; executeBindings resets it to 0.
     */
    private long mDirtyFlags = -1L;

    public DownloadPanelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private DownloadPanelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is cast to RelativeLayout, so the layout root must be a RelativeLayout or
        // construction throws ClassCastException.
        super(bindingComponent, root, 0
            , (com.mm.android.mobilecommon.widget.CommonTitle) bindings[2]
            , (com.mm.android.playmodule.ui.DownloadProgressBar) bindings[18]
            , (com.mm.android.playmodule.ui.ChoicesRecyclerView) bindings[7]
            , (android.widget.TextView) bindings[13]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (com.mm.android.playmodule.ui.ThumbImageView) bindings[9]
            , (android.widget.LinearLayout) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[12]
            , (com.mm.android.playmodule.ui.HorizontalPlaybackToolBar) bindings[6]
            , (android.widget.LinearLayout) bindings[4]
            , (android.view.View) bindings[1]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (com.mm.android.playmodule.ui.VerticalPlaybackToolBar) bindings[8]
            , (com.lorreno.videoview.LCVideoView) bindings[3]
            );
        // Clears the root view's tag now that mapBindings has used it. setRootTag then stores this
        // binding on the view, so a later bind on that view can find it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules one executeBindings call.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock guards mDirtyFlags, and hasPendingBindings and executeBindings take the same
        // lock.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Called outside the lock.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared, so the value is discarded and true is returned for any id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only clears the flag, because no expression updates any view.
            mDirtyFlags = 0;
        }
    }
}
