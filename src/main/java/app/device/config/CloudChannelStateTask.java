/*
 * Reads the cloud package of one device and writes a derived cloud state into matching channel
 * records through ChannelManager. doInBackground loads the device's channels, from the cloud list
 * when the platform value is 2 and from the local list otherwise. It then calls GetCloudPackage
 * and maps each entry of the reply's Channels array to state 1, 2 or 3, using the entry's
 * ChannelID as an index into that list. The task returns 20000 after a successful reply, and -1 on
 * an empty channel list, a failed Result or a JSON error; onPostExecute forwards that value.
 */
package app.device.config;

import android.os.AsyncTask;

import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.Device;
import com.mm.ralbeRaApi.RalbeRaComponentApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Function: 更新设备通道的支持套餐
 */
public class CloudChannelStateTask extends AsyncTask<Integer, Integer, Integer> {
    private CloudStateListener listener;
    private Device device;

    public interface CloudStateListener {
        void onCloudStateUpdated(int result);
    }

    public CloudChannelStateTask(CloudStateListener listener, Device device) {
        this.listener = listener;
        this.device = device;
    }

    @Override
    protected Integer doInBackground(Integer... integers) {
        List<Channel> chList = new ArrayList<>();
        if (device.getDevPlatform() == 2) {
            chList.addAll(ChannelManager.getInstance().getCloudChannels(device.getSN()));
        } else {
            chList.addAll(ChannelManager.getInstance().getLocalChannels(device.getSN()));
        }

        // With no channels there is nothing to update, so the service is not queried.
        if (chList.size() == 0) {
            return -1;
        }
        String result = RalbeRaComponentApi.instance().GetCloudPackage(device.getSN(), 0, "");
        try {
            JSONObject jsonObject = new JSONObject(result);
            // A missing Result field defaults to 404 and fails the check the same way an error
            // reply does.
            final int code = jsonObject.optInt("Result", 404);
            if (code != 20000) {
                return -1;
            } else {
                if(jsonObject.has("Channels")) {
                    JSONArray channels = jsonObject.getJSONArray("Channels");
                    // each channel starts at state 1 until its own package is read
                    for(int i = 0; i < channels.length(); i++) {
                        int state = 1;
                        JSONObject chnObj = channels.getJSONObject(i);
                        int channelId = channels.getJSONObject(i).optInt("ChannelID");
                        JSONObject jsonPackage = chnObj.optJSONObject("Package");
                        // An object-valued Package gives 3 when RemainingDays reads as "0" and 2
                        // otherwise; for example, RemainingDays "12" yields 2.
                        if (jsonPackage != null) {
                            state = "0".equals(channels.getJSONObject(i).optJSONObject("Package").optString("RemainingDays")) ? 3 : 2;
                        } else if (chnObj.optJSONArray("Package") != null) {
                            JSONArray array = chnObj.getJSONArray("Package");
                            for (int j = 0; j < array.length(); j++) {
                                JSONObject obj = array.getJSONObject(j);
                                if (obj.optInt("Condition") == 1) {
                                    state = 2;
                                } else if (obj.optInt("Condition") == 2 || obj.optInt("Condition") == 0){
                                    state  = 3;
                                }
                            }
                        }

                        // ChannelID is a position in chList, so an ID outside 0 to size-1 skips
                        // the entry instead of throwing; a missing ChannelID reads as 0.
                        if (channelId < 0 || channelId >= chList.size()) {
                            continue;
                        }
                        Channel devChn = chList.get(channelId);
                        devChn.setCloudState(state);
                        ChannelManager.getInstance().updateCloudState(devChn);
                    }
                }
                // This is also returned when the reply has no Channels array, in which case no
                // channel changes.
                return 20000;
            }
        } catch (JSONException e) {
            return -1;
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (listener != null) {
            listener.onCloudStateUpdated(result);
        }
    }
}
