package com.mm.android.common.baseclass;

/**
 * The handler a play window posts its player events to; it hands each message on to the screen's
 * presenter, which it holds weakly.
 */
public class BaseWindowListener extends WeakHandler {

    public BaseWindowListener(MessageCallback presenter) {
        super(presenter);
    }
}
