/*
 * Five public string fields with no behaviour beyond what DataInfo supplies.
 */
package com.mm.android.mobilecommon.entity.message;

import com.mm.android.mobilecommon.entity.DataInfo;

public class RecommendElement extends DataInfo {
    public String alarmId;
    public String channelId;
    public String deviceId;
    public String submit;
    public String type;
}
