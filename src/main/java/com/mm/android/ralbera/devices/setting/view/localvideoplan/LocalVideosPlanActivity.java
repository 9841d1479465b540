/*
 * Shows a channel's weekly time-slice plans in a list, along with the stream type used for
 * recording. The intent supplies the device serial, channel number and multi-channel flag. When a
 * serial is present, a RecordPlanPresenter is attached, becomes the listener for the title and the
 * stream row, and is asked for channel rules and then time slices. The TimeLineView callbacks fill
 * the adapter, set the stream label and show or hide the progress dialog. Edited plans come back
 * through onActivityResult.
 */
package com.mm.android.ralbera.devices.setting.view.localvideoplan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.common.baseclass.BaseFragmentActivity;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.ralbera.devices.setting.view.contract.TimeLineView;
import com.mm.android.ralbera.adapter.LocalVideosPlanAdapter;
import com.mm.android.ralbera.devices.setting.presenter.RecordPlanPresenter;
import com.mm.android.ralbera.share.AppConstant;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class LocalVideosPlanActivity extends BaseFragmentActivity implements TimeLineView {
    private CommonTitle title;

    private ListView listView;
    private LocalVideosPlanAdapter adapter;


    private RelativeLayout streamLayout;
    private TextView streamText;

    /**
     * Holds each of the seven weekday names as a key with a null value, filled by initWeekMap.
     */
    private Map<String, ArrayList<String>> weekMap;

    private RecordPlanPresenter presenter;
    private String devSerial;
    private int channel = 0;
    private boolean muti = false;
    /**
     * Stream key ("main" or "extra1") currently in force, exposed through getTimeLineLabel.
     */
    private String stream;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_videos_plan);
        bindViews();
        initData();
    }

    private void loadData() {
        presenter.loadChannelRules();
        presenter.loadTimeSlices();
    }


    private void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        devSerial = intent.getStringExtra("devSN");
        channel = intent.getIntExtra("channelNum", 0);
        muti = intent.getBooleanExtra("multiChannel", false);
        // Without a serial nothing else is set up, so the presenter and adapter stay null.
        if (TextUtils.isEmpty(devSerial)) {
            return;
        }
        initWeekMap();
        presenter = new RecordPlanPresenter(this, devSerial);
        presenter.attachView(this);
        streamLayout.setOnClickListener(presenter);
        title.setOnTitleClickListener(presenter);
        adapter = new LocalVideosPlanAdapter(this, devSerial, false, channel, muti);
        listView.setAdapter(adapter);
        loadData();
    }

    private void initWeekMap() {
        weekMap = new HashMap<>();
        for (int i = 0; i < 7; i++) {
            weekMap.put(AppConstant.WEEKDAY_NAMES[i], null);
        }
    }

    private void bindViews() {
        this.streamText = (TextView) this.findViewById(R.id.stream_type_tv);
        this.streamLayout = (RelativeLayout) this.findViewById(R.id.stream_type_rl);
        this.title = (CommonTitle) this.findViewById(R.id.local_videos_plan_title);
        this.listView = (ListView) this.findViewById(R.id.local_videos_plan_lv);
    }

    @Override
    public void setTimeLineMap(int errCode, Map<String, ArrayList<TimeSlice>> map) {
        // The progress dialog is hidden whatever the outcome; any code other than 20000 shows an
        // empty plan list instead of old data.
        onTimeLineRemove();
        if (errCode != 20000) {
            map = new HashMap<>();
        }
        adapter.setPlans(map);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setTimeLineLabels(int errCode, Map<Integer, String> map) {
        // The text is set only when all entries share one stream type: {1:"main", 2:"main"} shows
        // the main-stream label, while a mix of "main" and "extra1" leaves it blank.
        if (errCode == 20000) {
            Set<String> streamTypes = new HashSet<>();
            for (Map.Entry<Integer, String> e : map.entrySet()) {
                String type = e.getValue();
                streamTypes.add(type);
            }
            int size = streamTypes.size();
            String type = "";
            // A single type other than "main" or "extra1" is shown as it is, and stream is left
            // unchanged.
            if (size == 1) {
                type = streamTypes.iterator().next();
                if (type.equals("main")) {
                    stream = "main";
                    type = getString(R.string.local_videos_plan_main_stream);

                } else if (type.equals("extra1")) {
                    stream = "extra1";
                    type = getString(R.string.local_videos_plan_sub_stream);
                }
            }
            streamText.setText(type);
        } else {
            showToastRes(R.string.common_network_exception);
        }

    }


    @Override
    public void setTimeLineTitle(String inputStream) {
        // Stored before the check, so an empty input also clears stream.
        stream = inputStream;
        if (TextUtils.isEmpty(inputStream)) {
            showToastRes(R.string.common_network_exception);
        } else {
            showToastRes(R.string.common_setting_success);
            if ("main".equals(inputStream)) {
                inputStream = getString(R.string.local_videos_plan_main_stream);
            } else if ("extra1".equals(inputStream)) {
                inputStream = getString(R.string.local_videos_plan_sub_stream);
            }
            streamText.setText(inputStream);
        }
    }

    @Override
    public void onTimeLineRefresh() {
        super.showProgressDialog("", false);
    }

    @Override
    public void onTimeLineRemove() {
        super.hideProgressDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 207 brings back the full weekday-to-slices map under "videosPlanData",
        // which replaces the adapter's plans; a cancelled or empty result changes nothing.
        if (requestCode == 207) {
            if (resultCode == RESULT_OK && data != null) {
                HashMap<String, ArrayList<TimeSlice>> videosPlanData = (HashMap<String, ArrayList<TimeSlice>>) data.getSerializableExtra("videosPlanData");
                if (videosPlanData != null) {
                    adapter.setPlans(videosPlanData);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void viewFinish() {
        finish();
    }

    @Override
    public String getTimeLineLabel() {
        return stream;
    }

    @Override
    public int getTimeLineCount() {
        // Returns the channel number from the intent, or 0 when it was absent.
        return channel;
    }
}
