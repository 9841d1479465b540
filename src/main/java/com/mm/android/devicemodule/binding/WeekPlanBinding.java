/*
 * Exposes six views of one layout, including a week-day picker, an edit field, a list inside a
 * scroll view and a summary text. It provides static factories that inflate that layout or bind an
 * existing root. Each factory ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * the same fixed layout id and casts the result to this type. The concrete subclass resolves the
 * views and passes them to the protected constructor in its parameter order.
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

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.widget.ClearEditText;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.widget.MyScrollView;
import com.mm.android.mobilecommon.widget.UnspecifiedHeightRV;
import com.mm.android.mobilecommon.widget.WeekDayPicker;

/**
 * Typed handles to the views of the activity_custom_light_color_mode layout. Each field is final and is set once in the
 * constructor, so the fields keep pointing at the views that existed when the binding was made.
 */
public abstract class WeekPlanBinding extends ViewDataBinding {
  @NonNull
  public final CommonTitle title;

  @NonNull
  public final WeekDayPicker weekDays;

  @NonNull
  public final ClearEditText keyword;

  @NonNull
  public final UnspecifiedHeightRV list;

  @NonNull
  public final MyScrollView scrollView;

  @NonNull
  public final TextView summary;

  /**
   * Views arrive already cast, and each one lands in the field at the same position. A swap
   * between the two views in the scroll view and list slots would fail at the caller's casts,
   * because their types differ.
   */
  protected WeekPlanBinding(Object _bindingComponent, View _root, int _localFieldCount, CommonTitle title,
      WeekDayPicker weekDays, ClearEditText keyword, UnspecifiedHeightRV list, MyScrollView scrollView,
      TextView summary) {
    super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
    this.weekDays = weekDays;
    this.keyword = keyword;
    this.list = list;
    this.scrollView = scrollView;
    this.summary = summary;
  }

  @NonNull
  public static WeekPlanBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must attach getRoot().
    return inflateWith(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static WeekPlanBinding inflateAttach(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // When attachToRoot is true, the tree is added to root; when it is false, root is used only
    // for layout parameters.
    return inflateAttach(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WeekPlanBinding inflateAttach(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object _bindingComponent) {
    // The cast requires the layout id to map to a WeekPlanBinding subclass.
    return (WeekPlanBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_custom_light_color_mode, root, attachToRoot,
        _bindingComponent);
  }

  public static WeekPlanBinding bindView(@NonNull View view) {
    // Wraps an already inflated root with the default component.
    return bindView(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WeekPlanBinding bindView(@NonNull View view, @Nullable Object _bindingComponent) {
    // The view is expected to be the root of a activity_custom_light_color_mode layout inflated for data binding.
    return (WeekPlanBinding) ViewDataBinding.bind(_bindingComponent, view, R.layout.activity_custom_light_color_mode);
  }

  @Deprecated
  @NonNull
  public static WeekPlanBinding inflateWith(@NonNull LayoutInflater inflater,
      @Nullable Object _bindingComponent) {
    // With a null parent, the root's layout_* attributes yield no LayoutParams until it is
    // attached.
    return (WeekPlanBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_custom_light_color_mode, null, false,
        _bindingComponent);
  }
}
