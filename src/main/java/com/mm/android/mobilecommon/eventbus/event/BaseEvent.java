/*
 * Holds a mutable text string that subclasses set through this constructor and that setText can
 * later replace.
 */
package com.mm.android.mobilecommon.eventbus.event;

public class BaseEvent {
    private String text;

    public BaseEvent(String text){
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
