/*
 * Retrieves tab icon settings. The request lists tab names by iconNameDefault, and the reply lists
 * each tab's selected and normal pictures and names. build() serializes tabNameList under
 * "common.service.TabListGet", and parseData binds the reply's tabList.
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

public class TabListGet extends SaasApiRequest {
    public RequestData data = new RequestData();

    public TabListGet() {
    }

    public boolean build() {
        // The list goes out as an array of objects. An empty list is sent as {"tabNameList":[]},
        // and an element with a null iconNameDefault becomes {}.
        return this.buildSaasApi("common.service.TabListGet", (new Gson()).toJson(this.data), "221918");
    }

    public TelberenResponse createResponse() {
        return new TabListGet.Response();
    }

    public static class Response extends SaasApiResponse {
        public Response() {
        }

        public TabListGet.ResponseData data;

        public void parseData(JSONObject responseData) {
            Gson gson = new Gson();

            try {
                // If binding fails, the trace is printed and data remains null.
                this.data = gson.fromJson(responseData.toString(), TabListGet.ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }

        }
    }

    public static class ResponseData {
        /**
         * Stays an empty list when the reply omits tabList.
         */
        public List<TabListElement> tabList = new ArrayList<>();

        public static class TabListElement {
            public String iconPicSelected;
            public String iconName;
            public String iconNameDefault;
            public String iconPic;
        }
    }

    public static class RequestData {
        public List<TabNameListElement> tabNameList = new ArrayList<>();

        /**
         * Each element becomes one JSON object keyed by its single field.
         */
        public static class TabNameListElement {
            public String iconNameDefault;

        }
    }
}
