/*
 * Reads back the network fields that DHCPConfig sets (enable, ipaddr, netmask, gateway, dns) for
 * one device. The request holds only deviceId and url. build() serializes it with Gson and passes
 * it to buildSaasApi with the code "221918". Response.parseData maps the reply onto ResponseData,
 * leaving as null any key missing from the reply.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class DHCPQuery extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("transfer.device.DHCPQuery", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData
    {
        public final String url = "/device/netconfig/DHCP/query";
        public String deviceId;
    }

    public static class ResponseData
    {
        public String enable;

        public String ipaddr;

        public String netmask;

        public String gateway;

        public String dns;

    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        /**
         * A JsonParseException is printed and not rethrown, so callers must check data for null.
         */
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
