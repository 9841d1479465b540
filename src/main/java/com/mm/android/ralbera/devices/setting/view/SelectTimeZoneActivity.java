/*
 * Lets the user pick a city time zone from the list supplied by CityHelper and returns it to the
 * caller. onCreate builds the adapter, wires the listeners, then preselects and scrolls to the
 * index passed as "AreaIndex" (default 0). Tapping a row returns the selected city under "city"
 * with RESULT_OK and closes the screen. The title's left button closes without setting a result.
 */
package com.mm.android.ralbera.devices.setting.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.common.title.TitleClickListener;
import com.mm.android.ralbera.devices.module.adapter.TimeZoneAdapter;
import com.mm.android.ralbera.share.helper.CityHelper;
import com.mm.android.lorex.R;
import com.mm.android.report.sdk.SensorsDataAutoTrackHelper;
import com.mm.android.report.sdk.SensorsDataInstrumented;

import app.ui.inject.BindView;

public class SelectTimeZoneActivity extends BaseActivity {
    private TimeZoneAdapter adapter;
    @BindView(R.id.time_zone_list)
    private ListView listView;
    @BindView(R.id.choose_timezone_title)
    private CommonTitle titleBar;

    public SelectTimeZoneActivity() {
        new Handler();
    }

    private void initListeners() {
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                // The index must be set before getSelectedCity is called, so that the returned
                // city is the tapped row, for example row 5 returns the adapter's city at index 5.
                SelectTimeZoneActivity.this.adapter.setSelectedIndex(i);
                SelectTimeZoneActivity.this.adapter.notifyDataSetChanged();
                Intent intent = new Intent();
                intent.putExtra("city", SelectTimeZoneActivity.this.adapter.getSelectedCity());
                SelectTimeZoneActivity.this.setResult(RESULT_OK, intent);
                SelectTimeZoneActivity.this.finish();
                SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
            }
        });
        this.titleBar.setLeftListener(new TitleClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SelectTimeZoneActivity.this.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private void initAdapter() {
        this.adapter = new TimeZoneAdapter(this, CityHelper.getHelper().getCityList(this));
        this.listView.setAdapter(this.adapter);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        setContentView(R.layout.device_settings_choose_timezone);
        super.onCreate(bundle);
        // The adapter has to exist before the preselection below and before any tap reaches the
        // listener, which reads the adapter field when it runs.
        initAdapter();
        initListeners();
        // The caller's index both marks the highlighted row and scrolls the list to it. Without
        // the extra, the first city is selected.
        int intExtra = getIntent().getIntExtra("AreaIndex", 0);
        this.adapter.setSelectedIndex(intExtra);
        this.listView.setSelection(intExtra);
    }
}
