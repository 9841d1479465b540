/*
 * Keeps one shared instance over a ChannelDao and keeps each device's channel rows in step with
 * device data. replaceChannels rebuilds the channels for every device from its channel names and
 * its JSON channel-status and notification arrays. It carries over alarm types, cloud state and,
 * for some device types, power and Wi-Fi fields from the stored rows, then clears the table and
 * saves the new lists. saveChannelNames matches stored rows to a name array by index, then records
 * the new count through DeviceManager. The other methods each forward one DAO call.
 */
package com.mm.android.logic.db;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.mm.android.logic.db.dao.ChannelDao;

import app.api.config.ServiceProviders;

public class ChannelManager {
	
	private static volatile ChannelManager channelManager;
    private ChannelDao dao;
	
	private ChannelManager() {
		dao = new ChannelDao(ServiceProviders.getAppProvider().getAppContext());
	}
	
	public static ChannelManager getInstance() {
		if (channelManager == null) {
			synchronized (ChannelManager.class) {
				if (channelManager == null) {
					channelManager = new ChannelManager();
				}
			}
		}
		return channelManager;
	}

	public void release() {
		channelManager = null;
	}
	/**
	 * Builds one Channel per name, with num equal to the list index and online status -1.
	 * Push-remind comes from the notification entry at the same index, and defaults to "false"
	 * when the key is absent. If the notification array is shorter than the name list, the extra
	 * channels get no push-remind value set at all. Alarm types and cloud state come from
	 * dbChannels by list position, not by stored channel number.
	 */
	private List<Channel> generateChannels(Device dev, List<String> names, List<Channel> dbChannels) {
		List<Channel> channels = new ArrayList<Channel>();
		String notificationChannels = dev.getNotificationChannelsArray();
		JSONArray notificationChArray = new JSONArray();
		if (!TextUtils.isEmpty(notificationChannels)) {
			try {
				notificationChArray = new JSONArray(notificationChannels);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		//for 循环生成每一个通道
		for (int i = 0; i < names.size(); i++) {
			Channel channel = new Channel();
			channel.setDeviceSN(dev.getSN());
			channel.setName(names.get(i));
			channel.setNum(i);
			channel.setOnlineStatus(-1);
			if (notificationChArray.length() > i) {
				try {
					JSONObject obj = notificationChArray.getJSONObject(i);
					channel.setPushRemindStatus(obj.optString("PushRemindSwitch", "false"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (dbChannels.size() > i) {
				channel.setAlarmTypes(dbChannels.get(i).getAlarmTypes());
				channel.setCloudState(dbChannels.get(i).getCloudState());
			}
			channels.add(channel);
		}
		return channels;
	}
	/**
	 * Null names changes nothing. Any exception is printed and swallowed, which skips whatever
	 * steps remain, including the count update.
	 */
	public void saveChannelNames(String SN, String[] names) {
		if (names == null) {
			return;
		}
		
		try {
			int length = names.length;
			int dbNum = countChannels(SN);
			
			// Example: 4 stored and 2 names runs deleteChannelsAfterNum(SN, 2) and updates 0 and 1. 3
			// stored and 5 names updates 0–2 and creates 3 and 4.
			if (length < dbNum) {
			    deleteChannelsAfterNum(SN, length);
			}
			
			for (int i = 0; i < length; i++) {
				if (i < dbNum) {
				    updateChannelName(names[i], SN, i);
				} else {
				    createChannel(names[i], SN, i);
				}
			}
			
			// The device's channel count is set to the name count only after the rows have been
			// matched up.
			DeviceManager.getInstance().updateChannelCount(SN, names.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public List<String> listChannelNames(String SN) {
	    return dao.getChannelNames(SN);
	}
	
	public void updateOnlineStatus(int onlineStatus, String SN, int channelNum) {
	    dao.updateOnlineStatus(onlineStatus, SN, channelNum);
	}

	public void updateWifiInfo(Channel channel) {
	    dao.updateWifiInfo(channel);
	}

	public void updatePushRemind(Channel channel) {
	    dao.updatePushRemind(channel);
	}

	public void updatePushRemind(String pushRemind, String SN, int channelNum) {
	    dao.updatePushRemindByKey(pushRemind, SN, channelNum);
	}
	
	public Channel getChannelById(int id) {
	    return dao.getChannelById(id);
	}

	public void updateCameraStatus(Channel channel) {
	    dao.updateCameraStatus(channel);
	}

	public void updateAbility(Channel channel) {
	    dao.updateAbility(channel);
	}

	public void updateAlarmTypes(String SN, int channelNum, List<String> alarmType) {
	    dao.updateAlarmTypes(SN, channelNum, alarmType);
	}

	public void updateCloudState(Channel channel) {
	    dao.updateCloudState(channel);
	}

	public void updateChannelDevModel(Channel channel) {
	    dao.updateChannelDevModel(channel);
	}

	public void updateChannelDevModel(String devModel, String SN, int channelNum) {
	    dao.updateChannelDevModelByKey(devModel, SN, channelNum);
	}

	public void updateElectric(Channel channel) {
	    dao.updateElectric(channel);
	}

	public void updateSmartDisplay(Channel channel) {
	    dao.updateSmartDisplay(channel);
	}

	/**
	 * Each device is handled in its own try block, so a JSONException drops only that device's
	 * list. Nothing is cleared until every device has been handled.
	 */
	public void replaceChannels(List<Device> deviceList) {
        List<List<Channel>> channelLists = new LinkedList<>();
        for (Device dev : deviceList) {
    		try {
    			List<Channel> channels = new ArrayList<Channel>();
    			String chStatusArray = dev.getOpenChannelsArray();
    			String notificationChannels = dev.getNotificationChannelsArray();
    			
    			List<Channel> dbChList = new ArrayList<Channel>();
    			// Platform 2 reads stored rows through getCloudChannels, and every other platform
    			// through getLocalChannels. These rows supply the fields carried over into the
    			// rebuilt channels.
    			if (dev.getDevPlatform() == 2) {
    				dbChList.addAll(getInstance().getCloudChannels(dev.getSN()));
    			} else {
    				dbChList.addAll(getInstance().getLocalChannels(dev.getSN()));
    			}
    			
    			// All types other than 4 start from the name list. Their status entries then patch
    			// channels by ChannelID. When names is null the list stays empty unless the
    			// type-10 block below rebuilds it.
    			if (dev.getDeviceType() != 4) {
    				List<String> names = dev.getChannelNames();
    				
    				if (names != null) {
    					channels = generateChannels(dev, names, dbChList);
    					//遍历通道数据，更新通道状态
    					if (!TextUtils.isEmpty(chStatusArray)) {
    						JSONArray array = new JSONArray(chStatusArray);
    						//更新状态
    						if (array.length() > 0) {
    							for (int j = 0; j < array.length(); j++) {
    								JSONObject obj = array.getJSONObject(j);
    								// optInt returns 0 when ChannelID is missing, so such an entry
    								// overwrites channel 0.
    								int chNum = obj.optInt("ChannelID");
    								// IDs outside 0 to size-1 are ignored. For example, with 4
    								// names a ChannelID of 4 or -1 changes nothing.
    								if (chNum < channels.size() && chNum >= 0) {
    									Channel channel = channels.get(chNum);
    									channel.setName(obj.optString("Name"));
    									channel.setOnlineStatus(obj.optInt("Status"));
    									channel.setPushRemindStatus(obj.optString("PushRemindSwitch", "false"));
    									channel.setChannelCode(obj.optString("channelCode"));
    									channel.setChannelDevModel(obj.optString("deviceModel"));
    									channel.setSmartDisplayStatus(obj.optString("SmartDisplaySwitch", "false"));
    									// Camera status is -1 whenever the isCloseCamera key is
    									// absent.
    									channel.setCameraStatus(obj.has("isCloseCamera") ? obj.optInt("isCloseCamera", -1) : -1);
    								}
    							}
    							// When the device is not online, only channels reporting 1 are
    							// forced to 0, and -1 is kept. This runs only when the status
    							// array is non-empty.
    							if (!"true".equalsIgnoreCase(dev.getIsOnline())) {
    								for (Channel channel : channels) {
    									if (channel.getOnlineStatus() == 1) {
    										channel.setOnlineStatus(0);
    									}
    								}
    							}
    						}
    					}
    				}
    			} else {
    				// Type 4 builds its channels straight from the status entries, numbered by
    				// ChannelID. A missing array is treated as "[]".
    				if (TextUtils.isEmpty(chStatusArray)) {
    					chStatusArray = "[]";
    				}
    				JSONArray array = new JSONArray(chStatusArray);
    				if (array.length() > 0) {
    					for (int k = 0; k < array.length(); k++) {
    						Channel channel = new Channel();
    						channel.setDeviceSN(dev.getSN());
    						JSONObject obj = array.getJSONObject(k);
    						int num = obj.optInt("ChannelID");
    						channel.setNum(num);
    						channel.setName(obj.optString("Name"));
    						channel.setOnlineStatus(obj.optInt("Status"));
    						channel.setPushRemindStatus(obj.optString("PushRemindSwitch","false"));
    						channel.setSmartDisplayStatus(obj.optString("SmartDisplaySwitch", "false"));
    						// This comparison is case-sensitive, unlike the one above, and it
    						// forces every channel to 0, whatever its status.
    						if (!"true".equals(dev.getIsOnline())) {
    							channel.setOnlineStatus(0);
    						}
    						// Stored rows are indexed by ChannelID. For example, ChannelID 2 with
    						// only 2 stored rows copies nothing.
    						if (dbChList.size() > num) {
    							channel.setAlarmTypes(dbChList.get(num).getAlarmTypes());
    							channel.setCloudState(dbChList.get(num).getCloudState());
    							channel.setElectric(dbChList.get(num).getElectric());
    							channel.setWifiLinkEnable(dbChList.get(num).getWifiLinkEnable());
    							channel.setWifiIntensity(dbChList.get(num).getWifiIntensity());
    							channel.setWifiSSID(dbChList.get(num).getWifiSSID());
    						} 
    						channels.add(channel);
    					}
    				} else {
    					// An empty status array still yields one placeholder channel with status
    					// -1 and no channel number set.
    					Channel channel = new Channel();
    					channel.setDeviceSN(dev.getSN());
    					channel.setOnlineStatus(-1);
    					channels.add(channel);
    				}
    				if (TextUtils.isEmpty(notificationChannels)) {
    					notificationChannels = "[]";
    				}
    				//仅校验 JSON 格式
    				new JSONArray(notificationChannels);
    			}
    			//按通道数组重新生成通道列表
    			if(dev.getDeviceType() == 10) {
    			    channels.clear();
    			    if (TextUtils.isEmpty(chStatusArray)) {
                        chStatusArray = "[]";
                    }
                    JSONArray array = new JSONArray(chStatusArray);
                    if (array.length() > 0) {
                        for (int k = 0; k < array.length(); k++) {
                            Channel channel = new Channel();
                            channel.setDeviceSN(dev.getSN());
                            JSONObject obj = array.getJSONObject(k);
                            int num = obj.optInt("ChannelID");
                            channel.setNum(num);
                            channel.setName(obj.optString("Name"));
                            channel.setOnlineStatus(obj.optInt("Status"));
                            channel.setPushRemindStatus(obj.optString("PushRemindSwitch","false"));
                            channel.setSmartDisplayStatus(obj.optString("SmartDisplaySwitch", "false"));
                            channel.setCameraStatus(obj.has("isCloseCamera") ? obj.optInt("isCloseCamera", -1) : -1);
                            if (!"true".equals(dev.getIsOnline())) {
                                channel.setOnlineStatus(0);
                            }
                            if (dbChList.size() > num) {
                                channel.setAlarmTypes(dbChList.get(num).getAlarmTypes());
                                channel.setCloudState(dbChList.get(num).getCloudState());
                                channel.setElectric(dbChList.get(num).getElectric());
                                channel.setWifiLinkEnable(dbChList.get(num).getWifiLinkEnable());
                                channel.setWifiIntensity(dbChList.get(num).getWifiIntensity());
                                channel.setWifiSSID(dbChList.get(num).getWifiSSID());
                            } 
                            channels.add(channel);
                        }
                    } else {
                        Channel channel = new Channel();
                        channel.setDeviceSN(dev.getSN());
                        channel.setOnlineStatus(-1);
                        channels.add(channel);
                    }
    			}
    			channelLists.add(channels);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        
        // Clearing comes only after all parsing, then each list is saved in device order.
        clearChannels();
        for (List<Channel> channels : channelLists) {
	        saveChannels(channels);
        }
	}

	public boolean saveChannels(List<Channel> channelList) {
		return dao.saveChannels(channelList);
	}

	public void deleteChannelsBySn(String SN) {
	    dao.deleteChannelsBySn(SN);
	}
	
	/**
	 * Each channel goes through updateAbility.
	 */
	public void updateEachChannel(List<Channel> channelList) {
        for (Channel channel : channelList) {
	        updateAbility(channel);
        }
	}
	
	/**
	 * The DAO result is ignored, so this always returns true.
	 */
	public boolean clearChannels() {
	    dao.clearChannels();
		return true;
	}
	
	public void updateChannelName(String name, String deviceSN, int channelNum) {
	    dao.updateChannelName(name, deviceSN, channelNum);
	}
	
	public void deleteChannel(String SN, int channelNum) {
	    dao.deleteChannel(SN, channelNum);
	}

	public void deleteChannelsAfterNum(String SN, int channelNum) {
	    dao.deleteChannelsAfterNum(SN, channelNum);
	}

	public Channel getChannel(String deviceId, int channelNum) {
		return dao.getChannelByKey(deviceId, channelNum);
	}
	
	public int countChannels(String deviceId) {
		return dao.countChannels(deviceId);
	}
	
	public void createChannel(String name, String deviceSN, int channelNum) {
	    dao.createChannel(name, deviceSN, channelNum);
	}
	
	public String getChannelName(String SN, int channelNum) {
		return dao.getChannelName(SN, channelNum);
	}
	
	public List<Channel> getLocalChannels(String SN){
		return dao.getChannelsBySn(SN);
	}
	
	public List<Channel> getCloudChannels(String SN){
		return dao.getOnlineChannelsBySn(SN);
	}

}
