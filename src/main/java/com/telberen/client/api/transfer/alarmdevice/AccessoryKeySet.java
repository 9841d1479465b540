/*
 * Renames or updates keys of a lock, access card or doorbell accessory. The caller fills
 * content.keys with one KeysElement per key and sets deviceId and accessoryId. build() serializes
 * the whole structure with Gson and hands it to buildSaasApi, and Response.parseData reads the
 * reply into a placeholder-only ResponseData. Each key field is a String, and unset ones are left
 * out of the JSON because Gson skips nulls by default, so a rename can carry just keyId and name.
 */
package com.telberen.client.api.transfer.alarmdevice;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 钥匙、门禁卡或者门铃为长密码、短密码、卡片等类型密钥设置别名。
 * 
 * @ClassName: AccessoryKeySet
 */
@SuppressWarnings("unused")
public class AccessoryKeySet extends SaasApiRequest {

    public RequestData data = new RequestData();
    public AccessoryKeySet() {
    }

    public static class RequestData {
        public static class Content {

            /**
             * newKey is serialized exactly as assigned. Any AES and base64 encoding that its field
             * comment calls for must already be applied by the caller, since build() only runs
             * Gson.
             */
            public static class KeysElement {
                /**
                 * 访问码ID，设置密码时使用
                 */
                public String keyId;
                /**
                 * 1、逐个删除门铃设备端的密钥，发送该字段 2、新建门铃设备的密钥，发送该字段
                 */
                public String oldKey;
                /**
                 * 长密码：4~8个随机数字 到云端前请把数字进行AES加密后再进行base64编码。
                 */
                public String newKey;
                /**
                 * 1、门铃修改密钥名时发送该字段。 2、创建密钥名时带了子设备密钥名。
                 */
                public String name;
                /**
                 * 1、创建或者修改密钥失败时，此处记录了失败的日期和时间。 2、创建或者修改密钥成功时未返回此字段。
                 */
                public String failedLocaltime;
                /**
                 * 1、创建或者修改密钥失败时，此处记录了失败的UTC日期和时间。 2、创建或者修改密钥成功时未返回此字段。
                 */
                public String failedUtcTime;
                /**
                 * 设备是否可用，0表示不可用，1表示可用
                 */
                public String enable;
                /**
                 * 密钥类型 0代表配对密码(tag100锁为0长密码)，1代表长密码，2代表短密码，3代表钥匙卡，4代表指纹
                 */
                public String type;
            }

            /**
             * Sent in list order, and an empty list still goes out as [].
             */
            public List<KeysElement> keys = new ArrayList<>();
        }

        public String deviceId;
        public String accessoryId;

        /**
         * Part of the serialized body, so it reaches buildSaasApi together with the keys.
         */
        public final String url = "/device/alarmdevice/key/rename/";
        public Content content = new Content();
    }

    public static class ResponseData {
        public int _nouse;
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        String strData = gson.toJson(data);
        return buildSaasApi("transfer.alarmdevice.AccessoryKeySet", strData,
                "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class Response extends SaasApiResponse{
        public ResponseData data;
        @Override
        public void parseData(JSONObject jsonData) {
            Gson gson = new Gson();
            try {
                // A reply that fails to parse is printed, and data stays as it was.
                data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

}
