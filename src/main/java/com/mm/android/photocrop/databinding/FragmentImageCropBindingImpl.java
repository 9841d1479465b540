/*
 * Concrete binding for fragment_image_crop. The constructor finds the layout's views by id, hands
 * them to FragmentImageCropBinding, and marks everything dirty. The only variable is the
 * ViewState, accepted through setVariable or setState, and executeBindings just clears the dirty
 * flags.
 */
package com.mm.android.photocrop.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.mm.android.photocrop.BR;
import com.mm.android.photocrop.cropview.CropView;
import com.mm.android.photocrop.state.ViewState;
import com.mm.android.ralbera.R;

public class FragmentImageCropBindingImpl extends FragmentImageCropBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Each view id maps to a slot in the bindings array. Slot 0 is kept for the root, which is why
    // mapBindings is asked for 8 slots.
    sViewsWithIds.put(R.id.crop_view, 1);
    sViewsWithIds.put(R.id.divider, 2);
    sViewsWithIds.put(R.id.constraint_layout, 3);
    sViewsWithIds.put(R.id.first_text, 4);
    sViewsWithIds.put(R.id.second_image, 5);
    sViewsWithIds.put(R.id.first_image, 6);
    sViewsWithIds.put(R.id.second_text, 7);
  }
  @NonNull
  private final ConstraintLayout constraintRoot;

  /**
   * Starts with every bit set. The constructor's invalidateAll() call sets it to 0x2.
   */
  private long mDirtyFlags = -1L;

  public FragmentImageCropBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private FragmentImageCropBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings
      ) {
    // Slots are read by number, not in field order. For example, R.id.first_image is slot 6 and
    // becomes firstImageView, while R.id.second_image is slot 5 and becomes secondImageView.
    super(bindingComponent, root, 0
      , (CropView) bindings[1]
      , (ConstraintLayout) bindings[3]
      , (TextView) bindings[4]
      , (ImageView) bindings[6]
      , (ImageView) bindings[5]
      , (TextView) bindings[7]
      , (View) bindings[2]
      );
    // constraintRoot is the root view in slot 0, separate from the constraintLayout field taken
    // from slot 3.
    this.constraintRoot = (ConstraintLayout) bindings[0];
    this.constraintRoot.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }
  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Any other id returns false, telling the caller this binding has no such variable.
    if (BR.viewState == variableId) {
      setState((ViewState) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setState(@Nullable ViewState State) {
    this.state = State;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
