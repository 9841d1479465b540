/*
 * Collects Rx subscriptions in a lazily created CompositeSubscription so that a screen can cancel
 * them all at once with clearSubscriptions; onClick is empty for subclasses to override.
 */
package com.mm.android.ralbera.share.subscription;

import android.view.View;

import com.mm.android.common.title.TitleClickListener;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class BaseSubscriptionHandler implements View.OnClickListener, TitleClickListener {

    private CompositeSubscription subscriptions;

    private void unsubscribeAll() {
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * After clearSubscriptions the composite stays unsubscribed, and RxJava 1's
     * CompositeSubscription unsubscribes anything added later at once.
     */
    public void addSubscription(Subscription subscription) {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(subscription);
    }

    public void clearSubscriptions() {
        unsubscribeAll();
    }

}
