/*
 * Fetches a list of service entries, each with icon, url, mark, name, serviceType, buttonLink and
 * desc. build() turns the two-string RequestData into JSON with Gson and passes it, with
 * "common.service.GetChargeInfo" and a fixed third argument, to buildSaasApi. The Response from
 * createResponse then fills ResponseData from the reply in parseData.
 */
package com.telberen.client.api.common.service;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetChargeInfo extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        // Gson's default settings skip null fields, so setting only serviceType sends an object
        // with that one key.
        return buildSaasApi("common.service.GetChargeInfo", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class Response extends SaasApiResponse {

        public ResponseData data;

        @Override
        public void parseData(JSONObject responseData) {
            Gson gson = new Gson();
            try {
                // If binding fails, the trace is printed and data stays null. A reply without a
                // services key still yields an empty list, because Gson keeps the field's initial
                // ArrayList.
                data = gson.fromJson(responseData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }

    }

    public static class ResponseData {

        public List<ServicesElement> services = new ArrayList<>();

        public static class ServicesElement {
            public String icon;
            public String url;
            public String mark;
            public String name;
            public String serviceType;
            public String buttonLink;
            public String desc;
        }
    }

    public static class RequestData {
        public String homeShowType;
        public String serviceType;
    }
}
