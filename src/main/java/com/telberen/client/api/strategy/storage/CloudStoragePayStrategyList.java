/*
 * Fetches the paid cloud storage packages, grouped into groupItems that each hold goodItems with
 * prices, service time and renewal terms, plus a list of accounts. The request has no real
 * parameters. build() sends data as JSON to buildSaasApi, and the Response from createResponse
 * decodes the three-level reply.
 */
package com.telberen.client.api.strategy.storage;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/*
会员套餐列表服务
*/
public class CloudStoragePayStrategyList extends SaasApiRequest {

    /*
     * 请求参数
     */
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        String massage = new Gson().toJson(data);
        return buildSaasApi("strategy.storage.CloudStoragePayStrategyList", massage, "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    /**
     * 请求参数结构定义
     */
    public static class RequestData {
        /**
         * Sent as {"_nouse":0}, since Gson includes primitive fields at their default value.
         */
        public int _nouse;
    }

    /**
     * 响应参数结构定义
     */
    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonData) {
            Gson gson = new Gson();
            try {
                // Gson fills nested lists by their declared element types, so each entry of
                // groupItems becomes a GroupItemsElement with its own goodItems list.
                data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 响应参数结构定义
     */
    public static class ResponseData {
        public List<GroupItemsElement> groupItems = new ArrayList<>();
        public List<AccountsElement> accounts = new ArrayList<>();

        /**
         * 响应参数结构定义
         */
        public static class GroupItemsElement {
            public int groupId;
            public String groupName;
            /**
             * isActivity is an int here, whereas isAutoRenewal is a String; each field needs the
             * JSON type the reply actually uses.
             */
            public int isActivity;
            public String createTime;
            public int sortVal;
            /**
             * goodNum is read as given; nothing here checks it against the size of goodItems.
             */
            public int goodNum;
            public List<GoodItemsElement> goodItems = new ArrayList<>();

            /**
             * 响应参数结构定义
             */
            public static class GoodItemsElement {
                public int goodId;
                public String goodName;
                public String labelImg;
                public String goodTypeId;
                /**
                 * Prices are held as doubles, so a value such as 9.9 is stored as the nearest
                 * binary fraction rather than exactly.
                 */
                public double salePrice;
                public double mktPrice;
                public int serviceTime;
                public int remainDay;
                public String goodDesc;
                public String isAutoRenewal;
                public double autoRenewalPrice;
                public String mainImg;
                public String currency;
                public String currencySymbol;
            }
        }

        /**
         * 响应参数结构定义
         */
        public static class AccountsElement {
            public String accountType;
            public String accountNumber;
            public String apiKey;
        }
    }
}
