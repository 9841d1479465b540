/*
 * Requests like, browse and comment rankings together from sight.ranking.RankingInfo. The caller
 * chooses the period with dateType, the kind of resource with resourceType and the list length
 * with size, and build serializes these with Gson. parseData maps the reply into three parallel
 * lists. Their element classes have identical fields but are separate types, so each list
 * deserializes into its own class.
 */
package com.telberen.client.api.sight.ranking;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RankingInfo extends SaasApiRequest {

    public RequestData data;
    public RankingInfo() {
        data = new RequestData();
    }

    public boolean build() {
        return buildSaasApi("sight.ranking.RankingInfo", new Gson().toJson(data), "221918");
    }

    public static class RequestData {
        public String dateType; // 时间类型（CURRENT：当前 ALL：全部）
        public String resourceType; // 对象类型（PRODUCT:商品、LEADER:达人、VIDEO:视频）
        /**
         * Defaults to 0 and is sent as 0 when unset, since Gson always writes primitive fields.
         */
        public int size; // 分页大小

    }

    public TelberenResponse createResponse() { return new Response(); }

    public static class Response extends SaasApiResponse {

        public ResponseData data;

        public void parseData(JSONObject jsonData) {
            Gson gson = new Gson();
            try {
                this.data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException jsonParseException) {
                // On a JsonParseException the trace is printed and data stays null, so all three
                // lists are unreachable rather than empty.
                jsonParseException.printStackTrace();
            }
        }

    }

    public static class ResponseData {

        /**
         * Gson matches each list to a JSON key by field name, so prizeRankings, browseRankings and
         * commentRankings must equal the server's keys exactly. A missing key leaves that list
         * empty.
         */
        public List<PrizeRankingsElement> prizeRankings = new ArrayList<>(); // 点赞榜
        public List<BrowseRankingsElement> browseRankings = new ArrayList<>(); // 浏览榜
        public List<CommentRankingsElement> commentRankings = new ArrayList<>(); // 评论榜

        /**
         * Has the same fields as BrowseRankingsElement and PrizeRankingsElement, but as a separate
         * class. A change to one leaves the other two as they were, so the three lists can drift
         * apart.
         */
        public static class CommentRankingsElement {
            public long resourceId; // 资源对象(视频、随拍、直播间等)的ID
            public String imgUrl; // 图片地址
            public String status; // 直播标识（START:开始 END:结束）
            public String title; // 标题
            public String resourceType; // 视频类型（VIDEO:正常视频 LIVE:直播）
            public String businessType; // 内容来源类型（cps:联盟、third:第三方系统、自有内容）
            public String dateType; // 榜单所属日期（CURRENT:当日 ALL:全部）
            public String avatarUrl; // 用户头像url
            public String nickName; // 用户昵称
            /**
             * Holds the tally for the metric of whichever list contains the element, here
             * comments. It reads 0 if absent.
             */
            public long count; // 统计计数

        }

        public static class BrowseRankingsElement {
            public long resourceId; // 资源对象(视频、随拍、直播间等)的ID
            public String imgUrl; // 图片地址
            public String status; // 直播标识（START:开始 END:结束）
            public String title; // 标题
            public String resourceType; // 视频类型（VIDEO:正常视频 LIVE:直播）
            public String businessType; // 内容来源类型（cps:联盟、third:第三方系统、自有内容）
            public String dateType; // 榜单所属日期（CURRENT:当日 ALL:全部）
            public String avatarUrl; // 用户头像url
            public String nickName; // 用户昵称
            /**
             * Here the tally counts browses, matching the browseRankings list that holds these
             * elements.
             */
            public long count; // 统计计数

        }

        public static class PrizeRankingsElement {
            public long resourceId; // 资源对象(视频、随拍、直播间等)的ID
            public String imgUrl; // 图片地址
            public String status; // 直播标识（START:开始 END:结束）
            public String title; // 标题
            public String resourceType; // 视频类型（VIDEO:正常视频 LIVE:直播）
            public String businessType; // 内容来源类型（cps:联盟、third:第三方系统、自有内容）
            public String dateType; // 榜单所属日期（CURRENT:当日 ALL:全部）
            public String avatarUrl; // 用户头像url
            public String nickName; // 用户昵称
            /**
             * Here the tally counts likes, matching the prizeRankings list.
             */
            public long count; // 统计计数

        }

    }

}
