/*
 * Holds one system notification on top of BaseMessage: title, content, sound, image, a type code,
 * a time kept as text and a checked flag. Each has a plain getter and setter, and there is no
 * derived state.
 */
package com.mm.android.logic.db;

import java.io.Serializable;

/**
 * 系统消息实体类
 */
public class SystemMessage extends BaseMessage implements Serializable {

    private String notifyTitle;
    private String notifyContent;
    private String notifySound;
    private String notifyImage;

    private int notifyType;
    /**
     * The time is kept as the string it was set with, so ordering or comparing messages by time
     * needs parsing by the caller.
     */
    private String notifyTime;
    /**
     * checked is an int rather than a boolean, and this class gives no meaning to its values.
     */
    private int checked;

    public int getChecked() {
        return checked;
    }

    public String getNotifyContent() {
        return notifyContent;
    }

    public String getNotifyImage() {
        return notifyImage;
    }

    public String getNotifySound() {
        return notifySound;
    }

    public String getNotifyTime() {
        return notifyTime;
    }

    public String getNotifyTitle() {
        return notifyTitle;
    }

    public int getNotifyType() {
        return notifyType;
    }

    public void setChecked(int checked) {
        this.checked = checked;
    }

    public void setNotifyContent(String notifyContent) {
        this.notifyContent = notifyContent;
    }

    public void setNotifyImage(String notifyImage) {
        this.notifyImage = notifyImage;
    }

    public void setNotifySound(String notifySound) {
        this.notifySound = notifySound;
    }

    public void setNotifyTime(String notifyTime) {
        this.notifyTime = notifyTime;
    }

    public void setNotifyTitle(String notifyTitle) {
        this.notifyTitle = notifyTitle;
    }

    public void setNotifyType(int notifyType) {
        this.notifyType = notifyType;
    }

}
