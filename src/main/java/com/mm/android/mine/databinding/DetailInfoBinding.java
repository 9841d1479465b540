/*
 * Base binding for the mine_activity_amazon_alexa_account_linked layout, holding public references
 * to its title, icon and seven text views. Every inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or bind with that layout id, and the subclass
 * DetailInfoBindingImpl supplies the concrete views.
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

public abstract class DetailInfoBinding extends ViewDataBinding {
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

  @NonNull
  public final TextView fourthText;

  @NonNull
  public final TextView fifthText;

  @NonNull
  public final TextView sixthText;

  @NonNull
  public final TextView seventhText;

  /**
   * Stores the view references as passed; _localFieldCount tells the base class how many
   * observable fields it may register.
   */
  protected DetailInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CommonTitle titleView, ImageView iconView, TextView firstText, TextView secondText,
      TextView thirdText, TextView fourthText, TextView fifthText, TextView sixthText,
      TextView seventhText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.iconView = iconView;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.fifthText = fifthText;
    this.sixthText = sixthText;
    this.seventhText = seventhText;
  }

  /**
   * The convenience overloads fill in DataBindingUtil's default component and forward to the
   * deprecated variants that take the component explicitly.
   */
  @NonNull
  public static DetailInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DetailInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DetailInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (DetailInfoBinding)ViewDataBinding.<DetailInfoBinding>inflateInternal(inflater, R.layout.mine_activity_amazon_alexa_account_linked, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static DetailInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the inflated root is returned unattached.
    return (DetailInfoBinding)ViewDataBinding.<DetailInfoBinding>inflateInternal(inflater, R.layout.mine_activity_amazon_alexa_account_linked, null, false, component);
  }

  public static DetailInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DetailInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view; the cast assumes the view was inflated from this same
    // layout.
    return (DetailInfoBinding)bind(component, view, R.layout.mine_activity_amazon_alexa_account_linked);
  }
}
