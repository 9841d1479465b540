/*
 * A mutable holder for a message summary: a timestamp plus a main, secondary and extra text.
 * Fields stay null, or 0 for the timestamp, until their setters store the given values unchanged.
 */
package com.mm.android.mobilecommon.entity.message;

public class MessageBrief {

    /**
     * 摘要更新时间
     */
    private long timestamp;

    /**
     * 主标题
     */
    private String mainText;

    /**
     * 副标题
     */
    private String subText;

    /**
     * 额外显示内容
     */
    private String extraText;

    public String getExtraText() {
        return extraText;
    }

    /**
     * The value is 0 until setTimestamp is called, so a 0 here cannot be told apart from a
     * timestamp that was never set.
     */
    public long getTimestamp() {
        return timestamp;
    }

    public String getMainText() {
        return mainText;
    }

    public String getSubText() {
        return subText;
    }

    public void setExtraText(String extraText) {
        this.extraText = extraText;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setMainText(String mainText) {
        this.mainText = mainText;
    }

    public void setSubText(String subText) {
        this.subText = subText;
    }
}
