/*
 * Mutable parameter bundle for stopping a talk session, holding call id bytes, a target id and the
 * disconnect and isVto flags.
 */
package com.mm.android.logic.params;

import java.util.Arrays;

public class StopTalkParam {
    public byte[] callId;
    public boolean disconnect;
    public boolean isVto;
    public String targetId;

    @Override
    public String toString() {
        return "IN_StopTalkParam [mCallId=" + Arrays.toString(this.callId) + ", mIsDisConnect=" + this.disconnect + ", mIsVTO=" + this.isVto + ", mTargetID=" + this.targetId + "]";
    }
}
