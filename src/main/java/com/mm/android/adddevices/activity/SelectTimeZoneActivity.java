/*
 * Shows the city list from CityHelper as a time zone picker. onCreate builds the adapter and
 * listeners, then highlights and scrolls to the "AreaIndex" extra, which defaults to 0. Tapping a
 * row returns the chosen city under the "city" extra with RESULT_OK. The left title button
 * finishes without setting a result, so the caller gets RESULT_CANCELED.
 */
package com.mm.android.adddevices.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mm.android.ralbera.R;
import app.adddevices.picker.CityAdapter;

import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.mobilecommon.DeviceAddProcess;
import com.mm.android.mobilecommon.utils.CityHelper;
import com.mm.android.mobilecommon.widget.CommonTitle;

public class SelectTimeZoneActivity extends BaseActivity implements DeviceAddProcess {

    private CommonTitle titleBar;
    private CityAdapter cityAdapter;
    private ListView listView;
    private Handler handler = new Handler();

    private void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                // The selection is stored on the adapter before getSelectedCity is read, so the
                // returned city is the tapped row, not the one preselected from the intent.
                cityAdapter.setSelectedPosition(position);
                cityAdapter.notifyDataSetChanged();
                Intent intent = new Intent();
                intent.putExtra("city", cityAdapter.getSelectedCity());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        titleBar.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onCommonTitleClick(int which) {
                switch (which) {
                    case CommonTitle.ID_LEFT:
                        finish();
                        break;
                }
            }
        });
    }

    private void init() {
        cityAdapter = new CityAdapter(this, CityHelper.getHelper().getCityList(this));
        listView.setAdapter(cityAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_time_zone);
        super.onCreate(savedInstanceState);
        titleBar = (CommonTitle) findViewById(R.id.time_zone_title);
        titleBar.setTitleResources(0, 0, R.string.select_time_zone);
        listView = (ListView) findViewById(R.id.time_zone_list);
        init();
        initListeners();
        // The same index drives both the adapter highlight and the initial scroll position, so
        // callers must pass a position within the city list.
        int index = getIntent().getIntExtra("AreaIndex", 0);
        cityAdapter.setSelectedPosition(index);
        listView.setSelection(index);
    }

}
