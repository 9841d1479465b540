/*
 * Stand-in for the device network SDK's structure CFG_RECORD_INFO (native SDK, not served): the fields the app
 * reads and writes, sized as the app fills them.
 */
package com.company.NetSDK;

public class CFG_RECORD_INFO implements java.io.Serializable {
    public CFG_TIME_SECTION[][] stuTimeSection = new CFG_TIME_SECTION[7][6];

    public CFG_RECORD_INFO() {
        for (CFG_TIME_SECTION[] day : stuTimeSection) {
            for (int i = 0; i < day.length; i++) {
                day[i] = new CFG_TIME_SECTION();
            }
        }
    }
}
