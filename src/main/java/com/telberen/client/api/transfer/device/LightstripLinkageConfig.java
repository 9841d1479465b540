/*
 * Configures linked light strips on one device channel. The caller fills the channel id and a list
 * of per-light parameters in `data`, and `build()` serializes it with Gson. The `Response` from
 * `createResponse()` maps the reply, of which only "_nouse" is read. Each parameter sets color,
 * brightness, enable flag, linkage mode and image type for one light entry.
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

/**
 * 联动灯/电视灯视频，图像联动
 */
public class LightstripLinkageConfig extends SaasApiRequest {
    public static class RequestData {
        public String deviceId;
        public final String url = "/device/lightstrip/linkage/config";
        public Content content = new Content();

        public static class Content {
            /**
             * 通道ID
             */
            public int channelId;
            /**
             * Empty by default and sent as [] when nothing is added. The code doesn't limit how
             * many entries there are or what their order is.
             */
            public List<LightStripParamElement> lightStripParam = new ArrayList<>();

            /**
             * `enable` and `brightness` are primitives, so an untouched element still sends false
             * and 0. Null `lightMode` or `type` strings are left out.
             */
            public static class LightStripParamElement {
                /**
                 * 颜色
                 */
                public List<Integer> color = new ArrayList<>();
                /**
                 * 是否勾选联动灯
                 */
                public boolean enable;
                /**
                 * 亮度
                 */
                public int brightness;
                /**
                 * 设置联动灯联动模式: videomode(视频），smartmode(图象)，双开时设置图象联动便会将视频联动同步打开
                 */
                public String lightMode;
                /**
                 * 可见光\热视： visible、thermal
                 */
                public String type;
            }
        }
    }

    public static class ResponseData {
        /**
         * The only mapped reply key. Anything else the device returns is ignored.
         */
        public int _nouse;
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        // Passes "221973" here, whereas the other requests in this package pass "221918".
        return buildSaasApi("transfer.device.LightstripLinkageConfig", new Gson().toJson(data), "221973");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class Response extends SaasApiResponse {

        public ResponseData data;

        @Override
        public void parseData(JSONObject json) {
            Gson gson = new Gson();
            try {
                // A type mismatch or bad JSON is caught and printed, and `data` stays null.
                this.data = gson.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
}
