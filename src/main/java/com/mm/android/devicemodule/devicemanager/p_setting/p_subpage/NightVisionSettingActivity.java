/*
 * Settings screen with a single switch that chooses the night vision colour mode, built on
 * BaseSingleConfigActivity. initView sets up the switch, hides the base class's actionItem and
 * valueView and tells the NightVisionPresenter to stopStream. A switch click calls startStream
 * with a mode string. The presenter reports back through the StreamControlView methods, which
 * drive the switch's loading indicator, its label and, on error, its selected state.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.p_subpage;

import android.view.View;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.contract2.StreamControlContract;
import com.mm.android.devicemodule.devicemanager.presenter.NightVisionPresenter;
import com.mm.android.mobilecommon.widget.CommonItem;
import com.mm.android.mobilecommon.widget.CommonTitle;

public class NightVisionSettingActivity<T extends NightVisionPresenter> extends BaseSingleConfigActivity implements CommonItem.ItemSwitchClickListener, StreamControlContract.StreamControlView{

    protected CommonItem switchItem;
    /**
     * Mode strings passed to startStream and matched case-insensitively in showStreamError.
     */
    public static final String MODE_COLOR = "Color";
    public static final String MODE_BRIGHTNESS = "Brightness";
    public static final String MODE_BLACK_WHITE = "BlackWhite";

    @Override
    protected void initLayout() {
        setContentView(R.layout.m_devicemanager_simple_content_view_layout);
    }

    @Override
    protected void initView() {
        super.initView();
        switchItem = (CommonItem) findViewById(R.id.switch_layout);
        switchItem.setTitle(R.string.device_night_color);
        switchItem.setSubVisible(false);
        switchItem.setOnSwitchClickListener(this);

        actionItem.setVisibility(View.GONE);
        valueView.setVisibility(View.GONE);
        ((NightVisionPresenter)presenter).stopStream();
    }

    @Override
    PageTexts createPageTexts() {
        return new PageTexts().setCenterTitle(getString(R.string.device_night_color_title));
    }

    @Override
    T createPresenter(){
        return (T) new NightVisionPresenter(this);
    }

    @Override
    public void onCommonSwitchClick(View v) {
        // A selected switch requests MODE_COLOR, and an unselected one requests MODE_BRIGHTNESS.
        if (v.getId() == R.id.switch_layout) {
            ((NightVisionPresenter)presenter).startStream(switchItem.isSwitchSelected() ? MODE_COLOR : MODE_BRIGHTNESS);
        }
    }

    @Override
    public void onCommonTitleClick(int position) {
        // Only the left title button is handled, and it closes this activity.
        switch (position) {
            case CommonTitle.ID_LEFT:
                finish();
                break;
        }
    }

    /**
     * Undoes the switch for the failed mode: a failed Color sets it unselected and a failed
     * Brightness sets it selected, while any other mode leaves it alone. mode must be non-null.
     */
    @Override
    public void showStreamError(String mode) {
        if (mode.equalsIgnoreCase(MODE_COLOR)) {
            switchItem.setSwitchSelected(false);
        } else if (mode.equalsIgnoreCase(MODE_BRIGHTNESS)) {
            switchItem.setSwitchSelected(true);
        }
    }

    @Override
    public void setStreamVisible(boolean visible) {
        switchItem.setLoadingVisible(visible);
    }

    @Override
    public void showStreamState(int state) {
        switchItem.setNoArrowName(state);
    }
}
