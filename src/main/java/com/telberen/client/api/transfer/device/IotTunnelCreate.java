/*
 * Asks a device to open a tunnel to a given port. `build()` serializes `data` with Gson, and the
 * `Response` from `createResponse()` maps the reply into the address, digest, ports and session id
 * needed to use the tunnel.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class IotTunnelCreate extends SaasApiRequest {
    public static class RequestData {
        public String deviceId;
        public final String url = "/device/iottunnel/create";
        public Content content = new Content();
        public static class Content {
            /**
             * A string, so the port number is sent quoted.
             */
            public String port;
        }
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        // Serializes `data` once, so set port first.
        return buildSaasApi("transfer.device.IotTunnelCreate", new Gson().toJson(data), "221918");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    /**
     * Both ports are strings too. A caller needing numbers must parse `port` or `tlsPort` itself.
     */
    public static class ResponseData {
        public String addr;   //地址
        public String digest; //摘要
        public String port;   //端口
        public String tlsPort;
        public String tunnelSessionId; //uuid
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject json) {
            Gson gson = new Gson();
            try {
                // If the reply doesn't parse, the trace is printed and `data` remains null.
                this.data = gson.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e){
                e.printStackTrace();
            }
        }
    }
}
