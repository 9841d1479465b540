/*
 * Wraps an already inflated LinearLayout tree. It maps the root and eight id-marked children into
 * nine slots and passes them to TitleMyTextBinding in that class's constructor order. The binding
 * keeps a single dirty flag under its own lock: invalidateAll raises it, executeBindings lowers
 * it, and hasPendingBindings checks it.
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
 * LinearLayout-rooted form of mine_fragment_amazon_alexa_account_unlinked. It has no variables and no observed fields.
 */
public class LinearTitleMyTextBinding extends TitleMyTextBinding {
    /**
     * Populated by the static block; mapBindings consults it to place each child with a known id.
     */
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    @NonNull
    private final LinearLayout rootLayout;
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Every bit set at construction, so pending is reported before the first bind.
     */
    private long dirtyFlags = -1L;

    public LinearTitleMyTextBinding(@Nullable DataBindingComponent component, @NonNull View view) {
        // Nine slots: the root at 0, plus the eight ids in viewIdMap.
        this(component, view, ViewDataBinding.mapBindings(component, view, 9, includedLayouts, viewIdMap));
    }

    private LinearTitleMyTextBinding(DataBindingComponent component, View view, Object[] bindings) {
        // Names are shifted by one. myText holds first_text (7), firstText second_text (8),
        // secondText third_text (4), thirdText fourth_text (3), fourthText fifth_text (6) and
        // fifthText sixth_text (2). titleBar takes title_bar (1) and iconImage icon_image (5).
        super(component, view, 0, (CommonTitle) bindings[1], (ImageView) bindings[5], (MyTextView) bindings[7], (TextView) bindings[8], (TextView) bindings[4], (TextView) bindings[3], (TextView) bindings[6], (TextView) bindings[2]);
        this.rootLayout = (LinearLayout) bindings[0];
        // Drops the root's lookup tag, then setRootTag attaches this binding to the view so it can
        // be found again.
        this.rootLayout.setTag(null);
        setRootTag(view);
        // Last step, so the rebind request sees all fields set.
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
        // Reports success for any id and stores nothing.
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
            // Only resets the flag; nothing is computed for the views.
            this.dirtyFlags = 0;
        }
    }
}
