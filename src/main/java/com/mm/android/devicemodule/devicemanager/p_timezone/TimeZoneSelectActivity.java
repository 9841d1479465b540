/*
 * Shows the city list with the city whose id arrived as AREA_INDEX preselected and scrolled into
 * view, and returns the tapped City as the "CITY" extra with RESULT_OK. The back title button
 * finishes without setting a result, so the caller's RESULT_OK check ignores it.
 */
package com.mm.android.devicemodule.devicemanager.p_timezone;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mm.android.devicemodule.devicemanager.adapter.CitySelectAdapter;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragmentActivity;
import com.mm.android.mobilecommon.utils.CityHelper;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.ralbera.R;

public class TimeZoneSelectActivity extends BaseManagerFragmentActivity implements AdapterView.OnItemClickListener {

    CommonTitle titleBar;
    ListView cityListView;
    CitySelectAdapter cityAdapter;
    /**
     * City id from the caller, 0 when the extra is absent.
     */
    private int cityIndex;

    @Override
    protected boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's selection is updated before getSelectedCity reads it, and the chosen City
        // goes back serialized in the result intent.
        cityAdapter.setSelectedPosition(position);
        cityAdapter.notifyDataSetChanged();
        Intent intent = new Intent();
        intent.putExtra("CITY", cityAdapter.getSelectedCity());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void initData() {
        this.cityIndex = this.getIntent().getIntExtra("AREA_INDEX", 0);
    }

    @Override
    protected void initLayout() {
        this.setContentView(R.layout.activity_time_zone_select);
    }

    @Override
    protected void initView() {
        super.initView();
        this.cityListView = this.findViewById(R.id.city_list_view);
        this.cityAdapter = new CitySelectAdapter(R.layout.item_time_zone_city, CityHelper.getHelper().getCityList(this), this);
        this.cityListView.setAdapter(this.cityAdapter);
        this.cityListView.setOnItemClickListener(this);
        // getListIndex maps the city id to its list position, which is used both to highlight the
        // row and to scroll to it.
        int index = CityHelper.getHelper().getListIndex(this, this.cityIndex);
        this.cityAdapter.setSelectedPosition(index);
        cityListView.setSelection(index);
    }

    @Override
    protected View createTitleView() {
        this.titleBar = this.findViewById(R.id.title_bar);
        this.titleBar.initView(R.drawable.time_zone_select_back_icon, 0, R.string.time_zone_select_title);
        this.titleBar.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onCommonTitleClick(int i) {
                TimeZoneSelectActivity.this.finish();
            }
        });
        this.titleBar.setVisibleBottom(View.GONE);
        return titleBar;
    }
}
