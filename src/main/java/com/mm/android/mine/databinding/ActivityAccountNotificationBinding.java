/*
 * Abstract base binding for the activity_account_notification layout. It holds four views of the
 * layout as final public fields and four bindable variables: three NotificationItemState values
 * and one AccountNotificationVM. A subclass supplies the views through the constructor and
 * implements the setters. The static inflate and bind methods all reach
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with the layout id fixed to
 * activity_account_notification, substituting the default component when none is given.
 */
package com.mm.android.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mm.android.common.title.CommonTitle;
import com.mm.android.ralbera.R;
import com.mm.android.mine.viewmodel.AccountNotificationVM;
import com.mm.android.mobilecommon.entity.NotificationItemState;
import com.mm.android.mobilecommon.widget.CommonItem;

public abstract class ActivityAccountNotificationBinding extends ViewDataBinding {
  @Bindable
  protected NotificationItemState mSecondaryAccount;

  @Bindable
  protected NotificationItemState mPrimaryAccount;

  @Bindable
  protected NotificationItemState mTertiaryAccount;

  @Bindable
  protected AccountNotificationVM mAccountNotificationVm;

  @NonNull
  public final CommonItem notificationItem;

  @NonNull
  public final CommonTitle titleBar;

  @NonNull
  public final CommonItem firstItem;

  @NonNull
  public final CommonItem secondItem;

  /**
   * The view fields are final and set only here. _localFieldCount goes to ViewDataBinding as the
   * number of observable fields the subclass tracks.
   */
  protected ActivityAccountNotificationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CommonItem notificationItem, CommonTitle titleBar, CommonItem firstItem,
      CommonItem secondItem) {
    super(_bindingComponent, _root, _localFieldCount);
    this.notificationItem = notificationItem;
    this.titleBar = titleBar;
    this.firstItem = firstItem;
    this.secondItem = secondItem;
  }

  @Nullable
  public NotificationItemState getSecondaryAccount() {
    return mSecondaryAccount;
  }

  /**
   * The setter is abstract, so storing the value and scheduling a rebind are up to the subclass.
   */
  public abstract void setSecondaryAccount(@Nullable NotificationItemState secondaryAccount);

  @Nullable
  public NotificationItemState getPrimaryAccount() {
    return mPrimaryAccount;
  }

  public abstract void setPrimaryAccount(@Nullable NotificationItemState primaryAccount);

  @Nullable
  public NotificationItemState getTertiaryAccount() {
    return mTertiaryAccount;
  }

  public abstract void setTertiaryAccount(@Nullable NotificationItemState tertiaryAccount);

  @Nullable
  public AccountNotificationVM getAccountNotificationVm() {
    return mAccountNotificationVm;
  }

  public abstract void setAccountNotificationVm(@Nullable AccountNotificationVM accountNotificationVm);

  /**
   * Uses the default DataBindingComponent with no parent, through the two-argument overload below.
   */
  @NonNull
  public static ActivityAccountNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityAccountNotificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Both this overload and the one taking only a component are marked deprecated, but the
   * non-deprecated overloads delegate to them.
   */
  @NonNull
  @Deprecated
  public static ActivityAccountNotificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true and root is non-null, the inflated layout is added to root.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_account_notification, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityAccountNotificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null parent, the root view's layout parameters are not resolved against any
    // container.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_account_notification, null, false, component);
  }

  public static ActivityAccountNotificationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAccountNotificationBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast, so the binding the mapper builds for activity_account_notification must
    // be a subclass of this class.
    return (ActivityAccountNotificationBinding)ViewDataBinding.bind(component, view, R.layout.activity_account_notification);
  }
}
