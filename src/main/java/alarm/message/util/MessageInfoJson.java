/*
 * Reads fields from one message JSON object and picks key names and value types by one of two
 * layouts. A MessageInfoBuilder parses the raw string, and build() wraps the parsed object with a
 * layout flag taken once from the app provider. Every getter then reads from that object without
 * changing it. Most getters use org.json opt methods, so a missing key gives an empty string, zero
 * or false. getChannels, getCountryItems in the old layout, and the new-layout getMessageId and
 * getTimeMillis use strict reads that throw instead.
 */
package alarm.message.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.config.ServiceProviders;

public class MessageInfoJson {

    private final boolean useNewFormat;
    private final JSONObject json;

    private MessageInfoJson(JSONObject json) {
        // The layout is fixed when the object is built: it is true exactly when the app provider's
        // getScreenWidth() returns 1, and it is looked up again on each build().
        useNewFormat = ServiceProviders.getAppProvider().getScreenWidth() == 1;
        this.json = json;
    }

    public String getCname() throws JSONException {
        if(json == null) {
            throw new JSONException("input is null");
        }
        return json.optString("cname");
    }

    public String getApType() throws JSONException {
        if(json == null) {
            throw new JSONException("input is null");
        }
        String apType = "aptype";
        if(useNewFormat) {
            apType = "apType";
        }
        return json.optString(apType);
    }

    public String getDeviceName() throws JSONException {
        if(json == null) {
            throw new JSONException("input is null");
        }
        // In the old layout the device name is read from the same key as getCname, so both return
        // the same value.
        String dname = "cname";
        if(useNewFormat) {
            dname = "dname";
        }
        return json.optString(dname);
    }

    public String getCid() throws JSONException {
        if(json == null) {
            throw new JSONException("input is null");
        }
        return json.optString("cid");
    }

    public JSONArray getChannels() throws JSONException {
        if(json == null) {
            throw new JSONException("input is null");
        }
        return json.getJSONArray("channels");
    }

    public String getDid() throws JSONException {
        if(json == null) {
            throw new JSONException("input is null");
        }
        return json.optString("did");
    }

    public int getHandleResult() throws JSONException {
        if(json == null) {
            throw new JSONException("input is null");
        }
        return json.optInt("handleResult");
    }

    public boolean isLinkage() throws JSONException {
        if(json == null) {
            throw new JSONException("input is null");
        }
        // In the new layout the value is read as text, and only "true" in any letter case gives
        // true; a missing key gives "" and so false.
        if(useNewFormat) {
            return Boolean.parseBoolean(json.optString("linkage"));
        }
        return json.optBoolean("linkage");
    }

    public String getId() throws JSONException {
        if(json == null) {
            throw new JSONException("input is null");
        }
        return json.optString("id");
    }

    public JSONArray getCountryItems() throws JSONException {
        if(json == null) {
            throw new JSONException("input is null");
        }
        // In the new layout callers must handle null here. In the old layout a missing or
        // non-array key throws JSONException.
        if(useNewFormat) {
            return null;
        }
        return json.getJSONArray("中国");
    }

    public long getMessageId() throws JSONException {
        if(json == null) {
            throw new JSONException("input is null");
        }
        // The new layout needs a numeric string under "messageID": a missing key throws
        // JSONException and non-digits throw NumberFormatException. The old layout reads "id" and
        // falls back to 0.
        if(useNewFormat) {
            return Long.parseLong(json.getString("messageID"));
        }
        return json.optLong("id");
    }

    public String getMsg() throws JSONException {
        if(json == null) {
            throw new JSONException("input is null");
        }
        return json.optString("msg");
    }

    public String getMsgLocalTime() throws JSONException {
        if(json == null) {
            throw new JSONException("input is null");
        }
        return json.optString("msgLocalTime");
    }

    public String getMsgType() throws JSONException {
        if(json == null) {
            throw new JSONException("input is null");
        }
        return json.optString("msgType");
    }

    public long getRecordId() throws JSONException {
        if(json == null) {
            throw new JSONException("input is null");
        }
        return json.optLong("recordId");
    }

    public String getRegion() throws JSONException {
        if(json == null) {
            throw new JSONException("input is null");
        }
        return json.optString("region");
    }

    public String getLaunchImage() throws JSONException {
        if(json == null) {
            throw new JSONException("input is null");
        }
        return json.optString("launchImage");
    }

    public long getTimeMillis() throws JSONException {
        if(json == null) {
            throw new JSONException("input is null");
        }
        long time = 0;
        if(useNewFormat) {
            String timeStr = json.getString("time");
            time = Long.parseLong(timeStr);
        } else {
            time = json.optLong("time");
        }
        // The stored value is in seconds, so "1500" becomes 1500000 milliseconds; a missing key in
        // the old layout gives 0.
        return time * 1000;
    }

    public String getTitle() throws JSONException {
        if(json == null) {
            throw new JSONException("input is null");
        }
        return json.optString("title");
    }

    public int getType() throws JSONException {
        if(json == null) {
            throw new JSONException("input is null");
        }
        int retType = 0;
        // The new layout never reads a type and always returns 0.
        if(useNewFormat) {
            retType = 0;
        } else {
            retType = json.optInt("type");
        }
        return retType;
    }

    public String getUsername() throws JSONException {
        if(json == null) {
            throw new JSONException("input is null");
        }
        return json.optString("username");
    }

    public boolean hasLinkageFields() throws JSONException {
        if(json == null) {
            throw new JSONException("input is null");
        }
        // Only the presence of both keys is checked, not their values; the letter case of the type
        // key follows the layout, as in getApType.
        if(useNewFormat) {
            if(json.has("apType") && json.has("linkage")) {
                return true;
            } else {
                return false;
            }
        } else {
            if(json.has("aptype") && json.has("linkage")) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Parsing happens in the constructor, so malformed text fails there with JSONException rather
     * than later in a getter.
     */
    public static class MessageInfoBuilder {
        private final JSONObject json;

        public MessageInfoBuilder(String jsonData) throws JSONException {
            if(jsonData == null) {
                throw new JSONException("input is null");
            }
            json = new JSONObject(jsonData);
        }

        /**
         * Each call wraps the same parsed JSONObject in a new reader, so all readers share it.
         */
        public MessageInfoJson build() {
            return new MessageInfoJson(json);
        }

    }
}
