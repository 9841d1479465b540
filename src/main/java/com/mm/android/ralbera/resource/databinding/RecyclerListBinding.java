/*
 * Exposes the fragment_hub_camera_list layout's RecyclerView and three TextViews as typed fields,
 * with bind and inflate factories that route through ViewDataBinding to the concrete subclass. The
 * non-deprecated overloads add DataBindingUtil's default component and delegate to the deprecated
 * ones. Those pass the layout id, so the matching binding class is chosen.
 */
package com.mm.android.ralbera.resource.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.mm.android.ralbera.R;

/**
 * Typed holder for the views of the fragment_hub_camera_list layout. The root view is held only by the
 * subclass.
 */
public abstract class RecyclerListBinding extends ViewDataBinding {
    @NonNull
    public final TextView firstText;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView secondText;
    @NonNull
    public final TextView thirdText;
    /**
     * The RecyclerView comes first in the parameters, although the fields are alphabetical. The
     * three TextViews share a type, so a swapped argument would still compile.
     */
    protected RecyclerListBinding(Object _bindingComponent, View _root, int _localFieldCount,
        RecyclerView recyclerView, TextView firstText, TextView secondText, TextView thirdText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }

    public static RecyclerListBinding bind(@NonNull View view) {
        return RecyclerListBinding.bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RecyclerListBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of fragment_hub_camera_list, or the cast to this type fails.
        return (RecyclerListBinding)bind(component, view, R.layout.fragment_hub_camera_list);
    }

    /**
     * Inflates without a parent and without attaching. The caller adds the root view to a
     * hierarchy.
     */
    @NonNull
    public static RecyclerListBinding inflate(@NonNull LayoutInflater inflater) {
        return RecyclerListBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RecyclerListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return RecyclerListBinding.inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RecyclerListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable Object component) {
        // The layout id selects the subclass, and the cast relies on it being this type.
        return (RecyclerListBinding)inflateInternal(inflater, R.layout.fragment_hub_camera_list, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static RecyclerListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (RecyclerListBinding)inflateInternal(inflater, R.layout.fragment_hub_camera_list, null, false, component);
    }
}
