/*
 * Abstract base binding for the mine_item_device_choose row layout. It exposes the device name
 * TextView and three bindable variables: a DeviceDetailInfo, a click listener and a Boolean. Its
 * setters are left to MineItemDeviceChooseBindingImpl, which turns them into view updates. The
 * inflate and bind factories fix the layout id and fall back to the default DataBindingComponent
 * when none is given.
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

public abstract class MineItemDeviceChooseBinding extends ViewDataBinding {
  /**
   * The implementation reads selection state, name and id from this device object.
   */
  @Bindable
  protected DeviceDetailInfo mDevice;

  @Bindable
  protected View.OnClickListener mOnClickListener;

  /**
   * MineItemDeviceChooseBindingImpl reads this Boolean as a last-item flag that picks the row's
   * vertical padding. Null counts as false there.
   */
  @Bindable
  protected Boolean mNotificationPeriod;

  /**
   * In the implementation, this is bindings[1] from the mapped layout.
   */
  @NonNull
  public final TextView deviceNameView;

  /**
   * The subclass passes the already mapped TextView here. This field is final and set only once.
   */
  protected MineItemDeviceChooseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView deviceNameView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deviceNameView = deviceNameView;
  }

  @Nullable
  public DeviceDetailInfo getDevice() {
    return mDevice;
  }

  public abstract void setDevice(@Nullable DeviceDetailInfo device);

  @Nullable
  public Boolean getNotificationPeriod() {
    return mNotificationPeriod;
  }

  public abstract void setNotificationPeriod(@Nullable Boolean notificationPeriod);

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  /**
   * The listener is attached to the row's root view by the implementation.
   */
  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @NonNull
  public static MineItemDeviceChooseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MineItemDeviceChooseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MineItemDeviceChooseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed here, so the returned binding always belongs to
    // mine_item_device_choose.
    return ViewDataBinding.inflateInternal(inflater, R.layout.mine_item_device_choose, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static MineItemDeviceChooseBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.mine_item_device_choose, null, false, component);
  }

  public static MineItemDeviceChooseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MineItemDeviceChooseBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast succeeds because DataBinderMapperImpl builds MineItemDeviceChooseBindingImpl for
    // this layout, and that class extends this one.
    return (MineItemDeviceChooseBinding)ViewDataBinding.bind(component, view, R.layout.mine_item_device_choose);
  }
}
