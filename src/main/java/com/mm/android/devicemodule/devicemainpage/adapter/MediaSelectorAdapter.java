/*
 * Shows channels as snapshot tiles, each with a name, an offline label and a selected label. The
 * snapshot uses the cached channel's picture URL and falls back to the channel info's background
 * URL. Names lose a configured prefix. Selection is kept per uuid in a map filled through
 * setChecked, and selection mode only shows or hides the select image. None of the setters
 * redraws, so callers must refresh the list after changing state.
 */
package com.mm.android.devicemodule.devicemainpage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.config.ServiceProviders;

import com.mm.android.ralbera.R;
import com.mm.android.mobilecommon.base.adapter.BaseListAdapter;
import com.mm.android.mobilecommon.common.CommonViewHolder;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.image.DisplayImageOptions;
import com.mm.android.mobilecommon.utils.LogUtils;

import java.util.HashMap;
import java.util.List;

public class MediaSelectorAdapter extends BaseListAdapter<UniChannelInfo> {

    /**
     * Off by default, so the select image stays hidden until setSelectionMode(true) is called.
     */
    private boolean selectionMode = false;

    /**
     * The constructor
     *
     * @param resLayoutId The layout's ID
     * @param listObject  A list containing all the displayed items
     * @param paramHandle The handle of the activity which creates the adapter
     */
    public MediaSelectorAdapter(int resLayoutId, List<UniChannelInfo> listObject, Context paramHandle) {
        super(resLayoutId, listObject, paramHandle);
    }

    private String filterPrefix;
    /**
     * Maps uuid to its checked flag. A missing uuid reads as unchecked, and a later setChecked for
     * the same uuid replaces the earlier flag.
     */
    private HashMap<String, Boolean> checkedStates = new HashMap<>();

    /**
     * Null info or an unknown uuid is unchecked; otherwise the stored flag is returned. The flag
     * can never be null, because setChecked stores a primitive.
     */
    private boolean isChecked(UniChannelInfo mChannelData) {
        if (mChannelData == null) {
            return false;
        }
        String uuid = mChannelData.getUuid();
        LogUtils.debug("MediaSelectorAdapter", "uuid = " + uuid);
        if (checkedStates != null && checkedStates.containsKey(uuid)) {
            LogUtils.debug("MediaSelectorAdapter", "mAddHashMap.get(uuid) = " + String.valueOf(checkedStates.get(uuid)));
            return checkedStates.get(uuid);
        }
        return false;
    }

    @Override
    public void bindView(CommonViewHolder mViewHolderList, UniChannelInfo mChannelData,
                         final int position, ViewGroup parent) {
        TextView offlineTxt = (TextView) mViewHolderList.getView(R.id.offline_text);
        ImageView snapImg = (ImageView) mViewHolderList.getView(R.id.snapshot_image);
        TextView channelNameTxt = (TextView) mViewHolderList.getView(R.id.channel_name_text);
        TextView channelSelectedTxt = (TextView) mViewHolderList.getView(R.id.channel_selected_text);
        ImageView selectImg = (ImageView) mViewHolderList.getView(R.id.select_image);
        if (mChannelData != null) {
            // The cached channel is looked up by device serial code and the index as text, so
            // index 2 is passed as "2". The result must be non-null here because it is used
            // directly.
            DHChannel channel = ServiceProviders.getDeviceCacheManager().getChannel(mChannelData.getDeviceSnCode(), "" + mChannelData.getIndex());
            String picUrl = channel.getPicUrl();
            if (TextUtils.isEmpty(channel.getPicUrl())) {
                picUrl = mChannelData.getBackgroudImgURL();
            }
            ServiceProviders.getImageLoader().displayImage(picUrl, snapImg, createImageOptions());
            // Any state other than Online shows the offline label, not only an explicit offline
            // state.
            if (mChannelData.getState() == UniChannelInfo.ChannelState.Online) {
                offlineTxt.setVisibility(View.GONE);
            } else {
                offlineTxt.setVisibility(View.VISIBLE);
            }


            ///通道
            String channelName = mChannelData.getName();
            // Strips the prefix plus "-" from the front, e.g. prefix "Hub" and name "Hub-Cam1"
            // give "Cam1". A name that does not start with prefix + "-" is shown whole.
            if (!TextUtils.isEmpty(filterPrefix) && channelName.startsWith(filterPrefix + "-")) {
                channelName = channelName.substring((filterPrefix + "-").length(), channelName.length());
            }
            channelNameTxt.setText(channelName);

            if (isChecked(mChannelData)) {
                channelSelectedTxt.setVisibility(View.VISIBLE);
            } else {
                channelSelectedTxt.setVisibility(View.GONE);
            }
            selectImg.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
        }
    }


    /**
     * All three placeholders use the default snapshot, and the view is reset before loading so a
     * reused tile does not keep its old image while the new one loads.
     */
    private DisplayImageOptions createImageOptions() {
        DisplayImageOptions options = DisplayImageOptions.builder()
                .showImageOnLoading(R.drawable.default_channel_snapshot)
                .showImageForEmptyUri(R.drawable.default_channel_snapshot)
                .showImageOnFail(R.drawable.default_channel_snapshot)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .resetViewBeforeLoading(true)
                .build();
        return options;
    }

    /**
     * Records the flag under the info's uuid and ignores null info; it does not redraw the list.
     */
    public void setChecked(UniChannelInfo info, boolean state) {
        if (info == null) {
            return;
        }
        String uuid = info.getUuid();
        LogUtils.debug("MediaSelectorAdapter", "uuid = " + uuid + ";state =" + state);
        if (checkedStates == null) {
            checkedStates = new HashMap<>();
        }
        checkedStates.put(uuid, state);
    }


    /**
     * A null or empty prefix turns name stripping off.
     */
    public void setFilterPrefix(String filterPrefix) {
        this.filterPrefix = filterPrefix;
    }

    /**
     * Is channel select mode enabled ?
     *
     * @param enable true if channel select mode enable, false if disable
     */
    public void setSelectionMode(boolean enable) {
        this.selectionMode = enable;
    }
}
