/*
 * Lists the channels of one device and, when a channel is tapped, opens the screen for the
 * operation named in the launching intent. onCreate reads the serial and operation type from the
 * extras, sets the title from the operation type, then fills the list through a ChannelListAdapter
 * built for that serial. Each tap passes on the serial and channel number. The local video plan,
 * audio record and detection operations get their own activity plus a multi-channel flag, the
 * notification operation goes through ARouter, and any other type falls back to
 * ChannelSingleFunctionActivity with the type string attached.
 */
package com.mm.android.ralbera.devices.setting.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.ralbera.devices.module.adapter.ChannelListAdapter;
import com.mm.android.ralbera.devices.setting.view.localvideoplan.LocalVideosPlanActivity;
import com.mm.android.logic.db.Channel;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.report.sdk.SensorsDataAutoTrackHelper;
import com.mm.android.report.sdk.SensorsDataInstrumented;

import app.ui.inject.BindView;

public class CommonChannelListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ChannelListAdapter adapter;
    private String deviceSn;
    @BindView(R.id.common_channel_list_lv)
    ListView listView;
    private String operateType;
    @BindView(R.id.common_channel_list_title)
    CommonTitle titleBar;

    private void setTitleResource(int titleRes) {
        this.titleBar.initView(R.drawable.common_title_back, 0, titleRes);
    }

    /**
     * The serial has no default, but the operation type defaults to an empty string. An empty or
     * missing serial calls finish(), yet this method returns normally, so onCreate still builds
     * the title and the list. If there are no extras at all, both fields stay null.
     */
    private void readArguments() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.deviceSn = extras.getString("devSN");
            this.operateType = extras.getString("channelOperateType", "");
            if (TextUtils.isEmpty(this.deviceSn)) {
                finish();
            }
        }
    }

    private void initTitleBar() {
        int i;
        // An empty or null operation type leaves the title text unset and installs no click
        // listener. A non-empty type that matches none of the branches still gets the listener,
        // but no title text.
        if (!TextUtils.isEmpty(this.operateType)) {
            if ("channelNotification".equalsIgnoreCase(this.operateType)) {
                i = R.string.device_settings_switch_notification;
                setTitleResource(i);
            } else if ("videoFlipType".equalsIgnoreCase(this.operateType)) {
                i = R.string.device_settings_video_flip;
                setTitleResource(i);
            } else if ("localVideoPlan".equalsIgnoreCase(this.operateType)) {
                i = R.string.device_setting_local_videos_plan;
                setTitleResource(i);
            } else if ("audioRecord".equalsIgnoreCase(this.operateType)) {
                i = R.string.device_settings_audio_record_message;
                setTitleResource(i);
            } else if ("detectionSettings".equalsIgnoreCase(this.operateType)) {
                i = R.string.device_settings_alarm_message;
                setTitleResource(i);
            }
            this.titleBar.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
                @Override
                public void onCommonTitleClick(int id) {
                    // Only title click id 0 closes the screen; every other id is ignored.
                    if (id == 0) {
                        CommonChannelListActivity.this.finish();
                    }
                }
            });
        }
    }

    private void initList() {
        // The adapter is keyed by deviceSn, so readArguments must run before this method, as
        // onCreate arranges.
        this.adapter = new ChannelListAdapter(this, this.deviceSn);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(this);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        setContentView(R.layout.common_channel_list);
        super.onCreate(bundle);
        readArguments();
        initTitleBar();
        initList();
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ChannelListAdapter channelListAdapter = this.adapter;
        // A missing adapter or a null item at the tapped position skips navigation and only
        // records the tap.
        if (!(channelListAdapter == null || channelListAdapter.getItem(position) == null)) {
            Channel channel = (Channel) this.adapter.getItem(position);
            // A channel whose online status is 0 is tracked but opens nothing.
            if (channel.getOnlineStatus() == 0) {
                SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
                return;
            }
            // The intent starts out aimed at ChannelSingleFunctionActivity, and each branch below
            // re-targets it with setClass. Both the serial and the channel number go into the
            // bundle as serializable values.
            Intent intent = new Intent(this, ChannelSingleFunctionActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("devSN", this.deviceSn);
            bundle.putSerializable("channelNum", channel.getNum());
            if ("localVideoPlan".equalsIgnoreCase(this.operateType)) {
                intent.setClass(this, LocalVideosPlanActivity.class);
                bundle.putSerializable("multiChannel", true);
                intent.putExtras(bundle);
                startActivity(intent);
            } else if ("audioRecord".equalsIgnoreCase(this.operateType)) {
                intent.setClass(this, AudioRecordActivity.class);
                bundle.putSerializable("multiChannel", true);
                intent.putExtras(bundle);
                startActivity(intent);
            } else if ("detectionSettings".equalsIgnoreCase(this.operateType)) {
                intent.setClass(this, AlarmMessageSwitchActivity.class);
                bundle.putSerializable("multiChannel", true);
                intent.putExtras(bundle);
                startActivity(intent);
            } else if ("channelNotification".equalsIgnoreCase(this.operateType)) {
                // The notification branch ignores the prepared intent and bundle. It builds a
                // separate bundle for ARouter in which the channel number becomes a string, for
                // example channel 3 is sent as "3".
                Bundle routeBundle = new Bundle();
                routeBundle.putString("device_id", this.deviceSn);
                routeBundle.putString("channel_id", String.valueOf(channel.getNum()));
                ARouter.getInstance().build("/DHDeviceModule/activity/NotificationsSettingActivity").with(routeBundle).navigation();
            } else {
                // The fallback forwards the operation type under the same "channelOperateType" key
                // it was read from, and sends no multi-channel flag.
                intent.setClass(this, ChannelSingleFunctionActivity.class);
                bundle.putString("channelOperateType", this.operateType);
                intent.putExtras(bundle);
                startActivity(intent);
            }
            SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
        } else {
            SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
        }
    }
}
