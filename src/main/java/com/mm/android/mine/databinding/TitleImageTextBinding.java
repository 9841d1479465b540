/*
 * Exposes the title bar, icon and six text views of the
 * mine_activity_amazon_alexa_account_unlinked layout as final fields. The static inflate and bind
 * overloads obtain the concrete binding through ViewDataBinding with that layout id and cast it to
 * this type. A subclass such as TitleImageTextLinearBinding passes the views in from its mapped
 * slot array. Nothing here tracks variables; each field is set once in the constructor.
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

/**
 * Holds the views of the mine_activity_amazon_alexa_account_unlinked layout: a title bar, an icon and six text views. Each
 * concrete layout subclass supplies these views from its own id map.
 */
public abstract class TitleImageTextBinding extends ViewDataBinding {
    /**
     * Each view field takes whatever the subclass cast from its slot array. A mapped id that is
     * absent from the inflated layout would leave its slot, and so the field, null.
     */
    @NonNull
    public final TextView fifthText;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final TextView secondText;
    @NonNull
    public final TextView sixthText;
    @NonNull
    public final TextView thirdText;
    @NonNull
    public final TextView fourthText;
    @NonNull
    public final TextView firstText;
    @NonNull
    public final CommonTitle titleBar;

    /**
     * Parameters come in the order title, icon, then first to sixth text, which is not the field
     * declaration order. Subclasses must follow this parameter order.
     */
    protected TitleImageTextBinding(Object bindingComponent, View view, int localFieldCount, CommonTitle titleBar, ImageView iconImage, TextView firstText, TextView secondText, TextView thirdText, TextView fourthText, TextView fifthText, TextView sixthText) {
        super(bindingComponent, view, localFieldCount);
        this.titleBar = titleBar;
        this.iconImage = iconImage;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.fifthText = fifthText;
        this.sixthText = sixthText;
    }

    @NonNull
    public static TitleImageTextBinding inflate(@NonNull LayoutInflater inflater) {
        // Takes the default component, which is null unless one was set with
        // DataBindingUtil.setDefaultComponent, and inflates with no parent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TitleImageTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true, the tree is added to root. With false, root only provides layout
        // parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static TitleImageTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Both non-deprecated inflate overloads end here. The cast works because this layout id
        // resolves to a subclass of this type.
        return (TitleImageTextBinding) ViewDataBinding.inflateInternal(inflater, R.layout.mine_activity_amazon_alexa_account_unlinked, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static TitleImageTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent, so the inflated root is neither attached nor given a container's layout
        // parameters.
        return (TitleImageTextBinding) ViewDataBinding.inflateInternal(inflater, R.layout.mine_activity_amazon_alexa_account_unlinked, null, false, component);
    }

    /**
     * view must be the root of a mine_activity_amazon_alexa_account_unlinked inflation; a view bound to another layout fails
     * the cast.
     */
    public static TitleImageTextBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TitleImageTextBinding bind(@NonNull View view, @Nullable Object component) {
        // component passes through unchanged; ViewDataBinding requires a DataBindingComponent or
        // null.
        return (TitleImageTextBinding) ViewDataBinding.bind(component, view, R.layout.mine_activity_amazon_alexa_account_unlinked);
    }
}
