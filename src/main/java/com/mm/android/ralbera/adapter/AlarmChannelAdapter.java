/*
 * Backs a list of alarm channels, one row per entry in channelNums. Each row's layout is inflated
 * once and its TextView is kept in a holder stored as the view's tag. On every bind the label is
 * set to the local-alarm string followed by the channel number. The list is held by reference, so
 * changes made to it show only after the adapter is notified.
 */
package com.mm.android.ralbera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mm.android.lorex.R;

import java.util.List;

public class AlarmChannelAdapter extends BaseAdapter {

	private Context context;

	private List<Integer> channelNums;

	public AlarmChannelAdapter(Context context, List<Integer> channelNums) {
		this.context = context;
		this.channelNums = channelNums;
	}

	@Override
	public int getCount() {
		return channelNums.size();
	}

	@Override
	public Object getItem(int position) {
		return channelNums.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		AlarmChannelViewHolder holder = null;
		if (convertView == null) {
			holder = new AlarmChannelViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.device_settings_alarm_message_channel_item, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.device_settings_alarm_message_channel_name);
			convertView.setTag(holder);
		} else {
			holder = (AlarmChannelViewHolder) convertView.getTag();
		}

		// The number is appended as it is, with no offset, so an entry 3 shows as the local-alarm
		// string plus "3".
		holder.nameView.setText(context.getResources().getString(R.string.alarm_message_alarm_local) + String.valueOf(channelNums.get(position)));

		return convertView;
	}

	class AlarmChannelViewHolder {
		TextView nameView;
	}

}
