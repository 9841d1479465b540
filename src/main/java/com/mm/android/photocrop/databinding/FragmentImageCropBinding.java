package com.mm.android.photocrop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.i0;
import androidx.annotation.j0;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.mm.android.photocrop.cropview.CropView;
import com.mm.android.photocrop.state.ViewState;

/**
 * The seven view fields are final and set once in the constructor; only state can change later.
 */
public abstract class FragmentImageCropBinding extends ViewDataBinding {
  @i0
  public final CropView cropView;

  @i0
  public final ConstraintLayout constraintLayout;

  @i0
  public final TextView firstTextView;

  @i0
  public final ImageView firstImageView;

  @i0
  public final ImageView secondImageView;

  @i0
  public final TextView secondTextView;

  @i0
  public final View divider;

  /**
   * Null until setState is called; only the subclass writes it.
   */
  @androidx.databinding.c_2
  protected ViewState state;

  /**
   * The subclass passes slots in this order: cropView 1, constraintLayout 3, firstTextView 4,
   * firstImageView 6, secondImageView 5, secondTextView 7, divider 2.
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
   * FragmentImageCropBindingImpl also calls this when U0 receives BR.viewState.
   */
  public abstract void setState(@j0 ViewState state);

  @j0
  public ViewState getState() {
    return state;
  }

  /**
   * Every factory here passes the fragment_image_crop layout id; the non-deprecated ones use the
   * default component.
   */
  public static FragmentImageCropBinding bind(@i0 View view) {
    return bindWithComponent(view, androidx.databinding.l.i());
  }

  @Deprecated
  public static FragmentImageCropBinding bindWithComponent(@i0 View view,
      @j0 Object component) {
    return (FragmentImageCropBinding)ViewDataBinding.m(component, view, com.mm.android.photocrop.ResourceIds.LayoutIds.fragment_image_crop);
  }

  @i0
  public static FragmentImageCropBinding inflate(@i0 LayoutInflater inflater) {
    return inflateWithComponent(inflater, androidx.databinding.l.i());
  }

  @i0
  public static FragmentImageCropBinding inflateWithParent(@i0 LayoutInflater inflater,
      @j0 ViewGroup parent, boolean attachToParent) {
    return inflateWithParentAndComponent(inflater, parent, attachToParent, androidx.databinding.l.i());
  }

  @Deprecated
  @i0
  public static FragmentImageCropBinding inflateWithParentAndComponent(
      @i0 LayoutInflater inflater, @j0 ViewGroup parent, boolean attachToParent,
      @j0 Object component) {
    return (FragmentImageCropBinding)ViewDataBinding.W(inflater, com.mm.android.photocrop.ResourceIds.LayoutIds.fragment_image_crop, parent, attachToParent, component);
  }

  @Deprecated
  @i0
  public static FragmentImageCropBinding inflateWithComponent(@i0 LayoutInflater inflater,
      @j0 Object component) {
    return (FragmentImageCropBinding)ViewDataBinding.W(inflater, com.mm.android.photocrop.ResourceIds.LayoutIds.fragment_image_crop, null, false, component);
  }
}
