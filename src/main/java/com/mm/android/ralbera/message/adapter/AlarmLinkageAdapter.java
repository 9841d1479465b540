/*
 * List adapter for alarm-linked recording items. convert fills each row with the device name and a
 * thumbnail, and wires the playback label to open media play for that device's channel. Thumbnails
 * are decoded by DhImageDecoder with a key fetched from DeviceInfoCache by the alarm's device id.
 */
package com.mm.android.ralbera.message.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.device.config.DeviceInfoCache;
import app.api.config.ServiceProviders;
import app.ui.tabs.BaseItemAdapter;
import app.ui.tabs.ViewHolder;

import com.mm.android.ralbera.share.helper.CommonHelper;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.logic.db.GeneralAlarmMessage;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.image.DisplayImageOptions;
import com.mm.android.playmodule.utils.DhImageDecoder;

import java.util.ArrayList;
import java.util.List;

public class AlarmLinkageAdapter extends BaseItemAdapter<GeneralAlarmMessage> {
    private DisplayImageOptions imageOptions;

    public AlarmLinkageAdapter(List<GeneralAlarmMessage> list, Context context) {
        super(R.layout.message_alarm_linkage_list_item, list, context);
        // One option set shared by every row: RGB_565 bitmaps, memory and disk caching, EXIF
        // orientation, and default_bg while loading, for an empty address, or on failure.
        this.imageOptions = DisplayImageOptions.builder()
                .bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.default_bg)
                .showImageForEmptyUri(R.drawable.default_bg).showImageOnFail(R.drawable.default_bg)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
    }

    @Override
    public void convert(ViewHolder viewHolder, final GeneralAlarmMessage item, int position, ViewGroup parent) {
        ImageView imageView = (ImageView) viewHolder.findView(R.id.ap_linkage_record_image);
        TextView toPlayback = (TextView) viewHolder.findView(R.id.goto_preview);
        TextView deviceName = (TextView) viewHolder.findView(R.id.ap_linkage_device_name);
        deviceName.setText(item.getAlarmDeviceName());
        // The decoder receives the key stored for this row's device id, so thumbnails of different
        // devices decode with their own keys.
        String httpsKey = DeviceInfoCache.getInstance().get(item.getAlarmDeviceId());
        ServiceProviders.getImageLoader().displayImage(item.getAlarmThumb(),imageView, imageOptions,
                new DhImageDecoder(DhImageDecoder.asKey(httpsKey), item.getAlarmDeviceId(),null));
        toPlayback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Channel> channles = new ArrayList<>();
                // The device is looked up at click time, not when the row is bound, so a device
                // deleted after binding yields the toast instead of playback.
                Device device = DeviceManager.getInstance().getDevice(item.getAlarmDeviceId());
                if (null == device) {
                    Toast.makeText(context, context.getResources().getString(R.string.message_alarm_linkage_has_deleted), Toast.LENGTH_SHORT).show();
                    return;
                }
                int count = ChannelManager.getInstance().countChannels(device.getSN());
                // A device with no channels on record opens nothing and shows no message.
                if(count == 0){
                    return;
                }
                Channel channel = new Channel();
                channel.setDeviceSN(item.getAlarmDeviceId());
                // Clamp the alarm's channel number to the last known channel: with 4 channels,
                // alarm channel 6 becomes 3, while channel 2 stays 2.
                if (item.getAlarmChannelId() < count) {
                    channel.setNum(item.getAlarmChannelId());
                } else {
                    channel.setNum(count - 1);
                }
                channles.add(channel);
                CommonHelper.gotoMediaPlay(context, device, channles);
            }
        });
    }
}
