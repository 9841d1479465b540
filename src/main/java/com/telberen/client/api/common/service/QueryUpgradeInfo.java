/*
 * build() sends a request holding only _nouse under "common.service.QueryUpgradeInfo".
 * createResponse supplies a Response whose parseData binds the reply to ResponseData, which holds
 * version strings, apkUrl, publishTime, updateInfo, redirectToStore and the boolean forceUpgrade.
 */
package com.telberen.client.api.common.service;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 查看升级信息
 */
public class QueryUpgradeInfo extends SaasApiRequest {
    public RequestData data = new RequestData();

    public QueryUpgradeInfo() {
    }

    public boolean build() {
        // Because _nouse is an int, it is written even when unset, giving {"_nouse":0}.
        return this.buildSaasApi("common.service.QueryUpgradeInfo", (new Gson()).toJson(this.data), "221918");
    }

    public TelberenResponse createResponse() {
        return new QueryUpgradeInfo.Response();
    }

    public static class Response extends SaasApiResponse {
        public Response() {
        }

        public QueryUpgradeInfo.ResponseData data;

        public void parseData(JSONObject responseData) {
            Gson gson = new Gson();

            try {
                // A failed bind prints the trace and leaves data null.
                this.data = gson.fromJson(responseData.toString(), QueryUpgradeInfo.ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }

        }
    }

    public static class ResponseData {
        public String baseOSVersion;
        /**
         * This is the only boolean field, and a missing key leaves it false. When the reply gives
         * a string, Gson reads it with Boolean.parseBoolean, so only "true" in any case yields
         * true.
         */
        public boolean forceUpgrade;
        public String baseVersion;
        public String redirectToStore;
        public String lastVersion;
        public String apkUrl;
        public String publishTime;
        public String updateInfo;
    }

    public static class RequestData {
        public int _nouse;
    }
}
