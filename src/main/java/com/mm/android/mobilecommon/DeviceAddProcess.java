package com.mm.android.mobilecommon;

/**
 * Marks an activity of the add-device process. Notifications that arrive while such an activity
 * is in front are shown in the foreground style rather than as a hanging notification.
 */
public interface DeviceAddProcess {
}
