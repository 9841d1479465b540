/*
 * Builds the cloud.file.GetFileUploadPath call from a single file description in data. It reads
 * back a list of per-index entries, each with a region, path, download path and upload path.
 * build() serializes data when it is called, so fields must be set before it runs.
 * createResponse() gives the Response that parseData fills.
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

public class GetFileUploadPath extends SaasApiRequest {

    public static class ResponseData {
        public List<ItemElement> item = new ArrayList<ItemElement>();
        public static class ItemElement  {
            public int index;
            public String region;
            public String path;
            public String downloadPath;
            public String uploadPath;
        }
    }

    public static class RequestData {
        public String businessType;
        public String fileName;
        /**
         * An int, so a size above 2147483647 cannot be expressed. Left unset, it is sent as 0, and
         * so is expireTime.
         */
        public int size;
        public String fileType;
        public long expireTime;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public RequestData data = new RequestData();
    @Override
    public boolean build() {
        return buildSaasApi("cloud.file.GetFileUploadPath", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
