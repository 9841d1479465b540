/*
 * Lists one on/off switch per alarm input channel of a DHDevice and keeps them in step with the
 * device. initView finds the ListView, then initData reads the device, builds a SwitchItemAdapter
 * with every channel off and requests the real states through requestAlarmStatus. When the user
 * flips a switch, onSwitchChanged sends the new state through the model and marks it on the
 * adapter only after a successful reply. Both replies go through MessageCallback objects kept in
 * fields, so unInit can release them together with the model.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.p_subpage;

import android.os.Bundle;
import android.os.Message;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.adapter.SwitchItemAdapter;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragment;
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl;
import com.mm.android.devicemodule.devicemanager.model.DeviceManageModel;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 报警信息页面
 * 需求规格：
 * 1，该页面展示所有的报警通道信息。
 * 2，开关策略：可以勾选开关该通道。
 */

public class LocalAlarmFragment<F extends DeviceManageModel> extends BaseManagerFragment implements CommonTitle.OnTitleClickListener,SwitchItemAdapter.SwitchItemListener{

    CommonTitle titleBar;
    ListView alarmListView;
    F presenter;
    DHDevice device;
    SwitchItemAdapter channelAdapter;
    /**
     * Kept as fields, not locals, so unInit can release the callbacks.
     */
    MessageHandler alarmCallback;
    MessageHandler switchCallback;

    private void requestAlarmStatus(List<Integer> channels) {
        // The callback holds the fragment only through a WeakReference, and results are ignored
        // once the view is no longer active.
        alarmCallback = new MessageCallback(new WeakReference(this)) {
            @Override
            protected void handleResult(Message msg) {
                if(!isViewActive()){
                    return;
                }
                // On success the states arrive as a SparseBooleanArray keyed by channel index; a
                // null or empty array leaves the all-off initial state in place. On failure the
                // adapter is put in mode 2, after onStart had put it in mode 1.
                if (msg.what == 1) {
                    SparseBooleanArray booleanArray = (SparseBooleanArray)msg.obj;
                    if (null != booleanArray && booleanArray.size() > 0) {
                        updateAdapter(booleanArray);
                    }
                }else {
                    if (channelAdapter != null)
                        channelAdapter.setMode(2);
                }
            }

            @Override
            protected void onFinish() {

            }

            @Override
            public void onStart() {
                if (channelAdapter != null)
                    channelAdapter.setMode(1);
            }
        };
        // Asks for every channel index in one call, for example [0, 1, 2] for a device with three
        // alarm inputs.
        presenter.getSwitchStates(device.getDeviceId(), channels,alarmCallback);
    }

    /**
     * The device goes into the arguments under DHDEVICE_INFO, where initData reads it back.
     */
    public static Fragment newInstance(DHDevice device) {
        Fragment fragment = new LocalAlarmFragment();
        Bundle args = new Bundle();
        args.putSerializable("DHDEVICE_INFO", device);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 根据回调更新adapter
     */
    private void updateAdapter(SparseBooleanArray booleanArray){
        // The adapter exists only when the device had at least one alarm input channel, so the
        // null check covers devices with none.
        if (channelAdapter != null) {
            channelAdapter.setCheckedStates(booleanArray);
            channelAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initData() {
        // The model is created here rather than in onCreate, and cast unchecked to F.
        presenter = (F) new DeviceModelImpl();
        Bundle args = getArguments();
        if (args != null) {
            device = (DHDevice) args.getSerializable("DHDEVICE_INFO");
            if(device != null){
                // One channel per alarm input: with 3 inputs the array becomes {0:false, 1:false,
                // 2:false} and channels becomes [0, 1, 2]. With 0 inputs, or no device, no adapter
                // is set and nothing is requested.
                if(device.getAlarmInChannels() > 0){//有多少报警输入就有多少通道
                    SparseBooleanArray booleanArray = new SparseBooleanArray(device.getAlarmInChannels());
                    List<Integer> channels = new ArrayList<>();
                    for (int i=0 ;i<device.getAlarmInChannels();i++){
                        booleanArray.put(i,false);//初始化全部为false
                        channels.add(i);//初始化通道号
                    }
                    channelAdapter = new SwitchItemAdapter(getContext(),booleanArray,this);
                    // alarmListView is assigned in initView, so initView has to run before
                    // initData.
                    alarmListView.setAdapter(channelAdapter);
                    //更新当前状态
                    requestAlarmStatus(channels);
                }
            }
        }
    }

    @Override
    protected View initTitle(View rootView) {
        titleBar = (CommonTitle) rootView.findViewById(R.id.title_bar_container);
        titleBar.initView(R.drawable.common_title_back_bg,0, R.string.device_local_channel_alarm_info);
        titleBar.setOnTitleClickListener(this);
        titleBar.setVisibleBottom(View.GONE);
        return titleBar;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.m_device_video_channel_alarm_page, container,false);
        return rootView;
    }

    @Override
    protected void initView(View rootView) {
        alarmListView = (ListView) rootView.findViewById(R.id.alarmList);
    }

    /**
     * The adapter position doubles as the channel number sent to the device. The switch is set on
     * the adapter only when the reply is 1 and its Boolean is true, and a false Boolean leaves the
     * switch unchanged. A reply other than 1 sets mode 0 and shows a system error toast.
     */
    @Override
    public void onSwitchChanged(final int position, final boolean checked) {
        //触发事务，更新ui开关状态
        switchCallback = new MessageCallback(new WeakReference(this)) {
            @Override
            protected void handleResult(Message msg) {
                if(!isViewActive()){
                    return;
                }
                if (msg.what == 1) {
                    boolean isSuccess = (Boolean) msg.obj;
                    if (isSuccess)
                        channelAdapter.setChecked(position,checked);
                }else {
                    channelAdapter.setMode(0);
                    showToastInfo(R.string.common_msg_sys_error);
                }
            }

            @Override
            protected void onFinish() {

            }

            @Override
            public void onStart() {

            }
        };
        presenter.setChannelSwitch(device.getDeviceId(), position, checked, switchCallback);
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

    /**
     * Releases the model and both callbacks, then nulls the fields so a second call skips them.
     */
    @Override
    public void unInit() {
        super.unInit();
        if (null != presenter) {
            presenter.unInit();
            presenter = null;
        }
        if (null != alarmCallback) {
            alarmCallback.release();
            alarmCallback = null;
        }
        if (null != switchCallback) {
            switchCallback.release();
            switchCallback = null;
        }
    }
}
