/*
 * Sends a list of module info strings under "common.service.GetRnInfoByModule" and receives one
 * entry per match. Each entry carries package URL, sign, flags, ids, and create and update times.
 * build() serializes the request with Gson, and parseData binds the reply's rnInfoList to
 * ResponseData.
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

public class GetRnInfoByModule extends SaasApiRequest {
    public RequestData data = new RequestData();

    public GetRnInfoByModule() {
    }

    public boolean build() {
        // An empty moduleInfos list is still written, as {"moduleInfos":[]}, because Gson skips
        // only null fields.
        return this.buildSaasApi("common.service.GetRnInfoByModule", (new Gson()).toJson(this.data), "221918");
    }

    public TelberenResponse createResponse() {
        return new GetRnInfoByModule.Response();
    }

    public static class Response extends SaasApiResponse {
        public Response() {
        }

        public GetRnInfoByModule.ResponseData data;

        public void parseData(JSONObject responseData) {
            Gson gson = new Gson();

            try {
                // If binding fails, the trace is printed and data stays null.
                this.data = gson.fromJson(responseData.toString(), GetRnInfoByModule.ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }

        }
    }

    public static class ResponseData {
        /**
         * The list stays empty when the reply has no rnInfoList key.
         */
        public List<RnInfoListElement> rnInfoList = new ArrayList<>();

        public static class RnInfoListElement {
            /**
             * createTime, rnId and updateTime are longs, so any of them missing reads as 0. A
             * value that is not a whole number makes the whole parse fail.
             */
            public long createTime;
            public String moduleInfo;
            public String rnPackageUrl;
            public String packFlag;
            public String sign;
            public long rnId;
            public String rnFlag;
            public long updateTime;
        }
    }

    public static class RequestData {
        public List<String> moduleInfos = new ArrayList<>();
    }
}
