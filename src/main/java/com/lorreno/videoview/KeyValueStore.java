/*
 * Store keyed by int ids, with typed getters, getTyped taking a target class, untyped put and get,
 * removal and a size count.
 */
package com.lorreno.videoview;

import android.os.Parcelable;

import java.io.Serializable;

public interface KeyValueStore {

    Parcelable getParcelable(int resId);

    <T> T getTyped(int resId, Class<T> clazz);

    boolean getBoolean(int resId);

    Serializable getSerializable(int resId);

    int getInt(int resId);

    double getDouble(int resId);

    float getFloat(int resId);

    String getString(int resId);

    void removeEntry(int resId);

    void putObject(int resId, Object value);

    int size();

    Object getObject(int resId);

    long getLong(int resId);
}
