/*
 * Wraps an already inflated RelativeLayout tree that holds a web page area. The root and four
 * id-mapped children are collected into five slots and handed to WebViewTitleBinding. Its only
 * state is a dirty flag kept under the object's lock, which invalidateAll sets, executeBindings
 * clears and hasPendingBindings reports.
 */
package com.mm.android.mine.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mm.android.ralbera.R;
import com.mm.android.mobilecommon.jsbridge.BridgeWebView;
import com.mm.android.mobilecommon.widget.CommonTitle;

/**
 * RelativeLayout-rooted form of mine_fragment_amazon_alexa_h5. It has no variables and observes no fields.
 */
public class RelativeWebViewBinding extends WebViewTitleBinding {
    /**
     * Set up in the static block; mapBindings uses it to slot each child with a listed id.
     */
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    @NonNull
    private final RelativeLayout rootLayout;
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Starts fully set, so a bind is pending from construction.
     */
    private long dirtyFlags = -1L;

    public RelativeWebViewBinding(@Nullable DataBindingComponent component, @NonNull View view) {
        // Five slots: the root at 0 and four mapped ids.
        this(component, view, ViewDataBinding.mapBindings(component, view, 5, includedLayouts, viewIdMap));
    }

    private RelativeWebViewBinding(DataBindingComponent component, View view, Object[] bindings) {
        // Order follows the parent constructor, not slot order: webView is slot 4, titleBar 1,
        // divider 2 (a plain View) and progressBar 3.
        super(component, view, 0, (BridgeWebView) bindings[4], (CommonTitle) bindings[1], (View) bindings[2], (ProgressBar) bindings[3]);
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the root's lookup tag, then stores this binding on the view through setRootTag.
        this.rootLayout.setTag(null);
        setRootTag(view);
        // Done last, so the rebind applies to a finished object.
        invalidateAll();
    }

    // View id -> index in the bindings array
    static {
        viewIdMap.put(R.id.web_title_bar, 1);
        viewIdMap.put(R.id.divider, 2);
        viewIdMap.put(R.id.progress_bar, 3);
        viewIdMap.put(R.id.web_view, 4);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for every id without keeping anything.
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flag completes the bind, since no values flow to the views.
            this.dirtyFlags = 0;
        }
    }
}
