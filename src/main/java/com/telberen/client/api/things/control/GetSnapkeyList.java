/*
 * Fetches a device's key list via things.control.GetSnapkeyList. Each entry has an id, a name, two
 * pairs of local and UTC time strings, the key text and a status string. The caller sets deviceId,
 * and build() serializes it. parseData on the Response from createResponse() maps the reply's
 * snapkeys array.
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
 * 获取防劫持密钥列表
 *
 */
public class GetSnapkeyList extends SaasApiRequest{

    public GetSnapkeyList() {

    }

    static public class RequestData {
        public String deviceId;
    }
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("things.control.GetSnapkeyList", gson.toJson(data),
                "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }


    static public class ResponseData {
        public static class SnapkeysElement {
            public String keyId;
            public String name;
            public String localTime;
            public String utcTime;
            public String createLocalTime;
            public String createUtcTime;
            public String snapKey;
            /**
             NOPRIV : 无权获取全部设备的防劫持,
             NOKEYS : 没有防劫持密钥,
             WAITPUSH : 等待推送给设备,
             PUSHFAIL : 推送失败, 已超出尝试次数,
             PUSHING : 推送中,
             PUSHOK : 成功推送给设备,
             DELETING : 等待删除,
             DELETED : 成功删除,
             DELETEFAIL : 删除失败, 已超出尝试次数
             */
            public String status;
        }
        /**
         * Empty by default. status stays a raw string, so comparisons against the listed codes
         * must match their exact spelling.
         */
        public List<SnapkeysElement> snapkeys = new ArrayList<SnapkeysElement>();
    }

    static public class Response extends SaasApiResponse {
        public ResponseData data;
        public void parseData(JSONObject rsp) {
            Gson gson = new Gson();
            try {
                // Parsing is all or nothing: a JsonParseException anywhere in the reply leaves
                // data unchanged instead of holding a partial list.
                data = gson.fromJson(rsp.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

}
