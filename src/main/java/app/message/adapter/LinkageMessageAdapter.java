/*
 * Shows linkage messages with a resolved device or channel name and an optional picture loaded
 * through the shared image loader. Each row's close button reports the row position to the
 * listener. The rows are read from the list reference kept at construction, not from the t
 * argument.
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
import com.mm.android.mobilecommon.base.adapter.BaseListAdapter;
import com.mm.android.mobilecommon.common.CommonViewHolder;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.message.UniLinkageMessageInfo;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.image.DisplayImageOptions;

import java.util.List;

public class LinkageMessageAdapter extends BaseListAdapter<UniLinkageMessageInfo> {

    private DisplayImageOptions imageOptions;
    private OnItemClickListener clickListener;
    /**
     * The same list object given to the super constructor. bindView indexes into it by position,
     * so it must stay in step with the adapter's count.
     */
    private List<UniLinkageMessageInfo> linkageMessages = null;

    public LinkageMessageAdapter(int items, List<UniLinkageMessageInfo> list, Context context,
            OnItemClickListener clickListener) {
        super(items, list, context);
        linkageMessages = list;
        imageOptions = createImageOptions();
        this.clickListener = clickListener;
    }
    
    /**
     * Builds the displayed name from the device cache. For example, multi-channel device "Hall"
     * with cached channel "Door" gives "Hall-Door". If that channel is not cached, the result is
     * "Hall-" plus the message name. A single-channel device gives just "Hall", and an uncached
     * device returns the message name.
     */
    private String getDeviceName(String deviceId, String channelId, String name) {
        DHDevice device = ServiceProviders.getDeviceCacheManager().getDevice(deviceId);
        if (device != null) {
            if (DeviceHelper.isMultiChannelDevice(device)) {
                DHChannel channel = ServiceProviders.getDeviceCacheManager().getChannel(deviceId, channelId);
                if (channel != null) {
                    return device.getName() + "-" + channel.getChannelName();
                } else {
                    return device.getName() + "-" + name;
                }
            } else {
                return device.getName();
            }
        }
        return name;
    }

    private DisplayImageOptions createImageOptions() {
        DisplayImageOptions.ImageOptionsBuilder builder = DisplayImageOptions.builder();
        return builder.showImageOnLoading(R.drawable.linkageMessageThumb)
                .showImageForEmptyUri(R.drawable.linkageMessageThumb)
                .showImageOnFail(R.drawable.linkageMessageThumb)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .antiAlias(true).build();
    }

    @Override
    public void bindView(CommonViewHolder viewHolder, UniLinkageMessageInfo t,
            final int position, ViewGroup parent) {
    	// Replaces the passed item with the element at position from the kept list.
    	t = linkageMessages.get(position);
        ImageView img = (ImageView) viewHolder.getView(R.id.imgLinkage);
        TextView name = (TextView) viewHolder.getView(R.id.txtLinkageName);
        TextView close = (TextView) viewHolder.getView(R.id.btnClose);
        name.setText(getDeviceName(t.getDeviceId(), t.getChannelId(), t.getName()));

        // Prefers the first entry of the picture list and uses the thumbnail URL only when that
        // list is null or empty.
        String imgUrl = t.getPicurlArray() != null && t.getPicurlArray().size() > 0 ? t
                .getPicurlArray().get(0) : t.getThumbUrl();
        // With an empty URL no load is started, so the view keeps whatever image it already shows.
        if (!TextUtils.isEmpty(imgUrl)) {
            String deviceName = ServiceProviders.getDeviceProvider().getDeviceName(t.getDeviceId());

            if (TextUtils.isEmpty(deviceName)) {
                deviceName = t.getDeviceId();
            }

            ServiceProviders.getImageLoader().displayImage(imgUrl, img, imageOptions,
                    ServiceProviders.getDecodeProvider().createDecoder(deviceName,t.getDeviceId()));
        }

        // A new listener is attached on every bind and captures this row's position. Clicks do
        // nothing while clickListener is null.
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick2(position);
                }
            }
        });
    }

    /**
     * Callback for the close button, receiving the adapter position of the row.
     */
    public interface OnItemClickListener {
        void onItemClick2(int position);
    }

}
