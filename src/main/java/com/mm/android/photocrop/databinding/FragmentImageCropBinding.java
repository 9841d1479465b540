/*
 * Binding type for the fragment_image_crop layout, with one bindable ViewState variable. Its final
 * fields expose the crop view, a ConstraintLayout, two text views, two image views and a divider.
 * Subclasses supply setState, while getState and the static bind and inflate helpers are shared.
 * The helpers resolve R.layout.fragment_image_crop through ViewDataBinding and cast the result to
 * this type.
 */
package com.mm.android.photocrop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.mm.android.photocrop.cropview.CropView;
import com.mm.android.photocrop.state.ViewState;
import com.mm.android.ralbera.R;

public abstract class FragmentImageCropBinding extends ViewDataBinding {
  @NonNull
  public final CropView cropView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final TextView firstTextView;

  @NonNull
  public final ImageView firstImageView;

  @NonNull
  public final ImageView secondImageView;

  @NonNull
  public final TextView secondTextView;

  @NonNull
  public final View divider;

  /**
   * Written by FragmentImageCropBindingImpl.setState; it stays null until a state is supplied.
   */
  @androidx.databinding.Bindable
  protected ViewState state;

  /**
   * The subclass passes the views taken from its bindings array, and because the fields are final
   * they stay fixed for the binding's life.
   */
  protected FragmentImageCropBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CropView cropView, ConstraintLayout constraintLayout, TextView firstTextView,
      ImageView firstImageView, ImageView secondImageView, TextView secondTextView, View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cropView = cropView;
    this.constraintLayout = constraintLayout;
    this.firstTextView = firstTextView;
    this.firstImageView = firstImageView;
    this.secondImageView = secondImageView;
    this.secondTextView = secondTextView;
    this.divider = divider;
  }

  /**
   * FragmentImageCropBindingImpl also calls this when setVariable receives BR.viewState.
   */
  public abstract void setState(@Nullable ViewState state);

  @Nullable
  public ViewState getState() {
    // Returns the last value stored by setState, which may be null.
    return state;
  }

  public static FragmentImageCropBinding bind(@NonNull View view) {
    return bindWithComponent(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentImageCropBinding bindWithComponent(@NonNull View view,
      @Nullable Object component) {
    // DataBinderMapperImpl builds FragmentImageCropBindingImpl only when the view carries the tag
    // layout/fragment_image_crop_0, and throws otherwise.
    return (FragmentImageCropBinding)ViewDataBinding.bind(component, view, R.layout.fragment_image_crop);
  }

  @NonNull
  public static FragmentImageCropBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithComponent(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentImageCropBinding inflateWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflateWithParentAndComponent(inflater, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentImageCropBinding inflateWithParentAndComponent(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent,
      @Nullable Object component) {
    return (FragmentImageCropBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_image_crop, parent, attachToParent, component);
  }

  @Deprecated
  @NonNull
  public static FragmentImageCropBinding inflateWithComponent(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root is not attached to anything.
    return (FragmentImageCropBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_image_crop, null, false, component);
  }
}
