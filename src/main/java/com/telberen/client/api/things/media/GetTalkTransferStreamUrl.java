/*
 * Requests an address for a talk stream with a device. data names the viewer, device, channel,
 * stream and talk options, and build serializes them for "things.media.GetTalkTransferStreamUrl".
 * The Response keeps resource and tls_resource from the reply.
 */
package com.telberen.client.api.things.media;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 获取对讲直播地址
 */
public class GetTalkTransferStreamUrl extends SaasApiRequest {
    /**
     *使用request的inner class
     * 目的是将所有变量放在一个块内，方便查找，方便赋值
     */
    public static class RequestData{
        /**
         * The requester is given here as viewer, and there are no owner or ownerType fields as in
         * the live stream request.
         */
        public String viewer;
        public String deviceId;
        public String channelId;
        public String streamId;
        public String type;
        public String deviceType;
        public String assistStream;
        public String specialMtsCluster;
        public String encrypt;
        public String talkType;
        public String design;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject dataObj) {
            Gson gson = new Gson();
            try{
                // A successful parse leaves any reply keys other than resource and tls_resource
                // unread. A failed parse prints the exception and leaves data unchanged.
                data = gson.fromJson(dataObj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData{
        public String resource;
        public String tls_resource;
    }

    // 使用main中的inner class
    public RequestData data = new RequestData();

    @Override
    public boolean build(){
        Gson gson = new Gson();
        String jsonData = gson.toJson(this.data);
        return buildSaasApi( "things.media.GetTalkTransferStreamUrl",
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
