/*
 * Lists channels, each with a selectable icon, and turns a tap on an icon into a
 * SettingBundleEvent. The event is posted on the default EventBus with the tag "alarmLocal".
 * Selection lives in a map from row position to boolean, set by the owner through setItemChecked
 * and copied to the icon in getView. A click does not change the map, so the owner must update it
 * and refresh the list after handling the event.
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
import com.mm.android.lorex.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class VideoFlipAdapter extends BaseAdapter implements View.OnClickListener {

	private Context context;
	private Map<Integer, Boolean> checkedStates;
	private List<Integer> channelNums;


	public VideoFlipAdapter(Context context, List<Integer> channelNums) {
		this.context = context;
		this.channelNums = channelNums;
		// Only the positions present at construction are filled in. setChannelNums does not extend
		// the map, so rows added later have no entry.
		checkedStates = new HashMap<>(); // key - index item position, value is  true: selected
		for (int i = 0; i < this.channelNums.size(); i++) {
			checkedStates.put(i, false);
		}
	}

	public void setItemChecked(int whichItem, boolean value) {
		checkedStates.put(whichItem, value);
	}

	public void setChannelNums(List<Integer> nums) {
		this.channelNums = nums;
		notifyDataSetChanged();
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
		VideoFlipViewHolder holder = null;
		if (convertView == null) {
			holder = new VideoFlipViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.device_settings_video_flip_item, null);
			holder.flipText = (TextView) convertView.findViewById(R.id.device_settings_video_flip_text);
			holder.flipIcon = (ImageView) convertView.findViewById(R.id.device_settings_video_flip_icon);
			convertView.setTag(holder);
		} else {
			holder = (VideoFlipViewHolder) convertView.getTag();
		}

		// A row with no entry in the map skips the loop, and its icon keeps whatever selected
		// state the reused view had.
		for (Map.Entry<Integer, Boolean> entry : checkedStates.entrySet()) {
			if (entry.getKey() == position) {
				if (entry.getValue()) {
					holder.flipIcon.setSelected(true);
				} else {
					holder.flipIcon.setSelected(false);
				}
				break;
			}
		}

		// List values are zero-based but shown one-based, so an entry 0 reads as the local-alarm
		// string plus "1".
		holder.flipText.setText(context.getResources().getString(R.string.alarm_message_alarm_local) + (channelNums.get(position) + 1));
		holder.flipIcon.setOnClickListener(this);
		// The position is stored in the tag so onClick knows which row was tapped.
		holder.flipIcon.setTag(position);

		return convertView;
	}

	@Override
	public void onClick(View v) {
		// v is the icon itself, so findViewById returns v. The "channelNum" key carries the row
		// position from the tag, not the value in channelNums. isCancelPush carries the icon's
		// selected state at the moment of the tap.
		ImageView imageView = (ImageView) v.findViewById(R.id.device_settings_video_flip_icon);
		Bundle bundle = new Bundle();
		bundle.putInt("channelNum", (Integer) v.getTag());
		bundle.putBoolean("isCancelPush", imageView.isSelected());
		EventPayload eventPayload = new SettingBundleEvent(bundle);
		eventPayload.setTag("alarmLocal");
		EventBus.getDefault().post(eventPayload);
	}

	class VideoFlipViewHolder {
		TextView flipText;
		ImageView flipIcon;
	}
}
