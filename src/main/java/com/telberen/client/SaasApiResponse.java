package com.telberen.client;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the {"code","desc","data"} envelope of a SaaS API answer: code and desc become the API
 * return code and description, and the "data" object goes to parseData.
 */
public abstract class SaasApiResponse extends TelberenResponse {
    private final BaseLogger logger = TelberenClientEnvironment.getLogger();

    @Override
    public String getDateHeader() {
        return "x-pcs-date";
    }

    @Override
    public void parse() {
        try {
            JSONObject bodyObject = new JSONObject(getBody());
            apiRetCode = bodyObject.getInt("code");
            apiRetDesc = bodyObject.optString("desc", "");
            // An answer without a "data" object (a plain success) leaves the typed data null.
            JSONObject dataObject = bodyObject.optJSONObject("data");
            if (dataObject != null) {
                parseData(dataObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            logger.e("SaasApiResponse parse fail.");
        }
    }

    public abstract void parseData(JSONObject data);
}
