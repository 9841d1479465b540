/*
 * Sets the local recording stream type for each listed channel of a device. Callers append
 * ChannelsElement entries to data.content.channels. build() then serializes data with Gson and
 * passes it, with the operation name and a fixed parent device id, to buildSaasApi.
 * createResponse() gives a Response whose parseData fills ResponseData from the reply.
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
 * 设置本地录像参数
 */
public class LocalRecordParamSet extends SaasApiRequest {
    public RequestData data;
    {
        // Initialized before any constructor body runs, so build() on an untouched request still
        // sends url and an empty channel list.
        data = new RequestData();
    }

    @Override
    public boolean build(){
        Gson gson = new Gson();
        String dataStr = gson.toJson(data);
        String parentDeviceId = "221918";
        return buildSaasApi("transfer.record.LocalRecordParamSet", dataStr, parentDeviceId);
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
        /**
         * This class reads only this int from the reply, and it stays 0 when the key is absent.
         */
        public int _nouse;
    }

    public static class RequestData {
        public String deviceId;
        /** 固定为此值 */
        public final String url = "/device/local/record/media/config";

        public Content content;
        {
            content = new Content();
        }

        public static class Content {
            public List<ChannelsElement> channels = new ArrayList<>();
            public static class ChannelsElement {
                public int channelId;
                public String streamType;
            }
        }
    }

}
