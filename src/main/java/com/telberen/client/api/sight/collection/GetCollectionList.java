/*
 * Requests one page of collection entries from sight.collection.GetCollectionList and maps the
 * reply onto ResponseData. The caller sets data.start and data.pageSize before build serializes
 * them with Gson. parseData then turns the returned JSON object into the collections list plus a
 * total count.
 */
package com.telberen.client.api.sight.collection;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetCollectionList extends SaasApiRequest {

    public RequestData data;
    public GetCollectionList() {
        data = new RequestData();
    }

    public boolean build() {
        return buildSaasApi("sight.collection.GetCollectionList", new Gson().toJson(data), "221918");
    }

    public static class RequestData {
        public long start; // 分页开始位置
        /**
         * An unset pageSize is sent as 0, because Gson writes primitive fields whatever their
         * value.
         */
        public int pageSize; // 分页标志，每页条数

    }

    public TelberenResponse createResponse() { return new Response(); }

    public static class Response extends SaasApiResponse {

        public ResponseData data;

        public void parseData(JSONObject jsonData) {
            Gson gson = new Gson();
            try {
                // On a JsonParseException the trace is printed and swallowed, so data stays null
                // on a fresh Response and callers must check it.
                this.data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException jsonParseException) {
                jsonParseException.printStackTrace();
            }
        }

    }

    public static class ResponseData {

        /**
         * Keeps its empty initial list when the reply has no collections key, because Gson builds
         * ResponseData through its no-arg constructor.
         */
        public List<CollectionsElement> collections = new ArrayList<>(); // 收藏列表

        public long total; // 总条数

        public static class CollectionsElement {

            public long id; // 收藏ID
            public long resourceId; // 资源对象(视频、随拍、直播间等)的ID
            public String imgUrl; // 图片地址

        }

    }

}
