/*
 * Binding type for the activity_croppy layout, exposing its root FrameLayout. The static bind and
 * inflate methods go through ViewDataBinding with R.layout.activity_croppy and cast the result. In
 * this module, DataBinderMapperImpl answers that layout id with ActivityCroppyBindingImpl once the
 * root view's tag has been checked.
 */
package com.mm.android.photocrop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.mm.android.ralbera.R;

public abstract class ActivityCroppyBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout rootLayout;

  /**
   * _localFieldCount is passed on to ViewDataBinding; ActivityCroppyBindingImpl gives 0.
   */
  protected ActivityCroppyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
  }

  public static ActivityCroppyBinding bind(@NonNull View view) {
    // Uses the default component held by DataBindingUtil, so callers without their own component
    // get the shared one.
    return bindWithComponent(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCroppyBinding bindWithComponent(@NonNull View view,
      @Nullable Object component) {
    return (ActivityCroppyBinding)ViewDataBinding.bind(component, view, R.layout.activity_croppy);
  }

  @NonNull
  public static ActivityCroppyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithComponent(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityCroppyBinding inflateWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent decides whether the inflated root is added to parent.
    return inflateWithParentAndComponent(inflater, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityCroppyBinding inflateWithParentAndComponent(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent,
      @Nullable Object component) {
    return (ActivityCroppyBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_croppy, parent, attachToParent, component);
  }

  @Deprecated
  @NonNull
  public static ActivityCroppyBinding inflateWithComponent(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Works like inflateWithParentAndComponent with no parent and no attaching.
    return (ActivityCroppyBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_croppy, null, false, component);
  }
}
