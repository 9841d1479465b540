/*
 * Declares an adapter that reports a response type, and a Factory that chooses an adapter from a
 * type, its annotations and the owning ApiProxy.
 */
package com.mm.android.mobilecommon.api.adapter;

import com.mm.android.mobilecommon.api.ApiProxy;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public interface CallAdapter<T> {

    Type responseType();

    abstract class Factory {

        public abstract CallAdapter<?> get(Type type, Annotation[] annotations, ApiProxy apiProxy);

    }
}
