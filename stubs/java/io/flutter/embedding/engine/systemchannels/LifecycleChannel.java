/*
 * Stand-in for the Flutter engine's LifecycleChannel (Flutter engine, not served): tells the Dart
 * side the app's lifecycle state; here the last state is kept.
 */
package io.flutter.embedding.engine.systemchannels;

public class LifecycleChannel {
    private volatile String state = "AppLifecycleState.detached";

    public void appIsResumed() {
        state = "AppLifecycleState.resumed";
    }

    public void appIsPaused() {
        state = "AppLifecycleState.paused";
    }

    public String getState() {
        return state;
    }
}
