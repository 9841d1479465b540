/*
 * Declares an empty class with no fields or methods.
 */
package com.mm.android.playmodule.timeline.model;

public class TimelineMarker {
}
