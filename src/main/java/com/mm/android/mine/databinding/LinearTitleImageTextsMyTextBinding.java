/*
 * Wraps an already inflated LinearLayout tree. It collects the root and nine id-mapped children
 * into a ten-slot array and hands them to TitleImageTextsMyTextBinding. The only state is
 * dirtyFlags: invalidateAll sets it and requests a rebind, executeBindings clears it and
 * hasPendingBindings reports it. Each of these steps holds the object's lock, because rebinds may
 * be requested from other threads.
 */
package com.mm.android.mine.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mm.android.ralbera.R;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.widget.MyTextView;

/**
 * LinearLayout-rooted form of mine_fragment_amazon_alexa_account_linked. It binds no variables and observes no
 * fields.
 */
public class LinearTitleImageTextsMyTextBinding extends TitleImageTextsMyTextBinding {
    /**
     * Written once in the static block below; mapBindings reads it to give each listed child its
     * slot.
     */
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    @NonNull
    private final LinearLayout rootLayout;
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * All bits set at first, so the binding counts as pending until the first executeBindings.
     */
    private long dirtyFlags = -1L;

    public LinearTitleImageTextsMyTextBinding(@Nullable DataBindingComponent component, @NonNull View view) {
        // Ten slots: slot 0 holds the root and slots 1 to 9 hold the ids registered in viewIdMap.
        this(component, view, ViewDataBinding.mapBindings(component, view, 10, includedLayouts, viewIdMap));
    }

    private LinearTitleImageTextsMyTextBinding(DataBindingComponent component, View view, Object[] bindings) {
        // Field names and view ids differ here. titleBar gets description_title_bar (1), iconImage
        // icon_image (4), firstText leading_text (9), secondText third_text (7), thirdText
        // fourth_text (3), fourthText extra_text (6), fifthText supplement_text (5), sixthText
        // sixth_text (2) and descriptionText description_text (8).
        super(component, view, 0, (CommonTitle) bindings[1], (ImageView) bindings[4], (TextView) bindings[9], (TextView) bindings[7], (TextView) bindings[3], (TextView) bindings[6], (TextView) bindings[5], (TextView) bindings[2], (MyTextView) bindings[8]);
        this.rootLayout = (LinearLayout) bindings[0];
        // Removes the lookup tag from the root, then setRootTag records this binding on the view
        // for later retrieval.
        this.rootLayout.setTag(null);
        setRootTag(view);
        // Runs after every field is assigned, so the requested rebind works on a complete object.
        invalidateAll();
    }

    // View id -> index in the bindings array
    static {
        viewIdMap.put(R.id.description_title_bar, 1);
        viewIdMap.put(R.id.sixth_text, 2);
        viewIdMap.put(R.id.fourth_text, 3);
        viewIdMap.put(R.id.icon_image, 4);
        viewIdMap.put(R.id.supplement_text, 5);
        viewIdMap.put(R.id.extra_text, 6);
        viewIdMap.put(R.id.third_text, 7);
        viewIdMap.put(R.id.description_text, 8);
        viewIdMap.put(R.id.leading_text, 9);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for every id while storing nothing; there are no variables.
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
            // Resetting the flag is all that is needed, because no view values are computed from
            // data.
            this.dirtyFlags = 0;
        }
    }
}
