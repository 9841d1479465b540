/*
 * Shows one row for each entry of channelIds, labelled with the name of the Channel at that index
 * in the device's channel list and paired with a selectable icon. The constructor loads the
 * channels once. It reads cloud channels when CommonHelper.isDevPlatform2BySn is true and local
 * channels otherwise. Row selection lives in checkStates, keyed by row position, and only
 * setChecked changes it. Tapping an icon does not change that state. It posts a SettingBundleEvent
 * tagged "smartTrack" on the default EventBus with the channel id and the opposite of the icon's
 * current selection, so the subscriber must call setChecked and refresh the list.
 */
package com.mm.android.ralbera.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.common.baseclass.EventPayload;
import com.mm.android.ralbera.devices.setting.settingevent.SettingBundleEvent;
import com.mm.android.ralbera.share.helper.CommonHelper;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.lorex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：通道翻转列表适配器
 * <p>
 */
public class ChannelFlipAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * UI
     */
    private Context context;

    /**
     * 数据
     */
    private HashMap<Integer, Boolean> checkStates;//通道索引和勾选状态映射
    /**
     * Each value is used directly as an index into channels. Every value must therefore be below
     * channels.size().
     */
    private List<Integer> channelIds;//通道ID列表
    private List<Channel> channels;//通道列表
    private String devSn;

    public ChannelFlipAdapter(Context context, String devSn, List<Integer> channelIds) {
        this.context = context;
        this.devSn = devSn;
        this.channelIds = channelIds;
        // Must run before the list is shown, because getView reads channels for every row.
        loadChannels();
        checkStates = new HashMap<>();
        for (int i = 0; i < channelIds.size(); i++) {
            checkStates.put(i, false);
        }
    }

    /**
     * Builds a new list on each call, so channels never mixes cloud and local entries.
     */
    private void loadChannels() {
        channels = new ArrayList<>();
        if (CommonHelper.isDevPlatform2BySn(devSn)) {
            channels.addAll(ChannelManager.getInstance().getCloudChannels(devSn));
        } else {
            channels.addAll(ChannelManager.getInstance().getLocalChannels(devSn));
        }
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must refresh the list before the icon
     * shows the new state.
     */
    public void setChecked(int position, boolean isChecked) {
        checkStates.put(position, isChecked);
    }

    /**
     * Only the id list is replaced. checkStates keeps the positions created in the constructor.
     */
    public void setChannelIds(List<Integer> channelIds) {
        this.channelIds = channelIds;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return channelIds.size();
    }

    @Override
    public Object getItem(int position) {
        return channelIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ChannelViewHolder holder;
        if (view == null) {
            holder = new ChannelViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.device_settings_video_flip_item, null);
            holder.nameView = (TextView) view.findViewById(R.id.device_settings_video_flip_text);
            holder.checkIcon = (ImageView) view.findViewById(R.id.device_settings_video_flip_icon);
            view.setTag(holder);
        } else {
            holder = (ChannelViewHolder) view.getTag();
        }

        // Scans for the entry whose key equals position, which gives the same result as
        // checkStates.get(position) when one exists.
        for (Map.Entry<Integer, Boolean> entry : checkStates.entrySet()) {
            if (entry.getKey() == position) { // 找到当前item对应的checkbox索引
                // 设置当前是否选中
                holder.checkIcon.setSelected(entry.getValue());
                break;
            }
        }

        // The channel id picks the channel by index. For example, with channelIds [0, 2], row 1
        // shows the name of channels.get(2).
        holder.nameView.setText(channels.get(channelIds.get(position)).getName());
        holder.checkIcon.setOnClickListener(this);
        // The row position stored as the tag lets onClick map the tapped icon back to its channel
        // id.
        holder.checkIcon.setTag(position);

        return view;
    }

    @Override
    public void onClick(View v) {
        // v is the icon itself, and findViewById returns the view itself when its own id matches.
        ImageView view = (ImageView) v.findViewById(R.id.device_settings_video_flip_icon);
        Bundle data = new Bundle();
        // The requested new state is the inverse of what the icon shows now.
        data.putBoolean("enable", !view.isSelected());
        data.putInt("channelId", channelIds.get((Integer) v.getTag()));
        EventPayload event = new SettingBundleEvent(data);
        event.setTag("smartTrack");
        EventBus.getDefault().post(event);
    }

    class ChannelViewHolder {
        TextView nameView;
        ImageView checkIcon;
    }
}
