/*
 * Shows a popup list of cached channels and reports the chosen channel's uuid to a listener. The
 * constructor inflates the layout, loads every channel from the channel cache provider, and binds
 * the list to a MediaSelectorAdapter. It also makes the window focusable and dismissible by an
 * outside touch. refresh() reloads either all channels or, when setDeviceUuid was called just
 * before, only that device's channels. The device id is cleared after each refresh, so drill-down
 * mode lasts for a single refresh. Tapping a row calls the listener and closes the window.
 */
package com.mm.android.devicemodule.devicemainpage.views.popwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.api.config.ServiceProviders;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.devicemainpage.adapter.MediaSelectorAdapter;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.popupwindow.AutoDismissPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class ChannelPopWindow extends AutoDismissPopupWindow implements AdapterView.OnItemClickListener {

    private static final String UNIFIED_APP_TAG = "unifiedApp";
    private final Context context;

    private ListView listView;
    private LinearLayout container;
    private List<UniChannelInfo> channels;

    private MediaSelectorAdapter adapter;
    private OnChannelSelectListener listener;


    /*
     * 如果传递了设备ID 将只会显示指定设备下的通道
     */
    private String deviceUuid;

    public ChannelPopWindow(Context context, int width, int height) {
        super(width, height);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.pop_window_channel_list, null);
        setContentView(contentView);
        // loadChannels must run before bindViews, because the adapter is built from the channels
        // list that it fills.
        loadChannels();
        bindViews(contentView);
        setFocusable(true);
        setOutsideTouchable(true);
        // A background drawable is set alongside outside-touchable, which is what lets a
        // PopupWindow close on outside touches on older platform versions.
        setBackgroundDrawable(new BitmapDrawable());
    }

    private void loadChannels() {
        try {
            channels = ServiceProviders.getChannelCacheProvider().getAllChannels();
            // A null result from the cache becomes an empty list, so the adapter always receives a
            // list and the empty view can show.
            if (channels == null) {
                channels = new ArrayList<>();
            }
        } catch (BusinessException e) {
            // The exception is printed and not rethrown, so construction goes on to bind the
            // views.
            e.printStackTrace();
        }
    }

    private void bindViews(View view) {
        // The root view fills the window around the channel panel, so a tap anywhere outside the
        // panel closes the popup.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        container = (LinearLayout) view.findViewById(R.id.channel_container);
        // Without this consumer, taps on the panel's own padding would bubble up to the root
        // listener above and close the window.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //这个点击事件主要是为了拦截 不让事件向上传递
            }
        });
        listView = (ListView) view.findViewById(R.id.channel_list);
        View emptyLayout = view.findViewById(R.id.channel_empty_view);
        // An empty ColorDrawable as the divider removes the lines between rows.
        listView.setDivider(new ColorDrawable());
        listView.setOnItemClickListener(this);
        adapter = new MediaSelectorAdapter(R.layout.item_channel_selector, channels, context);
        listView.setAdapter(adapter);
        // The empty layout is shown automatically whenever the adapter has no items.
        listView.setEmptyView(emptyLayout);
    }


    public MediaSelectorAdapter getAdapter() {
        return adapter;
    }

    public List<UniChannelInfo> getChannels() {
        return channels;
    }

    /**
     * Re-reads channels from the cache and pushes them into the adapter; an empty device id gives
     * all channels, a set one gives only that device's channels.
     */
    public void refresh() {
        try {
            if (TextUtils.isEmpty(deviceUuid)) {
                channels = ServiceProviders.getChannelCacheProvider().getAllChannels();
            } else {
                channels = ServiceProviders.getChannelCacheProvider().getChannelsByDevice(deviceUuid);
                if (adapter != null) {
                    // Selection mode and the device-name filter prefix are only ever set here and
                    // are never turned off in the all-channels branch, so they stay in effect for
                    // later refreshes.
                    adapter.setSelectionMode(true);
                    UniDeviceInfo uniDeviceInfo = (UniDeviceInfo) ServiceProviders.getDeviceCacheProvider().getDeviceInfo(deviceUuid);
                    if (uniDeviceInfo != null && !TextUtils.isEmpty(uniDeviceInfo.getName())) {
                        adapter.setFilterPrefix(uniDeviceInfo.getName());
                    }
                }
            }
            if (channels == null) {
                channels = new ArrayList<>();
            }
            // Clearing the id makes drill-down one-shot: call setDeviceUuid again before every
            // refresh that should be limited to a device.
            deviceUuid = null;
        } catch (BusinessException e) {
            e.printStackTrace();
            // Returning here leaves the adapter untouched, so the list keeps showing its previous
            // items.
            return;
        }
        if (adapter == null) {
            adapter = new MediaSelectorAdapter(R.layout.item_channel_selector, channels, context);
            listView.setAdapter(adapter);
        }
        // The adapter is given the new list and told to redraw, because channels was replaced by a
        // new reference.
        adapter.replaceItems(channels);
        adapter.notifyDataSetChanged();
    }

    public void setListener(OnChannelSelectListener listener) {
        this.listener = listener;
    }

    /**
     * @param deviceUuid ID设置以后会切换为设备下钻模式
     *                   该模式下将只会显示传递的设备ID下的通道
     */
    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    /**
     * The cast requires the container's parent to be a LinearLayout; update() then re-applies the
     * popup so the new size and gravity take effect while it is showing.
     */
    public void updateLayout(int width, int height, int gravity) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) container.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        layoutParams.gravity = gravity;
        container.setLayoutParams(layoutParams);
        update();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read from the adapter, not from channels, so the position matches exactly
        // what the list is currently displaying.
        UniChannelInfo uniChannel = (UniChannelInfo) adapter.getItem(position);
        if (listener != null && uniChannel != null) {
            listener.onChannelSelected(uniChannel.getUuid());
        }
        // The window closes on every tap, even when no listener is set or the item is null.
        dismiss();
    }

    /**
     * Receives the uuid of the channel the user tapped.
     */
    public interface OnChannelSelectListener {
        void onChannelSelected(String channelId);
    }
}
