/*
 * Shows a full-screen bottom popup with three linked wheels that pick a device, one of its
 * channels and one stream of that channel, and reports the chosen names on confirm. setDevices
 * fills the device wheel and builds the channel and stream wheels from the current device. After
 * that, onChanged rebuilds the channel wheel when the device wheel moves, and rebuilds the stream
 * wheel when the channel wheel moves. selectItems presets the wheels by name, and the confirm
 * button turns the three current indices back into names for the callback.
 */
package com.mm.android.devicemodule.picker;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.devicemanager.entity.ChannelInfo;
import com.mm.android.devicemodule.devicemanager.entity.DeviceInfo;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.mobilecommon.widget.antistatic.spinnerwheel.AbstractWheel;
import com.mm.android.mobilecommon.widget.antistatic.spinnerwheel.OnWheelChangedListener;

import java.util.List;

public class DeviceSelectDialog implements View.OnClickListener,OnWheelChangedListener{
    /**
     * Receives the chosen names. Any of them is null when its level had no entry at the wheel's
     * current index, as the confirm branch of onClick shows.
     */
    interface SelectionCallback {
        public void onSelected(String device, String channel, String stream);
    }

    /**
     * Set only by setDevices and null until then, so setDevices must be called before selectItems
     * or any wheel change, since both index into this list.
     */
    private List<DeviceInfo> devices = null;

    private AbstractWheel deviceWheel;

    private AbstractWheel channelWheel;

    private AbstractWheel streamWheel;

    private PopupWindow popupWindow = null;

    private View contentView;

    private BaseFragmentActivity activity;

    private TextView confirmView;

    private TextView cancelView;

    private LayoutInflater inflater = null;

    private SelectionCallback callback;

    /**
     * Builds the views and the popup right away. The wheels stay empty until setDevices is called.
     */
    public DeviceSelectDialog(BaseFragmentActivity activity) {
        this.activity = activity;
        init();
    }

    /**
     * Gives the device wheel its adapter, then fills the channel and stream wheels for the device
     * at the wheel's current index. The list must be non-empty, because updateChannelWheel reads
     * devices.get of that index.
     */
    private void setupDeviceWheel(){
        deviceWheel.setViewAdapter(new DeviceWheelAdapter(activity, devices));
        updateChannelWheel();
        updateStreamWheel();
    }
    
    /**
     * The inflater must be taken before bindViews, and contentView must exist before createPopup
     * wraps it.
     */
    private void init(){
        inflater = activity.getLayoutInflater();
        bindViews();
        createPopup();
    }
    
    private void createPopup(){
        // The popup fills the whole window in both directions, and show places it with bottom
        // gravity.
        popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);
        // Being focusable lets the popup take focus and key input while it is shown.
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            
            @Override
            public void onDismiss() {
                popupWindow.dismiss();
            }
        });
    }

    
    
    /**
     * A tap on the area behind the wheels (popup_background) closes the popup without calling the
     * callback.
     */
    private void bindViews(){
        contentView = inflater.inflate(R.layout.popup_device_select, null);
        contentView.findViewById(R.id.popup_background).setOnClickListener(this);
        
        confirmView = (TextView) contentView.findViewById(R.id.tv_confirm);
        cancelView = (TextView) contentView.findViewById(R.id.tv_cancel);
        
        deviceWheel = (AbstractWheel) contentView.findViewById(R.id.wheel_device);
        channelWheel = (AbstractWheel) contentView.findViewById(R.id.wheel_channel);
        streamWheel = (AbstractWheel) contentView.findViewById(R.id.wheel_stream);

        confirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        // Each wheel shows five rows at a time.
        deviceWheel.setVisibleItems(5);
        channelWheel.setVisibleItems(5);
        streamWheel.setVisibleItems(5);


        // Attach change listeners
        deviceWheel.addChangingListener(this);
        // All three wheels report changes to this object. onChanged acts only on the device and
        // channel wheels and ignores stream wheel changes.
        channelWheel.addChangingListener(this);
        streamWheel.addChangingListener(this);
    }
    
    /**
     * Rebuilds the channel wheel for the current device, resets it to the first channel, then
     * refreshes the streams to match. A null or empty channel list leaves both the channel and
     * stream wheels as they were.
     */
    private void updateChannelWheel(){
        int deviceIndex = deviceWheel.getCurrentItem();
        List<ChannelInfo> channels = devices.get(deviceIndex).getChannels();
        if (channels != null && channels.size() > 0) {
            channelWheel.setViewAdapter(new ChannelWheelAdapter(activity, channels));
            channelWheel.setCurrentItem(0);
            updateStreamWheel();
        }
    }
    
    /**
     * Rebuilds the stream wheel from the channel at the channel wheel's current index, under the
     * device at the device wheel's current index.
     */
    private void updateStreamWheel(){
        int deviceIndex = deviceWheel.getCurrentItem();
        List<ChannelInfo> channels = devices.get(deviceIndex).getChannels();
        int channelIndex = channelWheel.getCurrentItem();
        // The channel index can outlast a device switch. If the new device has 2 channels and the
        // wheel still sits at index 3, then 3 >= 2 and nothing is rebuilt.
        if(channels == null || channelIndex >= channels.size()) return;
        ChannelInfo channel = channels.get(channelIndex);
        List<String> streams = channel.getStreams();
        // As with channels, a null or empty stream list keeps the previous stream adapter.
        if (streams != null && streams.size() > 0) {
            streamWheel.setViewAdapter(new StringWheelAdapter(activity, streams));
            streamWheel.setCurrentItem(0);
        }
    }

    /**
     * A device change flows on to the channels, and through them to the streams. A channel change
     * flows on to the streams only.
     */
    @Override
    public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
        if(wheel == deviceWheel){
            updateChannelWheel();
        }else if(wheel == channelWheel){
            updateStreamWheel();
        }
    }
    
    /**
     * Presets the wheels by case-insensitive name: first the device, then a channel of that
     * device, then a stream of that channel. An empty device argument changes nothing. An empty
     * channel or stream argument stops once the level above it is set. Null entries are skipped.
     * The loops do not break on a match, so when two entries share a name, the last one wins.
     */
    public void selectItems(String device, String channel, String stream){
        if (TextUtils.isEmpty(device))
            return;
        int deviceSize = devices.size();
        for (int i = 0; i < deviceSize; i++) {
            DeviceInfo tempDevice = devices.get(i);
            if (tempDevice == null)
                continue;
            if (tempDevice.getName().equalsIgnoreCase(device)) {
                deviceWheel.setCurrentItem(i);
                if (TextUtils.isEmpty(channel))
                    return;
                List<ChannelInfo> tempChannels = tempDevice.getChannels();
                int channelSize = tempChannels.size();
                for (int j = 0; j < channelSize; j++) {
                    ChannelInfo tempChannel = tempChannels.get(j);
                    if (tempChannel == null)
                        continue;
                    if (tempChannel.getName().equalsIgnoreCase(channel)) {
                    	// The channel adapter is rebuilt from the matched device's own list, so
                    	// index j is taken from the same list that was searched.
                    	channelWheel.setViewAdapter(new ChannelWheelAdapter(activity, tempChannels));
                        channelWheel.setCurrentItem(j);
                        if (TextUtils.isEmpty(stream))
                            return;
                        List<String> tempStreams = tempChannel.getStreams();
                        int streamSize = tempStreams.size();
                        for (int k = 0; k < streamSize; k++) {
                            String tempStream = tempStreams.get(k);
                            if (tempStream == null)
                                continue;
                            if (tempStream.equalsIgnoreCase(stream)) {
                                // As with channels, the stream adapter is rebuilt from the
                                // searched list before k is selected.
                                streamWheel.setViewAdapter(new StringWheelAdapter(activity, tempStreams));
                                streamWheel.setCurrentItem(k);
                            }
                        }
                    }
                }
            }
        }
    }
    
    public void setCallback(SelectionCallback callback) {
        this.callback = callback;
    }
    
    /**
     * Replaces the list and rebuilds all three wheels from the device at the device wheel's
     * current position.
     */
    public void setDevices(List<DeviceInfo> devices){
        this.devices = devices;
        setupDeviceWheel();
    }

    /**
     * The parent view only supplies the window to attach to. The position is fixed by bottom
     * gravity and zero offsets.
     */
    public void show(View parent) {
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Every button closes the popup. Only a confirm tap that is not flagged by isFastDoubleClick,
     * with a callback set, reports a selection.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.popup_background) {
            popupWindow.dismiss();
        } else if (id == R.id.tv_cancel) {
            // When ViewUtils2.isFastDoubleClick returns true, the popup just closes.
            if (ViewUtils2.isFastDoubleClick()) {
                popupWindow.dismiss();
                return;
            }
            // Whatever these checks find, cancel ends in a dismiss and never calls the callback.
            if (callback == null) {
                popupWindow.dismiss();
                return;
            }
            popupWindow.dismiss();
        } else if (id == R.id.tv_confirm) {
            if (ViewUtils2.isFastDoubleClick()) {
                popupWindow.dismiss();
                return;
            }
            if (callback == null) {
                popupWindow.dismiss();
                return;
            }
            // Each level is resolved only if its index falls inside the list from the level above,
            // so a missing level leaves itself and every later level null. Example: devices has 3
            // entries, the device wheel is at 1, and that device's channel list is null. device
            // gets its name, while channel and stream stay null, giving onSelected(name, null,
            // null).
            int deviceCurrent = deviceWheel.getCurrentItem();
            int channelCurrent = channelWheel.getCurrentItem();
            int streamCurrent = streamWheel.getCurrentItem();
            String device = null;
            List<ChannelInfo> channels = null;
            List<String> streams = null;
            String channel = null;
            String stream = null;

            if (devices != null && devices.size() > deviceCurrent) {
                DeviceInfo tempDevice = devices.get(deviceCurrent);
                channels = tempDevice.getChannels();
                device = tempDevice.getName();
            }
            if (channels != null && channels.size() > channelCurrent) {
                ChannelInfo tempChannel = channels.get(channelCurrent);
                streams = tempChannel.getStreams();
                channel = tempChannel.getName();
            }
            if (streams != null && streams.size() > streamCurrent) {
                stream = streams.get(streamCurrent);
            }
            
            // The callback runs before the popup closes.
            callback.onSelected(device, channel, stream);
            popupWindow.dismiss();
        }
    }

}
