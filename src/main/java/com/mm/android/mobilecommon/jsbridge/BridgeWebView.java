package com.mm.android.mobilecommon.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A WebView whose pages call Java handlers by name:
 * {@code WebViewJavascriptBridge.callHandler(name, data, function(response) {...})}.
 * The page side of the bridge is injected by {@link BridgeWebViewClient} when a page finishes loading;
 * a handler's answer is passed back to the page's response callback.
 */
public class BridgeWebView extends WebView {

    /** Name of the Java object the page script talks to. */
    static final String NATIVE_NAME = "WebViewJavascriptBridgeNative";

    /** The page side: keeps the response callbacks by id and hands calls to the Java object. */
    static final String BRIDGE_SCRIPT = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var callbacks={},seq=0;"
            + "window.WebViewJavascriptBridge={"
            + "callHandler:function(name,data,cb){var id='';"
            + "if(typeof data==='function'){cb=data;data=null;}"
            + "if(cb){id='cb_'+(++seq)+'_'+new Date().getTime();callbacks[id]=cb;}"
            + "if(data!==null&&data!==undefined&&typeof data!=='string'){data=JSON.stringify(data);}"
            + "window." + NATIVE_NAME + ".send(name,data===undefined?null:data,id);},"
            + "_handleResponse:function(id,data){var cb=callbacks[id];if(cb){delete callbacks[id];cb(data);}}"
            + "};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "document.dispatchEvent(e);"
            + "})();";

    private final Map<String, BridgeHandler> handlers = new ConcurrentHashMap<>();

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new NativeSide(), NATIVE_NAME);
        setWebViewClient(new BridgeWebViewClient(this, getContext()));
    }

    /**
     * Registers a handler the page may call by this name; a later registration under the same name replaces it.
     */
    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handlerName != null && handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    public void unregisterHandler(String handlerName) {
        if (handlerName != null) {
            handlers.remove(handlerName);
        }
    }

    /** Defines WebViewJavascriptBridge in the current page. */
    void injectBridge() {
        evaluateJavascript(BRIDGE_SCRIPT, null);
    }

    /** Runs a handler on the main thread; calls of unknown handlers get no answer. */
    void dispatch(final String handlerName, final String data, final String callbackId) {
        final BridgeHandler handler = handlerName == null ? null : handlers.get(handlerName);
        if (handler == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                handler.handle(data, new CallBackFunction() {
                    @Override
                    public void onCallBack(String response) {
                        respond(callbackId, response);
                    }
                });
            }
        });
    }

    private void respond(String callbackId, String response) {
        if (callbackId == null || callbackId.isEmpty()) {
            return;
        }
        final String script = "window.WebViewJavascriptBridge&&WebViewJavascriptBridge._handleResponse("
                + JSONObject.quote(callbackId) + "," + (response == null ? "null" : JSONObject.quote(response)) + ");";
        post(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(script, null);
            }
        });
    }

    /** The object the page script calls; runs on the WebView's JavaScript thread. */
    private class NativeSide {

        @JavascriptInterface
        public void send(String handlerName, String data, String callbackId) {
            dispatch(handlerName, data, callbackId);
        }
    }
}
