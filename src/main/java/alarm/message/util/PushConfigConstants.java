/*
 * Storage keys for saved push configuration data and the id of the last shown system-dialog
 * message.
 */
package alarm.message.util;

public class PushConfigConstants {
    public static final String pushConfigDataKey = "push_config_data";
    public static final String lastShownSystemDialogIdKey = "message_module_last_show_system_dialog_message_id";
}
