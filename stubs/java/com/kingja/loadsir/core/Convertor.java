/*
 * Stand-in for the loadsir library (com.kingja.loadsir, not served): maps a caller's status value
 * to the state page (Callback class) to show.
 */
package com.kingja.loadsir.core;

import com.kingja.loadsir.callback.Callback;

public interface Convertor<T> {
    Class<? extends Callback> map(T t);
}
