package com.mm.android.report.sdk;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Stand-in for the analytics SDK's marker (not served) on click handlers whose clicks are tracked
 * through SensorsDataAutoTrackHelper. It carries no behaviour.
 */
@Retention(RetentionPolicy.CLASS)
public @interface SensorsDataInstrumented {
}
