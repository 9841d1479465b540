/*
 * Places an order through numberstat.report.CreateReportStrategyOrder. build serializes the four
 * request fields with Gson for buildSaasApi, and the Response from createResponse reads orderId
 * and orderInfo back from the reply. The fields must be set before build.
 */
package com.telberen.client.api.numberstat.report;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class CreateReportStrategyOrder extends SaasApiRequest {

    public RequestData data;

    public CreateReportStrategyOrder() {
        this.data = new RequestData();
    }

    @Override
    public boolean build() {
        return buildSaasApi("numberstat.report.CreateReportStrategyOrder",
                new Gson().toJson(this.data),
                "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    /**
     * With new Gson(), a null String such as an unset reportId or thirdPay is omitted. strategyId
     * and num are primitives and are always written, so unset numbers go out as 0.
     */
    public static class RequestData {
        public String reportId;
        public long strategyId;
        public String thirdPay;
        public int num;
    }

    public static class Response extends SaasApiResponse {

        public ResponseData data;

        @Override
        public void parseData(JSONObject data) {
            Gson gson = new Gson();
            try {
                this.data = gson.fromJson(data.toString(), ResponseData.class);
            } catch (JsonParseException jpe) {
                jpe.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public String orderId;
        public String orderInfo;
    }
}
