/*
 * Holds the views of one inflated device-choose screen and the DeviceChooseVM given to it. Every
 * inflate overload ends in ViewDataBinding.inflateInternal with mine_fragment_device_choose, and
 * every bind overload ends in ViewDataBinding.bind with the same layout. Each one therefore
 * returns the concrete subclass registered for that layout, cast to this type. That subclass
 * passes the four views in through the constructor and implements setViewModel.
 */
package com.mm.android.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.ralbera.R;
import com.mm.android.mine.viewmodel.DeviceChooseVM;

/**
 * Holds the views of mine_fragment_device_choose (a RecyclerView and three text views) plus a bindable
 * DeviceChooseVM.
 */
public abstract class DeviceChooseBinding extends ViewDataBinding {
    /**
     * Null until a value is stored through setViewModel; getViewModel returns it as is.
     */
    @Bindable
    protected DeviceChooseVM viewModel;
    @NonNull
    public final RecyclerView deviceList;
    @NonNull
    public final TextView firstText;
    @NonNull
    public final TextView secondText;
    @NonNull
    public final TextView thirdText;

    /**
     * localFieldCount is the number of observable fields the subclass tracks. The views are kept
     * exactly as the subclass supplies them.
     */
    protected DeviceChooseBinding(Object bindingComponent, View view, int localFieldCount, RecyclerView deviceList, TextView firstText, TextView secondText, TextView thirdText) {
        super(bindingComponent, view, localFieldCount);
        this.deviceList = deviceList;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }

    @NonNull
    public static DeviceChooseBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the default component, which is null unless one was set with
        // DataBindingUtil.setDefaultComponent. The chained overload then inflates with no parent,
        // so the result is not attached.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DeviceChooseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true, the inflated tree is added to root. With false, root only
        // supplies layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DeviceChooseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast succeeds only because this layout id resolves to a subclass of this type.
        return (DeviceChooseBinding) ViewDataBinding.inflateInternal(inflater, R.layout.mine_fragment_device_choose, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static DeviceChooseBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent, so the root view gets no layout parameters from a container.
        return (DeviceChooseBinding) ViewDataBinding.inflateInternal(inflater, R.layout.mine_fragment_device_choose, null, false, component);
    }

    /**
     * view must be the root of a mine_fragment_device_choose inflation, or the cast throws.
     */
    public static DeviceChooseBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DeviceChooseBinding bind(@NonNull View view, @Nullable Object component) {
        // component is passed through as given; ViewDataBinding accepts only a
        // DataBindingComponent or null.
        return (DeviceChooseBinding) ViewDataBinding.bind(component, view, R.layout.mine_fragment_device_choose);
    }

    @Nullable
    public DeviceChooseVM getViewModel() {
        return this.viewModel;
    }

    /**
     * Abstract here; the concrete subclass decides how device_vm reaches the viewModel field and
     * the views.
     */
    public abstract void setViewModel(@Nullable DeviceChooseVM device_vm);
}
