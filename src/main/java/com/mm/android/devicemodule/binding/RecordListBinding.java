/*
 * Gives typed access to a title bar, a recycler view and a text view in one layout, plus static
 * factories that inflate that layout or bind a root inflated elsewhere. All the factories end in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with the same fixed layout id and cast
 * to this type. The one- and three-argument forms fill in the default binding component. The
 * concrete subclass supplies the views through the protected constructor.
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
 * Typed handles to the views of the activity_deterrence_light_setting layout. They are set once in the constructor and
 * never reassigned.
 */
public abstract class RecordListBinding extends ViewDataBinding {
  @NonNull
  public final CommonTitle title;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView emptyText;

  /**
   * Stores the views by parameter position; the subclass chooses which array slot feeds each
   * parameter.
   */
  protected RecordListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CommonTitle title, RecyclerView recyclerView, TextView emptyText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
    this.recyclerView = recyclerView;
    this.emptyText = emptyText;
  }

  @NonNull
  public static RecordListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the caller attaches getRoot() itself.
    return inflateWith(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RecordListBinding inflateAttach(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflateAttach(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RecordListBinding inflateAttach(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object _bindingComponent) {
    // Throws ClassCastException if the layout id is mapped to some other binding class.
    return (RecordListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_deterrence_light_setting, root,
        attachToRoot, _bindingComponent);
  }

  public static RecordListBinding bindView(@NonNull View view) {
    // Uses the default component; no inflation takes place.
    return bindView(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RecordListBinding bindView(@NonNull View view, @Nullable Object _bindingComponent) {
    // The view is expected to be the root of a activity_deterrence_light_setting layout inflated for data binding.
    return (RecordListBinding) ViewDataBinding.bind(_bindingComponent, view, R.layout.activity_deterrence_light_setting);
  }

  @Deprecated
  @NonNull
  public static RecordListBinding inflateWith(@NonNull LayoutInflater inflater,
      @Nullable Object _bindingComponent) {
    // With a null parent, the root's layout_* attributes are not applied as LayoutParams until the
    // root is placed in a container.
    return (RecordListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_deterrence_light_setting, null, false,
        _bindingComponent);
  }
}
