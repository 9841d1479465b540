/*
 * Sends the numberstat.report.AddReport call. build turns RequestData into JSON with Gson and
 * passes it to buildSaasApi, and createResponse gives the Response whose parseData maps the reply
 * onto ResponseData. Fill data before calling build, because the JSON is produced at that moment.
 */
package com.telberen.client.api.numberstat.report;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class AddReport extends SaasApiRequest {

    public RequestData data;

    public AddReport() {
        this.data = new RequestData();
    }

    @Override
    public boolean build() {
        return buildSaasApi("numberstat.report.AddReport",
                new Gson().toJson(this.data),
                "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public String reportName;
    }

    public static class Response extends SaasApiResponse {

        public ResponseData data;

        @Override
        public void parseData(JSONObject data) {
            Gson gson = new Gson();
            try {
                // If the reply fails to parse, the stack trace is printed and data stays null on a
                // fresh Response.
                this.data = gson.fromJson(data.toString(), ResponseData.class);
            } catch (JsonParseException jpe) {
                jpe.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public int _nouse;
    }
}
