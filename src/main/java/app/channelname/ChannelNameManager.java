/*
 * Reads per-channel names from a logged-in device. queryChannelNames first sizes the work with
 * getChannelCount, which picks its source by the low byte of loginResult.reserved: the product
 * definition when that byte is 0xff, otherwise the system attribute config, falling back to a
 * device-state query. Names are then read in one block of 32-byte slots or, if that call fails,
 * one channel at a time through DeviceConfigManager's named-config read. Results are appended to
 * the caller's list. loadChannelNames runs the same lookup asynchronously through a
 * ChannelNameTask.
 */
package app.channelname;

import app.devconfig.DeviceConfigManager;
import com.company.NetSDK.AV_CFG_ChannelName;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_DEV_CHN_COUNT_INFO;
import com.company.NetSDK.SDKDEV_SYSTEM_ATTR_CFG;
import com.company.NetSDK.SDK_PRODUCTION_DEFNITION;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.params.DbAccessBase;
import com.mm.android.logic.params.IntObjectPair;
import com.mm.android.logic.params.ObjectArrayParams;
import com.mm.android.logic.params.Range;
import com.mm.android.mobilecommon.utils.ByteCodecUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.ralbera.dhcommonlib.p2plogin.LoginResult;

import java.util.List;

public class ChannelNameManager {
	private static ChannelNameManager instance;
	
	public static ChannelNameManager getInstance() {
		// Creates the shared instance lazily on the first call; later calls return that same
		// object.
		if (instance == null) instance = new ChannelNameManager();
		return instance;
	}
	public int getChannelCount(LoginResult loginResult){
		int count = 0;
		int protocolLoginType = loginResult.reserved;
		// Only the low byte is compared, so for example reserved 0x1ff also takes the
		// product-definition branch.
		if((protocolLoginType & 0xff) == 0xff){
			//登录类型为0xff时从产品定义获取通道数
			SDK_PRODUCTION_DEFNITION defnition;
			defnition = new SDK_PRODUCTION_DEFNITION();
			if(INetSDK.QueryProductionDefinition(loginResult.handle, defnition, 5000))
				count = defnition.nVideoInChannel + defnition.nMaxRemoteInputChannels;
		}else{
						//否则读取系统属性配置
						Range range = new Range();
						// This min/max pair is handed unchanged to GetDevConfig as its two range
						// arguments.
						range.min = 1;
						range.max = 0;
						
						ObjectArrayParams objectParams = new ObjectArrayParams();
						objectParams.items = new Object[1];
						objectParams.items[0] = new SDKDEV_SYSTEM_ATTR_CFG();
					
						// If the system attribute read fails, a device-state query is tried; if
						// that also fails, the count stays 0.
						if(!DeviceConfigManager.getInstance().getDeviceConfig(loginResult.handle, range, objectParams)){
							NET_DEV_CHN_COUNT_INFO count_info = new NET_DEV_CHN_COUNT_INFO();
							if(INetSDK.QueryDevState(loginResult.handle, 82, count_info, 5000)){
								count = count_info.stuVideoIn.nMaxTotal;
							}
						}
						else {
							// Masking with 0xff turns a byte read as negative into 0..255, so 0xF0
							// gives 240 rather than -16.
							count = (((SDKDEV_SYSTEM_ATTR_CFG) objectParams.items[0]).byVideoCaptureNum & 0xff);			
						}
		}
		return count;
	}
	/**
	 * Takes the channel count from getChannelCount. It returns -1 only when that count is zero or negative;
	 * otherwise it returns 0, even if some names could not be read.
	 */
	public int queryChannelNames(LoginResult loginResult, int channel, List<String> names) {
		int channelCount = getChannelCount(loginResult);
		// A zero count, which every failed query produces, ends the call here and leaves names
		// untouched.
		if (channelCount <= 0) return -1;
		
		int startChn = 0;
		int endChn = channelCount;
		// Channel -1 means all channels [0, channelCount); any other value reads only that one, so
		// channel 3 gives start 3 and end 4. The channel must be below channelCount, because a
		// higher value makes arraycopy read past the buffer and throw.
		if(channel  != -1){
			startChn = channel;
			endChn = channel + 1;
		}
		LogUtils.debug("channelname", "start:" + startChn + "    end:" + endChn);
		
		// One 32-byte slot per channel, so 12 channels need 384 bytes and channel i's name starts
		// at i*32.
		int cfgLen = channelCount * 32;
		byte[] channelNameCfg = new byte[cfgLen];
		if(INetSDK.QueryChannelName(loginResult.handle, channelNameCfg, cfgLen, 5000)){
			for (int i=startChn; i<endChn; i++) {
				byte[] channelname = new byte[32];
				System.arraycopy(channelNameCfg, i*32, channelname, 0, 32);
				
				LogUtils.debug("channelname", "i:" + i + "    name:" + ByteCodecUtils.decodeUtf8Trimmed(channelname));
				// Names are appended in channel order, so the first added entry belongs to
				// startChn, not to channel 0.
				names.add(ByteCodecUtils.decodeUtf8Trimmed(channelname));
			}
		}else {
			for (int i=startChn; i<endChn; i++) {
				 LogUtils.debug("channelname", "i:" + i);
				 
				// The fallback reads the "ChannelTitle" config separately for each channel,
				// passing the channel index in count.
				DbAccessBase dbAccess = new DbAccessBase();
				dbAccess.name = "ChannelTitle";
				dbAccess.count = i;
				IntObjectPair accessPair = new IntObjectPair();
				accessPair.value = new AV_CFG_ChannelName();
				if(DeviceConfigManager.getInstance().getNamedConfig(loginResult.handle, dbAccess, accessPair)) {
					String titleString = ByteCodecUtils.decodeUtf8Trimmed(((AV_CFG_ChannelName) accessPair.value).szName);
					names.add(titleString);
					LogUtils.debug("channelname", "i:" + i + "    titleString:" + titleString);
				}else {
					// A null entry keeps list positions aligned with channel indexes when a single
					// read fails.
					names.add(null);
					LogUtils.debug("channelname", "i:" + i + "    titleString = null");
				}
			}	
		}
		return 0;
	}
	public void loadChannelNames(Device device, int channel, ChannelNameTask.ChannelNameListener listener) {
		// The call returns at once; the listener receives the result through ChannelNameTask.
		new ChannelNameTask(device, channel, listener).execute();
	}
}
