/*
 * Declares the views of the search-light settings layout and keeps the view model in a bindable
 * field that a subclass sets through the abstract setSearchLightVM. The static inflate and bind
 * overloads without a component argument pass DataBindingUtil.getDefaultComponent() to the
 * deprecated variants. Those variants inflate or bind R.layout.fragment_search_light_setting and
 * cast the result to this type.
 */
package com.mm.android.devicemodule.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.vm.SearchLightVM;
import com.mm.android.mobilecommon.widget.CommonTitle;

/**
 * Base for fragment_search_light_setting: a title bar, a content layout and six nested
 * DeviceSettingItemBinding rows, plus a SearchLightVM variable.
 */
public abstract class SearchLightBinding extends ViewDataBinding {
  @NonNull
  public final CommonTitle titleBar;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * Each row is a binding object of its own, so its views are reached through item1 to item6
   * rather than through fields here.
   */
  @NonNull
  public final DeviceSettingItemBinding item1;

  @NonNull
  public final DeviceSettingItemBinding item2;

  @NonNull
  public final DeviceSettingItemBinding item3;

  @NonNull
  public final DeviceSettingItemBinding item4;

  @NonNull
  public final DeviceSettingItemBinding item5;

  @NonNull
  public final DeviceSettingItemBinding item6;

  @Bindable
  protected SearchLightVM searchLightVM;

  protected SearchLightBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CommonTitle titleBar, LinearLayout contentLayout, DeviceSettingItemBinding item1,
      DeviceSettingItemBinding item2, DeviceSettingItemBinding item3,
      DeviceSettingItemBinding item4, DeviceSettingItemBinding item5,
      DeviceSettingItemBinding item6) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleBar = titleBar;
    this.contentLayout = contentLayout;
    this.item1 = item1;
    this.item2 = item2;
    this.item3 = item3;
    this.item4 = item4;
    this.item5 = item5;
    this.item6 = item6;
  }

  /**
   * A subclass supplies the store-and-rebind logic; getSearchLightVM only returns what was last
   * stored, and returns null before any call.
   */
  public abstract void setSearchLightVM(@Nullable SearchLightVM searchLightVM);

  @Nullable
  public SearchLightVM getSearchLightVM() {
    return searchLightVM;
  }

  @NonNull
  public static SearchLightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SearchLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false inflates the layout without adding its root to a view
    // group.
    return (SearchLightBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_search_light_setting, null, false, component);
  }

  @NonNull
  public static SearchLightBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SearchLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (SearchLightBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_search_light_setting, root, attachToRoot, component);
  }

  public static SearchLightBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SearchLightBinding bind(@NonNull View view, @Nullable Object component) {
    return (SearchLightBinding)ViewDataBinding.bind(component, view, R.layout.fragment_search_light_setting);
  }
}
