/*
 * Lists the music entries on a device through things.control.GetMusic. Only deviceId is sent. The
 * Response from createResponse() maps the reply onto a list of name and index pairs plus a
 * ringIndex.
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
 * 获取设备音乐列表
 *
 */
public class GetMusic extends SaasApiRequest{

    public GetMusic() {

    }

    static public class RequestData {
        public String deviceId;
    }
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("things.control.GetMusic", gson.toJson(data),
                "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }


    static public class ResponseData {
        static public class ListElement {
            public String name;
            public int index;
        }
        /**
         * Empty by default, so a missing list key gives no entries. ringIndex is a plain int that
         * reads 0 when absent, and nothing here checks that it matches any element's index.
         */
        public List<ListElement> list = new ArrayList<ListElement>();
        public int ringIndex;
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
