/*
 * Shows a cellular device's carrier page: a signal-strength text plus entries that open SIM
 * settings and contact phone editing. The signal text comes from the "CARRIER_SIGNAL_VALUE"
 * argument set by newInstance or, when that is empty, from a request to the device net provider
 * whose result is mapped to a wording. The device from the arguments is passed on to
 * DeviceCarrierSettingActivity or ContactPhoneActivity when their entries are tapped.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.p_subpage;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.api.config.ServiceProviders;
import com.mm.android.ralbera.R;
import com.mm.android.mobilecommon.base.mvp.BaseMvpFragment;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHNetworkSignal;
import com.mm.android.mobilecommon.widget.CommonTitle;

public class DeviceCarrierFragment extends BaseMvpFragment implements CommonTitle.OnTitleClickListener, View.OnClickListener {
    protected CommonTitle title;

    private ProgressBar progressBar;
    private TextView signalText;
    private TextView simEntry;
    private TextView contactEntry;

    private DHDevice device;

    /**
     * Requests the signal for this device; the progress bar shown by initData stays visible until
     * the handler runs.
     */
    private void loadSignal() {
        MessageHandler mHandler = new MessageHandler() {
            @Override
            public void handleResult(Message msg) {
                // The reply can arrive after the fragment is detached, when getString and view
                // updates would fail, so it is dropped then.
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                // Default wording, kept for a null signal and for levels the switch does not
                // cover. When what is not 1 the text is left as it was and only the progress bar
                // is hidden.
                String result = getString(R.string.signal_unknown);
                if (msg.what == 1) {
                    DHNetworkSignal signal = (DHNetworkSignal) msg.obj;
                    if (signal == null) {
                        signalText.setText(result);
                        return;
                    }
                    // A NOSIM signal type skips the level mapping entirely.
                    if (DHDevice.SignalType.NOSIM.name().equals(signal
                            .getType())) {
                        result = getString(R.string.signal_no_sim);
                        signalText.setText(result);
                        return;
                    } else {
                        String intensity = signal.getIntensity();
                        // An empty intensity counts as level 0 and shows "none". Otherwise it is
                        // parsed: "3" maps to medium, "5" to strong, and "7" or "-1" fall to
                        // default and keep "unknown".
                        int signalLevel = 0;
                        if (!TextUtils.isEmpty(intensity)) {
                            signalLevel = Integer.parseInt(intensity);
                        }
                        switch (signalLevel) {
                            case 0:
                                result = getString(R.string.signal_none);
                                break;
                            case 1:
                                result = getString(R.string.signal_weak);
                                break;
                            case 2:
                            case 3:
                                result = getString(R.string.signal_medium);
                                break;
                            case 4:
                            case 5:
                                result = getString(R.string.signal_strong);
                                break;
                            default:
                                break;
                        }
                    }
                    signalText.setText(result);
                }
            }
        };
        ServiceProviders.getDhDeviceNetProvider().getNetworkSignal(device.getDeviceId(), "", mHandler);
    }

    /**
     * Builds the fragment with the device and an optional ready-made signal text; an empty or null
     * value makes initData fetch the signal instead.
     */
    public static DeviceCarrierFragment newInstance(DHDevice device, String value) {
        DeviceCarrierFragment fragment = new DeviceCarrierFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DHDEVICE_INFO", device);
        bundle.putString("CARRIER_SIGNAL_VALUE", value);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
        // Without arguments there is no device, so no signal, listeners or clicks are set up.
        if (getArguments() == null) {
            return;
        }
        device = (DHDevice) getArguments().getSerializable("DHDEVICE_INFO");
        String signalStr = getArguments().getString("CARRIER_SIGNAL_VALUE", "");

        // The progress bar is shown only when a request is needed.
        progressBar.setVisibility(TextUtils.isEmpty(signalStr) ? View.VISIBLE : View.GONE);
        if (TextUtils.isEmpty(signalStr)) {
            loadSignal();
        } else {
            signalText.setText(signalStr);
        }
        title.setOnTitleClickListener(this);
        simEntry.setOnClickListener(this);
        contactEntry.setOnClickListener(this);
    }

    @Override
    protected void initView(View view) {
        title = (CommonTitle) view.findViewById(R.id.title);
        title.initView(R.drawable.carrier_title_btn_back,
                0,
                R.string.device_carrier_title);
        title.setVisibleBottom(View.GONE);

        progressBar = (ProgressBar) view.findViewById(R.id.signal_progress);
        signalText = (TextView) view.findViewById(R.id.signal_text);
        simEntry = (TextView) view.findViewById(R.id.sim_info_entry);
        contactEntry = (TextView) view.findViewById(R.id.contact_phone_entry);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sim_info_entry) { //Sim卡信息
            DeviceCarrierSettingActivity.start(getActivity(), device);

        } else if (id == R.id.contact_phone_entry) { //联系人短信
            ContactPhoneActivity.start(getActivity(), device);
        }
    }

    @Override
    public void onCommonTitleClick(int position) {
        // Only the left button is handled, and it goes through the activity's back handling.
        if (position == CommonTitle.ID_LEFT && getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_device_carrier, container, false);
    }
}
