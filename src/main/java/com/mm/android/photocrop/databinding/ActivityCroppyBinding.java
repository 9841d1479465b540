package com.mm.android.photocrop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.i0;
import androidx.annotation.j0;
import androidx.databinding.ViewDataBinding;

/**
 * The rootLayout view field is final and set once in the constructor.
 */
public abstract class ActivityCroppyBinding extends ViewDataBinding {
  @i0
  public final FrameLayout rootLayout;

  protected ActivityCroppyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
  }

  /**
   * Every factory here ends in bindWithComponent, inflateWithComponent or
   * inflateWithParentAndComponent, always with the activity_croppy layout id. The non-deprecated
   * ones pass the default component.
   */
  public static ActivityCroppyBinding bind(@i0 View view) {
    return bindWithComponent(view, androidx.databinding.l.i());
  }

  @Deprecated
  public static ActivityCroppyBinding bindWithComponent(@i0 View view,
      @j0 Object component) {
    return (ActivityCroppyBinding)ViewDataBinding.m(component, view, com.mm.android.photocrop.ResourceIds.LayoutIds.activity_croppy);
  }

  @i0
  public static ActivityCroppyBinding inflate(@i0 LayoutInflater inflater) {
    return inflateWithComponent(inflater, androidx.databinding.l.i());
  }

  @i0
  public static ActivityCroppyBinding inflateWithParent(@i0 LayoutInflater inflater,
      @j0 ViewGroup parent, boolean attachToParent) {
    return inflateWithParentAndComponent(inflater, parent, attachToParent, androidx.databinding.l.i());
  }

  @Deprecated
  @i0
  public static ActivityCroppyBinding inflateWithParentAndComponent(
      @i0 LayoutInflater inflater, @j0 ViewGroup parent, boolean attachToParent,
      @j0 Object component) {
    return (ActivityCroppyBinding)ViewDataBinding.W(inflater, com.mm.android.photocrop.ResourceIds.LayoutIds.activity_croppy, parent, attachToParent, component);
  }

  @Deprecated
  @i0
  public static ActivityCroppyBinding inflateWithComponent(@i0 LayoutInflater inflater,
      @j0 Object component) {
    return (ActivityCroppyBinding)ViewDataBinding.W(inflater, com.mm.android.photocrop.ResourceIds.LayoutIds.activity_croppy, null, false, component);
  }
}
