/*
 * Lists the cloud channels of one device, chosen by the serial number given at construction. They
 * are copied into the adapter's own list, so later adds or removes on the manager's list do not
 * reach it. Offline channels get a grey name and an offline label. Online ones get the normal
 * colour and a next arrow.
 */
package com.mm.android.ralbera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.lorex.R;

import java.util.ArrayList;
import java.util.List;

public class CommonChannelAdapter extends BaseAdapter {

	private Context context;

	private List<Channel> channels;

	public CommonChannelAdapter(Context context, String sn) {
		this.context = context;
		// This private list is assigned only here, so it is never null after construction and the
		// null checks below never trigger.
		channels = new ArrayList<Channel>();
		List<Channel> cloudChannels = ChannelManager.getInstance().getCloudChannels(sn);
		channels.addAll(cloudChannels);
	}

	@Override
	public int getCount() {
		return channels == null ? 0 : channels.size();
	}

	@Override
	public Object getItem(int position) {
		return channels == null ? null : channels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CommonChannelViewHolder2 holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.common_channel_list_item, null);
			holder = new CommonChannelViewHolder2();
			holder.nameView = (TextView) convertView.findViewById(R.id.common_channel_name);
			holder.onlineStatusView = (TextView) convertView.findViewById(R.id.common_channel_online_status);
			convertView.setTag(holder);
		} else {
			holder = (CommonChannelViewHolder2) convertView.getTag();
		}
		// Both branches set the text, the colour and the drawable, so a reused row keeps nothing
		// from the channel it showed before.
		if (channels != null && channels.size() > 0) {
			holder.nameView.setText(channels.get(position).getName());
			// Online status 0 counts as offline; any other value is treated as online.
			if (channels.get(position).getOnlineStatus() == 0) {
				holder.nameView.setTextColor(context.getResources().getColor(R.color.c42));
				holder.onlineStatusView.setText(R.string.common_offline);
				holder.onlineStatusView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			} else {
				holder.nameView.setTextColor(context.getResources().getColor(R.color.text_black));
				holder.onlineStatusView.setText("");
				holder.onlineStatusView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_body_list_next_selector, 0);
			}
		}
		return convertView;
	}

	private class CommonChannelViewHolder2 {
		TextView nameView;
		TextView onlineStatusView;
	}
}
