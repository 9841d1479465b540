/*
 * Stores typed extras in a Bundle that is created on first use, plus a loaded flag, and gives a
 * neutral answer to every PlayerSource query. ChannelSource and DeviceSource inherit the extras
 * store and override the queries they need. Each putXxxExtra has a matching getXxxExtra, and both
 * go through getExtras, so calls may come in any order.
 */
package com.lorreno.videoview;

import android.os.Bundle;

import com.lorreno.videoview.callback.CellWindowListener;

import java.io.Serializable;

public class AbstractPlayerSource implements PlayerSource, CellWindowListener {

    /**
     * Transient, so Java serialization and Gson's toJson in the subclasses both skip it; after
     * deserialization it stays null until getExtras makes a new empty Bundle.
     */
    private transient Bundle extras;
    private boolean loaded = false;

    /**
     * Creating the Bundle here means no extra accessor needs setup, and a source that never stores
     * an extra never allocates one.
     */
    private Bundle getExtras() {
        if (extras == null) {
            extras = new Bundle();
        }
        return extras;
    }

    public void putSerializableExtra(String key, Serializable value) {
        getExtras().putSerializable(key, value);
    }

    public void putStringExtra(String key, String value) {
        getExtras().putString(key, value);
    }


    public void putBooleanExtra(String key, boolean value) {
        getExtras().putBoolean(key, value);
    }


    /**
     * Reads follow Bundle defaults for a missing key: null for serializables and strings, false
     * for booleans, 0 for ints and floats.
     */
    public Serializable getSerializableExtra(String key) {
        return getExtras().getSerializable(key);
    }

    public String getStringExtra(String key) {
        return getExtras().getString(key);
    }

    public boolean getBooleanExtra(String key) {
        return getExtras().getBoolean(key);
    }

    @Override
    public void onCellWindowUpdate(PlayWindow2 window) {

    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void putFloatExtra(String key, float value) {
        getExtras().putFloat(key, value);
    }

    public void putIntExtra(String key, int value) {
        getExtras().putInt(key, value);
    }

    public float getFloatExtra(String key) {
        return getExtras().getFloat(key);
    }

    public int getIntExtra(String key) {
        return getExtras().getInt(key);
    }

    /**
     * The defaults below describe a source that is not live and not an RTSP call, with window
     * index, type and stream type 0 and a null call id and device id.
     */
    @Override
    public boolean isLive() {
        return false;
    }

    @Override
    public int getWindowIndex() {
        return 0;
    }

    @Override
    public boolean isSameSource(PlayerSource other) {
        return false;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public boolean isRtspCall() {
        return false;
    }

    @Override
    public String getCallId() {
        return null;
    }

    @Override
    public boolean isAudioEnabled() {
        return false;
    }

    @Override
    public int getStreamType() {
        return 0;
    }

    @Override
    public String getDeviceId() {
        return null;
    }
}
