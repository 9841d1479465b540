/*
 * Exposes the web view, title bar, divider and progress bar of mine_fragment_amazon_alexa_h5 as
 * final fields. The static inflate and bind overloads route through ViewDataBinding with that
 * layout id and cast the result. A subclass such as RelativeWebViewBinding supplies the four views
 * from its mapped slot array. No variables or observed state are kept here.
 */
package com.mm.android.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mm.android.ralbera.R;
import com.mm.android.mobilecommon.jsbridge.BridgeWebView;
import com.mm.android.mobilecommon.widget.CommonTitle;

/**
 * Holds the views of mine_fragment_amazon_alexa_h5: a title bar, a divider, a progress bar and a BridgeWebView,
 * supplied by a concrete subclass.
 */
public abstract class WebViewTitleBinding extends ViewDataBinding {
    /**
     * Typed as a plain View, so any view class in that slot is accepted.
     */
    @NonNull
    public final View divider;
    /**
     * Typed as BridgeWebView; the subclass cast fails if the web_view slot holds another class.
     */
    @NonNull
    public final BridgeWebView webView;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final CommonTitle titleBar;

    /**
     * Parameters come in the order webView, titleBar, divider, progressBar, which differs from the
     * field order; subclasses must follow it.
     */
    protected WebViewTitleBinding(Object bindingComponent, View view, int localFieldCount, BridgeWebView webView, CommonTitle titleBar, View divider, ProgressBar progressBar) {
        super(bindingComponent, view, localFieldCount);
        this.webView = webView;
        this.titleBar = titleBar;
        this.divider = divider;
        this.progressBar = progressBar;
    }

    @NonNull
    public static WebViewTitleBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the default component, which is null unless one was set with
        // DataBindingUtil.setDefaultComponent, and inflates with no parent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static WebViewTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // If attachToRoot is true, the tree is added to root. Otherwise root only supplies layout
        // parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static WebViewTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The two non-deprecated inflate overloads end here. The cast holds because the layout
        // resolves to a subclass of this type.
        return (WebViewTitleBinding) ViewDataBinding.inflateInternal(inflater, R.layout.mine_fragment_amazon_alexa_h5, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static WebViewTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates without a parent, leaving the root unattached.
        return (WebViewTitleBinding) ViewDataBinding.inflateInternal(inflater, R.layout.mine_fragment_amazon_alexa_h5, null, false, component);
    }

    /**
     * view must be the root of a mine_fragment_amazon_alexa_h5 inflation, or the cast fails.
     */
    public static WebViewTitleBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static WebViewTitleBinding bind(@NonNull View view, @Nullable Object component) {
        // component passes through unchanged; it must be a DataBindingComponent or null.
        return (WebViewTitleBinding) ViewDataBinding.bind(component, view, R.layout.mine_fragment_amazon_alexa_h5);
    }
}
