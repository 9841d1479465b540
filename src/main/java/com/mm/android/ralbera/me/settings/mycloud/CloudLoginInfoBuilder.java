/*
 * Builds the JSON strings that the cloud web page receives through the bridge: login info, OAuth
 * info with or without an entry host, and a support phone wrapper. Each builder starts from a
 * fresh JSONObject. The account builders add the username from getUsername(3), the password and
 * the Base64 client UA from getClientUaJson, all read from ServiceProviders and
 * TelberenClientEnvironment at call time. The methods are static and keep no state, and each one
 * returns an empty string rather than partial JSON when a JSONException occurs.
 */
package com.mm.android.ralbera.me.settings.mycloud;

import android.text.TextUtils;

import app.api.config.ServiceProviders;

import com.telberen.client.TelberenClientEnvironment;
import com.telberen.utils.Base64;
import com.mm.android.logic.utility.AppPreferences;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.helper.DeviceHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudLoginInfoBuilder {
    // Base64 encoded client UA json, empty when no client UA info is set
    public static String getClientUaJson() {
        if ("" == TelberenClientEnvironment.getClientUaClientType() && "" == TelberenClientEnvironment.getClientUaClientVersion() && "" == TelberenClientEnvironment.getClientUaClientOV() && "" == TelberenClientEnvironment.getClientUaTerminalModel() && "" == TelberenClientEnvironment.getClientUaTerminalId()) {
            return "";
        }
        // Only the five getters tested above decide the empty case; clientOS, appid, project,
        // language and protocol version are written here but not checked, so those alone never
        // make the result non-empty.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("clientType", TelberenClientEnvironment.getClientUaClientType());
            jsonObject.put("clientVersion", TelberenClientEnvironment.getClientUaClientVersion());
            jsonObject.put("clientOV", TelberenClientEnvironment.getClientUaClientOV());
            jsonObject.put("clientOS", TelberenClientEnvironment.getClientUaClientOS());
            jsonObject.put("terminalModel", TelberenClientEnvironment.getClientUaTerminalModel());
            jsonObject.put("terminalId", TelberenClientEnvironment.getClientUaTerminalId());
            jsonObject.put("appid", TelberenClientEnvironment.getClientUaAppid());
            jsonObject.put("project", TelberenClientEnvironment.getClientUaProject());
            jsonObject.put("language", TelberenClientEnvironment.getClientUaLanguage());
            jsonObject.put("clientProtocolVersion", TelberenClientEnvironment.getClientUaClientProtocolVersion());
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        // getBytes() uses the platform default charset before the JSON text is Base64 encoded.
        return Base64.encode(jsonObject.toString().getBytes());
    }

    /**
     * Returns the account fields, the client UA, the entry host and, when supplied, the device and
     * channel ids as one JSON string.
     */
    public static String buildLoginInfo(String deviceId, String channelId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("username", ServiceProviders.getAccountCustomProvider().getUsername(3));
            jsonObject.put("password", ServiceProviders.getAccountProvider().getPassword());
            jsonObject.put("clientUA", getClientUaJson());
            String viewWeb_Addr = AppPreferences.getServiceAddressInfo().getViewWeb_Addr();
            // strip the port from the address
            if (!TextUtils.isEmpty(viewWeb_Addr) && viewWeb_Addr.contains(":")) {
                // Only the text before the first colon is kept, so "host:8080" becomes "host". An
                // empty or colon-free address is written as is, and a null one makes put leave the
                // key out.
                viewWeb_Addr = viewWeb_Addr.split(":")[0];
            }
            jsonObject.put("entryUrl", viewWeb_Addr);
            // Both ids must be non-empty for either one to be written: deviceId "A" with channelId
            // "" adds neither key.
            if (!(TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(channelId))) {
                jsonObject.put("deviceId", deviceId);
                jsonObject.put("channelId", channelId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        return jsonObject.toString();
    }

    /**
     * Carries the same account fields as buildLoginInfo, without the entry host or device data.
     */
    public static String buildOauthInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("username", ServiceProviders.getAccountCustomProvider().getUsername(3));
            jsonObject.put("password", ServiceProviders.getAccountProvider().getPassword());
            jsonObject.put("clientUA", getClientUaJson());
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        return jsonObject.toString();
    }

    public static String buildOauthInfoWithEntryUrl(String deviceSncode) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("username", ServiceProviders.getAccountCustomProvider().getUsername(3));
            jsonObject.put("password", ServiceProviders.getAccountProvider().getPassword());
            jsonObject.put("clientUA", getClientUaJson());
            DHDevice device = ServiceProviders.getDeviceCacheManager().getDevice(deviceSncode);
            // A serial code that is missing from the device cache leaves out shareFunctions and
            // isGuardWithoutChannel. Otherwise the flag is "1" when DeviceHelper.isAy41trDevice
            // accepts the device and "0" when it does not.
            if (device != null) {
                jsonObject.put("shareFunctions", device.getShareFunctions());
                jsonObject.put("isGuardWithoutChannel", DeviceHelper.isAy41trDevice(device) ? "1" : "0");
            }
            // The entry host is cut to the text before its first colon, the same way as in
            // buildLoginInfo.
            String viewWeb_Addr = AppPreferences.getServiceAddressInfo().getViewWeb_Addr();
            // strip the port from the address
            if (!TextUtils.isEmpty(viewWeb_Addr) && viewWeb_Addr.contains(":")) {
                viewWeb_Addr = viewWeb_Addr.split(":")[0];
            }
            jsonObject.put("entryUrl", viewWeb_Addr);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        return jsonObject.toString();
    }

    /**
     * Wraps one value under supportPhone; a null value makes put drop the key, which gives "{}".
     */
    public static String buildSupportPhoneInfo(String supportPhone) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("supportPhone", supportPhone);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        return jsonObject.toString();
    }
}
