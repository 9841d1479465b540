/*
 * The base bean for pushed messages, extending DataInfo: an id, token, time as a long and as a
 * string, alert text and image, sound, thumbnail URL, read type and snooze flag. getTime prefers
 * the parsed timeStr over the stored long and falls back to that long when the string is empty or
 * cannot be parsed. The nested enums name the read filters and the message categories that
 * subclasses convert to.
 */
package com.mm.android.mobilecommon.entity.message;

import android.text.TextUtils;

import com.mm.android.mobilecommon.entity.DataInfo;
import com.mm.android.mobilecommon.utils.DateUtils;

import java.util.Date;

public class UniMessageInfo extends DataInfo {

    private long id;
    private String token;
    private long time;
    private String timeStr;
    private String alertBody;
    private String alertLaunchImage;
    private String sound;
    private String thumbUrl;
    /**
     * This field is public, so code can set it directly or through setHasAlert; a subclass that
     * declares its own hasAlert field hides this one.
     */
    public boolean hasAlert;
    private ReadType readType;
    /**
     * The field is boxed, so isShowSnooze returns null until setShowSnooze is called, and unboxing
     * that result before it is set throws a NullPointerException.
     */
    private Boolean showSnooze;

    public enum ReadType{
        Unread,
        Readed,
        All
    }
    public enum MsgType {
        SystemMessage,
        UserPushMessage,
        NiceDay,
        VideoMessage,
        GeneralAlarmMessage
    }

    public MsgType mMsgType;

    public String getAlertBody() {
        return alertBody;
    }

    public String getAlertLaunchImage() {
        return alertLaunchImage;
    }

    public long getId() {
        return id;
    }

    public ReadType getReadType() {
        return readType;
    }

    public String getSound() {
        return sound;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    /**
     * The result comes from timeStr if it parses with the pattern yyyy-MM-dd HH:mm:ss, giving
     * epoch milliseconds; otherwise it is the time field. An empty timeStr, or one that parseDate
     * returns null for, gives back the stored time; with neither set, the result is 0.
     */
    public long getTime() {
        long time = 0L;
        if(!TextUtils.isEmpty(timeStr)){
            Date date = DateUtils.parseDate(timeStr,"yyyy-MM-dd HH:mm:ss");
            if(null != date){
                time = date.getTime();
            }else{
              time = this.time;
            }
        }else{
            time = this.time;
        }
        return time;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public String getToken() {
        return token;
    }

    public boolean isHasAlert() {
        return hasAlert;
    }

    public Boolean isShowSnooze() {
        return showSnooze;
    }

    public void setAlertBody(String alertBody) {
        this.alertBody = alertBody;
    }

    public void setAlertLaunchImage(String alertLaunchImage) {
        this.alertLaunchImage = alertLaunchImage;
    }

    public void setHasAlert(boolean hasAlert) {
        this.hasAlert = hasAlert;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setReadType(ReadType readType) {
        this.readType = readType;
    }

    /**
     * The parameter is a primitive, so it is autoboxed and this setter can never store null into
     * the field.
     */
    public void setShowSnooze(boolean showSnooze) {
        this.showSnooze = showSnooze;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
