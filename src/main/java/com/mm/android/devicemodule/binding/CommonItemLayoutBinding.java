/*
 * Maps the views of a title-and-two-row layout into the fields of CommonItemListBinding.
 * mapBindings fills a four-slot array using viewIdMap, and the private constructor casts slots 1
 * to 3 into the base-class fields. The dirty-flag methods then report a pending rebind until
 * executeBindings runs.
 */
package com.mm.android.devicemodule.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.widget.CommonItem;
import com.mm.android.mobilecommon.widget.CommonTitle;

/**
 * Binds no data: it has no variables and no observed fields, so executeBindings() only clears the flags.
 */
public class CommonItemLayoutBinding extends CommonItemListBinding {
  @Nullable
  private static final IncludedLayouts includes = null;

  @Nullable
  private static final SparseIntArray viewIdMap = new SparseIntArray();

  private long dirtyFlags;

  @NonNull
  private final LinearLayout rootLayout;

  public CommonItemLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The 4 is the slot count: slot 0 holds the root, and slots 1 to 3 are filled by the ids
    // registered in the static block below.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewIdMap));
  }

  private CommonItemLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 3 (common_item_first) becomes firstItem, slot 1 the title bar and slot 2 secondItem;
    // the 0 says no observable fields are tracked.
    super(bindingComponent, root, 0, (CommonItem) bindings[3], (CommonTitle) bindings[1], (CommonItem) bindings[2]);
    this.dirtyFlags = -1;
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
      synchronized (this) {
        this.dirtyFlags = 0;
    } 
    
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Any nonzero value marks a pending rebind; hasPendingBindings stays true until
      // executeBindings resets it to 0.
      this.dirtyFlags = 1;
    } 
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return this.dirtyFlags != 0;
    } 
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    return variableSet;
  }

  static {
    viewIdMap.put(R.id.common_item_title, 1);
    viewIdMap.put(R.id.common_item_second, 2);
    viewIdMap.put(R.id.common_item_first, 3);
  }
}
