package com.mm.android.ralbera.me.settings.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.entity.ShareInfoList;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the geofence notification page: one per device or channel (device name, then the channel
 * name when there is one), checked when the channel is notified for the arriving or leaving
 * operation the page was opened for.
 */
public class GeofenceChannelAdapter extends BaseAdapter {

    /**
     * Told the row position and the new state each time the user toggles a row.
     */
    public interface OnChannelCheckedListener {
        void onChannelChecked(int allPosition, boolean isChecked);
    }

    private final Context context;
    private List<ShareInfoList.ShareInfo2.ShareUser> channels = new ArrayList<>();
    private OnChannelCheckedListener listener;

    /**
     * operateType (arriving or leaving) is the page's; the rows look the same for both.
     */
    public GeofenceChannelAdapter(Context context, String operateType) {
        this.context = context;
    }

    public void setOnChannelCheckedListener(OnChannelCheckedListener listener) {
        this.listener = listener;
    }

    /**
     * A null list shows no rows.
     */
    public void setChannels(List<ShareInfoList.ShareInfo2.ShareUser> channels) {
        this.channels = channels == null ? new ArrayList<ShareInfoList.ShareInfo2.ShareUser>() : channels;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public Object getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.geofence_channel_item, parent, false);
        }
        ShareInfoList.ShareInfo2.ShareUser user = channels.get(position);
        TextView name = convertView.findViewById(R.id.geofence_channel_name);
        final CheckBox check = convertView.findViewById(R.id.geofence_channel_check);
        String text = user.getUserIcon();
        if (!TextUtils.isEmpty(user.getNickName())) {
            text = text + " - " + user.getNickName();
        }
        name.setText(text);
        check.setOnCheckedChangeListener(null);
        check.setChecked(user.isAuthorized());
        check.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (listener != null) {
                listener.onChannelChecked(position, isChecked);
            }
        });
        return convertView;
    }
}
