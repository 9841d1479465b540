/*
 * Collects the fields of a recording result through chained setters, each of which stores one
 * value and returns the same instance. report() then passes the object to
 * EventReporter.reportObject under the AndroidRecordingResult type with the "V3" tag. The
 * timestamp field is fixed when the object is built, not when it is reported.
 */
package com.mm.android.mobilecommon.jjevent;

import com.mm.android.mobilecommon.jjevent.bean.EventBean;
import com.mm.android.mobilecommon.jjevent.bean.base.ReportCallback;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Recording result event, reported as a "V3" event.
 */
public final class AndroidRecordingData implements Serializable, ReportCallback {
    @NotNull
    private final String logId = "videoLog";
    @Nullable
    private String did;
    @Nullable
    private String cidl;
    @Nullable
    private String evId;
    @Nullable
    private String scId;
    @Nullable
    private String res;
    @Nullable
    private String net;
    @NotNull
    private final String timestamp = String.valueOf(System.currentTimeMillis());

    @Override
    public void report() {
        // Start and stop time are both the call time, read by two separate clock calls, so the two
        // values can differ by a millisecond.
        EventReporter.reportObject(EventBean.EventType.AndroidRecordingResult.type,
                System.currentTimeMillis(), System.currentTimeMillis(), this, "V3");
    }

    @NotNull
    public final AndroidRecordingData setDid(@Nullable String did) {
        this.did = did;
        return this;
    }

    @NotNull
    public final AndroidRecordingData setCidl(@Nullable String cidl) {
        this.cidl = cidl;
        return this;
    }

    @NotNull
    public final AndroidRecordingData setEvId(@Nullable String evId) {
        this.evId = evId;
        return this;
    }

    @NotNull
    public final AndroidRecordingData setScId(@Nullable String scId) {
        this.scId = scId;
        return this;
    }

    @NotNull
    public final AndroidRecordingData setRes(@Nullable String res) {
        this.res = res;
        return this;
    }

    @NotNull
    public final AndroidRecordingData setNet(@Nullable String net) {
        this.net = net;
        return this;
    }
}
