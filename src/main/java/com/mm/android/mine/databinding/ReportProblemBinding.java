/*
 * Declares the shared shape of the report-problem screen binding: six view fields fixed at
 * construction, two bindable view-model fields with getters, and static inflate and bind
 * factories. The factories build the binding from the mine_fragment_report_problem layout and cast
 * the result to this type. Subclasses decide how the two view models drive the views.
 */
package com.mm.android.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mm.android.ralbera.R;
import com.mm.android.mine.viewmodel.FeedbackVM;
import com.mm.android.mine.viewmodel.ReportProblemVM;
import com.mm.android.mobilecommon.widget.LimitCountRV;

/**
 * Base binding for the mine_fragment_report_problem layout. Subclasses supply the views and implement both
 * setters.
 */
public abstract class ReportProblemBinding extends ViewDataBinding {
  @NonNull
  public final EditText problemEdit;

  @NonNull
  public final ImageView attachmentImage;

  @NonNull
  public final LinearLayout contactLayout;

  @NonNull
  public final LimitCountRV limitCountList;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView submitButton;

  /**
   * Held for the MODEL binding variable; ReportProblemFormBinding reads its device details map to
   * choose between showing limitCountList and statusText.
   */
  @Bindable
  protected FeedbackVM deviceDetailVm;

  /**
   * Held for the VIEW_MODEL binding variable, and read by every text, hint and submit binding in
   * ReportProblemFormBinding.
   */
  @Bindable
  protected ReportProblemVM viewModel;

  /**
   * _localFieldCount is the number of LiveData slots the subclass observes; each view argument is
   * stored once in a final field.
   */
  protected ReportProblemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText problemEdit, ImageView attachmentImage, LinearLayout contactLayout,
      LimitCountRV limitCountList, TextView statusText, TextView submitButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.problemEdit = problemEdit;
    this.attachmentImage = attachmentImage;
    this.contactLayout = contactLayout;
    this.limitCountList = limitCountList;
    this.statusText = statusText;
    this.submitButton = submitButton;
  }

  @NonNull
  public static ReportProblemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The non-deprecated overloads delegate to the deprecated ones with the component from
    // DataBindingUtil.getDefaultComponent().
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and attachToRoot false, so the root is not added to any container.
   */
  @NonNull
  public static ReportProblemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ReportProblemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Always inflates MineLayouts.mine_fragment_report_problem. The result is cast, so that layout must produce a
    // ReportProblemBinding.
    return (ReportProblemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.mine_fragment_report_problem, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ReportProblemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ReportProblemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.mine_fragment_report_problem, null, false, component);
  }

  /**
   * Uses the default binding component, as the non-deprecated inflate overloads do.
   */
  public static ReportProblemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ReportProblemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds a view already inflated from the mine_fragment_report_problem layout.
    return (ReportProblemBinding) ViewDataBinding.bind(component, view, R.layout.mine_fragment_report_problem);
  }

  /**
   * Returns the stored reference without triggering a rebind; it is null until setDeviceDetailVm
   * is called.
   */
  @Nullable
  public FeedbackVM getDeviceDetailVm() {
    return deviceDetailVm;
  }

  @Nullable
  public ReportProblemVM getViewModel() {
    return viewModel;
  }

  /**
   * Implementations store the value and schedule a rebind; in ReportProblemFormBinding a new value
   * refreshes only the device-details views.
   */
  public abstract void setDeviceDetailVm(@Nullable FeedbackVM deviceDetailVm);

  public abstract void setViewModel(@Nullable ReportProblemVM viewModel);
}
