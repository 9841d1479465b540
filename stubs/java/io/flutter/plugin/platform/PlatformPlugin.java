/*
 * Stand-in for Flutter's PlatformPlugin (Flutter engine, not served): the system UI flags a
 * Flutter page uses by default.
 */
package io.flutter.plugin.platform;

import android.view.View;

public class PlatformPlugin {
    public static final int DEFAULT_SYSTEM_UI =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
}
