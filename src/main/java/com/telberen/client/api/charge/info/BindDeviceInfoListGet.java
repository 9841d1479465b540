/*
 * Pages through bound devices for one charge type. The caller sets offset, pageSize and
 * chargeType, and build serializes them with Gson for buildSaasApi under
 * charge.info.BindDeviceInfoListGet. The Response parses each page into ResponseData: a list of
 * devices, each with its own channel list and access point list, plus a hasNextFlag string.
 */
package com.telberen.client.api.charge.info;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BindDeviceInfoListGet extends SaasApiRequest {
    public RequestData data=new RequestData();
    public static class RequestData {
        /**
         * Both offset and pageSize are primitives, so if left unset they are sent as 0 rather than
         * omitted.
         */
        public long offset;
        public int pageSize;
        public String chargeType;
    }
    public static class Response extends SaasApiResponse{
        public ResponseData data;
        public void parseData(JSONObject dataObject){
            Gson gson=new Gson();
            try{
                data=gson.fromJson(dataObject.toString(),ResponseData.class);
            } catch(JsonParseException e){
                e.printStackTrace();
            }
        }
    }
    public static class ResponseData {
        /**
         * A String, not a boolean, so callers must compare its text; it is null when the key is
         * absent from the reply.
         */
        public String hasNextFlag;
        public List<DeviceListElement> deviceList=new ArrayList<>();
        public static class DeviceListElement {
            public String status;
            public String deviceModelPic;
            public String statusDesc;
            public String strategyStatus;
            public String deviceId;
            public String name;
            public String expireDesc;
            /**
             * A count kept separately from channelList; nothing here checks that it matches the
             * list's size.
             */
            public int channelNum;
            public String productId;
            public List<ChannelListElement> channelList=new ArrayList<>();
            public List<AplistElement> aplist=new ArrayList<>();
            public static class ChannelListElement {
                public String status;
                public String channelId;
                public String channelName;
                public String statusDesc;
                public String buttonDesc;
                public String expireDesc;
                public String isAutoRenew;
            }
            public static class AplistElement {
                public String statusDesc;
                public String apId;
                public String apName;
            }
        }
    }
    public TelberenResponse createResponse(){
        return new Response();
    }

    @Override
    public boolean build() {
        Gson gson=new Gson();
        return buildSaasApi("charge.info.BindDeviceInfoListGet",gson.toJson(data),"221918");
    }
}
