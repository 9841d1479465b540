/*
 * Fetches a list of notices, each with id, subject, content, time and url. build() sends the Gson
 * form of a request carrying only _nouse, under "common.service.GetNoticeList". The Response from
 * createResponse binds the reply's noticeList in parseData.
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

public class GetNoticeList extends SaasApiRequest {
    public RequestData data = new RequestData();

    public GetNoticeList() {
    }

    public boolean build() {
        // The primitive _nouse is always written, so the body is {"_nouse":0} by default.
        return this.buildSaasApi("common.service.GetNoticeList", (new Gson()).toJson(this.data), "221918");
    }

    public TelberenResponse createResponse() {
        return new GetNoticeList.Response();
    }

    public static class Response extends SaasApiResponse {
        public Response() {
        }

        public GetNoticeList.ResponseData data;

        public void parseData(JSONObject responseData) {
            Gson gson = new Gson();

            try {
                // On failure the trace is printed and data stays null.
                this.data = gson.fromJson(responseData.toString(), GetNoticeList.ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }

        }
    }

    public static class ResponseData {
        public List<NoticeListElement> noticeList = new ArrayList<>();

        public static class NoticeListElement {
            /**
             * id and time are longs. A fractional or non-numeric JSON value makes Gson throw
             * JsonSyntaxException, a JsonParseException, which parseData catches, so the whole
             * result is lost and data stays null.
             */
            public long id;
            public String content;
            public String subject;
            public long time;
            public String url;
        }
    }

    public static class RequestData {
        public int _nouse;
    }
}
