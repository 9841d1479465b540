/*
 * Stand-in for the device network SDK's structure NET_PARAM (native SDK, not served): the fields the app
 * reads and writes, sized as the app fills them.
 */
package com.company.NetSDK;

public class NET_PARAM implements java.io.Serializable {
    public int nWaittime;
    public int nConnectTime;
    public int nConnectTryNum;
    public int nSubConnectSpaceTime;
    public int nGetDevInfoTime;
    public int nConnectBufSize;
    public int nGetConnInfoTime;
    public int nSearchRecordTime;
    public int nsubDisconnetTime;
    public byte byNetType;
}
