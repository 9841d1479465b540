/*
 * Shared constants for the message module: push action names, Bundle keys such as the two the
 * alarm presenter reads, and the JSON field names of a message, grouped in a nested interface.
 */
package alarm.message.util;

public class MessageConstants {
    public final static String SYSTEM_PUSH_ACTION = "system_message_push";
    public final static String PERSONAL_PUSH_ACTION = "personal_message_push";
    /**
     * Unlike the constants around them, this and maxCount are not final, so any code can reassign
     * them, and every later reader sees the new value.
     */
    public static String catalogName = "Message_Catalog";
    public static int maxCount = 20;
    public static final String MESSAGE_INFO_KEY = "MESSAGE_INFO";
    public static final String IS_PLAY_BACK_KEY = "IS_MESSAGE_PLAY_BACK";
    public static final String MESSAGE_SWITCH_SUPPORT_KEY = "is_message_switch_support";
    public static final String CHANNEL_NAME_KEY = "CHANNEL_NAME";
    public static final String DEVICE_TYPE_KEY = "deviceType";
    public static final String IS_PUSH_KEY = "is_push";

    public static final String MESSAGE_ID_KEY = "message_id";

    /**
     * Fields of an interface are implicitly public static final, so these are compile-time
     * constants even though they have no modifiers.
     */
    public interface MessageJsonKeys {
        String msgTypeKey = "msgType";
        String msgChannelIdKey = "msgChannelId";
        String msgIdKey = "msgId";
        String alertKey = "alert";
        String launchImageKey = "launch-image";
        String bodyKey = "body";
        String msgRemarkKey = "msgRemark";
        String msgDeviceIdKey = "msgDeviceId";
        String msgChannelNameKey = "msgChannelName";
        String msgTokenKey = "msgToken";
        String msgLocalTimeKey = "msgLocalTime";
        String msgSourceKey = "msgSource";
        String timeKey = "time";
        String templateParamKey = "templateParam";
        String functionsKey = "functions";
    }
}
