/*
 * Declares the view handles and the three bound variables (item, click listener, checked flag) for
 * the item_common_selector row. It also provides static factories that inflate that layout or
 * attach to an existing view. Every factory goes through ViewDataBinding.inflateInternal or bind
 * with this layout's id, and the object returned is the concrete subclass that implements the
 * abstract setters. The getters only return the protected fields that those setters write.
 */
package com.mm.android.devicemodule.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mm.android.ralbera.R;
import com.mm.android.mobilecommon.common.ChannelItem;

/**
 * Binding for the item_common_selector layout. Write the three variables only through the abstract
 * setters. Assigning the fields directly skips the dirty bit and the rebind.
 */
public abstract class ChannelItemBinding extends ViewDataBinding {
  /**
   * Holds the row's data. On rebind it supplies the title text and decides whether the icon is
   * visible, and null is allowed.
   */
  @Bindable
  protected ChannelItem mItem;

  @Bindable
  protected View.OnClickListener mClickListener;

  @Bindable
  protected Boolean mChecked;

  @NonNull
  public final LinearLayout itemLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView icon;

  /**
   * The three views arrive already resolved from the inflated layout and are final, so references
   * kept by callers stay valid for the life of this binding.
   */
  protected ChannelItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout itemLayout, TextView title, ImageView icon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemLayout = itemLayout;
    this.title = title;
    this.icon = icon;
  }

  public abstract void setItem(@Nullable ChannelItem item);

  @Nullable
  public ChannelItem getItem() {
    return mItem;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  public abstract void setChecked(@Nullable Boolean checked);

  @Nullable
  public Boolean getChecked() {
    return mChecked;
  }

  @NonNull
  public static ChannelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default component, so binding adapters registered through
    // DataBindingUtil apply here as well.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ChannelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters, and the caller must add the
    // returned root view itself.
    return ViewDataBinding.<ChannelItemBinding>inflateInternal(inflater, R.layout.item_common_selector, root, attachToRoot, component);
  }

  @NonNull
  public static ChannelItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ChannelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent, so the root view gets no parent layout parameters until a caller adds it
    // somewhere.
    return ViewDataBinding.<ChannelItemBinding>inflateInternal(inflater, R.layout.item_common_selector, null, false, component);
  }

  /**
   * The view must be the root of an inflated item_common_selector layout.
   */
  public static ChannelItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ChannelItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding by this layout's id, the same id the inflate factories use.
    return (ChannelItemBinding)bind(component, view, R.layout.item_common_selector);
  }
}
