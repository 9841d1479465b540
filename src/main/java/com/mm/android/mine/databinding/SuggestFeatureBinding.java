/*
 * Binds the suggest-feature form: it exposes the input EditText, its LinearLayout container and
 * the submit TextView. It also holds two variables, a ResultViewModel and a SuggestFeatureVM.
 * Static factories create or attach the binding, and the concrete subclass supplies the views and
 * implements both setters, which decide whether a change schedules a view update.
 */
package com.mm.android.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mm.android.ralbera.R;
import com.mm.android.mine.viewmodel.ResultViewModel;
import com.mm.android.mine.viewmodel.SuggestFeatureVM;

/**
 * Only three views are public here, and the concrete subclass keeps the other form fields private.
 */
public abstract class SuggestFeatureBinding extends ViewDataBinding {

    /**
     * Stored alongside suggestFeatureVM, but the concrete subclass's bindings never read it.
     */
    @androidx.databinding.Bindable
    protected ResultViewModel viewModel;
    /**
     * Drives the form's texts and the submit button's enabled state in the concrete subclass.
     * Setting it to null clears the bound texts and disables submit on the next rebind.
     */
    @androidx.databinding.Bindable
    protected SuggestFeatureVM suggestFeatureVM;
    @NonNull
    public final EditText inputEdit;
    @NonNull
    public final LinearLayout inputContainer;
    @NonNull
    public final TextView submitButton;

    /**
     * The local field count from the subclass sizes the observer slots that ViewDataBinding keeps
     * for the LiveData it watches.
     */
    protected SuggestFeatureBinding(Object _bindingComponent, View _root, int _localFieldCount,
            EditText inputEdit, LinearLayout inputContainer, TextView submitButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.inputEdit = inputEdit;
        this.inputContainer = inputContainer;
        this.submitButton = submitButton;
    }

    public abstract void setViewModel(@Nullable ResultViewModel viewModel);

    @Nullable
    public ResultViewModel getViewModel() {
        return viewModel;
    }
    public abstract void setSuggestFeatureVM(@Nullable SuggestFeatureVM suggestFeatureVM);

    @Nullable
    public SuggestFeatureVM getSuggestFeatureVM() {
        return suggestFeatureVM;
    }

    @NonNull
    public static SuggestFeatureBinding inflate(@NonNull LayoutInflater inflater) {
        // Overloads without a component use DataBindingUtil's default component. All inflate and
        // bind methods resolve to R.layout.mine_fragment_suggest_feature.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SuggestFeatureBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static SuggestFeatureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // Passes root and attachToRoot through unchanged, so root supplies the layout params and,
        // when attachToRoot is true, becomes the parent.
        return ViewDataBinding.inflateInternal(inflater, R.layout.mine_fragment_suggest_feature, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static SuggestFeatureBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.mine_fragment_suggest_feature, null, false, component);
    }

    public static SuggestFeatureBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SuggestFeatureBinding bind(@NonNull View view, @Nullable Object component) {
        // This cast succeeds only for a view inflated from mine_fragment_suggest_feature.
        return (SuggestFeatureBinding)ViewDataBinding.bind(component, view, R.layout.mine_fragment_suggest_feature);
    }
}
