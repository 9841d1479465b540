package com.mm.android.mobilecommon.jjevent.bean;

import com.google.gson.GsonBuilder;

/**
 * Talk result event; its JSON form is the log content of EventType.AndroidTalkResult.
 */
public class AndroidTalkResult {
    public String requestid;
    public String talkProtocolOnBegin;
    public long time;
    /**
     * The caller's channel details, serialized by their runtime type.
     */
    public Object channelInfo;
    /**
     * Milliseconds from the talk start event to this result.
     */
    public long cost;
    public String code;
    public int type;

    @Override
    public String toString() {
        return new GsonBuilder().disableHtmlEscaping().create().toJson(this);
    }
}
