/*
 * Exposes four blocking cloud calls on the device's wireless link as RxJava Observables. Each one
 * does its provider call, keyed by the device serial, only when subscribed, and repeats it on
 * every subscription. Failures do not go through onError: they arrive as the single item, either
 * as a failure envelope or as an error code. The two string-emitting loads share success() and
 * failure(), so every JSON item carries the same Result and Msg pair.
 */
package com.mm.android.ralbera.deviceshare;

import com.google.gson.Gson;
import com.mm.android.ralbera.devices.setting.settingevent.OperateWifiParms;
import com.mm.android.logic.db.Device;
import com.mm.android.mobilecommon.entity.wifi.CurWifiInfo;
import com.mm.android.mobilecommon.entity.wifi.WifiConfig;
import com.mm.android.mobilecommon.entity.wifi.WifiInfo;
import com.mm.android.mobilecommon.exception.BusinessException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.config.ServiceProviders;
import rx.Observable;
import rx.Subscriber;

/**
 * The device's WLAN through the cloud. The loads emit JSON in the form JsonResponseParser reads
 * (Result, Msg, ...); the status and the update emit the result code. 20000 is success, a failure
 * emits the error code of the BusinessException. Each call completes after its single item.
 */
public class WlanManagerImpl implements DeviceRxApi {
    private static final int SUCCESS = 20000;
    /**
     * Passed as the timeout argument of every provider call in this class.
     */
    private static final int TIMEOUT = 15000;

    /** The networks the device sees: Result, Msg, enable and infos (SSID, BSSID, status, auth, intensity). */
    @Override
    public Observable loadDevice(final Device device) {
        // Observable.create does the work inside call() on whatever thread subscribes, so the
        // caller must pick a background scheduler to keep the network call off the UI thread.
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                String result;
                try {
                    WifiConfig config = ServiceProviders.getSaasProvider().getWifiConfig(device.getSN(), TIMEOUT);
                    JSONObject json = success();
                    // The flag is stored as the string "true" or "false", not as a JSON boolean.
                    // loadSettings stores linkEnable as a real boolean, so readers of the two
                    // items must parse them differently.
                    json.put("enable", String.valueOf(config.isEnable()));
                    JSONArray infos = new JSONArray();
                    // A null network list still yields an "infos" key, holding an empty array, so
                    // readers can rely on the key being present.
                    if (config.getWifiInfos() != null) {
                        for (WifiInfo info : config.getWifiInfos()) {
                            JSONObject item = new JSONObject();
                            item.put("SSID", info.getSSID());
                            item.put("BSSID", info.getBSSID());
                            item.put("status", info.getStatus());
                            item.put("auth", info.getAuth());
                            item.put("intensity", info.getIntensity());
                            infos.put(item);
                        }
                    }
                    json.put("infos", infos);
                    result = json.toString();
                } catch (BusinessException e) {
                    // A provider error becomes {"Result":<errorCode>,"Msg":"Failure"}. A JSON
                    // build error becomes the same envelope with Result -1.
                    result = failure(e.errorCode);
                } catch (JSONException e) {
                    result = failure(-1);
                }
                // Both branches end here, so the subscriber gets exactly one item and then
                // completion, whether or not the call succeeded.
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        });
    }

    /** 20000 while the device's wireless link is enabled, otherwise an error code. */
    @Override
    public Observable loadStatus(final Device device) {
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                int code;
                try {
                    CurWifiInfo info = ServiceProviders.getSaasProvider().getCurrentWifi(device.getSN(), TIMEOUT);
                    // A missing answer and a disabled link both give -1, so callers cannot tell
                    // them apart from a provider error that also uses -1.
                    code = info != null && info.isLinkEnable() ? SUCCESS : -1;
                } catch (BusinessException e) {
                    code = e.errorCode;
                }
                subscriber.onNext(code);
                subscriber.onCompleted();
            }
        });
    }

    /** Connects the device to a network; type is the JSON of an OperateWifiParms. */
    @Override
    public Observable updateSetting(final Device device, final String type) {
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                int code;
                try {
                    OperateWifiParms parms = new Gson().fromJson(type, OperateWifiParms.class);
                    // The cloud names connecting "on".
                    String link = "connect".equals(parms.getLink()) ? "on" : parms.getLink();
                    boolean done = ServiceProviders.getSaasProvider().setDeviceContact(device.getSN(), parms.getSSID(), "", link, parms.getPassword(), TIMEOUT);
                    // A false return from the provider is reported as -1 rather than as a provider
                    // error code.
                    code = done ? SUCCESS : -1;
                } catch (BusinessException e) {
                    code = e.errorCode;
                }
                subscriber.onNext(code);
                subscriber.onCompleted();
            }
        });
    }

    /** The network the device is connected to: Result, Msg, SSID and linkEnable. */
    @Override
    public Observable loadSettings(final Device device) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                String result;
                try {
                    CurWifiInfo info = ServiceProviders.getSaasProvider().getCurrentWifi(device.getSN(), TIMEOUT);
                    // Returns early after its own onNext/onCompleted, so the shared emit at the
                    // end never sends a second item.
                    if (info == null) {
                        subscriber.onNext(failure(-1));
                        subscriber.onCompleted();
                        return;
                    }
                    JSONObject json = success();
                    // A null SSID is written as "" so the key is always present.
                    json.put("SSID", info.getSSID() == null ? "" : info.getSSID());
                    json.put("linkEnable", info.isLinkEnable());
                    result = json.toString();
                } catch (BusinessException e) {
                    result = failure(e.errorCode);
                } catch (JSONException e) {
                    result = failure(-1);
                }
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Throws JSONException instead of catching it, so the caller's catch block turns a build error
     * into failure(-1).
     */
    private static JSONObject success() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("Result", SUCCESS);
        json.put("Msg", "Success");
        return json;
    }

    /**
     * Swallows JSONException and falls back to "{}", which has no Result key, so it can be called
     * from catch blocks without throwing again.
     */
    private static String failure(int code) {
        try {
            JSONObject json = new JSONObject();
            json.put("Result", code);
            json.put("Msg", "Failure");
            return json.toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
