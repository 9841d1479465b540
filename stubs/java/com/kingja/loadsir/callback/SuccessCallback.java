/*
 * Stand-in for the loadsir library (com.kingja.loadsir, not served): the success state, which is
 * the target's own content view put back in the load layout.
 */
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.View;

public class SuccessCallback extends Callback {

    public SuccessCallback(View view, Context context, OnReloadListener onReloadListener) {
        super(view, context, onReloadListener);
    }

    @Override
    protected int onCreateView() {
        return 0;
    }

    @Override
    public View getRootView() {
        // The content view keeps its own clicks: no reload on a tap.
        return getView();
    }
}
