/*
 * Declares the three view fields of the send-screensaver layout and the factory methods that
 * create the binding. Each inflate and bind overload ends in a deprecated variant that passes
 * R.layout.activity_send_screensaver to ViewDataBinding and casts the result to this type. The
 * overloads without a component argument supply DataBindingUtil.getDefaultComponent(). A subclass
 * such as CommonItemLayoutBinding passes the mapped views to the protected constructor.
 */
package com.mm.android.devicemodule.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.widget.CommonItem;
import com.mm.android.mobilecommon.widget.CommonTitle;

/**
 * Base for activity_send_screensaver: a title bar and two CommonItem rows, with no bindable
 * variables.
 */
public abstract class CommonItemListBinding extends ViewDataBinding {
  @NonNull
  public final CommonItem firstItem;

  @NonNull
  public final CommonTitle titleBar;

  @NonNull
  public final CommonItem secondItem;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks;
   * CommonItemLayoutBinding passes 0.
   */
  protected CommonItemListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CommonItem firstItem, CommonTitle titleBar, CommonItem secondItem) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstItem = firstItem;
    this.titleBar = titleBar;
    this.secondItem = secondItem;
  }

  @NonNull
  public static CommonItemListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CommonItemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false inflates the layout standalone, so its root is not
    // added to any view group.
    return (CommonItemListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_send_screensaver, null, false, component);
  }

  @NonNull
  public static CommonItemListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CommonItemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated root is added to root; with false, root only supplies
    // layout parameters.
    return (CommonItemListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_send_screensaver, root, attachToRoot, component);
  }

  public static CommonItemListBinding bind(@NonNull View view) {
    // Passes DataBindingUtil.getDefaultComponent() as the component, like the other short overloads.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CommonItemListBinding bind(@NonNull View view, @Nullable Object component) {
    return (CommonItemListBinding)ViewDataBinding.bind(component, view, R.layout.activity_send_screensaver);
  }
}
