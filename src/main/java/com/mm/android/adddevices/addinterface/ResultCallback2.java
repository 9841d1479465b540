/*
 * Single-method callback that receives an integer result code.
 */
package com.mm.android.adddevices.addinterface;

public interface ResultCallback2 {

    void onResult(int result);

}
