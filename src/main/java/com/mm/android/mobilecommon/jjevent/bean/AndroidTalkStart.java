package com.mm.android.mobilecommon.jjevent.bean;

import com.google.gson.GsonBuilder;

/**
 * Talk start event; its JSON form is the log content of EventType.AndroidTalkStart.
 */
public class AndroidTalkStart {
    public String requestid;
    public String networkType;
    public String talkProtocolOnStart;
    public long time;
    /**
     * The caller's channel details, serialized by their runtime type.
     */
    public Object channelInfo;
    public boolean isOptHandleOk;
    public String talkToChannel;
    public String call;
    public boolean isMultiChannel;

    @Override
    public String toString() {
        return new GsonBuilder().disableHtmlEscaping().create().toJson(this);
    }
}
