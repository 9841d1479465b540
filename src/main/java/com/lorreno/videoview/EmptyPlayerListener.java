/*
 * No-op implementation of every player callback, meant to be subclassed so that only the callbacks
 * of interest need overriding. Each method ignores its player id and arguments and returns
 * nothing.
 */
package com.lorreno.videoview;

/**
 * 播放器回调的空实现
 */
public class EmptyPlayerListener implements PlayerListener {

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResolutionChanged(int playerId, int width, int height) {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPlayBegan(int playerId) {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onReceiveData(int playerId, int size) {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onFileTime(int playerId, long time, long size) {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPlayerResult(int playerId, String error, int type) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPlayerTime(int playerId, long time) {


    }

    /**
     * This and the callbacks below carry no doc comment but are empty in the same way.
     */
    @Override
    public void onNetworkDisconnected(int playerId) {
    }

    @Override
    public void onRecordStop(int playerId, int reason) {

    }

    @Override
    public void onPlayFinished(int playerId) {
    }

    @Override
    public void onBadFile(int playerId) {

    }

    @Override
    public void onFrameLost(int playerId) {

    }
}
