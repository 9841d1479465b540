/*
 * Fetches one url plus a list of page types with update times. build() serializes protocolVersion
 * under "common.service.GetH5Url", and parseData maps the reply onto ResponseData.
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

public class GetH5Url extends SaasApiRequest {
    public RequestData data = new RequestData();

    public GetH5Url() {
    }

    public boolean build() {
        // A null protocolVersion is skipped by Gson, giving an empty object.
        return this.buildSaasApi("common.service.GetH5Url", (new Gson()).toJson(this.data), "221918");
    }

    public TelberenResponse createResponse() {
        return new GetH5Url.Response();
    }

    public static class Response extends SaasApiResponse {
        public Response() {
        }

        public GetH5Url.ResponseData data;

        public void parseData(JSONObject responseData) {
            Gson gson = new Gson();

            try {
                // A bind failure prints the trace and leaves data null.
                this.data = gson.fromJson(responseData.toString(), GetH5Url.ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }

        }
    }

    public static class ResponseData {
        public List<PagesElement> pages = new ArrayList<>();
        public String url;

        /**
         * Unlike the element in GetH5Pages, this one has no url field. Gson ignores JSON keys with
         * no matching field, such as a per-page url, rather than failing the parse.
         */
        public static class PagesElement {
            public String type;
            public String updateTime;
        }
    }

    public static class RequestData {
        public String protocolVersion;
    }
}
