/*
 * Runs a pick-one-value page whose presenter is an AsyncChannelPresenter. initData hands it the
 * intent and asks for the selection, and the presenter answers through showSelectedChannel,
 * showLoadFailed, setLoadingVisible and setContentEnabled. A tap on the action item opens a
 * SingleWheelPickerDialog over the selection's options at the presenter's current index, and only
 * a different index goes back through selectChannel. onChannelChanged puts the last shown value
 * into the result for the calling page. Subclasses supply the presenter and PageTexts, and
 * showSelectedChannel adds no unit until initView has read PageTexts.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.p_subpage;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.contract2.ChannelSettingContract;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerActivity;
import com.mm.android.devicemodule.devicemanager.presenter.AsyncChannelPresenter;
import com.mm.android.mobilecommon.dialog.SingleWheelPickerDialog;
import com.mm.android.mobilecommon.widget.CommonItem;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.ArrayList;

/**
 * Page that sets one value of a device from a list of options. The presenter loads the options
 * and the current index; a tap on the action item opens a picker, and the chosen index is sent to
 * the presenter. Subclasses give the presenter and the page texts.
 */
public abstract class BaseSingleConfigActivity extends BaseManagerActivity
        implements ChannelSettingContract.View2, CommonTitle.OnTitleClickListener {

    protected CommonTitle titleView;
    protected CommonItem actionItem;
    protected TextView valueView;
    private PageTexts pageTexts;
    /**
     * Last value passed to showSelectedChannel, without the unit; onChannelChanged returns it to
     * the caller.
     */
    private String selectedValue;

    /**
     * Package-private and abstract, so only subclasses in this package can supply it;
     * initPresenter stores the result as the page's presenter.
     */
    abstract AsyncChannelPresenter createPresenter();

    /**
     * Read in initView; the title bar, the action item, the label and the unit all take their
     * texts from it.
     */
    abstract PageTexts createPageTexts();

    /**
     * Pages that set the device's own volume read it again when shown anew.
     */
    protected boolean usesDeviceVolume() {
        return false;
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_single_config);
    }

    @Override
    public void initPresenter() {
        presenter = createPresenter();
    }

    @Override
    protected View createTitleView() {
        titleView = (CommonTitle) findViewById(R.id.title);
        return titleView;
    }

    @Override
    protected void initView() {
        pageTexts = createPageTexts();
        // No title resource is passed because the centre title is set from PageTexts right after.
        titleView.initView(R.drawable.title_back_icon, 0, 0);
        titleView.setTitleCenter(pageTexts.centerTitle);
        titleView.setOnTitleClickListener(this);

        actionItem = (CommonItem) findViewById(R.id.action_item);
        actionItem.setTitle(pageTexts.itemTitle);
        actionItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPicker();
            }
        });
        valueView = (TextView) findViewById(R.id.value_view);
        valueView.setText(pageTexts.valueText);
        // The label under the item is hidden while valueText is empty, which is the PageTexts
        // default.
        valueView.setVisibility(TextUtils.isEmpty(pageTexts.valueText) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void initData() {
        // The intent is handed over before refreshSelection asks the presenter for the options and
        // the current index.
        AsyncChannelPresenter channelPresenter = (AsyncChannelPresenter) presenter;
        channelPresenter.onNewIntent(getIntent());
        channelPresenter.refreshSelection();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The device's volume can also be changed on the device itself, so it is read again
        // whenever the page comes back.
        if (usesDeviceVolume()) {
            ((AsyncChannelPresenter) presenter).refreshSelection();
        }
    }

    private void showPicker() {
        AsyncChannelPresenter channelPresenter = (AsyncChannelPresenter) presenter;
        AsyncChannelPresenter.ChannelSelection selection = channelPresenter.getSelection();
        // With no options loaded there is nothing to pick from, so the tap starts a new load
        // instead of opening the picker.
        if (selection == null || selection.getChannelIds() == null) {
            channelPresenter.refreshSelection();
            return;
        }
        // The picker gets a copy of the option list and starts on the presenter's current index.
        final SingleWheelPickerDialog dialog = SingleWheelPickerDialog.newInstance(pageTexts.itemTitle,
                pageTexts.unitText, new ArrayList<>(selection.getChannelIds()), channelPresenter.getChannelIndex());
        dialog.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Picking the index already set only closes the picker, and no request is sent.
                if (dialog.getSelectedIndex() != channelPresenter.getChannelIndex()) {
                    channelPresenter.selectChannel(dialog.getSelectedIndex());
                }
            }
        });
        dialog.show(getSupportFragmentManager(), "SingleConfigPicker");
    }

    public void showSelectedChannel(String value) {
        selectedValue = value;
        // The unit is joined with a space: value "30" and unit "s" give "30 s". An empty value
        // clears the name, and a null pageTexts, before initView, adds no unit.
        String unit = pageTexts == null || TextUtils.isEmpty(pageTexts.unitText) ? "" : " " + pageTexts.unitText;
        actionItem.setName(TextUtils.isEmpty(value) ? "" : value + unit);
    }

    public void showLoadFailed() {
        actionItem.setName(R.string.single_config_load_failed);
    }

    public void setLoadingVisible(boolean visible) {
        actionItem.setLoadingVisible(visible);
    }

    public void setContentEnabled(boolean enabled) {
        actionItem.setItemEnable(enabled);
    }

    public void onChannelChanged() {
        // The value goes into the activity's own intent, which is returned with RESULT_OK under
        // SINGLE_CONFIG_VALUE; it is whatever showSelectedChannel last received.
        setResult(RESULT_OK, getIntent().putExtra("SINGLE_CONFIG_VALUE", selectedValue));
    }

    @Override
    public void onCommonTitleClick(int position) {
        if (position == CommonTitle.ID_LEFT) {
            finish();
        }
    }

    @Override
    public void setDeviceName(String name) {
        titleView.setTitleCenter(name);
    }

    @Override
    public void showChannelList() {
        // A request from the presenter to show the list opens the same picker as a tap, including
        // the reload when nothing is loaded yet.
        showPicker();
    }

    @Override
    public void setAudioEnabled(boolean status) {
        // The audio and stream states both only enable or disable the action item.
        setContentEnabled(status);
    }

    @Override
    public void setStreamEnabled(boolean status) {
        setContentEnabled(status);
    }

    @Override
    public void viewFinish() {
        finish();
    }

    @Override
    public void refreshView() {
        ((AsyncChannelPresenter) presenter).refreshSelection();
    }

    /**
     * Texts of the page: the title in the middle of the title bar, the action item's title, the
     * label under it and the unit after the chosen value.
     */
    static class PageTexts {
        /**
         * All four texts default to empty strings, so the TextUtils.isEmpty checks treat an unset
         * text as absent.
         */
        String centerTitle = "";
        String itemTitle = "";
        String valueText = "";
        String unitText = "";

        PageTexts setCenterTitle(String centerTitle) {
            this.centerTitle = centerTitle;
            return this;
        }

        PageTexts setItemTitle(String itemTitle) {
            this.itemTitle = itemTitle;
            return this;
        }

        PageTexts setValueText(String valueText) {
            this.valueText = valueText;
            return this;
        }

        PageTexts setUnitText(String unitText) {
            this.unitText = unitText;
            return this;
        }
    }
}
