/*
 * Concrete binding for the link-fail layout that only locates views; it declares no variables or
 * observable fields. mapBindings looks up five ids into slots 1 to 5, and the constructor hands
 * them to TitleImageBinding. executeBindings only clears the flags.
 */
package com.mm.android.mine.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.mm.android.ralbera.R;

@SuppressWarnings("unchecked")
public class TitleImageBindingImpl extends TitleImageBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The slot numbers set the target field: titleImageTitle (1) becomes titleView, headerText
        // (2) becomes thirdText, titleImageIcon (3) becomes iconView, titleImageSecondText (4)
        // becomes secondText and firstText (5) becomes firstText.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.titleImageTitle, 1);
        sViewsWithIds.put(R.id.headerText, 2);
        sViewsWithIds.put(R.id.titleImageIcon, 3);
        sViewsWithIds.put(R.id.titleImageSecondText, 4);
        sViewsWithIds.put(R.id.firstText, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // dirty flag
    private  long mDirtyFlags = -1L;
    public TitleImageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // Six slots, with slot 0 holding the root ConstraintLayout.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private TitleImageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root,
                                  Object[] bindings) {
        super(bindingComponent, root, 0
                , bindings[1] == null ? null : (com.mm.android.mobilecommon.widget.CommonTitle) bindings[1], bindings[3] == null ? null : (android.widget.ImageView) bindings[3]
                , bindings[5] == null ? null : (android.widget.TextView) bindings[5], bindings[4] == null ? null : (android.widget.TextView) bindings[4]
                , bindings[2] == null ? null : (android.widget.TextView) bindings[2]
                );
        // The root is cast to ConstraintLayout, so the layout's root view must be one.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 marks only that the first pass is still pending.
                mDirtyFlags = 0x1L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any variable id and stores nothing.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // With nothing to bind, the pass just resets the flags.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
