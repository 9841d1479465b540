package com.mm.android.photocrop.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.i0;
import androidx.annotation.j0;
import androidx.databinding.ViewDataBinding;

public class ActivityCroppyBindingImpl extends ActivityCroppyBinding {

  @j0
  private static final ViewDataBinding.j sIncludes = null;
  @j0
  private static final SparseIntArray sViewsWithIds = null;

  /**
   * Starts with every bit set. The constructor's X() call narrows it to 0x1.
   */
  private long mDirtyFlags = -1L;

  public ActivityCroppyBindingImpl(@j0 androidx.databinding.k bindingComponent, @i0 View root) {
    // Asks for 1 binding slot: slot 0 holds the root FrameLayout, since there are no includes and
    // no child views with ids.
    this(bindingComponent, root, ViewDataBinding.a0(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }
  private ActivityCroppyBindingImpl(androidx.databinding.k bindingComponent, View root, Object[] bindings
      ) {
    super(bindingComponent, root, 0
      , (FrameLayout) bindings[0]
      );
    this.rootLayout.setTag(null);
    B0(root);
    X();
  }

  /**
   * Reports dirty while any bit remains. p() resets the flags to 0.
   */
  @Override
  public boolean V() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }
  @Override
  public void X() {
    synchronized(this) {
      mDirtyFlags = 0x1L;
    }
    p0();
  }

  @Override
  public boolean U0(int variableId, @j0 Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean c0(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void p() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
