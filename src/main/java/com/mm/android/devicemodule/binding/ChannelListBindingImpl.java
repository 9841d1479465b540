/*
 * Resolves the views of one layout into a four-slot array through ViewDataBinding.mapBindings,
 * using the id table filled in the static block. It passes slots 1 to 3 to the parent constructor
 * as typed views and keeps slot 0 as the root layout. The constructor ends by marking the binding
 * dirty and requesting a rebind. executeBindings then only zeroes dirtyFlags, which is read and
 * written under the instance lock.
 */
package com.mm.android.devicemodule.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.widget.CommonTitle;

/**
 * Concrete binding for activity_light_color_mode_setting. It holds no variables, so a rebind only resets the dirty
 * flag.
 */
public class ChannelListBindingImpl extends ChannelListBinding {
  @Nullable
  private static final IncludedLayouts includes = null;

  @Nullable
  private static final SparseIntArray viewsWithIds = new SparseIntArray();

  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * -1 sets every bit, so the binding reports pending work even before its constructor calls
   * invalidateAll.
   */
  private long dirtyFlags = -1;

  // view id -> index in the bindings array
  static {
    // Slot order differs from field order. The recycler view sits at slot 2, so bindings[2] is the
    // value cast to RecyclerView.
    viewsWithIds.put(R.id.channel_title, 1);
    viewsWithIds.put(R.id.channel_recycler_view, 2);
    viewsWithIds.put(R.id.channel_empty_text, 3);
  }

  public ChannelListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Four slots: the root at slot 0 plus the three mapped ids.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
  }

  private ChannelListBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0,
        (RecyclerView) bindings[2],
        (CommonTitle) bindings[1],
        (TextView) bindings[3]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    // Drops the inflater's tag on the root; setRootTag then records this binding there for later
    // lookups.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // The single bit marks that a rebind is due.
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
    // Returns true for any id without storing a value.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // No views are updated here; the call only clears the pending state.
      this.dirtyFlags = 0;
    }
  }
}
