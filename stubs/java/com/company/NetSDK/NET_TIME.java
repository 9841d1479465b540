/*
 * Stand-in for the device network SDK's structure NET_TIME (native SDK, not served): the fields the app
 * reads and writes, sized as the app fills them.
 */
package com.company.NetSDK;

public class NET_TIME implements java.io.Serializable {
    public long dwYear;
    public long dwMonth;
    public long dwDay;
    public long dwHour;
    public long dwMinute;
    public long dwSecond;
}
