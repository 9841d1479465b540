/*
 * Configures cloud recording on a device. Callers fill data, then build() turns it into JSON with
 * Gson and passes it to buildSaasApi with the operation name and a fixed parent device id.
 * createResponse() supplies the Response whose parseData maps the reply onto ResponseData. Fields
 * of data must be set before build(), because the JSON is taken from them at that moment.
 */
package com.telberen.client.api.transfer.record;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 设备录像配置
 */
public class CloudRecordParamSet extends SaasApiRequest {
    public RequestData data;
    {
        // Created in the initializer, so data and its nested content are never null on a fresh
        // request, and callers can set fields directly.
        data = new RequestData();
    }

    @Override
    public boolean build(){
        Gson gson = new Gson();
        // Gson leaves out null fields, so an unset deviceId is simply absent, while the final url
        // is still written.
        String dataStr = gson.toJson(data);
        String parentDeviceId = "221918";
        return buildSaasApi("transfer.record.CloudRecordParamSet", dataStr, parentDeviceId);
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
        public final String url = "/device/media/config";

        public Content content;
        {
            content = new Content();
        }

        public static class Content {
            public int durationTime;
            public int linkageMode;
            public int maxRecordLength;
            public int preRecord;
            public List<ChannelsElement> channels = new ArrayList<>();
            public static class ChannelsElement {
                public int channelId;
                public String streamType;
            }
        }
    }

}
