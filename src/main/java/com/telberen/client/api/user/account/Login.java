/*
 * Sends the client's timezone offset to user.account.Login and maps the profile in the reply into
 * ResponseData, including linked third-party accounts as nickname and type pairs. Gson skips reply
 * keys that have no matching field, and fields whose keys are absent keep their defaults.
 */
package com.telberen.client.api.user.account;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Login extends SaasApiRequest {

    public static class RequestData {

        /**
         * An int, so a value of -300 goes out as {"timezoneOffset":-300}, and 0 is sent when
         * nothing is set.
         */
        public int timezoneOffset;
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("user.account.Login", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {

        public String areaCode;
        public String avatarMD5;
        public String avatarUrl;
        public String country;
        public String countryName;
        public String email;
        public String entryUrl;
        public String entryUrlV2;
        /**
         * Defaults to false when the key is absent, since a primitive can't be null.
         */
        public boolean hasPwd;
        public String nickname;
        public String phone;
        /**
         * Starts as an empty list so a reply without thirdAccounts can still be iterated.
         */
        public List<ThirdAccountsElement> thirdAccounts = new ArrayList<>();
        /**
         * A long, so ids above 2147483647 parse without overflow, while a fractional value makes
         * Gson throw and parseData print it.
         */
        public long userId;

        public static class ThirdAccountsElement {

            public String nickname;
            public String type;
        }
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonData) {
            Gson gson = new Gson();
            try {
                // If parsing fails, data stays null on this Response.
                data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
}
