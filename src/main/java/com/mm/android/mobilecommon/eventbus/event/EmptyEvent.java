/*
 * Carries no data; only its type distinguishes it from other events.
 */
package com.mm.android.mobilecommon.eventbus.event;

public class EmptyEvent {
}
