/*
 * Exposes the title bar, icon, one MyTextView and five text views of
 * mine_fragment_amazon_alexa_account_unlinked as final fields. The static inflate and bind
 * overloads go through ViewDataBinding with that layout id and cast to this type.
 * LinearTitleMyTextBinding is one subclass; it fills the fields from its slot array. The class
 * tracks no variables or state of its own.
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
 * Holds the views of mine_fragment_amazon_alexa_account_unlinked: a title bar, an icon, one MyTextView and five text views,
 * supplied by a concrete subclass.
 */
public abstract class TitleMyTextBinding extends ViewDataBinding {
    /**
     * The icon comes from the icon_image id in the LinearLayout form.
     */
    @NonNull
    public final ImageView iconImage;
    /**
     * Typed as MyTextView, so the view in that slot must be of that class or the subclass cast
     * fails. In the LinearLayout form it is first_text.
     */
    @NonNull
    public final MyTextView myText;
    @NonNull
    public final TextView secondText;
    @NonNull
    public final TextView thirdText;
    @NonNull
    public final TextView fourthText;
    /**
     * Field and id names are offset by one in the LinearLayout form: firstText is second_text,
     * through to fifthText, which is sixth_text.
     */
    @NonNull
    public final TextView firstText;
    @NonNull
    public final TextView fifthText;
    @NonNull
    public final CommonTitle titleBar;

    /**
     * Argument order is title, icon, myText, then first to fifth text; subclasses pass views in
     * exactly this order.
     */
    protected TitleMyTextBinding(Object bindingComponent, View view, int localFieldCount, CommonTitle titleBar, ImageView iconImage, MyTextView myText, TextView firstText, TextView secondText, TextView thirdText, TextView fourthText, TextView fifthText) {
        super(bindingComponent, view, localFieldCount);
        this.titleBar = titleBar;
        this.iconImage = iconImage;
        this.myText = myText;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.fifthText = fifthText;
    }

    @NonNull
    public static TitleMyTextBinding inflate(@NonNull LayoutInflater inflater) {
        // Supplies the default component, which is null unless DataBindingUtil.setDefaultComponent
        // set one; the chained call inflates with no parent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TitleMyTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true, root receives the tree. With false, it only provides layout
        // parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static TitleMyTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Both non-deprecated inflate overloads end here. The cast works since this layout
        // resolves to a subclass of this type.
        return (TitleMyTextBinding) ViewDataBinding.inflateInternal(inflater, R.layout.mine_fragment_amazon_alexa_account_unlinked, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static TitleMyTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates unattached, so no container layout parameters are applied.
        return (TitleMyTextBinding) ViewDataBinding.inflateInternal(inflater, R.layout.mine_fragment_amazon_alexa_account_unlinked, null, false, component);
    }

    /**
     * view must be the root of a mine_fragment_amazon_alexa_account_unlinked inflation, or the cast throws.
     */
    public static TitleMyTextBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TitleMyTextBinding bind(@NonNull View view, @Nullable Object component) {
        // component is handed on as is, and ViewDataBinding requires a DataBindingComponent or
        // null.
        return (TitleMyTextBinding) ViewDataBinding.bind(component, view, R.layout.mine_fragment_amazon_alexa_account_unlinked);
    }
}
