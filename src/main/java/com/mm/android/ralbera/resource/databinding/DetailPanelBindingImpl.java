/*
 * Concrete binding for fragment_update_device that finds its views by id, passes them to the
 * parent constructor, and tracks pending rebinds with a single dirty flag. The static table maps
 * each view id to a slot in the array that ViewDataBinding.mapBindings fills from the view tree,
 * and slot 0 holds the root. The private constructor reads those slots in the parent's parameter
 * order. No variables or observed fields exist, so setVariable, onFieldChange and executeBindings
 * do no view work, and executeBindings only clears the flag that invalidateAll sets.
 */
package com.mm.android.ralbera.resource.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.mm.android.ralbera.R;

public class DetailPanelBindingImpl extends DetailPanelBinding {
    /**
     * This layout includes no other layouts, so mapBindings is given null here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Keys are view ids and values are array slots. Slots 1 to 26 are each used once, and slot 0
     * is left for the root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Bit set of pending work. Any nonzero value makes hasPendingBindings report true.
     */
    private long mDirtyFlags;
    @NonNull
    private final ConstraintLayout mRootLayout;

    static {
        DetailPanelBindingImpl.sViewsWithIds.put(R.id.detail_panel_row_one, 1);
        DetailPanelBindingImpl.sViewsWithIds.put(R.id.detail_panel_icon_end, 2);
        DetailPanelBindingImpl.sViewsWithIds.put(R.id.detail_panel_label_twelve, 3);
        DetailPanelBindingImpl.sViewsWithIds.put(R.id.detail_panel_label_thirteen, 4);
        DetailPanelBindingImpl.sViewsWithIds.put(R.id.detail_panel_row_four, 5);
        DetailPanelBindingImpl.sViewsWithIds.put(R.id.detail_panel_icon_start, 6);
        DetailPanelBindingImpl.sViewsWithIds.put(R.id.detail_panel_label_four, 7);
        DetailPanelBindingImpl.sViewsWithIds.put(R.id.detail_panel_label_two, 8);
        DetailPanelBindingImpl.sViewsWithIds.put(R.id.detail_panel_label_three, 9);
        DetailPanelBindingImpl.sViewsWithIds.put(R.id.detail_panel_row_five, 10);
        DetailPanelBindingImpl.sViewsWithIds.put(R.id.detail_panel_label_nine, 11);
        DetailPanelBindingImpl.sViewsWithIds.put(R.id.detail_panel_row_seven, 12);
        DetailPanelBindingImpl.sViewsWithIds.put(R.id.detail_panel_label_fifteen, 13);
        DetailPanelBindingImpl.sViewsWithIds.put(R.id.detail_panel_label_fourteen, 14);
        DetailPanelBindingImpl.sViewsWithIds.put(R.id.detail_panel_progress, 15);
        DetailPanelBindingImpl.sViewsWithIds.put(R.id.detail_panel_label_eleven, 16);
        DetailPanelBindingImpl.sViewsWithIds.put(R.id.detail_panel_row_three, 17);
        DetailPanelBindingImpl.sViewsWithIds.put(R.id.detail_panel_label_eight, 18);
        DetailPanelBindingImpl.sViewsWithIds.put(R.id.detail_panel_row_two, 19);
        DetailPanelBindingImpl.sViewsWithIds.put(R.id.detail_panel_title, 20);
        DetailPanelBindingImpl.sViewsWithIds.put(R.id.detail_panel_label_five, 21);
        DetailPanelBindingImpl.sViewsWithIds.put(R.id.detail_panel_label_ten, 22);
        DetailPanelBindingImpl.sViewsWithIds.put(R.id.detail_panel_row_six, 23);
        DetailPanelBindingImpl.sViewsWithIds.put(R.id.detail_panel_label_one, 24);
        DetailPanelBindingImpl.sViewsWithIds.put(R.id.detail_panel_label_six, 25);
        DetailPanelBindingImpl.sViewsWithIds.put(R.id.detail_panel_label_seven, 26);
    }

    public DetailPanelBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 27 is the array size: 26 id-mapped views plus the root in slot 0. For example,
        // detail_panel_title maps to 20, so bindings[20] arrives in the constructor below as
        // titleText.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 27, DetailPanelBindingImpl.sIncludes,
                DetailPanelBindingImpl.sViewsWithIds));
    }

    private DetailPanelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView)bindings[20], (ImageView)bindings[6], (ImageView)bindings[2],
                (LinearLayout)bindings[1], (LinearLayout)bindings[19], (LinearLayout)bindings[17],
                (LinearLayout)bindings[5], (LinearLayout)bindings[10], (LinearLayout)bindings[23],
                (LinearLayout)bindings[12], (ProgressBar)bindings[15], (TextView)bindings[24], (TextView)bindings[8],
                (TextView)bindings[9], (TextView)bindings[7], (TextView)bindings[21], (TextView)bindings[25],
                (TextView)bindings[26], (TextView)bindings[18], (TextView)bindings[11], (TextView)bindings[22],
                (TextView)bindings[16], (TextView)bindings[3], (TextView)bindings[4], (TextView)bindings[14],
                (TextView)bindings[13]);
        // Starts with every bit set. invalidateAll then replaces it with 1L and schedules a
        // rebind, and the first executeBindings clears it.
        this.mDirtyFlags = -1L;
        ConstraintLayout rootLayout = (ConstraintLayout)bindings[0];
        this.mRootLayout = rootLayout;
        // Clears the tag the layout put on the root, then setRootTag stores this binding on the
        // root view so it can be looked up from that view later.
        rootLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override  // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for every id and ignores the value. No variable is stored.
        return true;
    }

    @Override  // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads under the same lock that invalidateAll and executeBindings use when they write
            // the flag.
            return this.mDirtyFlags != 0;
        }
    }

    @Override  // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 1L;
        }

        // requestRebind is called outside the lock. It schedules executeBindings rather than
        // running it here.
        this.requestRebind();
    }

    @Override  // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false means no observed field change asks for a rebind. With a local field
        // count of 0, none is registered.
        return false;
    }

    @Override  // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole binding step, because there are no expressions to
            // evaluate. hasPendingBindings is false afterward.
            this.mDirtyFlags = 0L;
        }
    }
}
