/*
 * Loads the publish configuration, an advert and a publish button description, from
 * sight.publish.PublishConfigGet. The request carries no real parameters: build serializes the
 * placeholder RequestData. parseData maps the reply onto ResponseData's advert and button objects.
 */
package com.telberen.client.api.sight.publish;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class PublishConfigGet extends SaasApiRequest {

    public RequestData data;
    public PublishConfigGet() {
        data = new RequestData();
    }

    public boolean build() {
        return buildSaasApi("sight.publish.PublishConfigGet", new Gson().toJson(data), "221918");
    }

    public static class RequestData {
        /**
         * Sent as {"_nouse":0}, because Gson writes primitive fields even when they hold their
         * default value.
         */
        public int _nouse; // 空对象类型

    }

    public TelberenResponse createResponse() { return new Response(); }

    public static class Response extends SaasApiResponse {

        public ResponseData data;

        public void parseData(JSONObject jsonData) {
            Gson gson = new Gson();
            try {
                this.data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException jsonParseException) {
                // The exception is only printed, so a malformed reply leaves data null rather than
                // failing the call.
                jsonParseException.printStackTrace();
            }
        }

    }

    public static class ResponseData {

        /**
         * Both nested objects are created up front, so a reply missing advert or button still
         * gives a non-null object whose fields are null.
         */
        public Advert advert = new Advert(); // 广告信息
        public Button button = new Button(); // 发布按钮信息

        public static class Advert {
            public String position; // 显示位置（如POP:弹窗、...）
            public String imgUrl; // 图片地址
            public String h5Url; // H5地址
            public String rnName; // RN名称
            public String param; // 跳转参数
            public String skipType; // 跳转方式（WEBVIEW:webview、NATIVE:原生界面、RN:reactNative界面）
            /**
             * Reads 0 when the reply omits keepTime.
             */
            public int keepTime; // 延时消失

        }

        public static class Button {
            public String position; // 显示位置（如HOME:首页、SIGHT:看见列表）
            public String imgUrl; // 图片地址

        }

    }

}
