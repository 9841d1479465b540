/*
 * Exposes the title bar, icon, six text views and one MyTextView of
 * mine_fragment_amazon_alexa_account_linked as final fields. The static inflate and bind overloads
 * reach ViewDataBinding with that layout id and cast the result. A concrete subclass, such as the
 * LinearLayout-rooted one, fills the fields from its slot array. The class keeps no variables and
 * no state beyond these view references.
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
import com.mm.android.mobilecommon.widget.MyTextView;

/**
 * Holds the views of mine_fragment_amazon_alexa_account_linked: a title bar, an icon, six text views and one
 * MyTextView, supplied by a concrete subclass.
 */
public abstract class TitleImageTextsMyTextBinding extends ViewDataBinding {
    /**
     * Unlike the text fields, this one is typed as MyTextView. A subclass must supply that type,
     * and the subclass cast fails on any other view class.
     */
    @NonNull
    public final MyTextView descriptionText;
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
    /**
     * Field names need not match view ids. In the LinearLayout form, firstText is leading_text and
     * fourthText is extra_text.
     */
    @NonNull
    public final TextView firstText;
    @NonNull
    public final CommonTitle titleBar;

    /**
     * The argument order runs title, icon, first to sixth text, then descriptionText, unlike the
     * field order. Subclasses pass views in this order.
     */
    protected TitleImageTextsMyTextBinding(Object bindingComponent, View view, int localFieldCount, CommonTitle titleBar, ImageView iconImage, TextView firstText, TextView secondText, TextView thirdText, TextView fourthText, TextView fifthText, TextView sixthText, MyTextView descriptionText) {
        super(bindingComponent, view, localFieldCount);
        this.titleBar = titleBar;
        this.iconImage = iconImage;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.fifthText = fifthText;
        this.sixthText = sixthText;
        this.descriptionText = descriptionText;
    }

    @NonNull
    public static TitleImageTextsMyTextBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the default component, which is null unless DataBindingUtil.setDefaultComponent
        // supplied one, and then inflates without a parent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TitleImageTextsMyTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is true, the tree joins root. Otherwise root lends only its layout
        // parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static TitleImageTextsMyTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The two non-deprecated inflate paths end here. The cast holds because this layout
        // resolves to a subclass of this type.
        return (TitleImageTextsMyTextBinding) ViewDataBinding.inflateInternal(inflater, R.layout.mine_fragment_amazon_alexa_account_linked, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static TitleImageTextsMyTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates detached, with no parent layout parameters.
        return (TitleImageTextsMyTextBinding) ViewDataBinding.inflateInternal(inflater, R.layout.mine_fragment_amazon_alexa_account_linked, null, false, component);
    }

    /**
     * view must be the root of a mine_fragment_amazon_alexa_account_linked inflation, or the cast fails.
     */
    public static TitleImageTextsMyTextBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TitleImageTextsMyTextBinding bind(@NonNull View view, @Nullable Object component) {
        // component is forwarded as is; it must be a DataBindingComponent or null.
        return (TitleImageTextsMyTextBinding) ViewDataBinding.bind(component, view, R.layout.mine_fragment_amazon_alexa_account_linked);
    }
}
