/*
 * A user push message that adds channel, content, device id, title, type, URL and
 * template-parameter fields to UniMessageInfo. It declares its own alertBody, alertLaunchImage and
 * hasAlert fields and overrides their accessors, so calls through those methods use this class's
 * copies rather than the inherited ones. convertFromPushCode turns a PushCode integer into the
 * Type enum.
 */
package com.mm.android.mobilecommon.entity.message;

public class UniUserPushMessageInfo extends UniMessageInfo {
    private static final long serialVersionUID = 1;
    /**
     * These three fields hide the parent fields of the same names. The public inherited hasAlert
     * field and this private one are separate, so writing one directly leaves the other unchanged.
     */
    private String alertBody;
    private String alertLaunchImage;
    private String mChannelId;
    private String mContent;
    private String mDeviceId;
    private String mTitle;
    /**
     * The type is held as a free string, not as the Type enum returned by convertFromPushCode, so
     * callers must convert it themselves.
     */
    private String mType;
    private String mUrl;
    private String templateParam;
    private boolean hasAlert;

    public enum Type {
        OnLine,
        OffLine,
        CloudPackageExpiration,
        MotionDetectedChange,
        MotionRecordChange,
        LeChatFriendRequest,
        LeChatFriendResponse,
        ShareFriend,
        SharedPackageExpiration,
        SharedPackageEmptyReminders,
        SharedPackageEmptyRemindersEx,
        EmptySharedRelationships
    }

    /**
     * Each named PushCode constant maps to one Type. For example, 12 (OFFLINE) gives OffLine and
     * 85 gives SharedPackageExpiration.
     */
    public static Type convertFromPushCode(int pushCode) {
        Type type = Type.OnLine;
        switch (pushCode) {
            case PushCode.ONLINE: type = Type.OnLine; break;
            case PushCode.OFFLINE: type = Type.OffLine; break;
            case PushCode.CLOUD_PACKAGE_EXPIRATION: type = Type.CloudPackageExpiration; break;
            case PushCode.MOTION_DETECTED_CHANGE: type = Type.MotionDetectedChange; break;
            case PushCode.MOTION_RECORD_CHANGE: type = Type.MotionRecordChange; break;
            case PushCode.LE_CHAT_FRIEND_REQUEST: type = Type.LeChatFriendRequest; break;
            case PushCode.LE_CHAT_FRIEND_RESPONSE: type = Type.LeChatFriendResponse; break;
            case PushCode.SHARE_FRIEND: type = Type.ShareFriend; break;
            case PushCode.SHARED_PACKAGE_EXPIRATION: type = Type.SharedPackageExpiration; break;
            case PushCode.SHARED_PACKAGE_EMPTY_REMINDERS: type = Type.SharedPackageEmptyReminders; break;
            case PushCode.SHARED_PACKAGE_EMPTY_REMINDERS_EX: type = Type.SharedPackageEmptyRemindersEx; break;
            case PushCode.EMPTY_SHARED_RELATIONSHIPS: type = Type.EmptySharedRelationships; break;
            // Any code without a case, every numbered CODE_ value included, keeps the initial
            // OnLine, so an unknown code cannot be told apart from ONLINE by the result.
            default:
                break;
        }
        return type;
    }

    /**
     * This override returns this class's alertBody field, so a value written to the parent's field
     * by other means is not seen here.
     */
    @Override
    public String getAlertBody() {
        return this.alertBody;
    }

    @Override
    public String getAlertLaunchImage() {
        return this.alertLaunchImage;
    }

    public String getChannelId() {
        return this.mChannelId;
    }

    public String getContent() {
        return this.mContent;
    }

    public String getDeviceId() {
        return this.mDeviceId;
    }

    public String getTemplateParam() {
        return this.templateParam;
    }

    public String getTitle() {
        return this.mTitle;
    }

    public String getType() {
        return this.mType;
    }

    public String getUrl() {
        return this.mUrl;
    }

    @Override
    public boolean isHasAlert() {
        return this.hasAlert;
    }

    @Override
    public void setAlertBody(String alertBody) {
        this.alertBody = alertBody;
    }

    @Override
    public void setAlertLaunchImage(String alertLaunchImage) {
        this.alertLaunchImage = alertLaunchImage;
    }

    public void setChannelId(String channelId) {
        this.mChannelId = channelId;
    }

    public void setContent(String content) {
        this.mContent = content;
    }

    public void setDeviceId(String deviceId) {
        this.mDeviceId = deviceId;
    }

    @Override
    public void setHasAlert(boolean hasAlert) {
        this.hasAlert = hasAlert;
    }

    public void setTemplateParam(String templateParam) {
        this.templateParam = templateParam;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setType(String type) {
        this.mType = type;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }
}
