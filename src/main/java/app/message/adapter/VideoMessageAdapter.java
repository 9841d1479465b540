/*
 * Shows video messages with a channel name, a formatted time and a thumbnail loaded through the
 * shared image loader. One device name applies to every row and is set only by refreshDeviceSn
 * from the first item, so it must be called after the items change. The thumbnail load is skipped
 * when the ImageView's tags already hold the same URL and device name. Only the four-argument
 * constructor builds imageOptions; the three-argument one leaves it null.
 */
package app.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.config.ServiceProviders;
import com.mm.android.ralbera.R;
import com.mm.android.mobilecommon.base.adapter.SwipeListAdapter;
import com.mm.android.mobilecommon.common.CommonViewHolder;
import com.mm.android.mobilecommon.entity.message.VideoMessageInfo;
import com.mm.android.mobilecommon.image.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.mm.android.mobilecommon.utils.DateUtils;

import java.util.List;

public class VideoMessageAdapter extends SwipeListAdapter<VideoMessageInfo> {
	private DisplayImageOptions imageOptions;
	/**
	 * Shared by all rows for the decoder and the tag check. It stays null until refreshDeviceSn
	 * runs.
	 */
	private String deviceName;

	/**
	 * View-tag keys that record which URL and device name the ImageView last loaded, so recycled
	 * views can tell whether a reload is needed.
	 */
	private final int picUrlTagId = R.id.tagPicUrl;
	private final int snTagId = R.id.tagDeviceSn;

	public VideoMessageAdapter(int resId, List<VideoMessageInfo> items, Context context) {
		super(resId, items, context);
	}
	
	public VideoMessageAdapter(int resId, List<VideoMessageInfo> items, Context context, OnChildClickListener onChildClickListener) {
		super(resId, items, context, onChildClickListener);
        this.items = items;
        this.imageOptions = createImageOptions();
	}
	

	private DisplayImageOptions createImageOptions() {
		DisplayImageOptions.ImageOptionsBuilder builder = DisplayImageOptions
				.builder();
		return builder
				.showImageOnLoading(R.drawable.videoMessageThumb)
				.showImageForEmptyUri(R.drawable.videoMessageThumb)
				.showImageOnFail(R.drawable.videoMessageThumb)
				.cacheOnDisk(true)
				.cacheInMemory(true)
				.antiAlias(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.build();
	}

	/**
	 * Resolves the display name for a device serial, falling back to the serial itself.
	 */
	private String resolveDeviceName(String sn) {
		String deviceName = ServiceProviders.getDeviceProvider().getDeviceName(sn);
		if (TextUtils.isEmpty(deviceName)) {
			deviceName = sn;
		}
		return deviceName;
	}
	

    /**
     * picUrl is never null here, because bindView only calls this after checking that the URL is
     * not empty.
     */
    private boolean isPicUrlChanged(ImageView imgThumb, String picUrl) {
        return imgThumb.getTag(picUrlTagId) == null || !picUrl.equals(imgThumb.getTag(picUrlTagId));
    }
    
    /**
     * A null device name always counts as changed, so until refreshDeviceSn sets a name, every
     * bind reloads the thumbnail.
     */
    private boolean isSnChanged(ImageView imgThumb, String deviceSn) {
        return imgThumb.getTag(snTagId) == null || deviceSn == null || !deviceSn.equals(imgThumb.getTag(snTagId));
    }

	@Override
	public void bindView(CommonViewHolder viewHolder, VideoMessageInfo t,
			int i, ViewGroup parent) {

		VideoMessageInfo item = getItem(i);

		ImageView imgThumb = (ImageView) viewHolder.getView(R.id.imgThumb);// picture
		TextView txtDeviceName = (TextView) viewHolder.getView(R.id.txtDeviceName);// deviceName
		TextView txtPlayTime = (TextView) viewHolder.getView(R.id.txtPlayTime);// playTime

		txtDeviceName.setText(item.mChannelName);
		txtPlayTime.setText(DateUtils.formatTime(t.getTime(), "yy/MM/dd HH:mm:ss"));
		
		
		imgThumb.setLayerType(View.LAYER_TYPE_HARDWARE,null);
		String picUrl = item.getPicUrl();
		if (!TextUtils.isEmpty(picUrl)) {
            // Example: a recycled view tagged with URL A that is bound to URL B reloads and is
            // retagged, while a view already tagged with the same URL and name keeps its image.
            if (isPicUrlChanged(imgThumb, picUrl) || isSnChanged(imgThumb, deviceName)) {
                imgThumb.setTag(picUrlTagId, picUrl);
                imgThumb.setTag(snTagId, deviceName);
                ServiceProviders.getImageLoader().displayImage(picUrl, imgThumb, imageOptions,
                        ServiceProviders.getDecodeProvider().createDecoder(deviceName,item.getDeviceSnCode()));
            }
		}

	}

	/**
	 * 显示视频消息的deviceName固定用第0项的
	 */
	public void refreshDeviceSn() {
		// An empty or null list clears the shared name. Otherwise the name of the first item's
		// device is used, falling back to its serial.
		if (items == null || items.size() == 0) {
			deviceName = null;
		} else {
			deviceName = resolveDeviceName(items.get(0).getDeviceSnCode());
		}
	}

	@Override
	public boolean isSwipeEnabled(int position) {
		return true;
	}
	
	@Override
	public int getSwipeLayoutResourceId(int position) {
		return R.id.swipeLayout;
	}
}
