/*
 * A video-door alarm message that adds an alarm type, arrival time, remark and user name to
 * UniAlarmMessageInfo. getRemark and setRemark are overridden to use this class's own remark
 * field. toString prints these fields first and then appends the parent's toString output.
 */
package com.mm.android.mobilecommon.entity.message;

public class VideoDoorMsgInfo
        extends UniAlarmMessageInfo
{

    /**
     * This alarm type is a separate field with its own accessors, independent of any alarm-type
     * data the parent holds.
     */
    private String alarmType;
    private long msgArriveTime;
    private String remark;
    private String uname;

    public String getAlarmType()
    {
        return alarmType;
    }

    public long getMsgArriveTime()
    {
        return msgArriveTime;
    }

    /**
     * Overriding here means a remark set through setRemark is read back from this class's field.
     */
    @Override
    public String getRemark()
    {
        return remark;
    }

    public String getUname()
    {
        return uname;
    }

    public void setAlarmType(String alarmType)
    {
        this.alarmType = alarmType;
    }

    public void setMsgArriveTime(long msgArriveTime)
    {
        this.msgArriveTime = msgArriveTime;
    }

    @Override
    public void setRemark(String remark)
    {
        this.remark = remark;
    }

    public void setUname(String uname)
    {
        this.uname = uname;
    }

    @Override
    public String toString()
    {
        return "VideoDoorMsgInfo{uname='" + uname + '\'' + ", alarmType='" + alarmType + '\'' + ", remark='" + remark + '\'' + ", msgArriveTime=" + msgArriveTime + '}' + super.toString();
    }
}
