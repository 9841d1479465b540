/*
 * Holds typed references to seventeen views of one layout and offers static entry points that
 * either inflate that layout or wrap a root that was already inflated. Every entry point ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with the same fixed layout id, and casts
 * the result to this type. The concrete subclass that the data binding library picks for that
 * layout fills the fields through the protected constructor. The shorter overloads fill in
 * DataBindingUtil's default binding component.
 */
package com.mm.android.devicemodule.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.widget.TimePicker12Hours;
import com.mm.android.mobilecommon.widget.WeekDayPicker;
import com.mm.android.mobilecommon.widget.setting.BaseSettingItem;
import com.mm.android.mobilecommon.widget.setting.SettingItemWithColorBlock;
import com.mm.android.mobilecommon.widget.setting.SettingItemWithGearPicker;

/**
 * Typed handles to the views of the activity_custom_light_strip_schedule_edit layout. All fields are final and are set once in
 * the constructor.
 */
public abstract class AlarmSettingBinding extends ViewDataBinding {
  @NonNull
  public final TextView headerText;

  @NonNull
  public final CommonTitle title;

  @NonNull
  public final WeekDayPicker weekDays;

  @NonNull
  public final LinearLayout layoutA;

  @NonNull
  public final LinearLayout layoutB;

  @NonNull
  public final LinearLayout layoutC;

  @NonNull
  public final SettingItemWithGearPicker gearPicker;

  @NonNull
  public final SettingItemWithColorBlock colorBlock;

  @NonNull
  public final BaseSettingItem settingItem;

  @NonNull
  public final TimePicker12Hours startTime;

  @NonNull
  public final TimePicker12Hours endTime;

  @NonNull
  public final TextView valueText1;

  @NonNull
  public final TextView valueText2;

  @NonNull
  public final TextView valueText3;

  @NonNull
  public final TextView valueText4;

  @NonNull
  public final TextView valueText5;

  @NonNull
  public final TextView valueText6;

  /**
   * Receives views that the subclass has already looked up and casts, and stores them strictly by
   * parameter position. The third argument is the number of observed local fields, which the
   * subclass passes as zero. The parameter headerText2 feeds the headerText field. Because
   * startTime and endTime share a type, as do the six value texts and the three layouts, passing
   * two of them in swapped order would put the wrong view in a field with no error.
   */
  protected AlarmSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView headerText2, CommonTitle title, WeekDayPicker weekDays, LinearLayout layoutA,
      LinearLayout layoutB, LinearLayout layoutC, SettingItemWithGearPicker gearPicker,
      SettingItemWithColorBlock colorBlock, BaseSettingItem settingItem, TimePicker12Hours startTime,
      TimePicker12Hours endTime, TextView valueText1, TextView valueText2, TextView valueText3,
      TextView valueText4, TextView valueText5, TextView valueText6) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerText = headerText2;
    this.title = title;
    this.weekDays = weekDays;
    this.layoutA = layoutA;
    this.layoutB = layoutB;
    this.layoutC = layoutC;
    this.gearPicker = gearPicker;
    this.colorBlock = colorBlock;
    this.settingItem = settingItem;
    this.startTime = startTime;
    this.endTime = endTime;
    this.valueText1 = valueText1;
    this.valueText2 = valueText2;
    this.valueText3 = valueText3;
    this.valueText4 = valueText4;
    this.valueText5 = valueText5;
    this.valueText6 = valueText6;
  }

  @NonNull
  public static AlarmSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // The result is not attached to any parent, so the caller must add getRoot() to its own
    // hierarchy.
    return inflateWith(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AlarmSettingBinding inflateAttach(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Forwards to the four-argument overload. When attachToRoot is true, the inflated tree is
    // added to root; when it is false, root only supplies layout parameters, as LayoutInflater
    // does.
    return inflateAttach(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AlarmSettingBinding inflateAttach(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object _bindingComponent) {
    // The cast holds only if the data binding mapper ties this layout id to an AlarmSettingBinding
    // subclass; any other mapping throws ClassCastException here.
    return (AlarmSettingBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_custom_light_strip_schedule_edit, root,
        attachToRoot, _bindingComponent);
  }

  public static AlarmSettingBinding bindView(@NonNull View view) {
    // Wraps an existing view tree without inflating anything; the two-argument overload says what
    // the view must be.
    return bindView(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AlarmSettingBinding bindView(@NonNull View view, @Nullable Object _bindingComponent) {
    // The view is expected to be the root of an activity_custom_light_strip_schedule_edit layout inflated for data binding.
    return (AlarmSettingBinding) ViewDataBinding.bind(_bindingComponent, view, R.layout.activity_custom_light_strip_schedule_edit);
  }

  @Deprecated
  @NonNull
  public static AlarmSettingBinding inflateWith(@NonNull LayoutInflater inflater,
      @Nullable Object _bindingComponent) {
    // With a null parent, the layout_* attributes on the layout's root are not turned into
    // LayoutParams until the root is added to a container.
    return (AlarmSettingBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_custom_light_strip_schedule_edit, null, false,
        _bindingComponent);
  }
}
