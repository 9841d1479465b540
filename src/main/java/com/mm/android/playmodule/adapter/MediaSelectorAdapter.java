/*
 * Renders a list of channels as cards with a cover image, an offline mask, a display name and two
 * optional markers. A caller marks channels as added through setAddedState, and bindView reads
 * those marks by uuid through isAdded. The same bindView call also applies a keyword that shortens
 * names and a flag that shows the switch icon. The setters only change fields, so their effect
 * appears the next time a row is bound.
 */
package com.mm.android.playmodule.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.config.ServiceProviders;

import com.mm.android.mobilecommon.base.adapter.BaseListAdapter;
import com.mm.android.mobilecommon.common.CommonViewHolder;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.image.DisplayImageOptions;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.playmodule.R;

import java.util.HashMap;
import java.util.List;

public class MediaSelectorAdapter extends BaseListAdapter<UniChannelInfo> {

    /**
     * Maps a channel uuid to its added flag. Rows whose uuid is missing count as not added.
     */
    private HashMap<String, Boolean> addedStates;
    private boolean showIndicator;
    private String filterKeyword;

    public MediaSelectorAdapter(int layoutRes, List<UniChannelInfo> list, Context context) {
        super(layoutRes, list, context);
        addedStates = new HashMap<>();
        showIndicator = false;
    }

    /**
     * Returns true only when the uuid is present and mapped to TRUE. A null item, a missing key
     * and a FALSE value all return false.
     */
    private boolean isAdded(UniChannelInfo deviceType) {
        if (deviceType == null) {
            return false;
        }
        String uuid = deviceType.getUuid();

        LogUtils.debug("MediaSelectorAdapter", "uuid = " + uuid);

        if (addedStates != null && addedStates.containsKey(uuid)) {
            LogUtils.debug("MediaSelectorAdapter", "mAddHashMap.get(uuid) = " + addedStates.get(uuid));
            Boolean state = addedStates.get(uuid);
            if (state != null && state.booleanValue()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Builds new options on every call. The same default cover is shown while loading, for an
     * empty URL and on failure, and images are cached in memory and on disk.
     */
    private DisplayImageOptions buildImageOptions() {
        return DisplayImageOptions.builder()
                .showImageOnLoading(R.drawable.default_channel_cover)
                .showImageForEmptyUri(R.drawable.default_channel_cover)
                .showImageOnFail(R.drawable.default_channel_cover)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

    /**
     * Looks up all five views first. When the item is null, nothing is set, so the views keep
     * whatever they showed before.
     */
    @Override
    public void bindView(CommonViewHolder holder, UniChannelInfo item, int pos, ViewGroup parent) {
        TextView tvMask = (TextView) holder.getView(R.id.tv_mask);
        ImageView ivBg = (ImageView) holder.getView(R.id.iv_background);
        TextView tvDeviceName = (TextView) holder.getView(R.id.tv_device_name);
        TextView tvChecked = (TextView) holder.getView(R.id.tv_checked);
        ImageView ivSwitch = (ImageView) holder.getView(R.id.iv_switch);

        if (item != null) {
            DisplayImageOptions options = buildImageOptions();
            ServiceProviders.getImageLoader().displayImage(item.getBackgroudImgURL(), ivBg, options);
            // Every state other than Online shows the mask.
            if (item.getState() == UniChannelInfo.ChannelState.Online) {
                tvMask.setVisibility(View.GONE);
            } else {
                tvMask.setVisibility(View.VISIBLE);
            }

            // With a keyword set and the name starting with "keyword-", the first keyword-length
            // + 1 characters are removed. For example, keyword
            // "Home" and name "Home-Cam1" drop 5 chars and show "Cam1".
            String name = item.getName();
            if (!TextUtils.isEmpty(filterKeyword) && name.startsWith(filterKeyword + "-")) {
                tvDeviceName.setText(name.substring((filterKeyword + "-").length()));
            } else {
                tvDeviceName.setText(name);
            }
            // The check mark follows the uuid map, so two items with the same uuid share one mark.
            if (isAdded(item)) {
                tvChecked.setVisibility(View.VISIBLE);
            } else {
                tvChecked.setVisibility(View.GONE);
            }
            ivSwitch.setVisibility(showIndicator ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Stores one flag per uuid; a second call for the same uuid overwrites the first. The map is
     * recreated if it is null, and a null channel is ignored. Nothing is redrawn here.
     */
    public void setAddedState(UniChannelInfo deviceType, boolean state) {
        if (deviceType == null) {
            return;
        }
        String uuid = deviceType.getUuid();

        LogUtils.debug("MediaSelectorAdapter", "uuid = " + uuid + ";state =" + state);

        if (addedStates == null) {
            addedStates = new HashMap<>();
        }
        addedStates.put(uuid, Boolean.valueOf(state));
    }

    /**
     * A null or empty keyword turns off prefix trimming in bindView.
     */
    public void setFilterKeyword(String keyword) {
        this.filterKeyword = keyword;
    }

    /**
     * Applies to every row, because bindView reads one shared flag.
     */
    public void setShowIndicator(boolean showIndicator) {
        this.showIndicator = showIndicator;
    }
}
