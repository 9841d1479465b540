/*
 * Shows a week of schedule time ranges in a list and opens VideosPlanSettingActivity for a tapped
 * weekday. initData reads the device and mode extras, creates the presenter and the adapter, and
 * wires item clicks. initView posts loadPlan, which asks the presenter for one of three kinds of
 * plan. onSaveResult fills or clears the adapter. Results coming back from the settings screen
 * replace the adapter's data.
 */
package com.mm.android.devicemodule.devicemanager.p_video_plan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.adapter.TimeBlockAdapter;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerActivity;
import com.mm.android.mobilecommon.common.LCConfiguration;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SchedulePlanActivity extends BaseManagerActivity implements ChannelPlanView {

  private VideoPlanPresenter presenter;
  private TimeBlockAdapter adapter;
  private String lightType;
  private String intellectMode;
  private boolean isDb6iJoin = false;

  /**
   * Fixed answers for ChannelPlanView: this screen keeps no plan position or channel id of its
   * own, and setChannelId does nothing.
   */
  @Override
  public int getPlanPosition() {
    return 0;
  }

  @Override
  public String getChannelId() {
    return null;
  }

  @Override
  public void setChannelId(String channelId) {
  }

  private void loadPlan() {
    // Light rules load only when both the light type and the intellect mode are given. Otherwise
    // the DB6I join flag chooses between the channel plan and the light time sections.
    if (lightType != null && intellectMode != null) {
      presenter.loadLightRules(lightType, intellectMode);
    } else {
        if(isDb6iJoin){
            presenter.loadChannelPlan();
        }else{
            presenter.loadLightTimeSections();
        }
    }
  }

  private void initPlanMap() {
    Map<String, ArrayList<TimeSlice>> map = new HashMap<>();
    for (int i = 0; i < 7; i++) {
      map.put(LCConfiguration.WEEKDAY_NAMES[i], null);
    }
  }

  @Override
  public void onSaveResult(int requestId, Map<String, ArrayList<TimeSlice>> map) {
    hideLoading();
    // Only requestId 20000 shows the returned map. Any other id replaces the data with an empty
    // map, which clears the list.
    if (requestId == 20000) {
      adapter.setData(map);
    } else {
      adapter.setData(new HashMap<String, ArrayList<TimeSlice>>());
    }
    adapter.notifyDataSetChanged();

  }

  @Override
  public void onChannelNamesLoaded(int count, Map<Integer, String> map) {
  }


  @Override
  public void viewFinish() {
    finish();
  }

  @Override
  public void showLoading() {
    showProgressDialog();
  }

  @Override
  public void hideLoading() {
    cancelProgressDialog();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 207 matches the request started from the item click. A result without the plan map leaves
    // the list as it is.
    if (requestCode == 207 && resultCode == RESULT_OK && data != null) {

      HashMap<String, ArrayList<TimeSlice>> resultData = (HashMap<String, ArrayList<TimeSlice>>) data.getSerializableExtra("videosPlanData");
      if (resultData != null) {
        adapter.setData(resultData);
        adapter.notifyDataSetChanged();
      }
    }
  }

  @Override
  protected void initData() {
    if (getIntent() == null) {
      return;
    }
    final String devSn = getIntent().getStringExtra("devSN");
    final String channelId = getIntent().getStringExtra("channel_id");
    final int channelNum = getIntent().getIntExtra("channelNum", 0);
    lightType = getIntent().getStringExtra("LIGHT_TYPE");
    intellectMode = getIntent().getStringExtra("INTELLECT_MODE");
    isDb6iJoin = getIntent().getBooleanExtra("isDB6IJoin", false);

    // Without a device serial nothing further is set up, so the presenter and the adapter stay
    // null.
    if (TextUtils.isEmpty(devSn)) {
      return;
    }
    initPlanMap();
    presenter = new VideoPlanPresenter(devSn, channelId, channelNum);
    presenter.setView(this);
    adapter = new TimeBlockAdapter(this, devSn, false, channelNum, channelId);
    adapter.setListener(new TimeBlockAdapter.ItemClickListener() {
      @Override
      public void onItemClick(int position, HashMap<String, ArrayList<TimeSlice>> planData) {
        // Passes on the tapped weekday, the whole week's plan and every device and mode extra,
        // with isPlan set. The result returns through onActivityResult with request code 207.
        Intent intent = new Intent(SchedulePlanActivity.this, VideosPlanSettingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("videosPlanSelectedWeekdayPosition", position);
        bundle.putSerializable("videosPlanData", planData);
        bundle.putString("devSN", devSn);
        bundle.putInt("channelNum", channelNum);
        bundle.putString("channel_id", channelId);
        bundle.putBoolean("isPlan", true);
        bundle.putBoolean("isDB6IJoin", isDb6iJoin);
        bundle.putString("LIGHT_TYPE", lightType);
        bundle.putString("INTELLECT_MODE", intellectMode);
        intent.putExtras(bundle);
        startActivityForResult(intent, 207);
      }
    });
    // The title and the list are built before this runs: they get the presenter and adapter now.
    ((CommonTitle) findViewById(R.id.titleview)).setOnTitleClickListener(presenter);
    ((ListView) findViewById(R.id.xlist)).setAdapter(adapter);
  }

  @Override
  protected void initLayout() {
    setContentView(R.layout.db_activity_time_plan);
  }

  @Override
  protected void initView() {
    super.initView();
    TextView tipsTxt = (TextView) findViewById(R.id.description_txt);
    RelativeLayout shadowLayout = (RelativeLayout) findViewById(R.id.shadow_layout);
    ListView listView = (ListView) findViewById(R.id.xlist);

    shadowLayout.setVisibility(View.GONE);

    // Posting defers loadPlan until the list's message queue runs it, after the current setup step
    // has returned.
    listView.post(new Runnable() {
      @Override
      public void run() {
        loadPlan();
      }
    });
  }

  @Override
  protected View createTitleView() {
    CommonTitle commonTitle = (CommonTitle) findViewById(R.id.titleview);
    commonTitle.setTitleLeft(R.drawable.common_title_back);
    commonTitle.setTitleCenter(R.string.schedule_plan_title);
    commonTitle.setVisibleBottom(View.GONE);
    // presenter can still be null here; initData sets the listener again once the presenter
    // exists.
    commonTitle.setOnTitleClickListener(presenter);
    return commonTitle;
  }
}
