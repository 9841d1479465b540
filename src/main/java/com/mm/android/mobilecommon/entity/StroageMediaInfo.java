/*
 * Holds a media name, a list of media strings and a Pair of two Long values. Each is stored and
 * returned by reference, with no copying or checks.
 */
package com.mm.android.mobilecommon.entity;

import android.util.Pair;

import java.util.List;

public class StroageMediaInfo extends DataInfo{
    private String media;
    private List<String> mediaList;
    private Pair<Long, Long> pair;

    public String getMedia() {
        return media;
    }

    public List<String> getMediaList() {
        return mediaList;
    }

    public Pair<Long, Long> getPair() {
        return pair;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public void setMediaList(List<String> mediaList) {
        this.mediaList = mediaList;
    }

    public void setPair(Pair<Long, Long> pair) {
        this.pair = pair;
    }
}
