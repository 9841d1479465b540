/*
 * Holds typed references to seven views of one layout plus three bindable values: a view model and
 * two strings, which subclasses assign through the abstract setters. Static methods inflate the
 * layout or bind an existing root through ViewDataBinding.inflateInternal or ViewDataBinding.bind
 * with a fixed layout id, casting the result to this type. The getters read the protected fields
 * directly, so they return whatever a subclass last stored there, or null until one assigns it.
 */
package com.mm.android.devicemodule.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.views.AreaAdjusterView;
import com.mm.android.devicemodule.devicemanager.views.HorSeekBarWithText;
import com.mm.android.devicemodule.devicemanager.views.OffsetPercentImageView;
import com.mm.android.devicemodule.devicemanager.vm.LightIntensityVM;

/**
 * Handles to the activity_light_intensity_setting views plus three bindable values. The setters are abstract, so
 * the subclass decides how a new value reaches the views.
 */
public abstract class LightIntensityBinding extends ViewDataBinding {
  @NonNull
  public final HorSeekBarWithText seekBar;

  @NonNull
  public final AreaAdjusterView areaAdjuster;

  @NonNull
  public final OffsetPercentImageView offsetImage;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageButton button;

  @NonNull
  public final TextView textA;

  @NonNull
  public final TextView textB;

  @Bindable
  protected LightIntensityVM viewModel;

  @Bindable
  protected String subtitleText;

  @Bindable
  protected String titleText;

  /**
   * Takes only views. The three bindable fields are left untouched here and stay null until a
   * subclass assigns them.
   */
  protected LightIntensityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      HorSeekBarWithText seekBar, AreaAdjusterView areaAdjuster, OffsetPercentImageView offsetImage,
      ImageView imageView, ImageButton button, TextView textA, TextView textB) {
    super(_bindingComponent, _root, _localFieldCount);
    this.seekBar = seekBar;
    this.areaAdjuster = areaAdjuster;
    this.offsetImage = offsetImage;
    this.imageView = imageView;
    this.button = button;
    this.textA = textA;
    this.textB = textB;
  }

  /**
   * Abstract, so each subclass decides how the value is stored and when the views refresh.
   * getViewModel reads back the field that the setter is expected to assign.
   */
  public abstract void setViewModel(@Nullable LightIntensityVM viewModel);

  @Nullable
  public LightIntensityVM getViewModel() {
    // Returns the stored field, not a value read back from the views.
    return viewModel;
  }

  public abstract void setSubtitleText(@Nullable String subtitleText);

  @Nullable
  public String getSubtitleText() {
    return subtitleText;
  }

  public abstract void setTitleText(@Nullable String titleText);

  @Nullable
  public String getTitleText() {
    return titleText;
  }

  @NonNull
  public static LightIntensityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, using the default component.
    return inflateWith(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LightIntensityBinding inflateAttach(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflateAttach(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LightIntensityBinding inflateAttach(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object _bindingComponent) {
    // The cast assumes the layout id maps to a LightIntensityBinding subclass; any other mapping
    // throws ClassCastException.
    return (LightIntensityBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_light_intensity_setting, root,
        attachToRoot, _bindingComponent);
  }

  public static LightIntensityBinding bindView(@NonNull View view) {
    // Binds a root that was already inflated, instead of inflating.
    return bindView(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LightIntensityBinding bindView(@NonNull View view, @Nullable Object _bindingComponent) {
    // The view is expected to be the root of a activity_light_intensity_setting layout inflated for data binding.
    return (LightIntensityBinding) ViewDataBinding.bind(_bindingComponent, view, R.layout.activity_light_intensity_setting);
  }

  @Deprecated
  @NonNull
  public static LightIntensityBinding inflateWith(@NonNull LayoutInflater inflater,
      @Nullable Object _bindingComponent) {
    // With a null parent, the root gets no LayoutParams from its layout_* attributes until it is
    // attached.
    return (LightIntensityBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_light_intensity_setting, null,
        false, _bindingComponent);
  }
}
