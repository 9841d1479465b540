/*
 * A minimal PlayerSource that stores a name, URL and type; most of its interface methods return
 * fixed values.
 */
package com.lorreno.videoview.command;

import com.lorreno.videoview.PlayerSource;

/**
 * It is not a CellWindowListener, so PlayCommand can at most mark such a slot LOADING and never
 * starts playback from it.
 */
public class StreamSource implements PlayerSource {
    private final String url;
    private String name;
    private int type;

    public StreamSource(String name, String url, int type){
        this.url = url;
        this.name = name;
        this.type = type;
    }

    @Override
    public boolean isLive() {
        return false;
    }

    @Override
    public int getWindowIndex() {
        return 0;
    }


    public String getName(){
        return name;
    }

    /**
     * Returns false even for the same instance, so no source is treated as matching this one.
     */
    @Override
    public boolean isSameSource(PlayerSource playerSource) {
        return false;
    }

    public int getType2(){
        return type;
    }

    public String getUrl(){
        return url;
    }

    /**
     * getType2 exposes the constructor's type; getType returns 0.
     */
    @Override
    public int getType() {
        return 0;
    }

    @Override
    public int getStreamType() {
        return 0;
    }


    public void setName(String name){
        this.name = name;
    }

    public void setType(int type){
        this.type = type;
    }

    @Override
    public String getDeviceId() {
        return name;
    }

    @Override
    public boolean isRtspCall() {
        return false;
    }

    @Override
    public boolean isAudioEnabled() {
        return false;
    }

    @Override
    public String getCallId() {
        return null;
    }
}
