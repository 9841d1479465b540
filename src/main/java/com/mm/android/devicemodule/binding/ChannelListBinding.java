/*
 * Exposes a recycler view, a title and a text view from one layout, and offers static ways to
 * inflate that layout or bind a root that was already inflated. Each path ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with the fixed layout id and casts the
 * result to this type. The concrete subclass resolves the views and passes them to the protected
 * constructor, whose parameter order decides which view lands in which field.
 */
package com.mm.android.devicemodule.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.widget.CommonTitle;

/**
 * Typed handles to the views of the activity_light_color_mode_setting layout, set once in the constructor. In this
 * class the recycler view comes first.
 */
public abstract class ChannelListBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CommonTitle title;

  @NonNull
  public final TextView emptyText;

  /**
   * Fields are assigned by parameter position. recyclerView and emptyText differ in type, so a
   * slot mix-up in the caller shows up as a ClassCastException at its cast rather than as a wrong
   * field.
   */
  protected ChannelListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, CommonTitle title, TextView emptyText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.title = title;
    this.emptyText = emptyText;
  }

  @NonNull
  public static ChannelListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller must attach getRoot() itself.
    return inflateWith(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ChannelListBinding inflateAttach(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflateAttach(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ChannelListBinding inflateAttach(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object _bindingComponent) {
    // Relies on the layout id mapping to a ChannelListBinding subclass; any other mapping throws
    // ClassCastException.
    return (ChannelListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_light_color_mode_setting, root,
        attachToRoot, _bindingComponent);
  }

  public static ChannelListBinding bindView(@NonNull View view) {
    // Binds an existing root with the default component instead of inflating.
    return bindView(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ChannelListBinding bindView(@NonNull View view, @Nullable Object _bindingComponent) {
    // The view is expected to be the root of a activity_light_color_mode_setting layout inflated for data binding.
    return (ChannelListBinding) ViewDataBinding.bind(_bindingComponent, view, R.layout.activity_light_color_mode_setting);
  }

  @Deprecated
  @NonNull
  public static ChannelListBinding inflateWith(@NonNull LayoutInflater inflater,
      @Nullable Object _bindingComponent) {
    // With a null parent, the root's layout_* attributes get no LayoutParams until the root is
    // added to a container.
    return (ChannelListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_light_color_mode_setting, null, false,
        _bindingComponent);
  }
}
