/*
 * Scrolls the ScrollView that is the add button's grandparent; that view must be a ScrollView or
 * the cast throws.
 */
package com.mm.android.playmodule.liveplaybackmix;

import android.widget.ScrollView;

class ScrollToBottomRunnable implements Runnable {
    final CollectionPointResultHandler resultHandler;

    ScrollToBottomRunnable(CollectionPointResultHandler collectionPointResultHandler) {
        this.resultHandler = collectionPointResultHandler;
    }

    @Override
    public void run() {
        ((ScrollView) this.resultHandler.listener.fragment.addFavButton.getParent().getParent()).fullScroll(33);
    }
}
