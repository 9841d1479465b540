/*
 * Stand-in for the loadsir library (com.kingja.loadsir, not served): the handle a caller keeps
 * for a registered target; it puts the load layout where the target stood and switches pages.
 */
package com.kingja.loadsir.core;

import android.view.ViewGroup;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.callback.SuccessCallback;

import java.util.List;

public class LoadService<T> {
    private final LoadLayout loadLayout;
    private final Convertor<T> convertor;

    LoadService(Convertor<T> convertor, TargetContext targetContext, Callback.OnReloadListener onReloadListener,
                LoadSir.Builder builder) {
        this.convertor = convertor;
        loadLayout = new LoadLayout(targetContext.getContext(), onReloadListener);
        loadLayout.setupSuccessLayout(new SuccessCallback(targetContext.getOldContent(), targetContext.getContext(),
                onReloadListener));
        ViewGroup parent = targetContext.getParentView();
        if (parent != null) {
            ViewGroup.LayoutParams params = targetContext.getOldContent().getLayoutParams();
            if (params != null) {
                parent.addView(loadLayout, targetContext.getChildIndex(), params);
            } else {
                parent.addView(loadLayout, targetContext.getChildIndex());
            }
        }
        List<Callback> callbacks = builder.getCallbacks();
        for (Callback callback : callbacks) {
            loadLayout.setupCallback(callback);
        }
        if (builder.getDefaultCallback() != null) {
            loadLayout.showCallback(builder.getDefaultCallback());
        }
    }

    public void showSuccess() {
        loadLayout.showCallback(SuccessCallback.class);
    }

    public void showCallback(Class<? extends Callback> callback) {
        loadLayout.showCallback(callback);
    }

    public void showWithConvertor(T t) {
        if (convertor == null) {
            throw new IllegalArgumentException("You haven't set the Convertor.");
        }
        loadLayout.showCallback(convertor.map(t));
    }

    public LoadLayout getLoadLayout() {
        return loadLayout;
    }

    public Class<? extends Callback> getCurrentCallback() {
        return loadLayout.getCurrentCallback();
    }
}
