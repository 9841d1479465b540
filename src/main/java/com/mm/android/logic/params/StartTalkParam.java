/*
 * Mutable parameter bundle for starting a talk session: the logged-in Device, an SDK call-state
 * callback, call id bytes, an index, a target id and the isVto and talkWithChannel flags.
 */
package com.mm.android.logic.params;

import com.company.NetSDK.CB_fVTPCallStateCallBack;
import com.mm.android.logic.db.Device;

import java.util.Arrays;

public class StartTalkParam {
    public byte[] callId;
    public CB_fVTPCallStateCallBack callStateCallBack;
    public int index;
    public boolean isVto;
    public Device loginDevice;
    public boolean talkWithChannel;
    public String targetId;

    @Override
    public String toString() {
        // callId is printed through Arrays.toString, so its byte values appear instead of an array
        // reference.
        return "IN_StartTalkParam [mCallStateCallBack=" + this.callStateCallBack + ", mLoginDevice=" + this.loginDevice + ", mIndex=" + this.index + ", mIsVTO=" + this.isVto + ", mTargetID=" + this.targetId + ", mTalkWithChannel=" + this.talkWithChannel + ", mCallID=" + Arrays.toString(this.callId) + "]";
    }
}
