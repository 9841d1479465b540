/*
 * Lists a device's channels so one can be picked. Which list it shows depends on the device's
 * platform. ChannelItemClickListener handles the row taps and reports its choice through
 * setOutputChannel and setOutputDelay. showOutputSettings then returns "channelID" and
 * "channelNum" to the caller. Channel type 203 hides the unfold control and returns no result on
 * back. Any activity result reloads the list.
 */
package com.mm.android.ralbera.devices.setting.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.common.title.TitleClickListener;
import com.mm.android.ralbera.adapter.ChannelSettingsAdapter;
import com.mm.android.ralbera.devices.setting.presenter.ChannelItemClickListener;
import com.mm.android.ralbera.devices.setting.view.contract.AlarmOutputView;
import com.mm.android.ralbera.share.helper.CommonHelper;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.lorex.R;
import app.ui.inject.BindView;

import java.util.ArrayList;

public class ChannelListActivity extends BaseActivity implements AlarmOutputView {
    @BindView(R.id.title_layout)
    private CommonTitle titleBar;

    @BindView(R.id.list)
    private ListView listView;

    /**
     * The same list object is handed to the presenter and the adapter. It is cleared and refilled
     * in place on reload.
     */
    private ArrayList<Channel> channels;

    private String devSN;

    private ChannelSettingsAdapter adapter;

    private ChannelItemClickListener presenter;

    /**
     * Read from "selectchanneltype" and defaults to 3. Only 203 changes behaviour here.
     */
    private int channelType;

    private int channelId;
    private int channelNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.channel_list_layout);
        super.onCreate(savedInstanceState);

        initData();
        initViews();
    }

    private void initData() {
        channelType = getIntent().getIntExtra("selectchanneltype", 3);
        devSN = getIntent().getStringExtra("devSN");
        channels = new ArrayList<>();
        // Like ChannelManager: platform 2 devices list their cloud channel rows, others every local row.
        if (!CommonHelper.isDevPlatform2BySn(devSN)) {
            channels.addAll(ChannelManager.getInstance().getLocalChannels(devSN));
        } else {
            channels.addAll(ChannelManager.getInstance().getCloudChannels(devSN));
        }
        // Reset to 0 so a result returned without any tap reports channel ID 0. channelNum also
        // stays 0 until set.
        channelId = 0;
        presenter = new ChannelItemClickListener(this, channelType);
        presenter.setChannels(channels);
        presenter.setView(this);
    }

    private void initViews() {
        titleBar.setTitleTextCenter(getResources().getString(R.string
                .device_setting_choose_channel));
        titleBar.setOnTitleClickListener(new TitleClickListener() {
            @Override
            public void onClick(View view) {
                // Other types always return RESULT_OK with the current values, even if nothing was
                // tapped. Type 203 finishes with the activity's default result and no data.
                if (channelType != 203) {
                    Intent data = new Intent();
                    data.putExtra("channelID", channelId);
                    data.putExtra("channelNum", channelNum);
                    setResult(RESULT_OK, data);
                }
                finish();
            }
        });
        titleBar.setRightVisibility(false);

        adapter = new ChannelSettingsAdapter(this, channels);
        if (channelType == 203) {
            adapter.setShowUnfolder(false);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(presenter);
    }

    /**
     * Returns the values last stored by the two setters below and closes the list.
     */
    @Override
    public void showOutputSettings() {
        Intent data = new Intent();
        data.putExtra("channelID", channelId);
        data.putExtra("channelNum", channelNum);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void setOutputChannel(int channelNum) {
        this.channelNum = channelNum;
    }


    /**
     * Despite its name, this stores the value returned as "channelID".
     */
    @Override
    public void setOutputDelay(int channelId) {
        this.channelId = channelId;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any request and result code. It rebuilds the list from ChannelManager with the
        // same platform rule used in initData, then updates the presenter and adapter.
        channels.clear();
        if (!CommonHelper.isDevPlatform2BySn(devSN)) {
            channels.addAll(ChannelManager.getInstance().getLocalChannels(devSN));
        } else {
            channels.addAll(ChannelManager.getInstance().getCloudChannels(devSN));
        }
        presenter.setChannels(channels);
        adapter.setChannels(channels);
        adapter.notifyDataSetChanged();
    }
}
