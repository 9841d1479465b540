/*
 * Base binding for the mine_activity_amazon_alexa_account_link_fail layout, holding public
 * references to its title, icon and three text views. The inflate and bind overloads all resolve
 * to that layout id, and TitleImageBindingImpl fills in the views.
 */
package com.mm.android.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mm.android.ralbera.R;
import com.mm.android.mobilecommon.widget.CommonTitle;

public abstract class TitleImageBinding extends ViewDataBinding {
  @NonNull
  public final CommonTitle titleView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  /**
   * Stores the references as passed; _localFieldCount goes to ViewDataBinding, which sizes its
   * observer slots from it.
   */
  protected TitleImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CommonTitle titleView, ImageView iconView, TextView firstText, TextView secondText,
      TextView thirdText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.iconView = iconView;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
  }

  /**
   * The overloads without a component add DataBindingUtil's default component and forward to the
   * deprecated variants.
   */
  @NonNull
  public static TitleImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static TitleImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TitleImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (TitleImageBinding)ViewDataBinding.<TitleImageBinding>inflateInternal(inflater, R.layout.mine_activity_amazon_alexa_account_link_fail, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static TitleImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent together with false means the root is returned unattached.
    return (TitleImageBinding)ViewDataBinding.<TitleImageBinding>inflateInternal(inflater, R.layout.mine_activity_amazon_alexa_account_link_fail, null, false, component);
  }

  public static TitleImageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TitleImageBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the result; the view is expected to come from the link-fail layout.
    return (TitleImageBinding)bind(component, view, R.layout.mine_activity_amazon_alexa_account_link_fail);
  }
}
