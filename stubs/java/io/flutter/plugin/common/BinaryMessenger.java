/*
 * Stand-in for the Flutter engine's BinaryMessenger (Flutter engine, not served): where method
 * channels register their handlers by channel name.
 */
package io.flutter.plugin.common;

public interface BinaryMessenger {
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    void invokeMethod(String channel, String method, Object arguments, MethodChannel.Result callback);
}
