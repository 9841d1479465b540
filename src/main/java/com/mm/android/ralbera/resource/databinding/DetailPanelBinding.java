/*
 * Exposes the views of the fragment_update_device layout as final typed fields, and offers static
 * factories that either wrap an existing view tree or inflate the layout. Each bind and inflate
 * overload ends in one ViewDataBinding entry point, either bind with the layout id or
 * inflateInternal, and that entry point returns the concrete subclass. The subclass finds the
 * views and hands them to the protected constructor. The plain overloads supply DataBindingUtil's
 * default component, and the overloads that take a component are marked deprecated.
 */
package com.mm.android.ralbera.resource.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.mm.android.ralbera.R;

/**
 * Typed holder for the fragment_update_device layout: a title, two icons, seven rows, a progress bar and
 * fifteen labels. The root view is held only by the subclass.
 */
public abstract class DetailPanelBinding extends ViewDataBinding {
    @NonNull
    public final ImageView iconEnd;
    @NonNull
    public final ImageView iconStart;
    @NonNull
    public final TextView labelEight;
    @NonNull
    public final TextView labelEleven;
    @NonNull
    public final TextView labelFifteen;
    @NonNull
    public final TextView labelFive;
    @NonNull
    public final TextView labelFour;
    @NonNull
    public final TextView labelFourteen;
    @NonNull
    public final TextView labelNine;
    @NonNull
    public final TextView labelOne;
    @NonNull
    public final TextView labelSeven;
    @NonNull
    public final TextView labelSix;
    @NonNull
    public final TextView labelTen;
    @NonNull
    public final TextView labelThirteen;
    @NonNull
    public final TextView labelThree;
    @NonNull
    public final TextView labelTwelve;
    @NonNull
    public final TextView labelTwo;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final LinearLayout rowFive;
    @NonNull
    public final LinearLayout rowFour;
    @NonNull
    public final LinearLayout rowOne;
    @NonNull
    public final LinearLayout rowSeven;
    @NonNull
    public final LinearLayout rowSix;
    @NonNull
    public final LinearLayout rowThree;
    @NonNull
    public final LinearLayout rowTwo;
    @NonNull
    public final TextView titleText;
    /**
     * The views arrive by position: title, the start and end icons, rows one to seven, the
     * progress bar, then labels one to fifteen. That order differs from the alphabetical field
     * order above. A subclass that swaps two arguments of the same type, such as two labels, still
     * compiles but wires the wrong view to a field. _localFieldCount goes straight to
     * ViewDataBinding as the number of observable local fields it tracks.
     */
    protected DetailPanelBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView titleText,
        ImageView iconStart, ImageView iconEnd, LinearLayout rowOne, LinearLayout rowTwo, LinearLayout rowThree,
        LinearLayout rowFour, LinearLayout rowFive, LinearLayout rowSix, LinearLayout rowSeven,
        ProgressBar progressBar, TextView labelOne, TextView labelTwo, TextView labelThree, TextView labelFour,
        TextView labelFive, TextView labelSix, TextView labelSeven, TextView labelEight, TextView labelNine,
        TextView labelTen, TextView labelEleven, TextView labelTwelve, TextView labelThirteen, TextView labelFourteen,
        TextView labelFifteen) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.iconStart = iconStart;
        this.iconEnd = iconEnd;
        this.rowOne = rowOne;
        this.rowTwo = rowTwo;
        this.rowThree = rowThree;
        this.rowFour = rowFour;
        this.rowFive = rowFive;
        this.rowSix = rowSix;
        this.rowSeven = rowSeven;
        this.progressBar = progressBar;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.labelFive = labelFive;
        this.labelSix = labelSix;
        this.labelSeven = labelSeven;
        this.labelEight = labelEight;
        this.labelNine = labelNine;
        this.labelTen = labelTen;
        this.labelEleven = labelEleven;
        this.labelTwelve = labelTwelve;
        this.labelThirteen = labelThirteen;
        this.labelFourteen = labelFourteen;
        this.labelFifteen = labelFifteen;
    }

    /**
     * Passes the default binding component, so any component set as the default through
     * DataBindingUtil also applies to views bound this way.
     */
    public static DetailPanelBinding bind(@NonNull View view) {
        return DetailPanelBinding.bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DetailPanelBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of fragment_update_device. Any other root makes the cast fail.
        return (DetailPanelBinding)bind(component, view, R.layout.fragment_update_device);
    }

    /**
     * Inflates with no parent and without attaching, through the overload below. The caller must
     * add the returned root view to a hierarchy itself.
     */
    @NonNull
    public static DetailPanelBinding inflate(@NonNull LayoutInflater inflater) {
        return DetailPanelBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * When attachToRoot is true, the inflated layout is added to root. When it is false, a
     * non-null root only supplies layout parameters for the new top-level view.
     */
    @NonNull
    public static DetailPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DetailPanelBinding.inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DetailPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable Object component) {
        // inflateInternal inflates fragment_update_device and returns the binding matched to that
        // layout id. The cast relies on that match being this type.
        return (DetailPanelBinding)inflateInternal(inflater, R.layout.fragment_update_device, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static DetailPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Same as the four-argument form with a null parent and attachToRoot false, so layout_
        // attributes on the top-level element have no parent to resolve against.
        return (DetailPanelBinding)inflateInternal(inflater, R.layout.fragment_update_device, null, false, component);
    }
}
