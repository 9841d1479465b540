/*
 * Wraps an already inflated LinearLayout tree. It maps the root and eight id-marked children into
 * nine slots and gives them to TitleImageTextBinding. A single dirty flag, guarded by the object's
 * lock, is the only state: invalidateAll sets it and requests a rebind, executeBindings clears it,
 * and hasPendingBindings reports it.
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

/**
 * Binding for the LinearLayout-rooted form of mine_activity_amazon_alexa_account_unlinked. It has no variables and no
 * observed fields, so it only exposes views.
 */
public class TitleImageTextLinearBinding extends TitleImageTextBinding {
    /**
     * Built in the static block; mapBindings uses it to give each listed child its slot.
     */
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    @NonNull
    private final LinearLayout rootLayout;
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Begins with all bits set, so pending is reported until the first executeBindings.
     */
    private long dirtyFlags = -1L;

    public TitleImageTextLinearBinding(@Nullable DataBindingComponent component, @NonNull View view) {
        // Nine slots: the root at index 0, plus the eight ids in viewIdMap.
        this(component, view, ViewDataBinding.mapBindings(component, view, 9, includedLayouts, viewIdMap));
    }

    private TitleImageTextLinearBinding(DataBindingComponent component, View view, Object[] bindings) {
        // Each field gets the view whose id matches its name. For example, firstText is first_text
        // (7), fourthText is fourth_text (3) and sixthText is sixth_text (2), though the slots are
        // passed out of index order.
        super(component, view, 0, (CommonTitle) bindings[1], (ImageView) bindings[5], (TextView) bindings[7], (TextView) bindings[8], (TextView) bindings[4], (TextView) bindings[3], (TextView) bindings[6], (TextView) bindings[2]);
        this.rootLayout = (LinearLayout) bindings[0];
        // Removes the lookup tag from the root, then links this binding to the view through
        // setRootTag.
        this.rootLayout.setTag(null);
        setRootTag(view);
        // Placed after all assignments, so the rebind request sees a complete object.
        invalidateAll();
    }

    // View id -> index in the bindings array
    static {
        viewIdMap.put(R.id.title_bar, 1);
        viewIdMap.put(R.id.sixth_text, 2);
        viewIdMap.put(R.id.fourth_text, 3);
        viewIdMap.put(R.id.third_text, 4);
        viewIdMap.put(R.id.icon_image, 5);
        viewIdMap.put(R.id.fifth_text, 6);
        viewIdMap.put(R.id.first_text, 7);
        viewIdMap.put(R.id.second_text, 8);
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
        // Any id is reported as set, yet nothing is stored.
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
            // Only the flag changes; there are no bound expressions.
            this.dirtyFlags = 0;
        }
    }
}
