/*
 * Builds a two-row settings page for one channel, and shows each row only when DeviceAbilityUtils
 * reports the matching ability. initData relies on the items found in initView and on the
 * presenter made in initPresenter, and it closes the page when no channel is selected. Reads and
 * writes go through the presenter. Its answers come back through the ChannelListView callbacks:
 * setChannelEnabled for the switch, showChannelName for the mode label, and showChannelCount for a
 * failed query. The switch row stays in its loading state from each request until one of those
 * callbacks clears it.
 */
package com.mm.android.devicemodule.devicemanager.p_setting;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.ability.util.DeviceAbilityUtils;
import com.mm.android.devicemodule.contract2.ChannelListContract;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragmentActivity;
import com.mm.android.devicemodule.devicemanager.presenter.VideoModePresenter;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.widget.CommonItem;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.List;
import java.util.Map;

/**
 * Video settings of one channel, opened from the channel settings page with device_id and
 * channel_id: the wide-dynamic switch (channels with WideDynamic or WDRV2) and the video mode
 * (channels with VQS). VideoModePresenter reads both from the device and writes each change.
 */
public class VideoSettingActivity<T extends ChannelListContract.ChannelListPresenter> extends BaseManagerFragmentActivity<T>
        implements ChannelListContract.ChannelListView, CommonTitle.OnTitleClickListener,
        CommonItem.ItemSwitchClickListener, View.OnClickListener {
    /**
     * Switch row for wide dynamic; initData hides it for channels without the ability.
     */
    private CommonItem wideDynamicItem;
    private CommonItem videoModeItem;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_video_setting);
    }

    @Override
    public void initPresenter() {
        presenter = (T) new VideoModePresenter<>(this);
    }

    @Override
    protected View createTitleView() {
        CommonTitle titleBar = findViewById(R.id.video_setting_title);
        titleBar.initView(R.drawable.common_title_back, 0, R.string.media_video_black_border_title);
        titleBar.setOnTitleClickListener(this);
        return titleBar;
    }

    @Override
    protected void initView() {
        wideDynamicItem = findViewById(R.id.wide_dynamic_switch);
        wideDynamicItem.setTitle(R.string.video_setting_wide_dynamic);
        wideDynamicItem.setSubVisible(false);
        wideDynamicItem.setSwitchVisible(true);
        wideDynamicItem.setOnSwitchClickListener(this);
        videoModeItem = findViewById(R.id.video_mode_item);
        videoModeItem.setTitle(R.string.video_setting_video_mode);
        videoModeItem.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The intent is handed to the presenter before getSelectedChannel is asked for the
        // channel.
        presenter.onNewIntent(getIntent());
        DHChannel channel = presenter.getSelectedChannel();
        // A channel missing from the cache has nothing to set.
        if (channel == null) {
            finish();
            return;
        }
        boolean wideDynamic = DeviceAbilityUtils.isWideDynamicChannel(channel);
        boolean videoMode = DeviceAbilityUtils.isVqsChannel(channel);
        wideDynamicItem.setVisibility(wideDynamic ? View.VISIBLE : View.GONE);
        videoModeItem.setVisibility(videoMode ? View.VISIBLE : View.GONE);
        // The spinner stays until setChannelEnabled or a failed showChannelCount hides it; the
        // video-mode row gets no spinner while it loads.
        if (wideDynamic) {
            wideDynamicItem.setLoadingVisible(true);
            presenter.loadChannels();
        }
        if (videoMode) {
            presenter.refreshChannels();
        }
    }

    /**
     * The wide-dynamic state read from, or confirmed by, the device.
     */
    @Override
    public void setChannelEnabled(boolean checked) {
        wideDynamicItem.setLoadingVisible(false);
        wideDynamicItem.setSwitchSelected(checked);
    }

    /**
     * The label of the video mode the device reports.
     */
    @Override
    public void showChannelName(String name) {
        videoModeItem.setName(name);
    }

    /**
     * A failed query: type is VideoModePresenter.TYPE_WIDE_DYNAMIC or TYPE_VIDEO_MODE, textRes the
     * text to show on that row, which then takes no changes.
     */
    @Override
    public void showChannelCount(int type, int textRes) {
        // After a failed read, the switch is hidden so that a state never read can't be toggled.
        // The video-mode row loses its click listener, so tapping it no longer opens the dialog.
        if (type == VideoModePresenter.TYPE_WIDE_DYNAMIC) {
            wideDynamicItem.setLoadingVisible(false);
            wideDynamicItem.setSwitchVisible(false);
            wideDynamicItem.setNoArrowName(textRes);
        } else {
            videoModeItem.setNoArrowName(textRes);
            videoModeItem.setOnClickListener(null);
        }
    }

    @Override
    public void onCommonSwitchClick(View view) {
        if (view.getId() == R.id.wide_dynamic_switch) {
            wideDynamicItem.setLoadingVisible(true);
            // Requests the opposite of the switch's current state. The switch itself does not move
            // until setChannelEnabled is called with the result.
            presenter.setSelectAll(!wideDynamicItem.isSwitchSelected());
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.video_mode_item) {
            showVideoModeDialog();
        }
    }

    private void showVideoModeDialog() {
        // Each entry's key is what selectChannel receives and its value is the label shown; the
        // current mode is found by comparing keys, not labels, with presenter.getChannelName().
        final List<Map.Entry<String, String>> entries = presenter.getChannelEntries();
        String[] labels = new String[entries.size()];
        int current = -1;
        for (int i = 0; i < entries.size(); i++) {
            labels[i] = entries.get(i).getValue();
            if (entries.get(i).getKey().equals(presenter.getChannelName())) {
                current = i;
            }
        }
        // checked stays -1 when no key matches, so the dialog opens with nothing checked; for
        // entries (a,"A"),(b,"B") and a current name of "b", checked is 1.
        final int checked = current;
        new AlertDialog.Builder(this)
                .setTitle(R.string.video_setting_video_mode)
                .setSingleChoiceItems(labels, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Tapping the mode already checked only closes the dialog; any other tap
                        // passes that entry's key to the presenter.
                        if (which != checked) {
                            presenter.selectChannel(entries.get(which).getKey());
                        }
                    }
                })
                .setNegativeButton(R.string.common_cancel, null)
                .show();
    }

    @Override
    public void onCommonTitleClick(int id) {
        // Only the back button of the title bar is handled; other title ids do nothing.
        if (id == CommonTitle.ID_LEFT) {
            finish();
        }
    }
}
