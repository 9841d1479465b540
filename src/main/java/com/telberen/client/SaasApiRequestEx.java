package com.telberen.client;

import org.json.JSONObject;

/**
 * A SaaS API request whose URI and body the caller sets directly (TelberenClient.request_with_uri);
 * build() has nothing left to do. Its Response keeps the "data" object as it came.
 */
public class SaasApiRequestEx extends SaasApiRequest {

    public static class Response extends SaasApiResponse {
        public JSONObject data;

        @Override
        public void parseData(JSONObject json) {
            this.data = json;
        }
    }

    @Override
    public boolean build() {
        return getUri() != null && !getUri().isEmpty() && getBody() != null;
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
