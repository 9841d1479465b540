/*
 * Stand-in for the loadsir library (com.kingja.loadsir, not served): the frame put where the
 * target stood; it holds the state pages and shows one at a time.
 */
package com.kingja.loadsir.core;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.callback.SuccessCallback;

import java.util.HashMap;
import java.util.Map;

public class LoadLayout extends FrameLayout {
    private final Map<Class<? extends Callback>, Callback> callbacks = new HashMap<>();
    private final Context context;
    private final Callback.OnReloadListener onReloadListener;
    private Class<? extends Callback> curCallback;

    public LoadLayout(Context context, Callback.OnReloadListener onReloadListener) {
        super(context);
        this.context = context;
        this.onReloadListener = onReloadListener;
    }

    public void setupSuccessLayout(Callback callback) {
        addCallback(callback);
        View successView = callback.getRootView();
        addView(successView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        curCallback = SuccessCallback.class;
    }

    public void setupCallback(Callback callback) {
        // copy() here builds the page anew through its public no-arg constructor, so state set on
        // the registered callback is lost, and a page without that constructor is one instance
        // shared by every target; loadsir instead copies the callback by serializing it.
        Callback page = callback.copy();
        page.setCallback(null, context, onReloadListener);
        addCallback(page);
    }

    public void addCallback(Callback callback) {
        if (!callbacks.containsKey(callback.getClass())) {
            callbacks.put(callback.getClass(), callback);
        }
    }

    public Class<? extends Callback> getCurrentCallback() {
        return curCallback;
    }

    public void showCallback(final Class<? extends Callback> status) {
        if (!callbacks.containsKey(status)) {
            throw new IllegalArgumentException(String.format("The Callback (%s) is nonexistent.", status.getSimpleName()));
        }
        if (app.loadsir.LoadSir.isMainThread()) {
            show(status);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    show(status);
                }
            });
        }
    }

    private void show(Class<? extends Callback> status) {
        if (curCallback != null) {
            if (curCallback == status) {
                return;
            }
            callbacks.get(curCallback).onDetach();
        }
        // Only one page besides the content stays attached: the previous state page goes.
        if (getChildCount() > 1) {
            removeViewAt(1);
        }
        Callback successCallback = callbacks.get(SuccessCallback.class);
        if (status == SuccessCallback.class) {
            successCallback.getRootView().setVisibility(View.VISIBLE);
        } else {
            successCallback.getRootView().setVisibility(View.INVISIBLE);
            View page = callbacks.get(status).getRootView();
            addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            callbacks.get(status).onAttach(context, page);
        }
        curCallback = status;
    }
}
