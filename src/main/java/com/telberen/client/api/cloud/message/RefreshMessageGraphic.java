/*
 * Sends entries of msgType and updateStamp to cloud.message.RefreshMessageGraphic. build
 * serializes them with Gson for buildSaasApi. Response.parseData reads back entries that carry the
 * same two fields plus content and imageUrl.
 */
package com.telberen.client.api.cloud.message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RefreshMessageGraphic extends SaasApiRequest {
    public RequestData data = new RequestData();
    public RefreshMessageGraphic() {
    }

    @Override
    public boolean build() {
        String requestJson = new Gson().toJson(data);
        return buildSaasApi("cloud.message.RefreshMessageGraphic",requestJson,"221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject json) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        /**
         * This class is separate from RequestData.RefreshInfosElement even though both have the
         * same simple name. Refer to each one through its outer class so the two are not mixed up.
         */
        public List<RefreshInfosElement> refreshInfos = new ArrayList<RefreshInfosElement>();
        public static class RefreshInfosElement {
            public String msgType;
            public String content;
            public String imageUrl;
            public long updateStamp;
        }

    }

    public static class RequestData {
        /**
         * Gson keeps this key because the list is never null, so an empty list serializes as
         * {"refreshInfos":[]}.
         */
        public List<RefreshInfosElement> refreshInfos = new ArrayList<RefreshInfosElement>();
        public RequestData() {
        }

        public static class RefreshInfosElement {
            public String msgType;
            public long updateStamp;
        }
    }
}
