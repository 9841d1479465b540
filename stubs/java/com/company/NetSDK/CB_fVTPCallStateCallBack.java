/*
 * Stand-in for the device network SDK's talk call-state callback (native SDK, not served). The
 * app only carries it in StartTalkParam; nothing here calls it.
 */
package com.company.NetSDK;

public interface CB_fVTPCallStateCallBack {
}
