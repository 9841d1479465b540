/*
 * Sends a list of stream records in one call, each naming a device, channel, stream, windowNum and
 * digest. build serializes the whole list for "things.media.UpdateStreamInfo", and the Response
 * models only the int _nouse.
 */
package com.telberen.client.api.things.media;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 更新流信息
 */
public class UpdateStreamInfo extends SaasApiRequest {
    /**
     *使用request的inner class
     * 目的是将所有变量放在一个块内，方便查找，方便赋值
     */
    public static class RequestData{
        /**
         * When empty, this is sent as "list": []. Entries are written in list order, and
         * duplicates are sent as they are.
         */
        public List<ListElement> list = new ArrayList<ListElement>();

        public static class ListElement{
            public String deviceId;
            public String channelId;
            public String streamId;
            public String windowNum;
            /**
             * All element fields are Strings, so windowNum is sent quoted and any unset field is
             * omitted from that element's object.
             */
            public String digest;
        }
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject dataObj) {
            Gson gson = new Gson();
            try{
                data = gson.fromJson(dataObj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData{
        /**
         * This stays 0 unless the reply carries a numeric _nouse.
         */
        public int _nouse;

    }

    // 使用main中的inner class
    public RequestData data = new RequestData();

    @Override
    public boolean build(){
        Gson gson = new Gson();
        String jsonData = gson.toJson(this.data);
        return buildSaasApi( "things.media.UpdateStreamInfo",
                jsonData,
                "221918");
    }

    /**
     * 创建 Reponse 对象
     *
     * @return TelberenResponse 对象
     */
    @Override 
    public TelberenResponse createResponse() {
        return new Response();
    }
}
