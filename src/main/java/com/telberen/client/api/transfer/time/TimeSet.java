/*
 * Sets a device's clock. The caller puts the new time string in data.content.time. build()
 * serializes data with Gson and passes it to buildSaasApi with the operation name and a fixed
 * parent device id. createResponse() provides the Response that parses the reply.
 */
package com.telberen.client.api.transfer.time;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 设置设备时间
 */
public class TimeSet extends SaasApiRequest {
    public RequestData data;
    {
        data = new RequestData();
    }

    @Override
    public boolean build(){
        Gson gson = new Gson();
        String dataStr = gson.toJson(data);
        String parentDeviceId = "221918";
        return buildSaasApi("transfer.time.TimeSet", dataStr, parentDeviceId);
    }
    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject json){
            Gson gson = new Gson();
            try {
                data = gson.fromJson(json.toString(), ResponseData.class);
            }
            catch (JsonParseException e)
            {
                // A malformed reply is printed here and not passed on, so data stays null.
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public int _nouse;
    }

    public static class RequestData {
        public String deviceId;
        /** 固定为此值 */
        public final String url = "/device/time/config";

        public Content content;
        {
            content = new Content();
        }

        public static class Content {
            /**
             * Sent as given, because this class neither checks nor formats it. A null value leaves
             * content as an empty object.
             */
            public String time;
        }
    }

}
