package com.mm.android.mobilecommon.eventbus.event;

/**
 * Tells open record lists that the cached cloud records were dropped, so they load them again.
 * Has no fields, so only its type tells receivers anything.
 */
public class RemoveCloudRecordCacheEvent {
}
