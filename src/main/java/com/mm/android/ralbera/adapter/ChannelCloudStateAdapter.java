/*
 * Shows each Channel's name with a cloud-storage state text chosen from its cloud state code.
 */
package com.mm.android.ralbera.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.tabs.BaseItemAdapter;
import app.ui.tabs.ViewHolder;

import com.mm.android.ralbera.share.AppConstant;
import com.mm.android.logic.db.Channel;
import com.mm.android.lorex.R;

import java.util.List;

public class ChannelCloudStateAdapter extends BaseItemAdapter<Channel> {


	/**
	 * Taken once from the constructor's context, so convert can look up strings without a context.
	 */
	private Resources res;

	public ChannelCloudStateAdapter(int layoutId, List<Channel> datas, Context context) {
		super(layoutId, datas, context);
		res=context.getResources();
	}

	@Override
	public void convert(ViewHolder helper, Channel item, int position, ViewGroup parent) {
		TextView channel_name = (TextView) helper.findView(R.id.channel_state_list_item_name);
		TextView channel_state = (TextView) helper.findView(R.id.channel_state_list_item_state);
		channel_name.setText(item.getName());
		// CLOUD_STATE_NORMAL maps to the normal text and CLOUD_STATE_EXPIRED to the expired text.
		// Every other code, unknown ones included, falls through to the not-open text.
		channel_state.setText(item.getCloudState() == AppConstant.CLOUD_STATE_NORMAL ? res.getString(R.string.device_settings_cloud_normal) :
				item.getCloudState() == AppConstant.CLOUD_STATE_EXPIRED ? res.getString(R.string.device_settings_cloud_expired) :
						res.getString(R.string.device_settings_cloud_not_open)
		);
	}

}
