/*
 * A single callback that receives a message count to show.
 */
package com.mm.android.ralbera.message.contract;

public interface MessageCountView {
    void showCount(int count);
}
