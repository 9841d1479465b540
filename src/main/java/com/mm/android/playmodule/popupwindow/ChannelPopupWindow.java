/*
 * Shows a popup list of cached channels and reports the one the user taps. The constructor
 * inflates a portrait or landscape layout, loads all channels, then wraps them in a
 * MediaSelectorAdapter. setDeviceId followed by refreshChannels narrows the list to one device.
 * setSizeAndGravity places the panel and dims the host window, and dismiss restores full alpha.
 * Tapping an item hands its uuid to ChannelSelectListener and closes the popup.
 */
package com.mm.android.playmodule.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.api.config.ServiceProviders;

import com.mm.android.mobilecommon.entity.DataInfo;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.popupwindow.AutoDismissPopupWindow;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.adapter.MediaSelectorAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChannelPopupWindow extends AutoDismissPopupWindow implements AdapterView.OnItemClickListener {

    private static final String TAG = "unifiedApp";
    private final Context context;
    private ListView channelListView;
    private List<UniChannelInfo> channels;
    private MediaSelectorAdapter adapter;
    private ChannelSelectListener listener;
    private LinearLayout contentLayout;
    private String deviceId;

    public ChannelPopupWindow(Context context, int width, int height) {
        super(width, height);
        this.context = context;
        int ori = context.getResources().getConfiguration().orientation;
        View view = LayoutInflater.from(context).inflate(
                                                         ori == Configuration.ORIENTATION_PORTRAIT ? R.layout.media_channel_list
                                                                 : R.layout.media_channel_list_land,
                                                         null);
        setContentView(view);
        // loadChannels must run before setupViews, because the adapter built there wraps the
        // channels list.
        loadChannels();
        setupViews(view);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * Sets the alpha of the whole host Activity window, so 0.5 dims the screen behind the popup
     * and 1.0 undoes it; context must be an Activity for the cast to succeed.
     */
    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
        params.alpha = alpha;
        ((Activity) context).getWindow().setAttributes(params);
    }

    private void loadChannels() {
        try {
            channels = ServiceProviders.getChannelCacheProvider().getAllChannels();
            // A null result from the cache becomes an empty list, so the adapter gets a list
            // whenever the call does not throw.
            if (channels == null) {
                channels = new ArrayList<UniChannelInfo>();
            }
        } catch (BusinessException e) {
            e.printStackTrace();
        }
    }

    private void setupViews(View view) {
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        contentLayout = (LinearLayout) view.findViewById(R.id.channel_list_layout);
        // The empty listener makes the panel clickable, so taps on its blank area are consumed
        // here instead of reaching the root view's dismissing listener.
        contentLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {}
        });

        channelListView = (ListView) view.findViewById(R.id.channel_list);
        channelListView.setOnItemClickListener(this);
        adapter = new MediaSelectorAdapter(R.layout.item_channellist, channels, context);
        channelListView.setAdapter(adapter);

    }

    public MediaSelectorAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void dismiss() {
        setWindowAlpha(1.0f);
        super.dismiss();
    }

    public List<UniChannelInfo> getChannels() {
        return channels;
    }

    /**
     * Loads every cached channel when no device id is set. Otherwise it loads only that device's
     * channels, turns on the adapter's indicator and, when the device name is non-empty, filters
     * by that name. For example, setDeviceId("d1") then refreshChannels() lists d1's channels, and
     * a second refreshChannels() lists all channels again.
     */
    public void refreshChannels() {

        try {
            List<UniChannelInfo> list;
            if (TextUtils.isEmpty(deviceId)) {
                list = ServiceProviders.getChannelCacheProvider().getAllChannels();
            } else {
                list = ServiceProviders.getChannelCacheProvider().getChannelsByDevice(deviceId);
                if (adapter != null) {
                    adapter.setShowIndicator(true);
                    UniDeviceInfo device = ServiceProviders.getDeviceCacheProvider()
                            .getDeviceInfo(deviceId);
                    if (device != null && !TextUtils.isEmpty(device.getName())) {
                        adapter.setFilterKeyword(device.getName());
                    }
                }
            }

            channels = list;
            if (channels == null) {
                channels = new ArrayList<UniChannelInfo>();
            }

            // The id is cleared only after a successful load, so it applies to one refresh; if the
            // cache throws, the method returns with the id still set and the adapter untouched.
            deviceId = null;
        } catch (BusinessException e) {
            e.printStackTrace();
            return;
        }

        // Builds the adapter if none exists, then swaps in the new list and redraws.
        if (adapter == null) {
            adapter = new MediaSelectorAdapter(R.layout.item_channellist, channels, context);
            channelListView.setAdapter(adapter);
        }

        adapter.replaceItems(channels);
        adapter.notifyDataSetChanged();
    }

    public void setOnChannelSelectedListener(ChannelSelectListener listener) {
        this.listener = listener;
    }

    public interface ChannelSelectListener {
        void onChannelSelected(String channelId);
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * The cast requires channel_list_layout to sit in a LinearLayout. Besides resizing the panel,
     * this picks the animation for the current orientation, dims the host window to half alpha and
     * calls update so a showing popup takes the changes.
     */
    public void setSizeAndGravity(int width, int height, int gravity) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        params.width = width;
        params.height = height;
        params.gravity = gravity;
        contentLayout.setLayoutParams(params);
        setAnimationStyle(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? R.style.ChannelPopupAnimPortrait
                : R.style.ChannelPopupAnimLandscape);
        setWindowAlpha(0.5f);
        update();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // The item at pos is cast to UniChannelInfo; the popup closes after every tap, even when
        // no listener is set or the item is null.
        DataInfo dataInfo = (UniChannelInfo) adapter.getItem(pos);
        if (listener != null && dataInfo != null) {
            listener.onChannelSelected(dataInfo.getUuid());
        }
        dismiss();
    }
}
