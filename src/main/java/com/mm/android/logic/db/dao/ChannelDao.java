/*
 * Persists per-channel records of devices in an ORMLite table, addressing each row by the device
 * serial number plus the channel number. Most writers build a targeted UPDATE that changes one or
 * a few columns, so the rest of the stored row is kept. The readers rebuild usable fields from
 * stored text: they restore the ability string from abiStr and parse the alarm-type JSON array
 * that updateAlarmTypes writes. Each public method catches its own exceptions and prints them, so
 * callers see failure only as an empty, null, default or true/false result.
 */
package com.mm.android.logic.db.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.mm.android.logic.db.Channel;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

public class ChannelDao extends BaseDao<Channel> {
    public ChannelDao(Context databaseHelper) {
        super(databaseHelper);
    }

    /**
     * Changes only camerastatus on rows matching the channel's serial number and number, and
     * ignores the other fields of the passed Channel. When no row matches, the update touches
     * nothing and raises no error.
     */
    public void updateCameraStatus(Channel channel) {
        try {
            UpdateBuilder<Channel, Integer> updateBuilder = getDao().updateBuilder();
            updateBuilder.where().eq("deviceSn", channel.getDeviceSN()).and().eq("num", channel.getNum());
            updateBuilder.updateColumnValue("camerastatus", channel.getCameraStatus());
            updateBuilder.update();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Uses the same serial-number and channel-number key as updateCameraStatus and writes only
     * cloud_state.
     */
    public void updateCloudState(Channel channel) {
        try {
            UpdateBuilder<Channel, Integer> updateBuilder = getDao().updateBuilder();
            updateBuilder.where().eq("deviceSn", channel.getDeviceSN()).and().eq("num", channel.getNum());
            updateBuilder.updateColumnValue("cloud_state", channel.getCloudState());
            updateBuilder.update();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void updateChannelDevModel(Channel channel) {
        try {
            UpdateBuilder<Channel, Integer> updateBuilder = getDao().updateBuilder();
            updateBuilder.where().eq("deviceSn", channel.getDeviceSN()).and().eq("num", channel.getNum());
            updateBuilder.updateColumnValue("channelDevModel", channel.getChannelDevModel());
            updateBuilder.update();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Key-based form of updateChannelDevModel for callers that hold no Channel object; it uses the
     * same deviceSn and num match.
     */
    public void updateChannelDevModelByKey(String devModel, String sn, int channel) {
        try {
            UpdateBuilder<Channel, Integer> updateBuilder = getDao().updateBuilder();
            updateBuilder.where().eq("deviceSn", sn).and().eq("num", channel);
            updateBuilder.updateColumnValue("channelDevModel", devModel);
            updateBuilder.update();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void updateElectric(Channel channel) {
        try {
            UpdateBuilder<Channel, Integer> updateBuilder = getDao().updateBuilder();
            updateBuilder.where().eq("deviceSn", channel.getDeviceSN()).and().eq("num", channel.getNum());
            updateBuilder.updateColumnValue("electric", channel.getElectric());
            updateBuilder.update();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void updateChannelName(String newName, String deviceSN, int channelNum) {
        try {
            UpdateBuilder<Channel, Integer> updateBuilder = getDao().updateBuilder();
            updateBuilder.where().eq("deviceSn", deviceSN).and().eq("num", channelNum);
            updateBuilder.updateColumnValue("name", newName);
            updateBuilder.update();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Writes status as given. getOnlineChannelsBySn later keeps only rows whose stored value is 0,
     * 1 or 3.
     */
    public void updateOnlineStatus(int status, String deviceSN, int channelNum) {
        try {
            UpdateBuilder<Channel, Integer> updateBuilder = getDao().updateBuilder();
            updateBuilder.where().eq("deviceSn", deviceSN).and().eq("num", channelNum);
            updateBuilder.updateColumnValue("onlineStatus", status);
            updateBuilder.update();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * All three WiFi columns are set in one UPDATE statement, so they change together for the
     * matched row.
     */
    public void updateWifiInfo(Channel channel) {
        try {
            UpdateBuilder<Channel, Integer> updateBuilder = getDao().updateBuilder();
            updateBuilder.where().eq("deviceSn", channel.getDeviceSN()).and().eq("num", channel.getNum());
            updateBuilder.updateColumnValue("wifiLinkEnable", channel.getWifiLinkEnable());
            updateBuilder.updateColumnValue("wifiIntensity", channel.getWifiIntensity());
            updateBuilder.updateColumnValue("wifiSSID", channel.getWifiSSID());
            updateBuilder.update();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void updatePushRemind(Channel channel) {
        try {
            UpdateBuilder<Channel, Integer> updateBuilder = getDao().updateBuilder();
            updateBuilder.where().eq("deviceSn", channel.getDeviceSN()).and().eq("num", channel.getNum());
            updateBuilder.updateColumnValue("pushRemind", channel.getPushRemindStatus());
            updateBuilder.update();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Writes ulVal as text into pushRemind, the column that updatePushRemind fills from the
     * channel's push-remind status.
     */
    public void updatePushRemindByKey(String ulVal, String sn, int channel) {
        try {
            UpdateBuilder<Channel, Integer> updateBuilder = getDao().updateBuilder();
            updateBuilder.where().eq("deviceSn", sn).and().eq("num", channel);
            updateBuilder.updateColumnValue("pushRemind", ulVal);
            updateBuilder.update();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void updateSmartDisplay(Channel channel) {
        try {
            UpdateBuilder<Channel, Integer> updateBuilder = getDao().updateBuilder();
            updateBuilder.where().eq("deviceSn", channel.getDeviceSN()).and().eq("num", channel.getNum());
            updateBuilder.updateColumnValue("smartDisplay", channel.getSmartDisplayStatus());
            updateBuilder.update();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Resolves the ORMLite Dao for Channel through the inherited databaseHelper; each builder in
     * this class starts from it.
     */
    @Override
    public Dao getDao() throws SQLException {
        return databaseHelper.getDao(Channel.class);
    }

    /**
     * Any create result other than -1 counts as saved. An exception also yields false.
     */
    public boolean saveChannelWithAbility(Channel channel) {
        boolean save = false;
        try {
            // Unlike saveDeviceWithAbility in DeviceDao, nothing is copied into abiStr before
            // create, so the row holds whatever abiStr the caller set.
            int results = create(channel);
            if (results != -1) {
                save = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return save;
    }

    /**
     * Each channel is saved on its own, with no transaction. A failing channel is already
     * swallowed by saveChannelWithAbility, so the loop goes on and the method returns true in
     * every case.
     */
    public boolean saveChannels(List<Channel> channels) {
        try {
            for (Channel channel : channels) {
                saveChannelWithAbility(channel);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return true;
    }

    public void clearChannels() {
        try {
            // Raw SQL that deletes every row of the channels table, for all devices. The literal
            // table name must stay in step with the table Channel maps to.
            getDao().executeRaw(String.format(Locale.US, "delete from %s", "channels"));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteChannel(String deviceSN, int channelId) {
        try {
            DeleteBuilder<Channel, Integer> deleteBuilder = getDao().deleteBuilder();
            // Matches the same serial-number and channel-number key as the update methods; when
            // nothing matches, nothing is deleted.
            deleteBuilder.where().eq("deviceSn", deviceSN).and().eq("num", channelId);
            deleteBuilder.delete();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void deleteChannelsBySn(String sn) {
        try {
            // Removes all channels of the device in one statement through the inherited
            // deleteWhere.
            deleteWhere("deviceSn", sn);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void deleteChannelsAfterNum(String sn, int num) {
        try {
            DeleteBuilder<Channel, Integer> deleteBuilder = getDao().deleteBuilder();
            // The gt test keeps num itself. For example, with channels 0 to 7 stored and num 3,
            // rows 4 to 7 are deleted and 0 to 3 remain.
            deleteBuilder.where().eq("deviceSn", sn).and().gt("num", num);
            deleteBuilder.delete();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Names come back in the order queryWhere returns the rows. An empty list means either no
     * channels or a failed query.
     */
    public List<String> getChannelNames(String sn) {
        List<String> channelNames = new ArrayList();
        try {
            List<Channel> channels = queryWhere("deviceSn", sn);
            if (channels != null && channels.size() > 0) {
                for (Channel channel : channels) {
                    channelNames.add(channel.getName());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return channelNames;
    }

    /**
     * Looks a row up by its id and returns null when no row matches or when the alarm-type JSON
     * fails to parse.
     */
    public Channel getChannelById(int id) {
        try {
            List<Channel> channels = queryWhere("id", id);
            if (channels != null && channels.size() > 0) {
                Channel channel = channels.get(0);
                // Restores the in-memory ability string from the stored abiStr value.
                channel.setAbilityString(channel.getAbiStr());
                String val = channel.getAlarmTypeString();
                List<String> alarmTypes = new ArrayList<>();
                // A null or empty alarm-type string yields an empty list. Otherwise the text must
                // be a JSON array: "[\"a\",\"b\"]" becomes [a, b], and malformed text throws into
                // the catch below.
                if (null != val && val.length() > 0) {
                    JSONArray alarmArray = new JSONArray(val);
                    for (int i = 0; i < alarmArray.length(); i++) {
                        String type = alarmArray.getString(i);
                        alarmTypes.add(type);
                    }
                }
                channel.setAlarmTypes(alarmTypes);
                return channel;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public Channel getChannelByKey(String sn, int channelNum) {
        try {
            // When several rows share this key, only the first returned row is used.
            List<Channel> channels = getDao().queryBuilder()
                    .where().eq("deviceSn", sn).and().eq("num", channelNum).query();
            if (channels != null && channels.size() > 0) {
                Channel channel = channels.get(0);
                // Restores the same derived fields as getChannelById, so both lookups return
                // channels filled in the same way.
                channel.setAbilityString(channel.getAbiStr());

                List<String> alarmTypes = new ArrayList<>();
                String val = channel.getAlarmTypeString();
                if (null != val && val.length() > 0) {
                    JSONArray alarmArray = new JSONArray(val);
                    for (int i = 0; i < alarmArray.length(); i++) {
                        String type = alarmArray.getString(i);
                        alarmTypes.add(type);
                    }
                }
                channel.setAlarmTypes(alarmTypes);
                return channel;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Loads every matching row only to count them; returns 0 when there are no rows or the query
     * fails.
     */
    public int countChannels(String sn) {
        int count = 0;
        try {
            List<Channel> channels = queryWhere("deviceSn", sn);
            if (channels != null && channels.size() > 0) {
                count = channels.size();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return count;
    }

    /**
     * Returns the empty string, not null, when the channel is missing or the query fails.
     */
    public String getChannelName(String deviceSN, int channelId) {
        try {
            List<Channel> channels = getDao().queryBuilder()
                    .where().eq("deviceSn", deviceSN).and().eq("num", channelId).query();
            if (channels != null && channels.size() > 0) {
                Channel channel = channels.get(0);
                return channel.getName();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    public List<Channel> getChannelsBySn(String sn) {
        List<Channel> channels = new ArrayList<>();
        try {
            // The query result replaces the empty default list. If JSON parsing fails partway,
            // that list is returned with only the earlier channels filled in.
            channels = queryWhere("deviceSn", sn);
            for (Channel channel : channels) {
                channel.setAbilityString(channel.getAbiStr());

                String val = channel.getAlarmTypeString();
                List<String> alarmTypes = new ArrayList<>();
                if (null != val && val.length() > 0) {
                    JSONArray alarmArray = new JSONArray(val);
                    for (int i = 0; i < alarmArray.length(); i++) {
                        String type = alarmArray.getString(i);
                        alarmTypes.add(type);
                    }
                }
                channel.setAlarmTypes(alarmTypes);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return channels;
    }

    public List<Channel> getOnlineChannelsBySn(String sn) {
        List<Channel> channels = new ArrayList<>();
        try {
            List<Channel> allChannels = queryWhere("deviceSn", sn);
            for (Channel channel : allChannels) {
                // Keeps only channels whose onlineStatus is 1, 0 or 3; any other channel is
                // skipped before parsing.
                if (channel.getOnlineStatus() != 1
                        && channel.getOnlineStatus() != 0
                        && channel.getOnlineStatus() != 3) {
                    continue;
                }
                channel.setAbilityString(channel.getAbiStr());

                String val = channel.getAlarmTypeString();
                List<String> alarmTypes = new ArrayList<>();
                if (null != val && val.length() > 0) {
                    JSONArray alarmArray = new JSONArray(val);
                    for (int i = 0; i < alarmArray.length(); i++) {
                        String type = alarmArray.getString(i);
                        alarmTypes.add(type);
                    }
                }
                channel.setAlarmTypes(alarmTypes);

                // Only filtered, fully filled channels go into the result, so a parse failure
                // returns the channels collected before it.
                channels.add(channel);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return channels;
    }

    /**
     * A null name is stored as the empty string, and every other Channel field keeps its
     * constructor default.
     */
    public void createChannel(String name, String sn, int num) {
        try {
            if (null == name) {
                name = "";
            }

            Channel channel = new Channel();
            channel.setDeviceSN(sn);
            channel.setName(name);
            channel.setNum(num);

            // saveChannelWithAbility already swallows errors from the save, so the outer catch
            // only sees failures while building the Channel.
            saveChannelWithAbility(channel);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void updateAbility(Channel channel) {
        try {
            UpdateBuilder<Channel, Integer> updateBuilder = getDao().updateBuilder();
            updateBuilder.where().eq("deviceSn", channel.getDeviceSN()).and().eq("num", channel.getNum());
            // Writes the channel's in-memory ability string into the ability column of the matched
            // row.
            updateBuilder.updateColumnValue("ability", channel.getAbilityString());
            updateBuilder.update();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Serializes the list to a JSON array string before writing it. A null or empty list is stored
     * as "[]", which the readers turn back into an empty list.
     */
    public void updateAlarmTypes(String sn, int channelIndex, List<String> alarmTypes) {
        JSONArray alarmArray = new JSONArray();
        if (null != alarmTypes) {
            for (String type : alarmTypes) {
                // Order is kept, so ["x","y"] reads back in the same order.
                alarmArray.put(type);
            }
        }

        String alarmTypeString = alarmArray.toString();

        try {
            UpdateBuilder<Channel, Integer> updateBuilder = getDao().updateBuilder();
            updateBuilder.where().eq("deviceSn", sn).and().eq("num", channelIndex);
            updateBuilder.updateColumnValue("alarmTypes", alarmTypeString);
            updateBuilder.update();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
