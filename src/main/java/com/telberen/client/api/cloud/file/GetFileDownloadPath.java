/*
 * Builds the cloud.file.GetFileDownloadPath call from data.item, a list of region, path, business
 * type and expiry entries, and reads back a list of index and downloadUrl pairs. build()
 * serializes data when it runs, so entries must be added first. createResponse() supplies the
 * Response that binds the reply.
 */
package com.telberen.client.api.cloud.file;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetFileDownloadPath extends SaasApiRequest {

    public static class ResponseData {
        /**
         * Starts as an empty list. Gson creates ResponseData through its no-argument constructor,
         * so the list stays empty when the reply has no item key.
         */
        public List<ItemElement> item = new ArrayList<ItemElement>();
        public static class ItemElement  {
            public int index;
            public String downloadUrl;
        }
    }

    public static class RequestData {
        public List<ItemElement> item = new ArrayList<ItemElement>();
        public static class ItemElement  {
            public String region;
            public String path;
            public String businessType;
            /**
             * Sent even when left at 0, because Gson writes primitive fields but leaves out null
             * String fields such as region or path.
             */
            public long expireTime;
        }
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
                // A malformed or mismatched reply raises JsonParseException, for example a string
                // where index expects a number. It is only printed, so data stays null.
                data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public RequestData data = new RequestData();
    @Override
    public boolean build() {
        return buildSaasApi("cloud.file.GetFileDownloadPath", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
