/*
 * Turns an inflated root into a binding by letting ViewDataBinding.mapBindings collect seven views
 * into an array: slot 0 for the root and slots 1 to 6 for the ids listed in the static block. It
 * then casts those slots into the parent's fields. Construction marks the binding dirty and
 * requests a rebind, and executeBindings answers by zeroing dirtyFlags, since no variables or
 * observed fields feed the views. Every access to dirtyFlags takes the instance lock.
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

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.widget.ClearEditText;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.widget.MyScrollView;
import com.mm.android.mobilecommon.widget.UnspecifiedHeightRV;
import com.mm.android.mobilecommon.widget.WeekDayPicker;

/**
 * Concrete binding for activity_custom_light_color_mode. It holds no variables, so a rebind does nothing but clear the
 * dirty flag.
 */
public class WeekPlanBindingImpl extends WeekPlanBinding {
  @Nullable
  private static final IncludedLayouts includes = null;

  @Nullable
  private static final SparseIntArray viewsWithIds = new SparseIntArray();

  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * -1 sets all bits, so hasPendingBindings is true from creation until the first executeBindings.
   */
  private long dirtyFlags = -1;

  // view id -> index in the bindings array
  static {
    // Slot numbers do not follow field order. keyword is slot 2 and weekDays is slot 3, so the
    // constructor passes bindings[3] as the week-day picker and bindings[2] as the edit field.
    viewsWithIds.put(R.id.title, 1);
    viewsWithIds.put(R.id.keyword, 2);
    viewsWithIds.put(R.id.week_days, 3);
    viewsWithIds.put(R.id.scroll_view, 4);
    viewsWithIds.put(R.id.list, 5);
    viewsWithIds.put(R.id.summary, 6);
  }

  public WeekPlanBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Seven slots: the root plus the six mapped ids. mapBindings writes each view it finds into
    // the slot its id maps to.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, viewsWithIds));
  }

  private WeekPlanBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0,
        (CommonTitle) bindings[1],
        (WeekDayPicker) bindings[3],
        (ClearEditText) bindings[2],
        (UnspecifiedHeightRV) bindings[5],
        (MyScrollView) bindings[4],
        (TextView) bindings[6]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    // Clears the inflater's tag on the root; setRootTag then stores this binding so that a later
    // bind on the root returns it.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x1L;
    }
    // Schedules executeBindings instead of running it now.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Read under the lock, so a value written by another thread is visible.
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observed fields exist, so no change makes the binding dirty.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Clearing the flag is the whole rebind; no view is written.
      this.dirtyFlags = 0;
    }
  }
}
