/*
 * Reads the key list of a code lock accessory. The request carries only deviceId, accessoryId and
 * the key url. build() serializes it with Gson for buildSaasApi, and Response.parseData binds the
 * reply into KeysElement entries. Each entry holds id, type, enable flag, name, creation and
 * failure times and, for long passwords, an encoded accountNumber. All key fields are Strings, so
 * numeric flags arrive as text such as "1".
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
 * 此方法用于MyHome设备内部主动获取指定密码锁的密钥信息。
 * 
 * @ClassName: TransferGetApKeys
 */
public class TransferGetApKeys extends SaasApiRequest {

    public RequestData data = new RequestData();
    public TransferGetApKeys() {
    }

    public static class ResponseData {
        /**
         * failedLocaltime and failedUtcTime stay null for keys the reply sends without a failure
         * record.
         */
        public static class KeysElement {
            /**
             * 是否是管理员密码
             */
            public String bManager;
            /**
             * 密钥ID，密钥的唯一标识
             */
            public String keyId;
            /**
             * 密钥的类型
             */
            public String type;
            /**
             * 密钥是否可用，0表示不可用，1表示可用
             */
            public String enable;
            /**
             * 密钥名称
             */
            public String name;
            /**
             * 创建密钥的utc时间
             */
            public String createUtcTime;
            /**
             * 密钥创建时间的本地时间字符串
             */
            public String createLocaltime;
            /**
             * 长密码AES加密后再base64编码，若不是长密码无数据
             */
            public String accountNumber;
            /**
             * 1、创建或者修改密钥失败时，此处记录了失败的日期和时间。 2、创建或者修改密钥成功时未返回此字段。
             */
            public String failedLocaltime;
            /**
             * 1、创建或者修改密钥失败时，此处记录了失败的UTC日期和时间。 2、创建或者修改密钥成功时未返回此字段。
             */
            public String failedUtcTime;
        }

        /**
         * Empty, not null, when the reply omits keys, because Gson runs the no-argument
         * constructor and keeps this initializer.
         */
        public List<KeysElement> keys = new ArrayList<>();
    }

    public static class RequestData {
        public String deviceId;
        public String accessoryId;

        public final String url = "/device/alarmdevice/key/";
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        String strData = gson.toJson(data);
        return buildSaasApi("transfer.alarmdevice.TransferGetApKeys", strData,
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
                // On JsonParseException the trace is printed and data stays null on a fresh
                // Response, so check data before reading keys.
                data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

}
