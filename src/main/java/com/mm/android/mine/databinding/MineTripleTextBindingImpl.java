/*
 * Concrete binding for the triple-text layout: it places the three tagged TextViews into the base
 * class fields and keeps one dirty bit. It has no bound expressions, so executeBindings only
 * resets the flags. The ResultViewModel is stored by setViewModel or setVariable without
 * scheduling a rebind.
 */
package com.mm.android.mine.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mm.android.mine.BindingVariables;
import com.mm.android.ralbera.R;
import com.mm.android.mine.viewmodel.ResultViewModel;

public class MineTripleTextBindingImpl extends MineTripleTextBinding  {

    
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Assigns array slots after the root in slot 0: subtitle 1, action 2, title 3, which is
        // why the constructor reads the title from bindings[3].
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.SUBTITLE_TEXT, 1);
        sViewsWithIds.put(R.id.ACTION_TEXT, 2);
        sViewsWithIds.put(R.id.TITLE_TEXT, 3);
    }
    
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    private long mDirtyFlags = (long) -1;

    public MineTripleTextBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots cover the root plus the three mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private MineTripleTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[3]
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // rebind dirty flag
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets bit 2 so hasPendingBindings stays true until the next executeBindings
                // clears it. requestRebind then schedules that pass.
                mDirtyFlags = (long) ((long) 2);
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any other variable id returns false, so callers can tell that this layout does not use
        // the variable.
        if (BindingVariables.VM == variableId) {
            setViewModel((ResultViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
        }

    @Override
    public void setViewModel(@Nullable ResultViewModel Viewmodel) {
        // Stores the value only: it sets no dirty bit and requests no rebind, because
        // executeBindings reads no variable.
        this.viewModel = Viewmodel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
