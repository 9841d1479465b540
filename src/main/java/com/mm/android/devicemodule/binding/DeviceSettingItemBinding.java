/*
 * Binds the include_device_setting_item layout to a setting row made of a title, a subtitle and
 * two icons. It also holds two bindable values: a view and a BaseSettingPresenter. Every bind and
 * inflate overload ends in ViewDataBinding.bind or inflateInternal with that layout id. The
 * overloads without a component pass DataBindingUtil.getDefaultComponent(). Values are read
 * through the getters here and written through abstract setters that a concrete subclass supplies.
 */
package com.mm.android.devicemodule.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.BaseSettingPresenter;

public abstract class DeviceSettingItemBinding extends ViewDataBinding {

    /**
     * Bindable value returned by getRootView; only a subclass's setRootView can change it.
     */
    @Bindable
    protected View mRootView;
    /**
     * Bindable presenter for this row, returned by getIncludedItem and written only through
     * setIncludedItem.
     */
    @Bindable
    protected BaseSettingPresenter mIncludedItem;
    @NonNull
    public final TextView mTitleText;
    @NonNull
    public final TextView mSubtitleText;
    @NonNull
    public final ImageView mStartIcon;
    @NonNull
    public final ImageView mEndIcon;


    /**
     * localFieldCount is passed on to ViewDataBinding, which sizes its observed-field slots from
     * it; the four views arrive already located by the subclass.
     */
    protected DeviceSettingItemBinding(Object component, View view, int localFieldCount, TextView titleText, TextView subtitleText, ImageView startIcon, ImageView endIcon) {
        super(component, view, localFieldCount);
        this.mTitleText = titleText;
        this.mSubtitleText = subtitleText;
        this.mStartIcon = startIcon;
        this.mEndIcon = endIcon;
    }

    public static DeviceSettingItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DeviceSettingItemBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id lets data binding pick the generated binding for a view already inflated
        // from this layout.
        return (DeviceSettingItemBinding) ViewDataBinding.bind(component, view, R.layout.include_device_setting_item);
    }

    @NonNull
    public static DeviceSettingItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DeviceSettingItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DeviceSettingItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (DeviceSettingItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.include_device_setting_item, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static DeviceSettingItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Same as the four-argument form with no parent and attachToRoot false, so the returned
        // root view stays detached for the caller to add.
        return (DeviceSettingItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.include_device_setting_item, null, false, component);
    }

    @Nullable
    public View getRootView() {
        return mRootView;
    }

    /**
     * Abstract: the update logic lives in a subclass, and getRootView only returns the stored
     * field.
     */
    public abstract void setRootView(@Nullable View rootView);

    @Nullable
    public BaseSettingPresenter getIncludedItem() {
        return mIncludedItem;
    }

    public abstract void setIncludedItem(@Nullable BaseSettingPresenter includedItem);
}
