/*
 * Queries the switching mode of one or more light types on a device. The request lists the wanted
 * types, and the reply returns, per type, its current mode and the modes it allows. build
 * serializes data for buildSaasApi, and parseData maps the reply onto ResponseData.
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

//独立灯开关方式查询
public class ModeQuery extends SaasApiRequest {
    public RequestData data;


    public ModeQuery() {
        data = new RequestData();
    }

    @Override
    public boolean build() {

        Gson gson = new Gson();
        String dataJson = gson.toJson(data);

        return buildSaasApi("transfer.device.ModeQuery", dataJson, "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public final String url = "/device/mode/query";

        public String deviceId;

        public Content content;

        public RequestData() {
            content = new Content();
        }

        public static class Content {
            public String sn;
            public String chan;
            /**
             * Starts empty. The caller adds each type to ask about, and an untouched list is sent
             * as an empty array.
             */
            public List<String> types;

            public Content() {
                this.types = new ArrayList();
            }

        }

    }

    public static class Response extends SaasApiResponse {

        public ResponseData data;


        @Override
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
                // A parse failure leaves data null after printing the trace.
                this.data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }

    }

    public static class ResponseData {

        public List<TypesElement> types;

        public ResponseData() {
            // Each TypesElement in the reply is built through its no-arg constructor, so a missing
            // modes key yields an empty list, not null.
            this.types = new ArrayList();
        }

        public static class TypesElement {

            public String type;
            public List<String> modes;
            public String mode;

            public TypesElement() {
                this.modes = new ArrayList();
            }

        }

    }
}
