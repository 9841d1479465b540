/*
 * A single callback, viewFinish, that a presenter can invoke on its view.
 */
package com.mm.android.ralbera.message.contract;

public interface FinishableView {
    void viewFinish();
}
