/*
 * Pages through storage records for a list of devices via
 * strategy.cloud.QueryStorageInfoForMixCloud, returning one page of records and a count. Callers
 * set deviceIds, pageNum and pageSize in data before build(), which serializes it at that point.
 * The Response from createResponse() parses the reply.
 */
package com.telberen.client.api.strategy.cloud;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class QueryStorageInfoForMixCloud extends SaasApiRequest
{
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("strategy.cloud.QueryStorageInfoForMixCloud", new Gson().toJson(data),"221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData{
        public List<String> deviceIds=new ArrayList<>();
        /**
         * Page number and size are strings, so they go out quoted, for example "1" and "20".
         */
        public String pageNum;
        public String pageSize;
    }


    public static class ResponseData{

        public List<StorageInfosElement> storageInfos=new ArrayList<>();
        public int count;
        public static class StorageInfosElement{
            public String deviceId;
            public String channelId;
            public String storageId;
            /**
             * Times are longs; Gson reads a JSON number into them and leaves 0 when the key is
             * missing.
             */
            public long startTime;
            public long endTime;
        }
    }

    public static class Response extends SaasApiResponse
    {
        public ResponseData data;

        @Override
        public void parseData(JSONObject data) {
            Gson gson = new Gson();
            try {
                this.data = gson.fromJson(data.toString(), ResponseData.class);
            } catch(JsonParseException e)
            {
                e.printStackTrace();
            }
        }
    }

}
