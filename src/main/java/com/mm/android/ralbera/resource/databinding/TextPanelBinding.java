/*
 * Exposes the activity_push_msg_action_dialog layout's three TextViews, its action LinearLayout
 * and its root ConstraintLayout as typed fields, with static bind and inflate factories. The root
 * is a public field here, rootLayout, so callers reach the top-level view directly. Every factory
 * ends in ViewDataBinding.bind or inflateInternal with this layout id, which returns the concrete
 * subclass.
 */
package com.mm.android.ralbera.resource.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.mm.android.ralbera.R;

/**
 * Typed holder for the views of the activity_push_msg_action_dialog layout. Each field is set once in the constructor
 * and never reassigned.
 */
public abstract class TextPanelBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout actionLayout;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final TextView subtitleView;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView valueView;
    /**
     * Three TextView parameters come in a row, so the subclass must pass them in title, subtitle,
     * value order. A swap still compiles.
     */
    protected TextPanelBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView titleView,
        TextView subtitleView, TextView valueView, ConstraintLayout rootLayout, LinearLayout actionLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.valueView = valueView;
        this.rootLayout = rootLayout;
        this.actionLayout = actionLayout;
    }

    public static TextPanelBinding bind(@NonNull View view) {
        // The unqualified bind resolves to the two-argument overload in this class and hands it
        // the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TextPanelBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of activity_push_msg_action_dialog. The cast fails if that layout id resolves to
        // another binding type.
        return (TextPanelBinding)bind(component, view, R.layout.activity_push_msg_action_dialog);
    }

    @NonNull
    public static TextPanelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * If attachToRoot is true, the new layout joins root. Otherwise a non-null root only supplies
     * layout parameters.
     */
    @NonNull
    public static TextPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static TextPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable Object component) {
        return (TextPanelBinding)inflateInternal(inflater, R.layout.activity_push_msg_action_dialog, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static TextPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Uses a null parent and does not attach, so the caller must add the returned view.
        return (TextPanelBinding)inflateInternal(inflater, R.layout.activity_push_msg_action_dialog, null, false, component);
    }
}
