/*
 * Concrete binding for activity_push_msg_action_dialog. mapBindings fills a five-slot array with
 * the root in slot 0 and four id-mapped views, and the constructor passes all of them to the
 * parent, the root included as rootLayout. A dirty flag is the only state: invalidateAll sets it
 * and schedules a rebind, and executeBindings clears it without touching any view.
 */
package com.mm.android.ralbera.resource.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.mm.android.ralbera.R;

public class TextPanelBindingImpl extends TextPanelBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * text_panel_title maps to 3, so bindings[3] is passed as titleView, while bindings[0] is the
     * root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags;

    static {
        TextPanelBindingImpl.sViewsWithIds.put(R.id.text_panel_action, 1);
        TextPanelBindingImpl.sViewsWithIds.put(R.id.text_panel_value, 2);
        TextPanelBindingImpl.sViewsWithIds.put(R.id.text_panel_title, 3);
        TextPanelBindingImpl.sViewsWithIds.put(R.id.text_panel_subtitle, 4);
    }

    public TextPanelBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size is 5: the root plus four mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, TextPanelBindingImpl.sIncludes,
                TextPanelBindingImpl.sViewsWithIds));
    }

    private TextPanelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView)bindings[3], (TextView)bindings[4], (TextView)bindings[2],
                (ConstraintLayout)bindings[0], (LinearLayout)bindings[1]);
        this.mDirtyFlags = -1L;
        // Reaches the root through the parent's rootLayout field, since this class keeps no root
        // field of its own. Clearing its layout tag comes before setRootTag stores this binding on
        // it.
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override  // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any id, and nothing is stored.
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
        // The local field count is 0, so no observed change requests a rebind.
        return false;
    }

    @Override  // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized(this) {
            this.mDirtyFlags = 0L;
        }
    }
}
