/*
 * Shows candidate channels for alarm linkage. Each row has a divider, a linked marker, a clickable
 * body and a name built from DeviceManager data. A row is clickable only when its entry is online
 * and enabled, not yet linked, and the linkage limit is not reached. A click goes to the
 * LinkageClickListener with the entry and its position.
 */
package com.mm.android.ralbera.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.base.adapter.BaseListAdapter;
import com.mm.android.mobilecommon.common.CommonViewHolder;
import com.mm.android.mobilecommon.entity.LinkageDeviceInfo;

import java.util.List;

public class LinkageDeviceAdapter extends BaseListAdapter<LinkageDeviceInfo> {


	private LinkageClickListener flipAdapter;

	public LinkageDeviceAdapter(int resourceId, List<LinkageDeviceInfo> values, Context context, LinkageClickListener flipAdapter) {
		super(resourceId, values, context);
		this.flipAdapter=flipAdapter;
	}

	@Override
	public void bindView(final CommonViewHolder holder, final LinkageDeviceInfo info, final int position, ViewGroup parent) {
		View line=holder.findView(R.id.cam_line);
		if(position==0) {
			line.setVisibility(View.GONE);
		}else{
			line.setVisibility(View.VISIBLE);
		}
		ImageView icon=(ImageView)holder.findView(R.id.icon);
		if (info.isLinkage()) {
			icon.setVisibility(View.VISIBLE);
		}else{
			icon.setVisibility(View.GONE);
		}
		RelativeLayout content=(RelativeLayout)holder.findView(R.id.content_layout);
		// The old listener is cleared first; otherwise a reused view that is now disabled would
		// still carry a listener for the entry it showed earlier.
		content.setOnClickListener(null);
		content.setBackgroundResource(R.drawable.my_menu_selector_bg);
		if(!info.isLinkageMax()&&info.isEnable()&&!info.isLinkage()&&info.isOnLine()) {
			content.setEnabled(true);
			content.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (flipAdapter != null) {
						flipAdapter.onLinkageClick(info, position);
					}
				}
			});
		}else{
			content.setEnabled(false);
		}
		TextView channelName = (TextView) holder.findView(R.id.linkage_channel_name);
		String devId = info.getDeviceId();
		String channelId = info.getChannelId();
		Device device = DeviceManager.getInstance().getDevice(devId);
		// If the device is not found, the name text is set empty.
		String showName="";
		if(device!=null) {
			int channelCount = device.getChannelCount();
			String deviceName = device.getDeviceName();
			// Names over 15 characters are cut to 15 and given "..."; the channel suffix is added
			// after the cut. For example, a 21-character name on a multi-channel device shows as
			// its first 15 characters, "...", then "-Channel3".
			if(deviceName.length()>15){
				deviceName=deviceName.subSequence(0,15)+"...";
			}
			if (channelCount > 1) {
				deviceName += "-" + "Channel" + channelId;
			}
			showName=deviceName;
		}
		channelName.setText(showName);
	}


	public interface LinkageClickListener{
		void onLinkageClick(LinkageDeviceInfo info,int position);
	}
}
