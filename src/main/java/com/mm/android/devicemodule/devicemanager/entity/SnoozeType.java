package com.mm.android.devicemodule.devicemanager.entity;

/**
 * Which alert snooze list is opened: the account-wide one, or the one of a single device.
 */
public enum SnoozeType {
    Global, Device
}
