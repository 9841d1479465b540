/*
 * Fetches bound devices and their channels through strategy.encrypt.BindDeviceInfoListGet, sending
 * limit and bindId and reading a device list along with limitCount and requiredModel. Fill data
 * first, since build() serializes it when called. createResponse() supplies the Response whose
 * parseData builds the nested lists.
 */
package com.telberen.client.api.strategy.encrypt;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BindDeviceInfoListGet extends SaasApiRequest
{
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("strategy.encrypt.BindDeviceInfoListGet", new Gson().toJson(data),"221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }



    public static class ResponseData{
        public List<DeviceListElement> deviceList=new ArrayList<>();
        public int limitCount;
        public String requiredModel;
        public static class DeviceListElement{

            public long bindId;
            public String deviceId;
            public String name;
            public String channelNum;
            public String ability;
            public String deviceModel;
            public String canBeUpgrade;
            /**
             * Each device holds its own channel list. Both lists start empty, so a device whose
             * entry in the reply has no channelList key still gets a usable empty list.
             */
            public List<ChannelListElement> channelList=new ArrayList<>();
            public static class ChannelListElement{
                public String channelId;
                public String channelName;
                /**
                 * Counts and status are strings here, unlike the int freeCount in
                 * StrategyDetailGet.ResponseData.
                 */
                public String freeCount;
                public String strategyStatus;
            }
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

    public static class RequestData{
        public int limit;
        /**
         * Both fields are primitives, so 0 is sent for any left unset.
         */
        public long bindId;
    }
}
