/*
 * Queries a device's local recording parameters for chosen channels. The caller adds channel
 * numbers to data.content.channels. build() writes data as JSON through Gson and passes it to
 * buildSaasApi under its operation name with a fixed parent device id. The Response from
 * createResponse() turns the reply into a list of channel and stream type pairs.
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
 * 查询本地录像参数
 */
public class LocalRecordParamGet extends SaasApiRequest {
    public RequestData data;
    {
        data = new RequestData();
    }

    @Override
    public boolean build(){
        Gson gson = new Gson();
        String dataStr = gson.toJson(data);
        String parentDeviceId = "221918";
        return buildSaasApi("transfer.record.LocalRecordParamGet", dataStr, parentDeviceId);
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
         * Stays an empty list when the reply has no channels key, because Gson builds ResponseData
         * through its no-argument constructor.
         */
        public List<ChannelsElement> channels = new ArrayList<>();
        public static class ChannelsElement {
            public int channelId;
            public String streamType;
        }
    }

    public static class RequestData {
        public String deviceId;
        /** 固定为此值 */
        public final String url = "/device/local/record/media/query";

        public Content content;
        {
            content = new Content();
        }

        public static class Content {
            /**
             * Starts empty, so with no ids added the JSON sends an empty array, for example
             * {"channels":[]}.
             */
            public List<Integer> channels = new ArrayList<>();
        }
    }

}
