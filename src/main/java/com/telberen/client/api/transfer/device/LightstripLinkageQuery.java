/*
 * Builds a query for the light strip linkage settings on one device channel and reads the reply. A
 * caller fills data, then build serializes the whole RequestData tree with Gson and passes it to
 * buildSaasApi under the name transfer.device.LightstripLinkageQuery. createResponse supplies the
 * Response whose parseData maps the reply body onto ResponseData. Field names double as JSON keys,
 * so renaming a field changes what is sent or read.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

//补光灯场景查询
public class LightstripLinkageQuery extends SaasApiRequest {
    public RequestData data;

    public LightstripLinkageQuery() {
        data = new RequestData();
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        String dataJson = gson.toJson(data);
        // The returned boolean comes straight from buildSaasApi. The url field is part of dataJson
        // because Gson serializes final instance fields.
        return buildSaasApi("transfer.device.LightstripLinkageQuery", dataJson, "221973");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {


        /**
         * Goes out as the url key in every request body, so editing it changes the path sent with
         * each call.
         */
        public final String url = "/device/lightstrip/linkage/query";

        public String deviceId;

        public Content content;

        public RequestData() {
            this.content = new Content();
        }

        public static class Content {

            /**
             * An unset int goes out as 0 rather than being omitted, because Gson drops only null
             * values.
             */
            public int channelId;

            public LightStripParam lightStripParam;

            public Content() {
                this.lightStripParam = new LightStripParam();
            }

            public static class LightStripParam {

                /**
                 * Starts empty, so with no entries added the body carries an empty type array
                 * rather than no key.
                 */
                public List<String> type;

                public LightStripParam() {
                    this.type = new ArrayList();
                }

            }

        }

    }

    public static class Response extends SaasApiResponse {

        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
                // On a JsonParseException the trace is printed and data stays null, so callers
                // must check it before use.
                this.data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }

        }

    }

    public static class ResponseData {

        public int channelId;

        /**
         * Keys missing from the reply keep the empty lists set in the constructors, because Gson
         * calls the no-arg constructor before filling fields.
         */
        public List<LightStripParamElement> lightStripParam;

        public ResponseData() {
            this.lightStripParam = new ArrayList();
        }

        public static class LightStripParamElement {

            public List<String> lightModes;
            public int brightness;
            public String type;
            public String lightMode;
            public boolean enable;
            public List<Integer> color;
            public List<Integer> brightRange;

            public LightStripParamElement() {
                this.lightModes = new ArrayList();
                this.brightRange = new ArrayList();
                this.color = new ArrayList();
            }

        }

    }
}
