/*
 * Sets the recording encryption key of a device after checking that it has a cloud package and
 * that the current key is accepted. doInBackground first reads the package with GetCloudPackage,
 * then sends the current key to CheckRecordCryptKey. Only when that check passes does it call
 * SetRecordCryptKey with the new key. It returns 20000 on success, ERR_KEY_EXISTS or
 * ERR_NO_CHANNELS for those cases, and ERR_NO_PACKAGE for every other failure. onPostExecute sends
 * the code, the new key and the serial number to the listener.
 */
package app.device.config;

import android.os.AsyncTask;

import com.mm.android.mobilecommon.utils.JsonRequestUtils;
import com.mm.ralbeRaApi.RalbeRaComponentApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 录像加密秘钥设置
 */

public class RecordCryptKeyTask extends AsyncTask<Integer, Integer, Integer> {

    public static final int ERR_NO_CHANNELS = 40001;
    public static final int ERR_KEY_EXISTS = 40002;             // 此前已经设置过密钥
    public static final int ERR_NO_PACKAGE = -1;

    private final String deviceSn;
    private final String cryptKey;
    private final String newCryptKey;

    private final RecordCryptKeyListener listener;

    public RecordCryptKeyTask(String deviceSn, String cryptKey, String newCryptKey, RecordCryptKeyListener listener) {
        this.deviceSn = deviceSn;
        this.cryptKey = cryptKey;
        this.newCryptKey = newCryptKey;
        this.listener = listener;
    }

    /**
     * The package scan sets this flag. It stays false unless an array-valued Package holds an
     * element with Condition 1.
     */
    public boolean hasCloudPackage = false;


    @Override
    protected Integer doInBackground(Integer... integers) {
        String s = RalbeRaComponentApi.instance().GetCloudPackage(deviceSn, 0, "");
        try {
            JSONObject jsonObject = new JSONObject(s);
            final int result = jsonObject.optInt("Result", 404);
            if (result != 20000) {
                return ERR_NO_PACKAGE;
            } else {
                if(jsonObject.has("Channels")) {
                    JSONArray channels = jsonObject.getJSONArray("Channels");
                    // Entries whose Package is an array are checked and the scan continues. The
                    // first entry with an object-valued Package stops the scan and keeps whatever
                    // flag earlier entries left.
                    for(int i = 0; i < channels.length(); i++) {
                        JSONObject channle = channels.getJSONObject(i);
                        int channelId = channels.getJSONObject(i).optInt("ChannelID");
                        JSONObject jsonPackage = channle.optJSONObject("Package");
                        if (jsonPackage == null) {
                            if (channle.optJSONArray("Package") != null) {
                                JSONArray array = channle.getJSONArray("Package");
                                // Within one array, Condition 1 sets the flag and ends the inner
                                // loop, while 0, 2 or a missing Condition clears it. The flag
                                // carries across entries, so entry A with [1] followed by entry B
                                // with [2] leaves it false.
                                for (int j = 0; j < array.length(); j++) {
                                    JSONObject obj = array.getJSONObject(j);
                                    if (obj.optInt("Condition") == 1) {
                                        hasCloudPackage = true;
                                        break;
                                    }
                                    if (obj.optInt("Condition") == 2 || obj.optInt("Condition") == 0) {
                                        hasCloudPackage = false;
                                    }
                                }
                            }
                            continue;
                        } else if (jsonPackage == null) {
                            return ERR_NO_CHANNELS;
                        } else {
                            break;
                        }
                    }

                    // An object-valued Package never sets the flag, so a reply whose first entry
                    // has one ends here with ERR_NO_CHANNELS.
                    if (!hasCloudPackage) {
                        return ERR_NO_CHANNELS;
                    }
                } else {
                    return ERR_NO_CHANNELS;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return ERR_NO_PACKAGE;
        }

        // 1 验证密钥
        String r1 = RalbeRaComponentApi.instance().CheckRecordCryptKey(deviceSn, JsonRequestUtils.buildCloudKeyJson(cryptKey).toString());
        int r1Code = JsonRequestUtils.parseResultSafe(r1);
        // 40216 always gives ERR_KEY_EXISTS, and 40215 does too unless the current key equals the
        // serial number. For example, key "ABC" on device "ABC" with 40215 proceeds to set the new
        // key, as 20000 does.
        if (r1Code == 40216 ||
                (r1Code == 40215 && !cryptKey.equals(deviceSn))) {
            return ERR_KEY_EXISTS;
        } else if (r1Code == 20000 || r1Code == 40215) {
            // 2 计秘钥，校验通过
           int r2Code = JsonRequestUtils.parseResultSafe(RalbeRaComponentApi.instance().SetRecordCryptKey(deviceSn, newCryptKey));
            // Any code other than 20000 from the set call ends as ERR_NO_PACKAGE, as does any
            // check code not handled above.
            if (20000 == r2Code) {
                return 20000;
            }

            return ERR_NO_PACKAGE;
        } else {
            return ERR_NO_PACKAGE;
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (listener != null) {
            listener.onRecordCryptKeyResult(result, newCryptKey, deviceSn);
        }
    }

    public interface RecordCryptKeyListener {
        void onRecordCryptKeyResult(int errorCode, String key, String deviceSn);
    }
}
