/*
 * Reads gear values of a device via things.control.GetGear for the listed types. The caller sets
 * deviceId, sn and chan, adds type strings, and build() serializes them. The Response from
 * createResponse() returns the reply's gear array as GearElement entries, each pairing a type with
 * an int value.
 */
package com.telberen.client.api.things.control;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 获取门锁档位
 *
 */
public class GetGear extends SaasApiRequest{

    public GetGear() {

    }

    static public class RequestData {
        public String deviceId;
        public String sn;
        public String chan;
        //lock:门锁  latch:闭门器
        public List<String> type = new ArrayList<String>();
    }
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("things.control.GetGear", gson.toJson(data),
                "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }


    static public class ResponseData {
        /**
         * Starts empty, so a reply with no gear key gives an empty list. Entries keep the reply's
         * order and are not matched against the requested types here.
         */
        public List<GearElement> gear = new ArrayList<GearElement>();
        static public class GearElement {
            public String type;
            // 档位值
            public int value;
        }
    }

    static public class Response extends SaasApiResponse {
        public ResponseData data;
        public void parseData(JSONObject rsp) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(rsp.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

}
