/*
 * Reads a batch of stored events for one group from EventStore and sends it through the client,
 * sensors, user or tourist log-report request, then passes beans to EventStore.saveAll.
 * uploadGroup is the entry point: it returns early while EventConfig.uploading or the dispatcher's
 * running flag is set, when there is no context or network, or when the batch is not full, and it
 * clears the running flag after each attempt. Client and sensors beans are first rewritten in
 * place by normalizeBean. The client and sensors paths call saveAll whatever the send outcome,
 * while the user and tourist paths call it only on API return code 10000.
 */
package com.mm.android.mobilecommon.jjevent;

import android.content.Context;
import android.text.TextUtils;

import com.telberen.client.TelberenResponse;
import com.telberen.client.api.log.event.ClientEventLogReport;
import com.telberen.client.api.log.event.TouristEventLogReport;
import com.telberen.client.api.log.event.UserEventLogReport;
import com.mm.ralbera.dhcommonlib.crypto.Base64Util;
import com.mm.android.mobilecommon.jjevent.bean.ErrorJsonEvent;
import com.mm.android.mobilecommon.jjevent.bean.EventBean;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.NetworkUtils;
import com.mm.android.mobilecommon.utils.PrefsStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads stored events per group and hands the processed events back to the store.
 */
class EventUploader {

    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile EventUploader instance = null;

    private EventUploader() {

    }

    public static EventUploader getInstance() {
        if (instance == null) {
            // The lock is EventSdk.class, not this class, so any other code that synchronizes on
            // EventSdk.class contends for the same lock.
            synchronized (EventSdk.class) {
                if (instance == null) {
                    instance = new EventUploader();
                }
            }
        }
        return instance;
    }

    /**
     * When no instance exists yet, this only creates one. The flush, which calls
     * EventReporter.clearExpired, runs only when an instance already existed.
     */
    public static void flushInstance() {
        if (instance != null) {
            getInstance().flush();
        } else {
            getInstance();
        }
    }

    /**
     * Changes type and content in place for a few log types and returns the same bean. A type
     * containing _AppLogInfo only loses that substring, so "Foo_AppLogInfo" becomes "Foo" and its
     * content stays unchanged. The other matched types expect content to be a JSON object with
     * type and log strings: that type replaces the bean's type, and log is Base64-encoded into the
     * content.
     */
    private EventBean normalizeBean(EventBean bean) {
        String eventType = bean.getType();
        String eventContent = bean.getContent();
        if (eventType != null) {
            if (eventType.contains("AndroidAppSaasApi")
                    || eventType.contains("_AppLogInfo")
                    || eventType.contains("_LCSDKLogInfo")
                    || "StreamAppLogInfo".equals(eventType)
                    || "P2PLogInfo".equals(eventType)) {
                if (eventType.contains("_AppLogInfo")) {
                    eventType = eventType.replace("_AppLogInfo", "");
                } else {
                    // content is a JSON object carrying the real type and the log text
                    try {
                        JSONObject logObject = new JSONObject(eventContent);
                        eventType = logObject.getString("type");
                        String logValue = logObject.getString("log");
                        // Encoded from the platform default charset, which is UTF-8 on Android.
                        bean.setContent(logValue != null ? Base64Util.base64Encode(logValue) : "");
                    } catch (JSONException e) {
                        // Any parse failure, including a missing type or log key, appends Invalid
                        // to the original type (P2PLogInfo becomes P2PLogInfoInvalid) and wraps
                        // the raw content in an ErrorJsonEvent.
                        eventType = eventType + "Invalid";
                        ErrorJsonEvent contentBean = new ErrorJsonEvent();
                        contentBean.errorValue = eventContent;
                        bean.setContent(contentBean.toString());
                        e.printStackTrace();
                    }
                }
                bean.setType(eventType);
            }
        }
        return bean;
    }

    /**
     * Sends one ClientEventLogReport carrying the type and log of each bean. An empty list sends
     * nothing, the response is never inspected and send errors are only printed, so saveAll runs
     * whether or not the send succeeded.
     */
    private void sendClientEventLogs(List<EventBean> list) {
        ClientEventLogReport request = new ClientEventLogReport();
        List<ClientEventLogReport.RequestData.LogsElement> logsElements = new ArrayList<>();
        for (EventBean bean : list) {
            ClientEventLogReport.RequestData.LogsElement elementEvent = new ClientEventLogReport.RequestData.LogsElement();
            elementEvent.type = bean.getType();
            elementEvent.log = bean.getContent();
            logsElements.add(elementEvent);
            int length = bean.toString().length();
        }
        try {
            if (logsElements.size() > 0) {
                request.data.logs = logsElements;
                ClientEventLogReport.Response response =
                        (ClientEventLogReport.Response) EventIoClient.getInstance().send(request);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventStore.getInstance().saveAll(list);
    }

    private void flush() {
        EventReporter.clearExpired();
    }

    /**
     * @param context context used to read the stored preference
     */
    public static boolean hasPasswordHelp(Context context) {
        // A non-empty USER_PSW_HELP preference makes uploadGroup choose the user report over the
        // tourist report, and is what lets uploadSensorsEvents send at all.
        String value = PrefsStore.getInstance(context).getString("USER_PSW_HELP");
        return !TextUtils.isEmpty(value);
    }

    /**
     * Every bean in the list is normalized, including those of other groups. normalizeBean changes
     * the objects themselves, so the caller's beans are rewritten too. Only clientEventLog beans
     * go on to sendClientEventLogs.
     */
    public void uploadClientEvents(List<EventBean> list) {
        List<EventBean> clientEventList = new ArrayList<>();
        for (EventBean bean : list) {
            bean = normalizeBean(bean);
            if ("clientEventLog".equals(bean.getGroup())) {
                clientEventList.add(bean);
            }
        }
        ClientEventLogReport request = new ClientEventLogReport();
        List<ClientEventLogReport.RequestData.LogsElement> logsElements = new ArrayList<>();
        for (EventBean bean : clientEventList) {
            ClientEventLogReport.RequestData.LogsElement elementEvent = new ClientEventLogReport.RequestData.LogsElement();
            elementEvent.type = bean.getType();
            elementEvent.log = bean.getContent();
            logsElements.add(elementEvent);
        }
        request.data.logs = logsElements;
        sendClientEventLogs(clientEventList);
    }

    /**
     * Synchronized on the shared instance, so only one group upload runs through it at a time.
     */
    public synchronized void uploadGroup(String groupType) {
        if (EventConfig.uploading) {
            return;
        }
        // check network status
        Context context = EventSdk.getContext();
        // Each guard returns silently and leaves the stored events untouched.
        if (context == null) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }
        // check isRunning
        if (EventDispatcher.isRunning()) {
            return;
        }
        // Asks EventStore for up to pushCutNumber events of this group (30 by default).
        List<EventBean> listQuery = EventStore.getInstance().queryByGroup(EventConfig.pushCutNumber, groupType);
        LogUtils.debug("JJEvent", "EConstant.PUSH_CUT_NUMBER = " + EventConfig.pushCutNumber);
        // Uploads only a full batch: with the default of 30, a group that holds 29 events is left
        // alone until a 30th arrives. A null result also skips the upload.
        if (listQuery != null && listQuery.size() == EventConfig.pushCutNumber) {
            try {
                if (TextUtils.equals("clientEventLog", groupType)) {
                    uploadClientEvents(listQuery);
                } else if (TextUtils.equals("sensorsDataAPIEventLog", groupType)) {
                    uploadSensorsEvents(listQuery);
                } else {
                    // Groups other than clientEventLog and sensorsDataAPIEventLog go to the user
                    // report when a USER_PSW_HELP value is stored, and to the tourist report
                    // otherwise.
                    boolean hasPasswordHelp = hasPasswordHelp(context);
                    if (hasPasswordHelp) {
                        uploadUserEvents(listQuery);
                    } else {
                        uploadTouristEvents(listQuery);
                    }
                }
                // The running flag is cleared after success and after an exception alike, so one
                // failed batch does not block later calls.
                EventDispatcher.setRunning(false);
            } catch (Exception e) {
                e.printStackTrace();
                EventDispatcher.setRunning(false);
            }
        }
    }

    public void uploadSensorsEvents(List<EventBean> list) {
        LogUtils.debug("JJEvent ,track", "\u51c6\u5907\u4e0a\u4f20\u6570\u636e\u4e86");
        List<EventBean> sensorsEventList = new ArrayList<>();
        for (EventBean bean : list) {
            bean = normalizeBean(bean);
            if ("sensorsDataAPIEventLog".equals(bean.getGroup())) {
                sensorsEventList.add(bean);
            }
        }
        // With no stored USER_PSW_HELP value nothing is sent, yet saveAll below still receives the
        // filtered beans.
        boolean hasPasswordHelp = hasPasswordHelp(EventSdk.getContext());
        if (hasPasswordHelp) {
            UserEventLogReport request = new UserEventLogReport();
            List<String> logsV2 = new ArrayList<>();
            for (EventBean bean : sensorsEventList) {
                logsV2.add(bean.getContent());
            }
            request.data.logsV2 = logsV2;
            try {
                if (logsV2.size() > 0) {
                    UserEventLogReport.Response response =
                            (UserEventLogReport.Response) EventHttpClient.getInstance().send(request);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Only the sensorsDataAPIEventLog beans reach saveAll, whatever the outcome of the send.
        EventStore.getInstance().saveAll(sensorsEventList);
    }

    /**
     * No-op.
     */
    public void release() {
    }

    /**
     * Clears the running flag, so a batch left marked as running does not block later uploads.
     */
    public void reset() {
        EventDispatcher.setRunning(false);
    }

    /**
     * Only userEventLog beans are sent. On success, saveAll still receives the whole list,
     * including beans of other groups.
     */
    public void uploadTouristEvents(List<EventBean> list) {
        TouristEventLogReport request = new TouristEventLogReport();
        List<TouristEventLogReport.RequestData.LogsElement> logsElements = new ArrayList<>();
        for (EventBean bean : list) {
            if ("userEventLog".equals(bean.getGroup())) {
                TouristEventLogReport.RequestData.LogsElement event = new TouristEventLogReport.RequestData.LogsElement();
                event.id = bean.getType();
                event.startTimestamp = bean.getStartTimestamp();
                event.stopTimestamp = bean.getStopTimestamp();
                event.object = bean.getObject();
                event.name = bean.getName();
                // Empty or null content leaves the element's content field unassigned.
                if (!TextUtils.isEmpty(bean.getContent())) {
                    event.content = bean.getContent();
                }
                logsElements.add(event);
                int length = bean.toString().length();
            }
        }
        TelberenResponse response = null;
        try {
            if (logsElements.size() > 0) {
                request.data.logs = logsElements;
                response = (TouristEventLogReport.Response) EventHttpClient.getInstance().send(request);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // saveAll runs only when the API return code is 10000. A null response, from an empty
        // batch or a caught exception, skips it, so those events stay for a later attempt.
        if (response != null && response.getApiRetCode() == 10000) {
            EventStore.getInstance().saveAll(list);
        }
    }

    /**
     * Builds two payloads: userEventLog beans become full elements in logs, and userEventLogV3
     * beans become bare content strings in logsV3.
     */
    public void uploadUserEvents(List<EventBean> list) {
        UserEventLogReport request = new UserEventLogReport();
        List<UserEventLogReport.RequestData.LogsElement> logsElements = new ArrayList<>();
        List<String> logsV3 = new ArrayList<>();
        for (EventBean bean : list) {
            if ("userEventLog".equals(bean.getGroup())) {
                UserEventLogReport.RequestData.LogsElement event = new UserEventLogReport.RequestData.LogsElement();
                event.id = bean.getType();
                event.startTimestamp = bean.getStartTimestamp();
                event.stopTimestamp = bean.getStopTimestamp();
                event.object = bean.getObject();
                event.name = bean.getName();
                if (!TextUtils.isEmpty(bean.getContent())) {
                    event.content = bean.getContent();
                }
                logsElements.add(event);
                int length = bean.toString().length();
            } else if ("userEventLogV3".equals(bean.getGroup())) {
                UserEventLogReport.RequestData.LogsElement event = new UserEventLogReport.RequestData.LogsElement();
                event.id = bean.getType();
                if (!TextUtils.isEmpty(bean.getContent())) {
                    event.content = bean.getContent();
                }
                // Only the content string is kept, so the id set above is not sent with logsV3.
                logsV3.add(event.content);
            }
        }
        TelberenResponse response = null;
        try {
            // When both kinds are present, only logs is set on the request. On return code 10000
            // the whole list, V3 beans included, is still passed to saveAll.
            if (logsElements.size() > 0) {
                request.data.logs = logsElements;
                response = (UserEventLogReport.Response) EventHttpClient.getInstance().send(request);
            } else {
                // for v3
                if (logsV3.size() > 0) {
                    request.data.logsV3 = logsV3;
                    response = (UserEventLogReport.Response) EventHttpClient.getInstance().send(request);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Same success rule as the tourist path: the whole list goes to saveAll only on return
        // code 10000.
        if (response != null && response.getApiRetCode() == 10000) {
            EventStore.getInstance().saveAll(list);
        }
    }
}
