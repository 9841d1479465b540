package com.mm.android.flutterproxy.stack;

import com.mm.android.flutterproxy.FlutterInit;

import java.util.HashMap;
import java.util.Map;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Joins the native pages to the Flutter route stack of the engine FlutterInit starts: routes the
 * native side opens are sent to Flutter over the "lorex/stack" channel, and the route changes
 * Flutter reports come back to the current RouteCallback (the page hosting Flutter).
 */
public class FlutterManager {

    /** Told of every change of the Flutter route stack, and of native routes Flutter asks for. */
    public interface RouteCallback {
        void onPush(String route);

        void onPop(String route);

        void onRemove(String route);

        void onReplace(String newRoute, String oldRoute);

        void routeNative(String nativeRoute, HashMap<String, Object> params);
    }

    private static final String CHANNEL = "lorex/stack";
    private static FlutterManager instance;

    private RouteCallback routeCallback;
    private MethodChannel channel;

    public static synchronized FlutterManager getInstance() {
        if (instance == null) {
            instance = new FlutterManager();
        }
        return instance;
    }

    /**
     * The engine FlutterInit started and cached at application start; null before that task ran.
     */
    public FlutterEngine getChannelMap() {
        return FlutterEngineCache.getInstance().get(FlutterInit.ENGINE_ID);
    }

    public synchronized void setRouteCallback(RouteCallback routeCallback) {
        this.routeCallback = routeCallback;
        stackChannel();
    }

    /** Asks Flutter to open the message's route with its arguments. */
    public void sendMessage(SendMessage message) {
        MethodChannel stack = stackChannel();
        if (stack == null) {
            return;
        }
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("route", message.getRoute());
        arguments.put("args", message.getArgs());
        stack.invokeMethod("pushRoute", arguments);
    }

    private synchronized MethodChannel stackChannel() {
        if (channel == null) {
            FlutterEngine engine = getChannelMap();
            if (engine == null) {
                return null;
            }
            channel = new MethodChannel(engine.getDartExecutor(), CHANNEL);
            channel.setMethodCallHandler(this::onStackCall);
        }
        return channel;
    }

    @SuppressWarnings("unchecked")
    private void onStackCall(MethodCall call, MethodChannel.Result result) {
        RouteCallback callback;
        synchronized (this) {
            callback = routeCallback;
        }
        if (callback == null) {
            result.error("-1", "no native page hosts Flutter", null);
            return;
        }
        switch (call.method) {
            case "onPush":
                callback.onPush(call.<String>argument("route"));
                break;
            case "onPop":
                callback.onPop(call.<String>argument("route"));
                break;
            case "onRemove":
                callback.onRemove(call.<String>argument("route"));
                break;
            case "onReplace":
                callback.onReplace(call.<String>argument("newRoute"), call.<String>argument("oldRoute"));
                break;
            case "routeNative":
                callback.routeNative(call.<String>argument("route"), call.<HashMap<String, Object>>argument("params"));
                break;
            default:
                result.notImplemented();
                return;
        }
        result.success(null);
    }
}
