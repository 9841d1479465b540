/*
 * Shows one row for each channel's latest alarm message in a swipeable list: a name, a time,
 * content text with its own colour, an unread badge and a thumbnail. setItems drops entries whose
 * cached device does not allow the alarm-message function, then appends the rest. bindView chooses
 * the thumbnail in one of two ways. It either uses a fixed drawable resource or loads a remote
 * image through the shared image loader, using a decoder for that device and one of two option
 * sets built once in the constructor. isSwipeEnabled looks up the share state of the row's device
 * or channel in the caches.
 */
package app.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.config.ServiceProviders;
import com.mm.android.ralbera.R;
import alarm.message.util.AlarmMessageHelper2;
import com.mm.android.mobilecommon.base.adapter.SwipeListAdapter;
import com.mm.android.mobilecommon.common.CommonViewHolder;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.image.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.mobilecommon.widget.BadgeView;

import java.util.Iterator;
import java.util.List;

public class AlarmMessageChannelAdapter extends SwipeListAdapter<UniChannelLatestMessageInfo> {
	/**
	 * Placeholder set for remote thumbnails that are not call events. callImageOptions is used
	 * only for callBellEvent and callNoAnswered rows.
	 */
	private final DisplayImageOptions defaultImageOptions;
	private final DisplayImageOptions callImageOptions;

	private static final String LOG_TAG = "Tidewell_AlarmMessageChannelAdapter";

	public AlarmMessageChannelAdapter(int resId, List<UniChannelLatestMessageInfo> items, Context context, OnChildClickListener onChildClickListener) {
		super(resId, items, context, onChildClickListener);
		defaultImageOptions = createDefaultImageOptions();
		callImageOptions =createAlarmImageOptions(); 
	}

	/**
	 * Matches createDefaultImageOptions except for the placeholder drawable. The 7dp corner radius
	 * is converted through context, which the super constructor has already set by the time the
	 * constructor calls this.
	 */
	private DisplayImageOptions createAlarmImageOptions() {
		DisplayImageOptions.ImageOptionsBuilder builder = DisplayImageOptions
				.builder();
		return builder
				.showImageOnLoading(R.drawable.callMessageThumb)
				.showImageForEmptyUri(R.drawable.callMessageThumb)
				.showImageOnFail(R.drawable.callMessageThumb)
				.cacheOnDisk(true)
				.cacheInMemory(true)
				.antiAlias(true)
				.cornerRadius(ViewUtils2.dp2px(context, 7))
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
	}

	private DisplayImageOptions createDefaultImageOptions() {
		DisplayImageOptions.ImageOptionsBuilder builder = DisplayImageOptions
				.builder();
		return builder
				.showImageOnLoading(R.drawable.alarmMessageThumb)
				.showImageForEmptyUri(R.drawable.alarmMessageThumb)
				.showImageOnFail(R.drawable.alarmMessageThumb)
				.cacheOnDisk(true)
				.cacheInMemory(true)
				.antiAlias(true)
				.cornerRadius(ViewUtils2.dp2px(context, 7))
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
	}

	/**
	 * Matching ignores case, and a null eventType gives false. Besides the storage types, it
	 * accepts Away, Disarm, Mute and Home, so all eight types get a local drawable instead of a
	 * downloaded thumbnail.
	 */
	private boolean isStorageEvent(String eventType) {
		return UniAlarmMessageType.storageEmpty.name().equalsIgnoreCase(eventType) || 
			UniAlarmMessageType.storageAbnormal.name().equalsIgnoreCase(eventType) ||
			UniAlarmMessageType.storageRecoverOk.name().equalsIgnoreCase(eventType) ||
			UniAlarmMessageType.storageRecoverFail.name().equalsIgnoreCase(eventType) || 
			UniAlarmMessageType.Away.name().equalsIgnoreCase(eventType) ||
			UniAlarmMessageType.Disarm.name().equalsIgnoreCase(eventType) ||
			UniAlarmMessageType.Mute.name().equalsIgnoreCase(eventType) ||
			UniAlarmMessageType.Home.name().equalsIgnoreCase(eventType);
	}
	
    
    private boolean appModeEnabled = ServiceProviders.getAppProvider().getAppMode()==1;
    
    @Override
    public void setItems(List<UniChannelLatestMessageInfo> mItems) {
    	// Passing the list this adapter already holds does nothing. Any other list is filtered in
    	// place through iterator.remove, so the caller's list loses the disallowed entries and
    	// must support removal.
    	if(mItems != items){
    		clearItems();
			Iterator<UniChannelLatestMessageInfo> iterator = mItems.iterator();
			while(iterator.hasNext()){
				UniChannelLatestMessageInfo uniChannelLatestMessageInfo = iterator.next();
				DHDevice dhDevice = ServiceProviders.getDeviceCacheManager().getDevice(uniChannelLatestMessageInfo.getDeviceId());
				if (!DeviceHelper.isDeviceFunctionAllowed(dhDevice,DHDevice.Function.alarmMsg.name())) {
					iterator.remove();
				}
			}
			appendItems(mItems);
        }
    }

	@Override
	public void bindView(CommonViewHolder viewHolder, UniChannelLatestMessageInfo t, int position, ViewGroup parent) {
		UniChannelLatestMessageInfo item = getItem(position);
		String type = item.getAlarmMessageType();

		DHDevice dhDevice = ServiceProviders.getDeviceCacheManager().getDevice(t.getDeviceId());
		ImageView img = (ImageView) viewHolder.getView(R.id.imgThumb);
		TextView title = (TextView) viewHolder.getView(R.id.txtName);
		TextView content = (TextView) viewHolder.getView(R.id.txtContent);
		TextView time = (TextView) viewHolder.getView(R.id.txtTime);

		// Formats the time with the "hh:mm aa" pattern or the "MM/dd" pattern;
		// DateUtils.formatMessageTime decides which one applies.
		String t1 = DateUtils.formatMessageTime(context, item.getTime(), "hh:mm aa", null, "MM/dd");
		time.setText(t1);
		
		String name = item.getName();
		
		// A single-channel device that is not an AIO model shows only the device name. Other
		// devices prefix the device name unless the item name already contains it. For example,
		// device "Garage" with item "Cam1" gives "Garage-Cam1", while item "Garage-Cam1" is left
		// as is. An uncached device leaves the item name unchanged.
		if (null != dhDevice) {
			if (!DeviceHelper.isMultiChannelDevice(dhDevice) && !DeviceHelper.isAioModel(dhDevice.getDeviceModel())) {
				name = dhDevice.getName();
			} else if(!TextUtils.isEmpty(dhDevice.getName()) && !name.contains(dhDevice.getName())){
				name = dhDevice.getName() + "-" + item.getName();
			}
		}

		title.setText(name);

		// Low-power and electricity events use the powerAlarmText colour. Every other type resets
		// the colour to normalText, which matters because recycled rows keep their last colour.
		boolean pwEvent = UniAlarmMessageType.wireLessDevLowPower.name().equalsIgnoreCase(item.getAlarmMessageType())
				|| UniAlarmMessageType.electricity.name().equalsIgnoreCase(item.getAlarmMessageType());
		content.setTextColor(context.getResources().getColor(pwEvent ? R.color.powerAlarmText : R.color.normalText));

		content.setText(AlarmMessageHelper2.getContent(item.getAlarmMessageType(), item.getRemark()));

		// The badge is created once per ImageView and stored in its tag, so a recycled row reuses
		// it instead of attaching another badge.
		BadgeView badge = null;
		if (img.getTag() == null) {
			badge = new BadgeView(context, img);
			img.setTag(badge);
			badge.setBadgeMargin(-20,-10);
			badge.show();
		} else {
			badge = (BadgeView) img.getTag();
		}

		// Counts above 99 show as "99+", so 150 becomes "99+". A count of 0 or less hides the
		// badge.
		String countStr = item.getUnReadCount() > 99 ? "99+" : String.valueOf(item.getUnReadCount());
		badge.setText(countStr);

		if (item.getUnReadCount() > 0)
			badge.show();
		else
			badge.hide();

		// Channel rows with storage or arm-mode events, and all non-Channel rows (which use
		// getChnAlarmPicResId with the apType), get a local drawable. Only Channel rows with other
		// event types download item.getThumbUrl().
		int defRes;
		if (UniChannelLatestMessageInfo.ChildType.Channel.ordinal() == item
				.getChildType()) {
			if (isStorageEvent(type)) {
				defRes = AlarmMessageHelper2.getAlarmPicResId(type, true, dhDevice);
				
				img.setImageResource(defRes);
			} else {

				String deviceName = ServiceProviders.getDeviceProvider().getDeviceName(
						item.getDeviceId());

                // The decoder gets the device's display name, or the device id when the name is
                // empty.
                if (TextUtils.isEmpty(deviceName)) {
                    deviceName = item.getDeviceId();
                }

				DisplayImageOptions option = defaultImageOptions;
				if (UniAlarmMessageType.callBellEvent.name().equalsIgnoreCase(type) || UniAlarmMessageType.callNoAnswered.name().equalsIgnoreCase(type)) {
					option = callImageOptions;
				}
				ServiceProviders.getImageLoader().displayImage(item.getThumbUrl(), img, option, ServiceProviders.getDecodeProvider().createDecoder(deviceName,item.getDeviceId()));
			}
		} else {
			defRes = AlarmMessageHelper2.getChnAlarmPicResId(
					type, item.getApType(), dhDevice);

			img.setImageResource(defRes);
		}
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		return R.id.swipeLayout;
	}

    /**
     * A missing item, an uncached device or channel, or a caught lookup exception all allow
     * swiping. Otherwise Ap rows check the device's share state, other rows check the channel's,
     * and swiping is allowed only when that value equals 4.
     */
    @Override
    public boolean isSwipeEnabled(int position) {
        UniChannelLatestMessageInfo msgInfo = getItem(position);
        try {
            if (msgInfo == null) {
                return true;
            }
            if (msgInfo.getChildType() == UniChannelLatestMessageInfo.ChildType.Ap.ordinal()) {
                UniDeviceInfo deviceInfo = ServiceProviders.getDeviceCacheProvider().getDeviceInfo(msgInfo.getDeviceId());
                if (deviceInfo == null) {
                    return true;
                }
                
                
                boolean ret = (deviceInfo.getShareState() == 4);
                return ret;
            } else {
                UniChannelInfo channelInfo = ServiceProviders.getChannelCacheProvider().findChannel(msgInfo.getDeviceId(), msgInfo.getChildId());
                if (channelInfo == null) {
                    return true;
                }
                
                boolean ret = channelInfo.getShareState() == 4;
                return ret;
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (BusinessException e) {
            // Logs the ids used for the failed channel lookup, then falls through to the default
            // of allowing swipe.
            LogUtils.log(LOG_TAG, "deviceId:" + msgInfo.getDeviceId() + "  getChannelId:" + msgInfo.getChildId());
            e.printStackTrace();
        }
        return true;
    }

}
