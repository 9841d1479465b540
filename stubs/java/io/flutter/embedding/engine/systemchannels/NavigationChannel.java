/*
 * Stand-in for the Flutter engine's NavigationChannel (Flutter engine, not served): asks the Dart
 * side to pop its top route, sent as "popRoute" on the "flutter/navigation" channel of the engine's
 * executor.
 */
package io.flutter.embedding.engine.systemchannels;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodChannel;

public class NavigationChannel {
    private final MethodChannel channel;

    public NavigationChannel(DartExecutor dartExecutor) {
        this.channel = new MethodChannel(dartExecutor, "flutter/navigation");
    }

    public void popRoute() {
        channel.invokeMethod("popRoute", null);
    }
}
