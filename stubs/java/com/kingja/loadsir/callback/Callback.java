/*
 * Stand-in for the loadsir library (com.kingja.loadsir, not served): one state page that the
 * load layout shows in place of the target content. A subclass names its layout in onCreateView;
 * a tap on the page asks onReloadEvent first and, unless that consumes it, the reload listener.
 */
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public abstract class Callback {

    public interface OnReloadListener {
        void onReload(View v);
    }

    private View rootView;
    private Context context;
    private OnReloadListener onReloadListener;

    public Callback() {
    }

    Callback(View view, Context context, OnReloadListener onReloadListener) {
        this.rootView = view;
        this.context = context;
        this.onReloadListener = onReloadListener;
    }

    public Callback setCallback(View view, Context context, OnReloadListener onReloadListener) {
        this.rootView = view;
        this.context = context;
        this.onReloadListener = onReloadListener;
        return this;
    }

    /** The page's view, inflated from onCreateView() the first time it is asked for. */
    public View getRootView() {
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(onCreateView(), null);
        }
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onReloadEvent(context, rootView)) {
                    return;
                }
                if (onReloadListener != null) {
                    onReloadListener.onReload(v);
                }
            }
        });
        return rootView;
    }

    View getView() {
        return rootView;
    }

    /** A fresh page of the same kind (one per registered target), or this one if it has no public no-arg constructor. */
    public Callback copy() {
        try {
            return getClass().getConstructor().newInstance();
        } catch (Exception e) {
            return this;
        }
    }

    protected abstract int onCreateView();

    /** @return true when the page handles the tap itself and the reload listener is not called. */
    protected boolean onReloadEvent(Context context, View view) {
        return false;
    }

    /** Called when the page is shown. */
    public void onAttach(Context context, View view) {
    }

    /** Called when another page replaces this one. */
    public void onDetach() {
    }
}
