/*
 * Exposes the title bar, icon and three text views of mine_fragment_amazon_alexa_account_link_fail
 * as final fields. The inflate and bind overloads go through ViewDataBinding with that layout id
 * and cast the result to this type. ConstraintTitleImageThreeTextBinding is one subclass that
 * supplies the views from its mapped slots. No variables or observed state are kept here.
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
 * Holds the views of mine_fragment_amazon_alexa_account_link_fail: a title bar, an icon and three text views, supplied
 * by a concrete subclass.
 */
public abstract class TitleImageThreeTextBinding extends ViewDataBinding {
    /**
     * Set once from the subclass's slot array. In the ConstraintLayout form this is header_image,
     * not an icon_image id.
     */
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final TextView secondText;
    @NonNull
    public final TextView thirdText;
    /**
     * Naming is positional. In the ConstraintLayout form, firstText is leading_text, secondText is
     * middle_text and thirdText is sixth_text.
     */
    @NonNull
    public final TextView firstText;
    @NonNull
    public final CommonTitle titleBar;

    /**
     * Parameters run title, icon, then first to third text; subclasses must pass views in this
     * order.
     */
    protected TitleImageThreeTextBinding(Object bindingComponent, View view, int localFieldCount, CommonTitle titleBar, ImageView iconImage, TextView firstText, TextView secondText, TextView thirdText) {
        super(bindingComponent, view, localFieldCount);
        this.titleBar = titleBar;
        this.iconImage = iconImage;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }

    @NonNull
    public static TitleImageThreeTextBinding inflate(@NonNull LayoutInflater inflater) {
        // Picks up the default component, which is null unless one was set with
        // DataBindingUtil.setDefaultComponent, and inflates without a parent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TitleImageThreeTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true, the inflated tree is added to root. Otherwise root only shapes
        // its layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static TitleImageThreeTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The two non-deprecated inflate methods end here. The cast is valid because the layout id
        // resolves to a subclass of this type.
        return (TitleImageThreeTextBinding) ViewDataBinding.inflateInternal(inflater, R.layout.mine_fragment_amazon_alexa_account_link_fail, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static TitleImageThreeTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent, so nothing is attached and no container layout parameters are applied.
        return (TitleImageThreeTextBinding) ViewDataBinding.inflateInternal(inflater, R.layout.mine_fragment_amazon_alexa_account_link_fail, null, false, component);
    }

    /**
     * view must be the root of a mine_fragment_amazon_alexa_account_link_fail inflation; a binding of another class
     * fails the cast.
     */
    public static TitleImageThreeTextBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TitleImageThreeTextBinding bind(@NonNull View view, @Nullable Object component) {
        // component is passed on unchanged; ViewDataBinding accepts a DataBindingComponent or null
        // only.
        return (TitleImageThreeTextBinding) ViewDataBinding.bind(component, view, R.layout.mine_fragment_amazon_alexa_account_link_fail);
    }
}
