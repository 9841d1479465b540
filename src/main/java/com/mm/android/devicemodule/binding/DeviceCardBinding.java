/*
 * Declares the card's view handles and its three bound variables for the item_select_mode layout.
 * It also provides static factories that inflate or attach the layout through ViewDataBinding.
 * Those factories return the concrete subclass that implements the abstract setters, and the
 * getters only return the fields those setters write.
 */
package com.mm.android.devicemodule.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mm.android.ralbera.R;
import com.mm.android.mobilecommon.entity.ModeInfo;

/**
 * Binding for the item_select_mode layout. Selected sets the card height, and device fills the texts
 * and the selected state. The listener handles taps on the card root. Write the variables only
 * through the setters so changes are rebound.
 */
public abstract class DeviceCardBinding extends ViewDataBinding {
  /**
   * Controls only the card height on rebind, since the views' selected state comes from the device
   * value instead. Null counts as not selected.
   */
  @Bindable
  protected Boolean mSelected;

  /**
   * Supplies the name, the description line and the selected state of both the image and the card
   * root. Null clears the texts.
   */
  @Bindable
  protected ModeInfo mDevice;

  @Bindable
  protected View.OnClickListener mClickListener;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView label;

  /**
   * The views arrive already resolved from the inflated layout and are final, so references kept
   * by callers stay valid for the life of this binding.
   */
  protected DeviceCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView image, TextView label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.label = label;
  }

  public abstract void setSelected(@Nullable Boolean selected);

  @Nullable
  public Boolean getSelected() {
    return mSelected;
  }

  public abstract void setDevice(@Nullable ModeInfo device);

  @Nullable
  public ModeInfo getDevice() {
    return mDevice;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  @NonNull
  public static DeviceCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DeviceCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false the parent only provides layout parameters, and the caller must add
    // the returned root itself.
    return ViewDataBinding.<DeviceCardBinding>inflateInternal(inflater, R.layout.item_select_mode, root, attachToRoot, component);
  }

  @NonNull
  public static DeviceCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DeviceCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DeviceCardBinding>inflateInternal(inflater, R.layout.item_select_mode, null, false, component);
  }

  public static DeviceCardBinding bind(@NonNull View view) {
    // Uses the default component, so adapters registered through DataBindingUtil apply when the
    // card is rebound.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must be the root of an inflated item_select_mode layout.
   */
  @Deprecated
  public static DeviceCardBinding bind(@NonNull View view, @Nullable Object component) {
    return (DeviceCardBinding)bind(component, view, R.layout.item_select_mode);
  }
}
