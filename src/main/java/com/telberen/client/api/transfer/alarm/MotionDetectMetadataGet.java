/*
 * Fetches a device's list of motion alarm regions. The caller sets data.deviceId and the ch and sn
 * strings in data.content, and build serializes them into JSON for buildSaasApi under
 * transfer.alarm.MotionDetectMetadataGet. Response.parseData maps the reply onto ResponseData,
 * whose own data list holds each region's id, region, regionName and threshold.
 */
package com.telberen.client.api.transfer.alarm;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 获取设备详细报警信息列表
 */

public class MotionDetectMetadataGet extends SaasApiRequest{
    public RequestData data = new RequestData();

    @Override
    public boolean build(){
        String content = new Gson().toJson(data);
        return buildSaasApi("transfer.alarm.MotionDetectMetadataGet", content, "221918");
    }

    public static class RequestData{
        public final String url = "/device/alarm/metadata/query";
        public String deviceId;
        public Content content = new Content();

        public static class Content{
            /**
             * ch and sn are sent only when non-null, since Gson omits null strings.
             */
            public String ch;
            public String sn;
        }
    }

    @Override
    public TelberenResponse createResponse(){
        return new Response();
    }

    public static class Response extends SaasApiResponse{
        public ResponseData data;
        @Override
        public void parseData(JSONObject data){
            Gson gson = new Gson();
            try{
                this.data = gson.fromJson(data.toString(),ResponseData.class);

            }catch (JsonParseException e){
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData{
        /**
         * Filled from a data array inside the reply object, so callers reach entries through
         * response.data.data; without that key the list stays empty.
         */
        public List<DataElement> data = new ArrayList<DataElement>();

        public static class DataElement{
            public int id;
            public String region;
            public String regionName;
            public int threshold;
        }
    }

}
