/*
 * Lists a device's channels with their cloud storage state and sends a tapped channel to the cloud
 * service purchase flow. The list comes from ChannelManager: cloud channels for platform-2
 * devices, local channels otherwise, narrowed to the single channel named in the intent for
 * channel-level devices. The same list object backs ChannelCloudStateAdapter, so onCloudOpen
 * clears and refills it in place before notifying the adapter. A DevicePresenter handles title
 * clicks and, after request 146 returns RESULT_OK, is asked to remove the device.
 */
package com.mm.android.ralbera.devices.setting.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mm.android.common.baseclass.BaseFragmentActivity;
import com.mm.android.ralbera.devices.setting.presenter.DevicePresenter;
import com.mm.android.ralbera.devices.setting.view.contract.CloudStorageView;
import com.mm.android.ralbera.adapter.ChannelCloudStateAdapter;
import com.mm.android.ralbera.share.helper.CommonHelper;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.logic.utility.ErrorCodes;
import app.ui.inject.BindView;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.ArrayList;
import java.util.List;

public class CloudStorageActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener, CloudStorageView {

	@BindView(R.id.device_settings_cloud_storage_title)
	private CommonTitle title;

	@BindView(R.id.device_settings_cloud_storage_list)
	private ListView listView;

	/**
	 * Assigned once in init and shared with the adapter; afterwards it is only cleared and
	 * refilled, never replaced.
	 */
	private List<Channel> channels;
	private ChannelCloudStateAdapter adapter;

	private DevicePresenter titleListener;

	private String devSN;

	/**
	 * Expects extras carrying "devSN" and runs from onCreate after the layout is set, because it
	 * configures the bound title and list views.
	 */
	private void init() {
		channels = new ArrayList<>();

        Bundle bundle = getIntent().getExtras();
        devSN = bundle.getString("devSN");
		if (CommonHelper.isDevPlatform2BySn(devSN)) {
			channels.addAll(ChannelManager.getInstance().getCloudChannels(devSN));
		} else {
			channels.addAll(ChannelManager.getInstance().getLocalChannels(devSN));
		}
		titleListener = new DevicePresenter(this);

		title.initView(R.drawable.common_title_back, 0,
				R.string.device_setting_cloud_storage);

		title.setOnTitleClickListener(titleListener);
		Device device = DeviceManager.getInstance().getDevice(devSN);
		// Only the channel passed in is listed for such devices
		if (CommonHelper.isChannelLevelDevice(device)) {
			// channelNum defaults to 0 when the extra is absent; the platform-based list built
			// above is discarded in favour of that one channel.
			int channelNum = getIntent().getIntExtra("channelNum", 0);
			Channel channel = ChannelManager.getInstance().getChannel(devSN, channelNum);
			channels.clear();
			channels.add(channel);
		}
		adapter = new ChannelCloudStateAdapter(R.layout.channel_state_list, channels, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onCloudLoad() {
		hideProgressDialog();
	}
	/**
	 * Shows a progress dialog with an empty message; onCloudLoad is the callback that hides it.
	 */
	@Override
	public void onCloudClose() {
		showProgressDialog("", false);
	}

	/**
	 * Reloads with the same platform rule as init, then redraws through the adapter that shares
	 * this list.
	 */
	@Override
	public void onCloudOpen() {
		channels.clear();
		if (CommonHelper.isDevPlatform2BySn(devSN)) {
			channels.addAll(ChannelManager.getInstance().getCloudChannels(devSN));
		} else {
			channels.addAll(ChannelManager.getInstance().getLocalChannels(devSN));
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 146 is the request code whose OK result leads to removing this device through the
		// presenter.
		if (requestCode == 146
				&& resultCode == Activity.RESULT_OK) {
			Device dev = DeviceManager.getInstance().getDevice(devSN);
			titleListener.removeDevice(dev);
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		setContentView(R.layout.device_settings_cloud_storage);
		super.onCreate(bundle);
		init();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int postion,
			long id) {
		// Items are read back from the adapter; a null item leads nowhere.
		Channel channel = (Channel) adapterView.getItemAtPosition(postion);
		if (channel != null) {
			CommonHelper.gotoBuyCloudServer(this, channel);
		}

	}

	@Override
	public void showToastInfo(int errorCode) {
		// Maps the error code to localized text and passes the code along to the toast helper.
		String mess = ErrorCodes.getErrorMessage(errorCode, this);
		showToastWithCount(mess, errorCode);
	}

	@Override
	public void viewFinish() {
		finish();
	}
}
