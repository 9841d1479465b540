/*
 * Renders a device's children as an expandable list of AP, repeater and channel groups. Each group
 * header shows a titled count plus add, more, clean and back controls, and each child row shows
 * status icons chosen by the child's type. setDevice must be called before any binding, because
 * both bind methods read the device field. The more and back controls flip every child's visible
 * flag across all groups, switching rows between an info view and a delete view. allChecked
 * records that mode so refreshSelection and setAllChecked can reapply it, and taps are forwarded
 * to the ChildClickListener with a ChildClickType.
 */
package com.mm.android.devicemodule.devicemainpage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.api.config.ServiceProviders;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.ability.util.DeviceAbilityUtils;
import com.mm.android.devicemodule.devicemainpage.helper.DeviceMainPageHelper;
import com.mm.android.devicemodule.devicemainpage.p_detail.model.ChildInfo;
import com.mm.android.devicemodule.devicemainpage.p_detail.model.ChildInfoGroup;
import com.mm.android.mobilecommon.base.adapter.BaseExpandableAdapter;
import com.mm.android.mobilecommon.common.CommonViewHolder;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.helper.DeviceHelper;

import java.util.List;

public class M1MidExpandChildAdapter extends BaseExpandableAdapter<ChildInfoGroup, ChildInfo> {
    /**
     * True while children are in delete mode: the more button sets it, and the back button or a
     * group with no children clears it. refreshSelection copies it into each child's visible flag.
     */
    private boolean allChecked;
    private ChildClickListener listener;
    /**
     * Parent device whose children are listed; both bind methods dereference it, so it must be set
     * first.
     */
    private DHDevice device;
    private boolean forceApVisible;

    public M1MidExpandChildAdapter(Context context) {
        super(context, R.layout.item_m1_child_group, R.layout.item_m1_child);
    }

    /**
     * True for the two models checked by DeviceHelper or when forceApVisible is set; below it is
     * used only to hide the AP signal icon.
     */
    private boolean isApModel() {
        return DeviceHelper.isAy41trOrAm41tkModel(device.getDeviceModel()) || forceApVisible;
    }

    /**
     * Decides whether a channel row shows its type icon. It receives the device looked up from the
     * cache by the child's name, which may be null.
     */
    private boolean isCameraLikeDevice(DHDevice device) {
        return DeviceHelper.isL871Device(device) || DeviceHelper.isH8xxDevice(device)
                || DeviceHelper.isChannelIconDevice(device);
    }

    /**
     * Group children come straight from ChildInfoGroup.getChildren; refreshSelection and the
     * header buttons walk these same lists to flip visible flags.
     */
    @Override
    protected List getChildList(int groupPosition) {
        ChildInfoGroup group = groups.get(groupPosition);
        return group.getChildren();
    }

    /**
     * Fills one child row. The child-type branch below chooses which status icons appear, and the
     * shared code at the end picks the name colour and status text from the offline state.
     */
    @Override
    protected void bindChildView(CommonViewHolder holder, final ChildInfo info, int groupPosition, final int childPosition, boolean isLastChild, ViewGroup parent) {
        // Picks the channel whose id equals the child id. There is no break, so the last match
        // wins, and the result stays null when nothing matches.
        DHChannel dhChannel = null;
        String channelId = info.getId();
        List<DHChannel> channels = device.getChannels();
        for (DHChannel dhChannel1 : channels) {
            if (TextUtils.equals(channelId, dhChannel1.getChannelId())) {
                dhChannel = dhChannel1;
            }
        }
        final DHChannel finalChannel = dhChannel;
        //初始化子条目控件
        final View itemRoot = holder.getConvertView();
        LinearLayout deviceInfoLayout = (LinearLayout) holder.getView(R.id.device_info_layout);
        TextView nameTv = (TextView) holder.getView(R.id.child_name);
        ImageView ivType = (ImageView) holder.getView(R.id.child_type_icon);
        TextView tvOfflineOrOnline = (TextView) holder.getView(R.id.child_offline_text);
        TextView tvState = (TextView) holder.getView(R.id.child_state_text);
        ImageView ivMotionDetect = (ImageView) holder.getView(R.id.motion_detect_icon);
        ImageView ivWifi = (ImageView) holder.getView(R.id.wifi_icon);

        ImageView ivDoorlock = (ImageView) holder.getView(R.id.doorlock_icon);
        ImageView ivBattery = (ImageView) holder.getView(R.id.battery_icon);
        ImageView ivCameraState = (ImageView) holder.getView(R.id.camera_state_icon);
        ImageView ivMore = (ImageView) holder.getView(R.id.child_more_icon);
        FrameLayout deleteLayout = (FrameLayout) holder.getView(R.id.child_delete_layout);
        // A visible flag of true means delete mode: the info block and the more arrow hide and the
        // delete button shows.
        deviceInfoLayout.setVisibility(info.isVisible() ? View.GONE : View.VISIBLE);
        deleteLayout.setVisibility(info.isVisible() ? View.VISIBLE : View.GONE);
        ivMore.setVisibility(info.isVisible() ? View.GONE : View.VISIBLE);
        // Hiding the convert view collapses this row but keeps it in the list, so child positions
        // stay unchanged.
        itemRoot.setVisibility(info.isShown() ? View.VISIBLE : View.GONE);//设置子类是否显示
        // A child counts as offline only when its serial number field is "offline" in any case;
        // icon dimming and the status text below key off this flag.
        boolean offline = "offline".equalsIgnoreCase(info.getSerialNumber());

        //加载数据
        nameTv.setText(info.getParentId());
        itemRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                // Item and delete taps send the child's position within its group, the child
                // itself and its own type; they are ignored while no listener is set.
                listener.onChildClick(childPosition, info, info.getChildType2(), ChildClickType.ITEM_CLICK);
            }
        });
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                listener.onChildClick(childPosition, info, info.getChildType2(), ChildClickType.DELETE);
            }
        });
        int strid;
        // Channel children get the online text, motion, power, Wi-Fi and camera icons; every other
        // child type takes the AP branch.
        if (info.getChildType2() == DeviceMainPageHelper.ChildType.CHANNEL) {
            // Looks up a cached device by the child's name. A null result makes the motion icon
            // below show, the same as a PaaS device.
            DHDevice channelDevice = ServiceProviders.getDeviceCacheManager().getDevice(info.getName());
            ivType.setImageResource(DeviceAbilityUtils.getDeviceIconRes(info.getStatus(), !offline));
            ivType.setVisibility((isCameraLikeDevice(channelDevice) ? View.VISIBLE : View.GONE));
            if (offline) {
                strid = R.string.child_offline;
            } else {
                strid = R.string.child_online;
            }
            // The motion icon hides only for a found device whose access type is not PaaS.
            ivMotionDetect.setVisibility(channelDevice != null && !DHDevice.AccessType.PaaS.name().equalsIgnoreCase(channelDevice.getAccessType()) ? View.GONE : View.VISIBLE);
            ivMotionDetect.setEnabled(!offline);
            // The getMac value picks the icon: "on" and "off" in any case select those icons, and
            // anything else, null included, selects the unknown icon.
            ivMotionDetect.setImageResource("on".equalsIgnoreCase(info.getMac()) ? R.drawable.motion_detect_on : "off".equalsIgnoreCase(info.getMac()) ? R.drawable.motion_detect_off : R.drawable.motion_detect_unknown);
            ivMotionDetect.setAlpha(!"offline".equalsIgnoreCase(info.getSerialNumber()) ? 1f : 0.5f);

            // Battery and Wi-Fi icons are drawn by the helpers only when the helper checks pass
            // for this device and child; otherwise they are hidden so a reused row shows no stale
            // icon.
            if (DeviceMainPageHelper.shouldShowElectricInfo(device, info)) {
                DeviceMainPageHelper.setPowerIcon(device, finalChannel, ivBattery, info.getDescription(), info.getChannelCount(), info.getSerialNumber(), 1);
            } else {
                ivBattery.setVisibility(View.GONE);
            }
            if (DeviceMainPageHelper.shouldShowWifiInfo(device, info)) {
                DeviceMainPageHelper.setWifiSignalIcon(ivWifi, info.getVersion(), info.getUrl(), info.getSerialNumber(), 1, info.getStatus());
            } else {
                ivWifi.setVisibility(View.GONE);
            }
            // Uses the channel matched by id above; nothing is changed when no channel matches.
            if (finalChannel != null) {
                DHChannel channel = finalChannel;
                // The camera toggle appears only when the channel has the CloseCamera ability and
                // is configurable; it is drawn in its disabled look when the child is offline.
                boolean hasClose = channel.hasAbilityInDevice("CloseCamera");
                boolean isSupport = DeviceHelper.isChannelConfigurable(channel);
                boolean isOpen = DHChannel.CameraStatus.on.name().equalsIgnoreCase(channel.getCameraStatus());
                if (hasClose && isSupport) {
                    ivCameraState.setVisibility(View.VISIBLE);
                    setStateIcon(ivCameraState, isOpen, !offline);
                } else {
                    ivCameraState.setVisibility(View.GONE);
                    // Removes any click listener left on this view by an earlier binding.
                    ivCameraState.setOnClickListener(null);
                }
            }
        } else {
            // The AP icon depends on the title and on whether the serial number field reads
            // "online". A value that is neither "online" nor "offline", such as null, gives the
            // not-online icon but does not set the offline flag.
            ivType.setImageResource(DeviceMainPageHelper.getApIconRes(info.getTitle(), "online".equalsIgnoreCase(info.getSerialNumber())));
            // The status text comes from the AP info; only child_state_highlight gets the
            // highlight colour further down.
            strid = DeviceMainPageHelper.getApStatusRes(info.getApInfo());
            ivMotionDetect.setVisibility(View.GONE);
            // The door icon needs the MGOCS ability and a device that is not L871. Offline takes
            // priority, then an empty doorlock state, then the open or closed image.
            if (info.getApInfo().hasAbility("MGOCS") && !DeviceHelper.isL871Device(device)) {
                ivDoorlock.setVisibility(View.VISIBLE);
                if (info.getApInfo().getApState() != null) {
                    if (offline) {
                        ivDoorlock.setImageResource(R.drawable.doorlock_offline);
                    } else if (TextUtils.isEmpty(info.getApInfo().getApState().getDoorlock())) {
                        ivDoorlock.setImageResource(R.drawable.doorlock_no_state);
                    } else {
                        ivDoorlock.setImageResource(info.getApInfo().isDoorOpen() ? R.drawable.alarm_magnetometer : R.drawable.alarm_magnetometer_close);
                    }
                }
            } else {
                ivDoorlock.setVisibility(View.GONE);
            }
            if (info.getApInfo().hasAbility("ElecInfo")) {

                ivBattery.setVisibility(View.VISIBLE);
                if (info.getApInfo().getApState() != null) {
                    // The electric value is parsed as a whole number, and an empty or null value
                    // passes -1 to the helper. A non-numeric value throws NumberFormatException.
                    String electric = info.getApInfo().getApState().getElectric();
                    int battery = -1;
                    if (!TextUtils.isEmpty(electric)) {
                        battery = Integer.parseInt(electric);
                    }
                    DeviceMainPageHelper.setBatteryIcon(device, ivBattery, info.getDescription(), battery, info.getSerialNumber());
                }
            } else {
                ivBattery.setVisibility(View.GONE);
            }
            // Even with the SigInfo ability, the signal icon is hidden for AP models, L871 devices
            // and H871 models.
            if (info.getApInfo().hasAbility("SigInfo") && !isApModel() && !DeviceHelper.isL871Device(device) && !DeviceHelper.isH871Model(device.getDeviceModel())) {
                if (info.getApInfo().getApState() != null) {
                    DeviceMainPageHelper.setWifiSignalIcon(ivWifi, info.getApInfo().getApState().getSigIntensity(), null, info.getSerialNumber(), 1, info.getStatus());
                    // The empty listener makes the icon clickable, so it takes taps without doing
                    // anything.
                    ivWifi.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }
            } else {
                ivWifi.setVisibility(View.GONE);
            }
            // AP rows never show the camera toggle.
            ivCameraState.setVisibility(View.GONE);
        }
        int color;
        if (strid == R.string.child_state_highlight) {
            color = context.getResources().getColor(R.color.state_highlight_text);
        } else {
            color = context.getResources().getColor(R.color.state_normal_text);
        }
        tvState.setTextColor(color);
        tvState.setText(strid);
        // P2P recorder devices hide both status texts. Otherwise the row is shown as offline when
        // either the child or the parent device is offline, and the offline label replaces the
        // state text.
        if (DHDevice.AccessType.P2P.name().equalsIgnoreCase(device.getAccessType()) && DeviceHelper.isRecorderDevice(device)) {
            tvOfflineOrOnline.setVisibility(View.GONE);
            tvState.setVisibility(View.GONE);
        } else if (offline || "offline".equalsIgnoreCase(device.getStatus())) {
            nameTv.setTextColor(context.getResources().getColor(R.color.name_offline_text));
            tvOfflineOrOnline.setVisibility(View.VISIBLE);
            tvState.setVisibility(View.GONE);
        } else {
            nameTv.setTextColor(context.getResources().getColor(R.color.name_online_text));
            tvOfflineOrOnline.setVisibility(View.GONE);
            tvState.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a group header. The group's first child stands in for the whole group when choosing
     * which bar shows and what the add tap sends.
     */
    @Override
    protected void bindGroupView(CommonViewHolder holder, final ChildInfoGroup childGroup, final int groupPosition, boolean isExpanded, ViewGroup parent) {

        TextView tvChildCount = (TextView) holder.getView(R.id.child_count_text);
        ImageView addChildIv = (ImageView) holder.getView(R.id.add_child_icon);
        ImageView moreIv = (ImageView) holder.getView(R.id.group_more_icon);
        final LinearLayout collapsedLayout = (LinearLayout) holder.getView(R.id.collapsed_layout);
        final LinearLayout expandedLayout = (LinearLayout) holder.getView(R.id.expanded_layout);
        TextView tvClean = (TextView) holder.getView(R.id.clean_text);
        TextView tvBack = (TextView) holder.getView(R.id.back_text);

        final List children = getChildList(groupPosition);
        // The size check guards get(0), so an empty group yields null and is treated as having no
        // children.
        final ChildInfo child = childGroup.size() > 0 ? (ChildInfo) children.get(0) : null;
        if (device.isShare()) {
            addChildIv.setVisibility(View.GONE);
            moreIv.setVisibility(View.GONE);
        } else {
            addChildIv.setVisibility(View.VISIBLE);
            moreIv.setVisibility(View.VISIBLE);
        }

        // More is disabled when there are no children or the device is offline. An empty group
        // also hides both bars and leaves delete mode.
        if (child == null || "offline".equalsIgnoreCase(device.getStatus())) {
            moreIv.setEnabled(false);
            moreIv.setAlpha(0.5f);
            if (child == null) {
                collapsedLayout.setVisibility(View.GONE);
                expandedLayout.setVisibility(View.GONE);
                allChecked = false;
            }
        } else {
            moreIv.setEnabled(true);
            moreIv.setAlpha(1f);
        }


        // Recorders and groups whose first child is starred never show the collapsed bar.
        // Otherwise the first child's visible flag chooses between the collapsed and expanded
        // bars.
        if (DeviceHelper.isRecorderDevice(device) || (child != null && child.isStarred())) {
            collapsedLayout.setVisibility(View.GONE);
        } else {
            if (child != null) {
                if (child.isVisible()) {
                    collapsedLayout.setVisibility(View.GONE);
                    expandedLayout.setVisibility(View.VISIBLE);
                } else {
                    collapsedLayout.setVisibility(View.VISIBLE);
                    expandedLayout.setVisibility(View.GONE);
                }
            }
        }

        // For H8xx devices this overrides the choice above, and only group 0 shows either bar.
        if (DeviceHelper.isH8xxDevice(device) && child != null) {
            if (!child.isVisible()) {
                collapsedLayout.setVisibility(View.VISIBLE);
                expandedLayout.setVisibility(View.GONE);
            } else {
                collapsedLayout.setVisibility(View.GONE);
                expandedLayout.setVisibility(View.VISIBLE);
            }
            if (groupPosition != 0) {
                collapsedLayout.setVisibility(View.GONE);
                expandedLayout.setVisibility(View.GONE);
            }
        }

        // The clean text is hidden for base stations, the two DeviceHelper models and H871 models.
        if (DeviceHelper.isBaseStationDevice(device) || DeviceHelper.isAy41trOrAm41tkModel(device.getDeviceModel()) || DeviceHelper.isH871Model(device.getDeviceModel())) {
            tvClean.setVisibility(View.GONE);
        } else {
            tvClean.setVisibility(View.VISIBLE);
        }
        tvChildCount.setVisibility(child != null ? View.VISIBLE : View.GONE);
        // %d is filled with the group size: an AP group of 3 gives the AP title followed by "
        // (3)", and any other type shows just " (3)".
        String text = " (%d)";
        if (childGroup.getChildType() == DeviceMainPageHelper.ChildType.AP) {
            text = context.getResources().getString(R.string.ap_group_title) + text;
        } else if (childGroup.getChildType() == DeviceMainPageHelper.ChildType.REPEATER) {
            text = context.getResources().getString(R.string.repeater_group_title) + text;
        } else if (childGroup.getChildType() == DeviceMainPageHelper.ChildType.CHANNEL) {
            text = context.getResources().getString(R.string.channel_group_title) + text;
        }
        tvChildCount.setText(String.format(text, childGroup.size()));

        addChildIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                // With no child to pass, the add tap sends a new ChildInfo whose name is the
                // device id and whose status is the model name.
                if (child == null) {
                    ChildInfo ap = new ChildInfo();
                    ap.setName(device.getDeviceId());
                    ap.setStatus(device.getDeviceModelName());
                    listener.onChildClick(groupPosition, ap, childGroup.getChildType(), ChildClickType.ADD);
                } else {
                    listener.onChildClick(groupPosition, child, childGroup.getChildType(), ChildClickType.ADD);
                }
            }
        });
        // Add is enabled only when canAddDevice allows it and the device is not offline; otherwise
        // it is dimmed to half opacity.
        float alpha = 0.5f;
        if (DeviceMainPageHelper.canAddDevice(device) && !"offline".equalsIgnoreCase(device.getStatus())) {
            addChildIv.setEnabled(true);
            alpha = 1f;
        } else {
            addChildIv.setEnabled(false);
        }
        addChildIv.setAlpha(alpha);

        moreIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // More puts every child in every group into delete mode, not just this group's
                // children, then redraws.
                allChecked = true;
                collapsedLayout.setVisibility(View.GONE);
                expandedLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < groups.size(); i++) {
                    ChildInfoGroup childInfoGroup = groups.get(i);
                    List<ChildInfo> childInfos = childInfoGroup.getChildren();
                    for (ChildInfo childInfo : childInfos) {
                        childInfo.setVisible(true);
                    }
                }
                notifyDataSetChanged();
            }
        });

        tvClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                // Clear sends position -1 and a null child, so the listener only learns the group
                // type.
                listener.onChildClick(-1, null, childGroup.getChildType(), ChildClickType.CLEAR);
            }
        });


        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back reverses more: every child in every group leaves delete mode and the
                // collapsed bar returns.
                allChecked = false;
                collapsedLayout.setVisibility(View.VISIBLE);
                expandedLayout.setVisibility(View.GONE);
                for (int i = 0; i < groups.size(); i++) {
                    ChildInfoGroup childInfoGroup = groups.get(i);
                    List<ChildInfo> childInfos = childInfoGroup.getChildren();
                    for (ChildInfo childInfo : childInfos) {
                        childInfo.setVisible(false);
                    }
                }
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Picks one of four icons by open state and enabled look; for example, open and offline gives
     * camera_on_disabled.
     */
    private void setStateIcon(@NonNull ImageView iv, boolean open, boolean editable) {
        int id;
        if (open) {
            id = editable ? R.drawable.camera_on_enabled : R.drawable.camera_on_disabled;
        } else {
            id = editable ? R.drawable.camera_off_enabled : R.drawable.camera_off_disabled;
        }
        iv.setImageResource(id);
    }

    /**
     * Copies allChecked into every child's visible flag, skipping null or empty groups, then
     * redraws.
     */
    public void refreshSelection() {
        for (int i = 0; i < getGroupCount(); i++) {
            List list = getChildList(i);
            if (list == null || list.size() <= 0) {
                continue;
            }
            for (int j = 0; j < list.size(); j++) {
                ChildInfo info = (ChildInfo) list.get(j);
                info.setVisible(allChecked);
            }

        }
        notifyDataSetChanged();
    }

    public void setDevice(DHDevice device) {
        this.device = device;
    }

    /**
     * Stores the mode and applies it at once through refreshSelection.
     */
    public void setAllChecked(boolean allChecked) {
        this.allChecked = allChecked;
        refreshSelection();
    }

    public void setChildClickListener(ChildClickListener listener) {
        this.listener = listener;
    }

    public interface ChildClickListener {

        /**
         * position is the child's index within its group for item and delete taps, the group
         * position for add, and -1 for clear.
         */
        public void onChildClick(int position, ChildInfo info, DeviceMainPageHelper.ChildType type, ChildClickType click);

        public void onDeviceAction(String uuid, String name, boolean status, DeviceMainPageHelper.ClickType type);
    }

    public enum TypeNameImage {
        DB11,
        C26EI,
        C22E,
        DOORBELL,
        REPEATER,
        SENSOR,
        PIR_72
    }

    public enum ChildClickType {
        DELETE,
        CLEAR,
        ITEM_CLICK,
        ADD,
        POWER_STATE,
        WIFI_STATE,
        ALARM_STATE
    }
}
