/*
 * Concrete binding for fragment_hub_camera_list. mapBindings fills a five-slot array from the view
 * tree using the id table, and the constructor passes the slots to the parent in its parameter
 * order. There are no variables, so the only state is a dirty flag that invalidateAll sets and
 * executeBindings clears.
 */
package com.mm.android.ralbera.resource.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.mm.android.ralbera.R;

public class RecyclerListBindingImpl extends RecyclerListBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot 0 is reserved for the root. recycler_list_recycler maps to 2, which matches
     * (RecyclerView)bindings[2] below.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags;
    @NonNull
    private final ConstraintLayout mRootLayout;

    static {
        RecyclerListBindingImpl.sViewsWithIds.put(R.id.recycler_list_first_text, 1);
        RecyclerListBindingImpl.sViewsWithIds.put(R.id.recycler_list_recycler, 2);
        RecyclerListBindingImpl.sViewsWithIds.put(R.id.recycler_list_third_text, 3);
        RecyclerListBindingImpl.sViewsWithIds.put(R.id.recycler_list_second_text, 4);
    }

    public RecyclerListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 5 slots: the four mapped ids plus the root.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, RecyclerListBindingImpl.sIncludes,
                RecyclerListBindingImpl.sViewsWithIds));
    }

    private RecyclerListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (RecyclerView)bindings[2], (TextView)bindings[1], (TextView)bindings[4],
                (TextView)bindings[3]);
        // Every bit starts set. invalidateAll below lowers the flag to 1L and schedules the
        // rebind.
        this.mDirtyFlags = -1L;
        ConstraintLayout rootLayout = (ConstraintLayout)bindings[0];
        this.mRootLayout = rootLayout;
        // Clears the root's layout tag, then stores this binding on the root view so it can be
        // found from that view.
        rootLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override  // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts every id, and the value is not kept.
        return true;
    }

    @Override  // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override  // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }

    @Override  // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no field change ever triggers a rebind.
        return false;
    }

    @Override  // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is all executeBindings does, so hasPendingBindings is false after
            // it.
            this.mDirtyFlags = 0L;
        }
    }
}
