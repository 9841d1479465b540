/*
 * Wraps an inflated view in a binding that holds title, subtitle and action TextViews plus an
 * optional ResultViewModel. The static inflate and bind methods supply DataBindingUtil's default
 * component when the caller gives none and pass the work to ViewDataBinding, which creates the
 * concrete subclass. That subclass passes in the three views and implements setViewModel.
 */
package com.mm.android.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mm.android.ralbera.R;
import com.mm.android.mine.viewmodel.ResultViewModel;

/**
 * Holder for the triple-text layout. It exposes the three TextViews and a ResultViewModel
 * variable. Every inflate and bind method resolves to R.layout.mine_fragment_report_result.
 */
public abstract class MineTripleTextBinding extends ViewDataBinding {

    /**
     * Null until a subclass's setViewModel stores a value, which getViewModel returns unchanged.
     */
    @androidx.databinding.Bindable
    protected ResultViewModel viewModel;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView actionText;

    /**
     * The concrete subclass passes the views in the order title, subtitle, action, whatever their
     * slot order in its bindings array.
     */
    protected MineTripleTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView titleText, TextView subtitleText, TextView actionText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.actionText = actionText;
    }

    public abstract void setViewModel(@Nullable ResultViewModel viewModel);

    @Nullable
    public ResultViewModel getViewModel() {
        return viewModel;
    }

    @NonNull
    public static MineTripleTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MineTripleTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component and passes root through, so root supplies the layout params
        // and, when attachToRoot is true, also becomes the new view's parent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static MineTripleTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.mine_fragment_report_result, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static MineTripleTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Uses no parent and does not attach, so the root view comes back detached and without
        // parent layout params.
        return ViewDataBinding.inflateInternal(inflater, R.layout.mine_fragment_report_result, null, false, component);
    }

    public static MineTripleTextBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MineTripleTextBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must have been inflated from mine_fragment_report_result, and the result is cast to this type.
        return (MineTripleTextBinding)ViewDataBinding.bind(component, view, R.layout.mine_fragment_report_result);
    }
}
