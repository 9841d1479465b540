/*
 * Public entry point of the event module. Each report method turns its arguments into an
 * EventLogTask, wraps it in a FutureTask with a null result and hands it to the shared
 * EventExecutor. The call therefore returns at once, and storage and upload happen on a pool
 * thread. Exceptions raised while building or submitting a task are printed and swallowed. Other
 * methods clear expired rows in EventStore, build request ids, and push credentials and hosts to
 * both EventHttpClient and EventIoClient.
 */
package com.mm.android.mobilecommon.jjevent;

import com.blankj.utilcode.util.DeviceUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mm.android.mobilecommon.common.LCConfiguration;
import com.mm.android.mobilecommon.jjevent.bean.EventBean;
import com.mm.android.mobilecommon.utils.AesCipherUtils;
import com.mm.android.mobilecommon.utils.Base64Utils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.StringCryptoUtils;

import java.util.List;
import java.util.concurrent.FutureTask;

import org.json.JSONObject;

import app.api.config.ServiceProviders;

/**
 * 这里是此模块对外提供的能力
 */
public final class EventReporter {
    // 用于对象的序列化
    private static Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    /**
     * Removes stored events older than now minus EventConfig.oneDayMillis, as computed in
     * EventStore.clearExpired.
     */
    public static void clearExpired(){
        EventStore.getInstance().clearExpired();
    }

    public static void reportEvent(String group /*组名*/) {
        try {
            // Start and end come from two separate currentTimeMillis calls, so they can differ by
            // a millisecond. Content is empty and the type is "userEventLog".
            EventLogTask eventLogTask = new EventLogTask(group, System.currentTimeMillis(), System.currentTimeMillis(), "");
            // An exception thrown by run is kept inside the FutureTask, and since get is never
            // called it is not reported anywhere.
            FutureTask<Object> future = new FutureTask<>(eventLogTask, null);
            EventExecutor.getInstance().execute(future);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 上传object日志
    public static void reportObject(String group/*组名*/, long startTime/*开始时间*/, long endTime/*结束时间*/, Object contentObj/*日志内容对象类*/, String extra2) {
        try {
            // disableHtmlEscaping keeps characters such as <, > and = literal in the JSON instead
            // of turning them into unicode escapes.
            String gsonStr = gson.toJson(contentObj);
            LogUtils.debug("JJEvent", "gsonStr:" + gsonStr);
            // The JSON text is Base64-encoded before storage; an empty object "{}" becomes "e30=".
            String base64 = Base64Utils.encodeBase64(gsonStr.getBytes());
            // extra2 goes into the last slot of the five-argument constructor, which stores type
            // "userEventLogV3" and leaves both extras null.
            EventLogTask eventLogTask = new EventLogTask(group, startTime, endTime, base64, extra2);
            FutureTask<Object> future = new FutureTask<>(eventLogTask, null);
            EventExecutor.getInstance().execute(future);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportRaw(String group, long startTime, long endTime, String content) {
        try {
            EventLogTask eventLogTask = new EventLogTask(group, startTime, endTime, content);
            FutureTask<Object> future = new FutureTask<>(eventLogTask, null);
            EventExecutor.getInstance().execute(future);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportJson(String group, long startTime, long endTime, JSONObject jsonObj, String extra2) {
        try {
            // A null jsonObj prints "gsonStr:null" here, then throws NullPointerException at
            // toString, which the catch below prints.
            LogUtils.debug("JJEvent", "gsonStr:" + jsonObj);
            String base64 = Base64Utils.encodeBase64(jsonObj.toString().getBytes());
            EventLogTask eventLogTask = new EventLogTask(group, startTime, endTime, base64, extra2);
            FutureTask<Object> future = new FutureTask<>(eventLogTask, null);
            EventExecutor.getInstance().execute(future);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportClientEvent(String group, String content) {
        try {
            // Records of type "clientEventLog" pass through the 24-hour freshness check in
            // EventLogTask.run.
            EventLogTask clientEventLogTask = new EventLogTask(group, content, "clientEventLog");
            FutureTask<Object> clientTask = new FutureTask<>(clientEventLogTask, null);
            EventExecutor.getInstance().execute(clientTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportTimed(String group, String funsName, String processName) {
        try {
            // funsName and processName become extra1 and extra2. Start and end are both the
            // current time, and the content is empty.
            EventLogTask eventLogTask = new EventLogTask(group, funsName, processName, System.currentTimeMillis(), System.currentTimeMillis(), "");
            FutureTask<Object> future = new FutureTask<>(eventLogTask, null);
            EventExecutor.getInstance().execute(future);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 上报耗时
    public static void reportCost(String group, String funsName, String processName, long startTime, long endTime) {
        try {
            // Example: startTime 1000 and endTime 1250 give content "cost=250". An end before the
            // start gives a negative value such as "cost=-50".
            String content = "cost=" + (endTime - startTime);
            EventLogTask eventLogTask = new EventLogTask(group, funsName, processName, startTime, endTime, content);
            FutureTask<Object> future = new FutureTask<>(eventLogTask, null);
            EventExecutor.getInstance().execute(future);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // v3版本上报耗时
    public static void reportCostWithExtra(String group, String funsName, String processName, long startTime, long endTime, String extra) {
        try {
            String content = "cost=" + (endTime - startTime);
            // Builds the same content as reportCost, but the seven-argument constructor stores
            // type "userEventLogV3".
            EventLogTask eventLogTask = new EventLogTask(group, funsName, processName, startTime, endTime, content, extra);
            FutureTask<Object> future = new FutureTask<>(eventLogTask, null);
            EventExecutor.getInstance().execute(future);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportWithExtras( String group,
                                         String extra2,
                                         String content,
                                         String type){
        try {
            // The type is passed through unchanged, the times stay 0 and extra1 stays null.
            EventLogTask eventLogTask = new EventLogTask(group, extra2, content, type);
            FutureTask<Object> future = new FutureTask<>(eventLogTask, null);
            EventExecutor.getInstance().execute(future);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportSensorsEvent(String group, String content) {
        // EventSdk.getContext is called outside the try, so before init its EventException reaches
        // the caller instead of being printed.
        if (!EventUploader.hasPasswordHelp(EventSdk.getContext())) {
            return;
        }
        try {
            EventLogTask sensorsDataAPIEventLogTask = new EventLogTask(group, content, "sensorsDataAPIEventLog");
            FutureTask<Object> sensorsDataAPITask = new FutureTask<>(sensorsDataAPIEventLogTask, null);
            EventExecutor.getInstance().execute(sensorsDataAPITask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 生成请求id：拼接后取md5的十六进制串，失败时返回空串
    public static String buildRequestId() {
        // The shared counter is bumped on each call, so two ids built in the same millisecond for
        // the same user and device still differ.
        LCConfiguration.SHARED_INT_VALUE++;
        String ceshiOsUserType = "public-cloud-request";
        String macAddress;
        try {
            macAddress = DeviceUtils.getMacAddress();
        } catch (Exception exception) {
            LogUtils.info("examplevendor", "macAddress get fail");
            // A failed MAC lookup leaves that part of the id empty instead of aborting.
            macAddress = "";
        }
        long userId = ServiceProviders.getAccountProvider().getUserId();
        long currentTimeMillis = System.currentTimeMillis();
        // Id text is "public-cloud-request" + user id + MAC + millis + counter, then MD5-hashed and
        // hex-encoded.
        String requestId = ceshiOsUserType + userId + macAddress + currentTimeMillis + LCConfiguration.SHARED_INT_VALUE;
        // Logs the plain id text before it is hashed.
        LogUtils.logFormatted("cacheLog", "_", "JJEvent", Thread.currentThread().getId(), requestId);
        byte[] md5Bytes = StringCryptoUtils.md5(requestId.getBytes());
        if (md5Bytes != null) {
            return AesCipherUtils.bytesToHex(md5Bytes);
        }
        return "";
    }

    public static void uploadEvents(List<EventBean> paramsList) {
        // Only clears EventDispatcher's running flag; no request is sent from here.
        EventDispatcher.setRunning(false);
    }

    public static void uploadUserEvents() {
        // Asks the uploader to upload the stored events of group "userEventLog".
        EventUploader.getInstance().uploadGroup("userEventLog");
    }

    public static void uploadEventList(List<EventBean> paramsList) {
        EventDispatcher.setRunning(false);
    }

    public static void setAuth(String user, String password){
        // Both clients receive the same credentials.
        EventHttpClient.getInstance().setAuth(user,password);
        EventIoClient.getInstance().setAuth(user,password);
    }

    public static void setAuthWithMd5(String user, String md5Pwd){
        EventHttpClient.getInstance().setAuthWithMd5(user,md5Pwd);
        EventIoClient.getInstance().setAuthWithMd5(user,md5Pwd);
    }

    public static void setHosts(String httpHost, String httpsHost) {
        // httpHost configures EventHttpClient and httpsHost configures EventIoClient. An empty
        // value is only logged by configureHost.
        EventHttpClient.getInstance().configureHost(httpHost);
        EventIoClient.getInstance().configureHost(httpsHost);
    }

}
