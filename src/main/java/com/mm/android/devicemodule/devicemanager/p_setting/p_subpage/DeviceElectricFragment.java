/*
 * Shows the alkaline and lithium battery levels for the device of one DHChannel. onCreate reads
 * the channel from the arguments and creates a DeviceModelImpl. initView hides both battery rows
 * and the error text, and initData waits 100 ms before calling loadData. loadData shows a progress
 * dialog, hides the rows and asks the model for the electric status; the reply arrives in
 * loadCallback, which stores the DeviceEletricInfo, fills the rows through updateView and switches
 * between rows and error text with showErrorState. Tapping the error text runs loadData again, so
 * a failed load can be retried.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.p_subpage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragment;
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl;
import com.mm.android.devicemodule.devicemanager.model.DeviceManageModel;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.things.DeviceEletricInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;
import com.mm.android.mobilecommon.widget.CommonItem;
import com.mm.android.mobilecommon.widget.CommonTitle;

public class DeviceElectricFragment extends BaseManagerFragment implements
		CommonTitle.OnTitleClickListener {

	private View rootView;
	private DHChannel channel;
	private DeviceEletricInfo electricInfo;
	private DeviceManageModel presenter;
	private CommonItem alkElecItem; // 碱性电池
	private CommonItem litElecItem; // 锂电池
	private TextView errorView;

	/**
	 * Handles the electric-status reply. A msg.what of 1 is taken as success, with a
	 * DeviceEletricInfo in obj; anything else is a failure with a BusinessException in obj, which
	 * is turned into a toast message.
	 */
	private MessageHandler loadCallback = new MessageHandler(){
		@Override
		public void handleBusiness(Message msg) {
			// The reply can arrive after the fragment is detached, so it is dropped when the
			// fragment is no longer added or has no activity, before any view is touched.
			if (!isAdded() || getActivity() == null) {
				return;
			}
			cancelProgressDialog();
			if (msg.what == 1) {
				// The info is stored in the field first because updateView reads it from there,
				// not from the message.
				electricInfo = (DeviceEletricInfo) msg.obj;
				updateView();
				showErrorState(false);
			} else {
				showErrorState(true);
				toast(ErrorMessageUtils.getErrorMessage((BusinessException) msg.obj));
			}
		}
	};

	/**
	 * Used for both the first load and each retry from the error text; the rows stay hidden until
	 * a reply comes in.
	 */
	private void loadData(){
		showProgressDialog();
		hideElectricItems();
		presenter.getElectricStatus(channel.getDeviceId(),loadCallback);
	}

	public static DeviceElectricFragment newInstance(DHChannel channel) {
		DeviceElectricFragment fragment = new DeviceElectricFragment();
		Bundle args = new Bundle();
		args.putSerializable("DHCHANNEL_INFO", channel);
		fragment.setArguments(args);
		return fragment;
	}

	private void hideElectricItems() {
		litElecItem.setVisibility(View.GONE);
		alkElecItem.setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.m_device_manager_camers_setting_electric_page, container,false);
		return rootView;
	}

	/**
	 * Turns each battery string into a percentage label. A value that does not parse keeps 0, and
	 * this includes null, since Integer.valueOf throws NumberFormatException for it. Any negative
	 * value is shown as 0%. For example "85" gives "85%", "-1" gives "0%" and "n/a" gives "0%".
	 */
	private void updateView() {
		int ALElectric = 0;//碱性电池电量
		try {
			ALElectric = Integer.valueOf(electricInfo.getAlkElec());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		if (ALElectric >= 0) {
			alkElecItem.setName(ALElectric + "%");
		} else {
			alkElecItem.setName("0%");
		}

		int LElectric = 0;//锂电池电量
		try{
			LElectric = Integer.valueOf(electricInfo.getLitElec());
		}catch (NumberFormatException e) {
			e.printStackTrace();
		}
		if (LElectric >= 0) {
			litElecItem.setName(LElectric + "%");
		} else {
			litElecItem.setName("0%");
		}
	}

	/**
	 * The two rows and the error text are shown exclusively: on error both rows go and the
	 * tappable error text appears, otherwise the reverse.
	 */
	private void showErrorState(boolean isError) {
		if (isError) {
			litElecItem.setVisibility(View.GONE);
			alkElecItem.setVisibility(View.GONE);
			errorView.setVisibility(View.VISIBLE);
		} else {
			litElecItem.setVisibility(View.VISIBLE);
			alkElecItem.setVisibility(View.VISIBLE);
			errorView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null && args.containsKey("DHCHANNEL_INFO")) {
			channel = (DHChannel) args.getSerializable("DHCHANNEL_INFO");
		}
		// Without a channel, loadData could not build its request, so the hosting activity is
		// closed; the model is still created below.
		if (channel == null && getActivity() != null) {
			getActivity().finish();
		}
		presenter = new DeviceModelImpl();
	}

	@Override
	protected void initData() {
		// The load is posted 100 ms later on a Handler for the current thread, and skipped if the
		// view is no longer active by then.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if(isViewActive()){
					loadData();
				}
			}
		},100);
	}

	@Override
	protected View initTitle(View rootView) {
		// Looks up through the rootView field set in onCreateView, not the parameter, so
		// onCreateView must have run first.
		CommonTitle titleBar = (CommonTitle) this.rootView.findViewById(R.id.title_bar);
		titleBar.initView(R.drawable.common_title_back_bg,0, R.string.common_living_device_camera_setting);
		titleBar.setOnTitleClickListener(this);
		titleBar.setVisibleBottom(View.GONE);
		return titleBar;
	}

	@Override
	protected void initView(View rootView) {
		alkElecItem = (CommonItem) this.rootView.findViewById(R.id.al_battery_item);
		alkElecItem.setTitle(R.string.device_addition_camera_guide_reset_al_transation);
		alkElecItem.setSubVisible(false);
		alkElecItem.setBottomLineVisible(false);
		litElecItem = (CommonItem) this.rootView.findViewById(R.id.l_battery_item);
		litElecItem.setTitle(R.string.ib_camera_setting_electric);
		litElecItem.setSubVisible(false);
		litElecItem.setBottomLineVisible(false);
		errorView = (TextView) this.rootView.findViewById(R.id.errorView);

		// The rows start hidden so nothing shows an empty value before the first reply.
		litElecItem.setVisibility(View.GONE);
		alkElecItem.setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);

		errorView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadData();
			}
		});
	}

	@Override
	public void onCommonTitleClick(int position) {
		switch (position) {
			case CommonTitle.ID_LEFT:
				if (getActivity() != null)
					getActivity().onBackPressed();
				break;
			default:
				break;
		}
	}
}
