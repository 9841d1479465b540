/*
 * Holds the views of one device card in a RecyclerView. The card has a cover pager with side
 * buttons, a name and status icons, an AP list with scroll arrows, and a shrink arrow. It also has
 * an IPC frame, an NVR channel list, and settings and close-camera controls. All lookups run once
 * in the constructor, so binding code can use the fields directly. The fields are package-private,
 * so only classes in this package can read them.
 */
package com.mm.android.ralbera.devicelist.viewholder;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mm.android.ralbera.share.helper.CommonHelper;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.widget.FixedRatioFrameLayout;

public class DeviceViewHolder extends RecyclerView.ViewHolder {

	RelativeLayout coverLayout;
	ViewPager coverPager;
	TextView deviceName;
	TextView deviceShareState;
	ImageView cloudImg;
	ImageView wifiImg;
	ImageView electricityImg;
	ImageView associatedBellImg;
	ImageView checkApImg;
	ImageButton coverLeftBtn;
	ImageButton coverRightBtn;

	RelativeLayout apWholeLayout;
	RelativeLayout apListLayout;
	RecyclerView apListView;

	RelativeLayout apLeftArrowLayout;
	RelativeLayout apRightArrowLayout;

	LinearLayout shrinkArrowLayout;
	ImageView shrinkArrowImg;

	FixedRatioFrameLayout ipcLayout;

	LinearLayout nvrLayout;
	RecyclerView channelListView;
	TextView channelListEmptyTip;
	ImageView playAllImg;
	ImageView unfoldChannelImg;

	ImageView deviceSettingImg;
	ImageView closeCameraImg;

	RelativeLayout closeCameraTitle;
	ProgressBar closeCameraProgress;


	public DeviceViewHolder(View view) {
		super(view);
		// Each lookup gives null if the item layout lacks the id, and a cast fails with
		// ClassCastException if the id is on a view of another type. The layout must therefore
		// declare these ids with these view types.
		coverLayout = (RelativeLayout) view.findViewById(R.id.cover_rl);
		coverPager = (ViewPager) view.findViewById(R.id.cover_pager);
		deviceName = (TextView) view.findViewById(R.id.device_name);
		deviceShareState = (TextView) view.findViewById(R.id.device_share_state);
		cloudImg = (ImageView) view.findViewById(R.id.cloud_img);
		wifiImg = (ImageView) view.findViewById(R.id.wifi_img);
		electricityImg = (ImageView) view.findViewById(R.id.electricity_img);
		// Without a cast, the target type is inferred from the field by the generic findViewById.
		associatedBellImg = view.findViewById(R.id.associated_bell_img);
		checkApImg = (ImageView) view.findViewById(R.id.check_ap_img);
		coverLeftBtn = (ImageButton) view.findViewById(R.id.cover_left_btn);
		coverRightBtn = (ImageButton) view.findViewById(R.id.cover_right_btn);

		apWholeLayout = (RelativeLayout) view.findViewById(R.id.ap_whole_rl);
		apListLayout = (RelativeLayout) view.findViewById(R.id.ap_list_rl);
		apListView = (RecyclerView) view.findViewById(R.id.rv_ap_list_rv);

		apLeftArrowLayout = (RelativeLayout) view.findViewById(R.id.iv_home_ap_left_arrow);
		apRightArrowLayout = (RelativeLayout) view.findViewById(R.id.iv_home_ap_right_arrow);

		shrinkArrowLayout = (LinearLayout) view.findViewById(R.id.shrink_arrow_ll);
		shrinkArrowImg = (ImageView) view.findViewById(R.id.shink_arrow_iv);

		ipcLayout = (FixedRatioFrameLayout) view.findViewById(R.id.device_ipc_layout);
		nvrLayout = (LinearLayout) view.findViewById(R.id.device_nvr_layout);
		channelListView = (RecyclerView) view.findViewById(R.id.channel_list);
		channelListEmptyTip = (TextView) view.findViewById(R.id.channel_list_empty_tip);
		playAllImg = (ImageView) view.findViewById(R.id.play_all_img);
		unfoldChannelImg= (ImageView) view.findViewById(R.id.unfold_channel_img);
		deviceSettingImg = (ImageView) view.findViewById(R.id.device_setting_img);
		closeCameraImg= (ImageView) view.findViewById(R.id.close_camera_img);

		closeCameraTitle = view.findViewById(R.id.close_camera_title);
		closeCameraProgress = view.findViewById(R.id.close_camera_pb);
	}

	/**
	 * GONE frees the icon's space in the layout, and nothing in this class makes it visible again.
	 */
	public void hideWifiImage() {
		wifiImg.setVisibility(View.GONE);
	}

	/**
	 * All icon choice happens in CommonHelper.setWifiIcon; the holder only passes the signal, the
	 * AP name and the camera flag along.
	 */
	public void setWifiState(int signal, String apName, boolean wifiCamera) {
		CommonHelper.setWifiIcon(wifiImg, signal, apName, wifiCamera);
	}
}
