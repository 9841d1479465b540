/*
 * Sends a network setting for one device: an enable flag and ipaddr, netmask, gateway and dns
 * values, all as strings inside content. build() serializes data with Gson at call time, skipping
 * fields left null, and passes it to buildSaasApi with the code "221918". The reply is parsed into
 * ResponseData, which carries only _nouse.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class DHCPConfig extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("transfer.device.DHCPConfig", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData
    {
        public final String url = "/device/netconfig/DHCP/config";
        public String deviceId;
        public Content content = new Content();
        public static class Content
        {
            /**
             * A string rather than a boolean; it is sent exactly as set.
             */
            public String enable;
            public String ipaddr;
            public String netmask;
            public String gateway;
            public String dns;
        }
    }

    public static class ResponseData
    {
        public int _nouse;

    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
}
