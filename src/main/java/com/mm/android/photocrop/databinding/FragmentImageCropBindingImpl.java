package com.mm.android.photocrop.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.i0;
import androidx.annotation.j0;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.mm.android.photocrop.BR;
import com.mm.android.photocrop.cropview.CropView;
import com.mm.android.photocrop.state.ViewState;

public class FragmentImageCropBindingImpl extends FragmentImageCropBinding {

  @j0
  private static final ViewDataBinding.j sIncludes = null;
  /**
   * Gives each child view with an id its slot in the bindings array. Slot 0 is the root, so the
   * array needs 8 entries.
   */
  @j0
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(com.mm.android.photocrop.ResourceIds.ViewIds.crop_view, 1);
    sViewsWithIds.put(com.mm.android.photocrop.ResourceIds.ViewIds.divider, 2);
    sViewsWithIds.put(com.mm.android.photocrop.ResourceIds.ViewIds.constraint_layout, 3);
    sViewsWithIds.put(com.mm.android.photocrop.ResourceIds.ViewIds.first_text, 4);
    sViewsWithIds.put(com.mm.android.photocrop.ResourceIds.ViewIds.second_image, 5);
    sViewsWithIds.put(com.mm.android.photocrop.ResourceIds.ViewIds.first_image, 6);
    sViewsWithIds.put(com.mm.android.photocrop.ResourceIds.ViewIds.second_text, 7);
  }
  @i0
  private final ConstraintLayout constraintRoot;

  /**
   * Starts with every bit set. The constructor's X() call sets it to 0x2.
   */
  private long mDirtyFlags = -1L;

  public FragmentImageCropBindingImpl(@j0 androidx.databinding.k bindingComponent, @i0 View root) {
    // 8 is the root plus the seven views listed in sViewsWithIds.
    this(bindingComponent, root, ViewDataBinding.a0(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private FragmentImageCropBindingImpl(androidx.databinding.k bindingComponent, View root, Object[] bindings
      ) {
    // Slot order differs from field order: firstImageView takes slot 6 and secondImageView slot 5,
    // matching the ids above.
    super(bindingComponent, root, 0
      , (CropView) bindings[1]
      , (ConstraintLayout) bindings[3]
      , (TextView) bindings[4]
      , (ImageView) bindings[6]
      , (ImageView) bindings[5]
      , (TextView) bindings[7]
      , (View) bindings[2]
      );
    // The root from slot 0 is kept apart from constraintLayout in slot 3.
    this.constraintRoot = (ConstraintLayout) bindings[0];
    this.constraintRoot.setTag(null);
    B0(root);
    X();
  }

  @Override
  public boolean V() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }
  @Override
  public void X() {
    synchronized(this) {
      mDirtyFlags = 0x2L;
    }
    p0();
  }

  /**
   * Only BR.viewState is accepted; any other id returns false and leaves state unchanged.
   */
  @Override
  public boolean U0(int variableId, @j0 Object variable)  {
    boolean variableSet = true;
    if (BR.viewState == variableId) {
      setState((ViewState) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  /**
   * Stores the value only; mDirtyFlags is not touched here.
   */
  @Override
  public void setState(@j0 ViewState State) {
    this.state = State;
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
