/*
 * Submits a trial key for an accessory as content.accountNumber, before the key is actually
 * created. build() serializes data with Gson and passes it to buildSaasApi. The value is sent
 * exactly as the caller set it, with no encoding added here. Response.parseData binds the reply to
 * a ResponseData holding only a placeholder int.
 */
package com.telberen.client.api.transfer.alarmdevice;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 本方法用于 扫描试钥匙服务 ，指定密钥info，试新增钥匙，属于事先检测操作，不影响成功时实际密钥的有效期。
 * 
 * @ClassName: AccessoryKeyPrepareCreate
 */
@SuppressWarnings("unused")
public class AccessoryKeyPrepareCreate extends SaasApiRequest {

    public RequestData data = new RequestData();
    public AccessoryKeyPrepareCreate() {
    }

    public static class RequestData {
        public static class Content {
            /**
             * A String, so digits with leading zeros such as "0123" keep them, whereas an int
             * field would send 123.
             */
            public String accountNumber;
        }

        public String deviceId;
        public String accessoryId;

        public final String url = "/device/alarmdevice/entry-key/";
        public Content content = new Content();
    }

    public static class ResponseData {
        public int _nouse;
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        String strData = gson.toJson(data);
        return buildSaasApi("transfer.alarmdevice.AccessoryKeyPrepareCreate", strData,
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
                // Parse failures are printed, and data keeps its previous value.
                data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

}
