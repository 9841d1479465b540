/*
 * Reuses the local video plan layout to show a device's weekly light time sections. bindViews
 * hides the stream row and sets a fixed title. A LightTimeSectionPresenter bound to the intent's
 * device serial then loads the sections. Of the TimeLineView callbacks, only the map, progress and
 * finish ones act here. The stream label callbacks are empty, and the label and count getters
 * return null and 0.
 */
package com.mm.android.ralbera.devices.setting.view.localvideoplan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.common.baseclass.BaseFragmentActivity;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.ralbera.devices.setting.view.contract.TimeLineView;
import com.mm.android.ralbera.adapter.LocalVideosPlanAdapter;
import com.mm.android.ralbera.devices.setting.presenter.LightTimeSectionPresenter;
import com.mm.android.ralbera.share.AppConstant;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SchedulePlanActivity extends BaseFragmentActivity implements TimeLineView {
    private CommonTitle title;

    private ListView listView;
    private LocalVideosPlanAdapter adapter;


    private RelativeLayout streamLayout;
    private TextView streamText;

    /**
     * Holds each of the seven weekday names as a key with a null value.
     */
    private Map<String, ArrayList<String>> weekMap;

    private LightTimeSectionPresenter presenter;
    private String devSerial;
    private String stream;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_videos_plan);
        bindViews();
        initData();
    }

    private void loadData() {
        presenter.loadLightTimeSections();
    }


    private void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        devSerial = intent.getStringExtra("devSN");
        // Without a serial, the presenter and adapter stay null and nothing loads.
        if (TextUtils.isEmpty(devSerial)) {
            return;
        }
        initWeekMap();
        presenter = new LightTimeSectionPresenter(this, devSerial);
        presenter.setView(this);
        title.setOnTitleClickListener(presenter);
        // Built with the three-argument constructor and switched by setPlan(true), unlike the
        // adapter on the recording plan screen.
        adapter = new LocalVideosPlanAdapter(this, devSerial, false);
        adapter.setPlan(true);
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
        // Hidden because this screen offers no stream choice, which matches the empty stream
        // callbacks below.
        streamLayout.setVisibility(View.GONE);
        title.setTitleTextCenter(getResources().getString(R.string.device_manager_schedule_region));
    }

    @Override
    public void setTimeLineMap(int errCode, Map<String, ArrayList<TimeSlice>> map) {
        onTimeLineRemove();
        // Any code other than 20000 clears the list instead of keeping old data.
        if (errCode != 20000) {
            map = new HashMap<>();
        }
        adapter.setPlans(map);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setTimeLineLabels(int errCode, Map<Integer, String> streams) {

    }


    @Override
    public void setTimeLineTitle(String inputStream) {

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
        // Request code 207 returns the full weekday-to-slices map under "videosPlanData", which
        // replaces the adapter's plans.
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
        // No stream applies here, so null is returned.
        return null;
    }

    @Override
    public int getTimeLineCount() {
        return 0;
    }
}
