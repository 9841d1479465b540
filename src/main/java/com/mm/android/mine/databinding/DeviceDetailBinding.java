/*
 * Base binding for the mine_item_device_report layout, exposing its id and name TextViews and two
 * bindable variables, loading and deviceInfo. The setters are abstract and implemented by
 * DeviceDetailBindingImpl, which decides whether a change triggers a rebind. The getters return
 * whatever was last stored.
 */
package com.mm.android.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mm.android.ralbera.R;
import com.mm.android.mobilecommon.entity.DeviceDetailInfo;

public abstract class DeviceDetailBinding extends ViewDataBinding {
  @NonNull
  public final TextView idText;

  @NonNull
  public final TextView nameText;

  @Bindable
  protected Boolean loading;

  @Bindable
  protected DeviceDetailInfo deviceInfo;

  /**
   * Only stores the references; the two TextViews come from the subclass's mapped slots.
   */
  protected DeviceDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView idText, TextView nameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.idText = idText;
    this.nameText = nameText;
  }

  public abstract void setLoading(@Nullable Boolean loading);

  @Nullable
  public Boolean getLoading() {
    return loading;
  }

  public abstract void setDeviceInfo(@Nullable DeviceDetailInfo deviceInfo);

  @Nullable
  public DeviceDetailInfo getDeviceInfo() {
    return deviceInfo;
  }

  /**
   * All the overloads resolve to mine_item_device_report; those without a component use
   * DataBindingUtil's default.
   */
  @NonNull
  public static DeviceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DeviceDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DeviceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (DeviceDetailBinding)ViewDataBinding.<DeviceDetailBinding>inflateInternal(inflater, R.layout.mine_item_device_report, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static DeviceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (DeviceDetailBinding)ViewDataBinding.<DeviceDetailBinding>inflateInternal(inflater, R.layout.mine_item_device_report, null, false, component);
  }

  public static DeviceDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DeviceDetailBinding bind(@NonNull View view, @Nullable Object component) {
    return (DeviceDetailBinding)bind(component, view, R.layout.mine_item_device_report);
  }
}
