/*
 * Maps three view ids to slots 1 to 3 of a four-slot array built by ViewDataBinding.mapBindings,
 * passes those slots to the parent constructor and keeps slot 0 as the root layout. A single dirty
 * bit, read and written under the instance lock, tracks whether a rebind is pending. Construction
 * sets the bit and requests a rebind, and executeBindings clears it without touching any view.
 */
package com.mm.android.devicemodule.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.widget.CommonTitle;

/**
 * Concrete binding for activity_deterrence_light_setting. With no variables, a rebind only clears the pending flag.
 */
public class RecordListBindingImpl extends RecordListBinding {
  @Nullable
  private static final IncludedLayouts includes = null;

  @Nullable
  private static final SparseIntArray viewsWithIds = new SparseIntArray();

  @NonNull
  private final LinearLayout rootLayout;

  /**
   * Starting at -1 keeps the binding pending from creation until the first executeBindings.
   */
  private long dirtyFlags = -1;

  // view id -> index in the bindings array
  static {
    // The text view sits at slot 2 and the recycler view at slot 3, so the constructor reads
    // bindings[3] for recyclerView and bindings[2] for emptyText.
    viewsWithIds.put(R.id.record_title, 1);
    viewsWithIds.put(R.id.record_empty_text, 2);
    viewsWithIds.put(R.id.record_recycler_view, 3);
  }

  public RecordListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Four slots: the root plus the three mapped ids.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
  }

  private RecordListBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0,
        (CommonTitle) bindings[1],
        (RecyclerView) bindings[3],
        (TextView) bindings[2]
        );
    this.rootLayout = (LinearLayout) bindings[0];
    // Removes the inflater's tag from the root before setRootTag stores this binding on it.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Accepts any id and keeps nothing.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is observed, so field changes never trigger a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }
}
