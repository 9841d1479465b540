/*
 * Queries client upgrade details. build() sends a request carrying only _nouse, under
 * "common.service.QueryClientUpgradeInfo". parseData maps the reply onto five String fields:
 * updateInfo, upgradeStatus, iosAppStoreVersion, apkUrl and lastVersion.
 */
package com.telberen.client.api.common.service;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class QueryClientUpgradeInfo extends SaasApiRequest {
    public RequestData data = new RequestData();

    public QueryClientUpgradeInfo() {
    }

    public boolean build() {
        // The primitive _nouse is always serialized, so the default body is {"_nouse":0}.
        return this.buildSaasApi("common.service.QueryClientUpgradeInfo", (new Gson()).toJson(this.data), "221918");
    }

    public TelberenResponse createResponse() {
        return new QueryClientUpgradeInfo.Response();
    }

    public static class Response extends SaasApiResponse {
        public Response() {
        }

        public QueryClientUpgradeInfo.ResponseData data;

        public void parseData(JSONObject responseData) {
            Gson gson = new Gson();

            try {
                // On a JsonParseException the trace is printed and data stays null.
                this.data = gson.fromJson(responseData.toString(), QueryClientUpgradeInfo.ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }

        }
    }

    public static class ResponseData {
        /**
         * Gson stores each field as text even when the reply sends a number, so version
         * comparisons must be done on strings.
         */
        public String updateInfo;
        public String upgradeStatus;
        public String iosAppStoreVersion;
        public String apkUrl;
        public String lastVersion;
    }

    public static class RequestData {
        public int _nouse;
    }
}
