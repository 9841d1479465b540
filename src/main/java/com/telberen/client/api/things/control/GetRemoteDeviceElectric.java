/*
 * Requests charge readings for chosen channels of a device through
 * things.control.GetRemoteDeviceElectric. The caller sets deviceId and adds channel numbers, and
 * build() serializes both. The Response from createResponse() returns one ElectricitysElement per
 * entry of the reply's electricitys array.
 */
package com.telberen.client.api.things.control;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 获取远程设备电量
 *
 */
public class GetRemoteDeviceElectric extends SaasApiRequest{

    public GetRemoteDeviceElectric() {

    }

    static public class RequestData {
        public String deviceId;
        /**
         * Channel numbers are sent as a JSON array of numbers, for example [1, 2]. Left empty, the
         * list is sent as [].
         */
        public List<Integer> channels = new ArrayList<Integer>();
    }
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("things.control.GetRemoteDeviceElectric", gson.toJson(data),
                "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }


    static public class ResponseData {
        static public class ElectricitysElement {
            public int channelId;
            public String type;
            public int electric;
            public int litElec;
            public int alkElec;
        }
        /**
         * Each entry carries its own channelId. The list keeps the reply's order, which this class
         * does not compare against the requested channels.
         */
        public List<ElectricitysElement> electricitys = new ArrayList<ElectricitysElement>();
    }

    static public class Response extends SaasApiResponse {
        public ResponseData data;
        public void parseData(JSONObject rsp) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(rsp.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

}
