/*
 * Declares the four views of the select-mode layout and the bindable SelectModeVM field, whose
 * setter is left abstract for a subclass such as SelectModeActionBinding. Each inflate and bind
 * overload ends in a deprecated variant that passes R.layout.activity_select_mode to
 * ViewDataBinding and casts the returned binding to this type.
 */
package com.mm.android.devicemodule.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.vm.SelectModeVM;
import com.mm.android.mobilecommon.widget.CommonTitle;

/**
 * Base for activity_select_mode. The view fields are final and fixed once constructed.
 */
public abstract class SelectModeBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CommonTitle titleBar;

  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final TextView cancelButton;

  @Bindable
  protected SelectModeVM selectModeVM;

  /**
   * The subclass passes views in this order: recycler view, title bar, confirm button, cancel
   * button. Swapping the two TextViews would still compile but would swap the buttons.
   */
  protected SelectModeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, CommonTitle titleBar, TextView confirmButton,
      TextView cancelButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.titleBar = titleBar;
    this.confirmButton = confirmButton;
    this.cancelButton = cancelButton;
  }

  public abstract void setSelectMode(@Nullable SelectModeVM selectMode);

  /**
   * Returns the view model last stored by setSelectMode, or null before any was set.
   */
  @Nullable
  public SelectModeVM getSelectModeVM() {
    return selectModeVM;
  }

  @NonNull
  public static SelectModeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes DataBindingUtil.getDefaultComponent() as the component, like the other overloads without a component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SelectModeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent and attachToRoot false, the inflated root stays detached.
    return (SelectModeBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_select_mode, null, false, component);
  }

  @NonNull
  public static SelectModeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SelectModeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the root is added to root; with false, root only supplies layout
    // parameters.
    return (SelectModeBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_select_mode, root, attachToRoot, component);
  }

  public static SelectModeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SelectModeBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an existing view hierarchy of activity_select_mode instead of inflating a new one.
    return (SelectModeBinding)ViewDataBinding.bind(component, view, R.layout.activity_select_mode);
  }
}
