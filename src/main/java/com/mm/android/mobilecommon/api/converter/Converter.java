/*
 * Converts one value of type F to type T and may fail with IOException.
 */
package com.mm.android.mobilecommon.api.converter;

import java.io.IOException;

public interface Converter<F, T> {

    T convert(F value) throws IOException;


}
