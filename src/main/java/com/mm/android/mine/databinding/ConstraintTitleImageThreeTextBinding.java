/*
 * Wraps an already inflated ConstraintLayout tree. The public constructor gathers the tagged root
 * and five id-mapped children into a six-slot array, and the private constructor passes them to
 * TitleImageThreeTextBinding and marks the binding dirty. With no variables or observed fields,
 * the only state is dirtyFlags: invalidateAll sets it, executeBindings clears it and
 * hasPendingBindings reads it, each under the object's lock.
 */
package com.mm.android.mine.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mm.android.ralbera.R;
import com.mm.android.mobilecommon.widget.CommonTitle;

/**
 * ConstraintLayout-rooted form of mine_fragment_amazon_alexa_account_link_fail. It has no variables or observed fields.
 */
public class ConstraintTitleImageThreeTextBinding extends TitleImageThreeTextBinding {
    /**
     * Filled once by the static block; mapBindings uses it to put each child with a listed id into
     * its numbered slot.
     */
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    @NonNull
    private final ConstraintLayout rootLayout;
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Starts with every bit set, so a binding is pending even before the constructor calls
     * invalidateAll.
     */
    private long dirtyFlags = -1L;

    public ConstraintTitleImageThreeTextBinding(@Nullable DataBindingComponent component, @NonNull View view) {
        // Six slots: slot 0 for the root, plus one for each of the five ids in viewIdMap.
        this(component, view, ViewDataBinding.mapBindings(component, view, 6, includedLayouts, viewIdMap));
    }

    private ConstraintTitleImageThreeTextBinding(DataBindingComponent component, View view, Object[] bindings) {
        // Slots are not passed in index order. titleBar gets three_text_title_bar (1), iconImage
        // gets header_image (3), firstText gets leading_text (5), secondText gets middle_text (4)
        // and thirdText gets sixth_text (2).
        super(component, view, 0, (CommonTitle) bindings[1], (ImageView) bindings[3], (TextView) bindings[5], (TextView) bindings[4], (TextView) bindings[2]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the tag that mapBindings used to find the root, then setRootTag stores this
        // binding on the view so a later lookup of that view returns it.
        this.rootLayout.setTag(null);
        setRootTag(view);
        // Called last, so the rebind it requests sees a fully built object.
        invalidateAll();
    }

    // View id -> index in the bindings array
    static {
        viewIdMap.put(R.id.three_text_title_bar, 1);
        viewIdMap.put(R.id.sixth_text, 2);
        viewIdMap.put(R.id.header_image, 3);
        viewIdMap.put(R.id.middle_text, 4);
        viewIdMap.put(R.id.leading_text, 5);
    }

    @Override
    public boolean hasPendingBindings() {
        // The lock keeps this read consistent with invalidateAll and executeBindings when they run
        // on another thread.
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Answers true for any id and keeps nothing, because there is no variable to hold.
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only clears the flag, since there are no expressions to push into the views.
            this.dirtyFlags = 0;
        }
    }
}
