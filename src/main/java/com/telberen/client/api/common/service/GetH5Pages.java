/*
 * Retrieves a list of pages, each with url, type and updateTime. build() sends the Gson form of a
 * request whose only field is the int _nouse, under "common.service.GetH5Pages". parseData binds
 * the reply's pages array to ResponseData.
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

public class GetH5Pages extends SaasApiRequest {
    public RequestData data = new RequestData();

    public GetH5Pages() {
    }

    public boolean build() {
        // _nouse is a primitive, so Gson always writes it, and the body is {"_nouse":0} unless a
        // caller changes the value.
        return this.buildSaasApi("common.service.GetH5Pages", (new Gson()).toJson(this.data), "221918");
    }

    public TelberenResponse createResponse() {
        return new GetH5Pages.Response();
    }

    public static class Response extends SaasApiResponse {
        public Response() {
        }

        public GetH5Pages.ResponseData data;

        public void parseData(JSONObject responseData) {
            Gson gson = new Gson();

            try {
                // If the reply cannot be bound, the trace is printed and data stays null.
                this.data = gson.fromJson(responseData.toString(), GetH5Pages.ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }

        }
    }

    public static class ResponseData {
        /**
         * The list keeps its initial empty value when the reply has no pages key.
         */
        public List<PagesElement> pages = new ArrayList<>();

        public static class PagesElement {
            public String url;
            public String type;
            public String updateTime;
        }
    }

    public static class RequestData {
        public int _nouse;
    }
}
