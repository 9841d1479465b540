package com.mm.android.ralbera.message.presenter;

import android.view.View;

import com.mm.android.ralbera.message.contract.FinishableView;
import com.mm.android.ralbera.share.subscription.BaseSubscriptionHandler;
import com.mm.android.lorex.R;

/**
 * Title listener of a message screen that has nothing else to present: the title's back button
 * closes the screen.
 */
public class TitleClickHandler extends BaseSubscriptionHandler {
    private final FinishableView view;

    public TitleClickHandler(FinishableView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.title_left) {
            view.viewFinish();
        }
    }
}
