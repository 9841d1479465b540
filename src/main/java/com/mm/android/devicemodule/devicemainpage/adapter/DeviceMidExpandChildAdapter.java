/*
 * Binds an expandable list for one device, with groups of ChildInfo entries. Each group header
 * shows a child count and add, clear, expand and collapse controls. Each child row shows an icon,
 * status text and, depending on the child's type and abilities, motion-detect, door, battery and
 * signal icons. Both bind methods read the device passed to setDevice, so it must be set before
 * the list is drawn. Row and header actions go out through one ChildActionListener tagged with a
 * ChildClickType, while expand and collapse are handled here by setting every child's visible
 * flag, recording the choice in allExpanded and redrawing.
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
import app.api.config.ServiceProviders;

import java.util.List;

/**
 * Groups are ChildInfoGroup and children are ChildInfo; the base class inflates the group and
 * child layouts passed to super.
 */
public class DeviceMidExpandChildAdapter extends BaseExpandableAdapter<ChildInfoGroup, ChildInfo> {

    /**
     * Dereferenced by bindChildView and bindGroupView, so setDevice has to run before any row is
     * bound.
     */
    private DHDevice device;
    /**
     * May be null; every click handler checks it and returns early, so clicks do nothing until
     * setListener is called.
     */
    private ChildActionListener listener;
    /**
     * When true, AP children hide the door and signal icons and draw the battery with
     * setBatteryIcon instead of setPowerIcon.
     */
    private boolean compactMode;
    /**
     * One flag for all groups: set true by a group's expand arrow, false by collapse or by binding
     * an empty group, and reapplied to every child by refreshExpandState.
     */
    private boolean allExpanded;

    public DeviceMidExpandChildAdapter(Context context, boolean isCompactMode) {
        super(context, R.layout.item_m1_child_group, R.layout.item_m1_child);
        compactMode = isCompactMode;
    }

    /**
     * Leaves compactMode at its default of false.
     */
    public DeviceMidExpandChildAdapter(Context context) {
        super(context, R.layout.item_m1_child_group, R.layout.item_m1_child);
    }

    /**
     * Used by the base class and by this class's header binding and refreshExpandState; changes
     * made to the returned entries stay in the group model across rebinds.
     */
    @Override
    protected List getChildList(int groupPosition) {
        return groups.get(groupPosition).getChildren();
    }

    @Override
    protected void bindChildView(CommonViewHolder holder, final ChildInfo info, int groupPosition, final int childPosition, boolean isLastChild, ViewGroup parent) {
        // The loop has no break, so when several channels share the id the last match wins;
        // lastChannel stays null when none match and is used only for a channel child's power
        // icon.
        DHChannel lastChannel = null;
        String channelId = info.getId();
        for (DHChannel channel : device.getChannels()) {
            if (TextUtils.equals(channelId, channel.getChannelId())) {
                lastChannel = channel;
            }
        }
        View child = holder.getConvertView();
        final LinearLayout normalLayout = (LinearLayout) holder.getView(R.id.device_info_layout);
        TextView name = (TextView) holder.getView(R.id.child_name);
        ImageView tvImg = (ImageView) holder.getView(R.id.child_type_icon);
        TextView offline = (TextView) holder.getView(R.id.child_offline_text);
        TextView textView1 = (TextView) holder.getView(R.id.child_state_text);
        ImageView switcher = (ImageView) holder.getView(R.id.motion_detect_icon);
        ImageView wifi = (ImageView) holder.getView(R.id.wifi_icon);
        ImageView doorLockIv = (ImageView) holder.getView(R.id.doorlock_icon);
        ImageView elec = (ImageView) holder.getView(R.id.battery_icon);
        final ImageView arrow = (ImageView) holder.getView(R.id.child_more_icon);
        ImageView hideUnselected = (ImageView) holder.getView(R.id.hide_unselected);
        final FrameLayout hide = (FrameLayout) holder.getView(R.id.child_delete_layout);
        ImageView selectAll = (ImageView) holder.getView(R.id.select_all);
        // The visible flag swaps the row between the info layout (with its arrow) and the delete
        // layout, while the shown flag separately hides the whole row.
        normalLayout.setVisibility(info.isVisible() ? View.GONE : View.VISIBLE);
        hide.setVisibility(info.isVisible() ? View.VISIBLE : View.GONE);
        arrow.setVisibility(info.isVisible() ? View.GONE : View.VISIBLE);
        child.setVisibility(info.isShown() ? View.VISIBLE : View.GONE);
        selectAll.setVisibility(View.GONE);
        name.setText(info.getParentId());
        // Row and delete clicks report childPosition, the index inside the group, not the group
        // position.
        child.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DeviceMidExpandChildAdapter.this.listener == null) {
                    return;
                }

                DeviceMidExpandChildAdapter.this.listener.onChildAction(childPosition, info, info.getChildType2(), ChildClickType.ITEM_CLICK);
            }
        });
        hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DeviceMidExpandChildAdapter.this.listener == null) {
                    return;
                }

                DeviceMidExpandChildAdapter.this.listener.onChildAction(childPosition, info, info.getChildType2(), ChildClickType.DELETE);
            }
        });

        DHDevice currentDevice;
        int connectStatusRed;
        // Each branch picks connectStatusRed, a string resource id used for the status text after
        // the branches.
        if (info.getChildType2() == DeviceMainPageHelper.ChildType.CHANNEL) {
            // Online state is read from getSerialNumber; a value such as "unknown" gives online
            // text here but a not-online icon two lines below, since that test checks for
            // "online".
            if ("offline".equalsIgnoreCase(info.getSerialNumber())) {
                connectStatusRed = R.string.child_offline;
            } else {
                connectStatusRed = R.string.child_online;
            }

            // The cached device is looked up by the child's name; when none is cached,
            // currentDevice is null and the motion switch is shown.
            currentDevice = ServiceProviders.getDeviceCacheManager().getDevice(info.getName());
            tvImg.setImageResource(DeviceAbilityUtils.getDeviceIconRes(info.getStatus(), "online".equalsIgnoreCase(info.getSerialNumber())));
            tvImg.setVisibility(DeviceHelper.isRecorderDevice(currentDevice) ? View.GONE : View.VISIBLE);
            // the switch is shown for unknown devices and PaaS devices
            boolean showSwitch = currentDevice == null || DHDevice.AccessType.PaaS.name().equalsIgnoreCase(currentDevice.getAccessType());
            switcher.setVisibility(showSwitch ? View.VISIBLE : View.GONE);
            switcher.setEnabled(!"offline".equalsIgnoreCase(info.getSerialNumber()));
            // getMac carries the motion-detect state: "on" and "off" pick their drawables, and any
            // other value, including null, picks the unknown one.
            switcher.setImageResource("on".equalsIgnoreCase(info.getMac()) ? R.drawable.motion_detect_on
                    : "off".equalsIgnoreCase(info.getMac()) ? R.drawable.motion_detect_off : R.drawable.motion_detect_unknown);
            // An offline child still shows the switch, but disabled and at half opacity.
            switcher.setAlpha("offline".equalsIgnoreCase(info.getSerialNumber()) ? 0.5f : 1);
            // The helper decides whether battery and signal icons apply; when it says no, the icon
            // is hidden.
            if (DeviceMainPageHelper.shouldShowElectricInfo(device, info)) {
                DeviceMainPageHelper.setPowerIcon(device, lastChannel, elec, info.getDescription(), info.getChannelCount(),
                        info.getSerialNumber(), 1);
                elec.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            } else {
                elec.setVisibility(View.GONE);
            }

            if (DeviceMainPageHelper.shouldShowWifiInfo(device, info)) {
                DeviceMainPageHelper.setWifiSignalIcon(wifi, info.getUrl(), info.getVersion(),
                        info.getSerialNumber(), 1, info.getStatus());
                wifi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            } else {
                wifi.setVisibility(View.GONE);
            }
        } else {
            // AP children take their icon from getTitle and their status text from the AP info,
            // and never show the motion switch.
            tvImg.setImageResource(DeviceMainPageHelper.getApIconRes(info.getTitle(), "online".equalsIgnoreCase(info.getSerialNumber())));
            connectStatusRed = DeviceMainPageHelper.getApStatusRes(info.getApInfo());
            switcher.setVisibility(View.GONE);
            // The door icon needs the "MGOCS" ability and non-compact mode; an offline child shows
            // the offline drawable, an empty door state shows the no-state drawable, and otherwise
            // isDoorOpen picks open or closed.
            boolean canLockOpen = info.getApInfo().hasAbility("MGOCS") && !compactMode;
            if (canLockOpen) {
                doorLockIv.setVisibility(View.VISIBLE);
                if (info.getApInfo().getApState() != null) {
                    if ("offline".equalsIgnoreCase(info.getSerialNumber())) {
                        doorLockIv.setImageResource(R.drawable.doorlock_offline);
                    } else {
                        String status = info.getApInfo().getApState().getDoorlock();
                        if (TextUtils.isEmpty(status)) {
                            doorLockIv.setImageResource(R.drawable.doorlock_no_state);
                        } else {
                            doorLockIv.setImageResource(info.getApInfo().isDoorOpen() ? R.drawable.alarm_magnetometer : R.drawable.alarm_magnetometer_close);
                        }
                    }
                }
            } else {
                doorLockIv.setVisibility(View.GONE);
            }

            // An empty electric value is passed as -1, while a value like "85" is parsed and
            // passed as 85.
            if (info.getApInfo().hasAbility("ElecInfo")) {
                elec.setVisibility(View.VISIBLE);
                if (info.getApInfo().getApState() != null) {
                    final String electric = info.getApInfo().getApState().getElectric();
                    if (compactMode) {
                        DeviceMainPageHelper.setBatteryIcon(device, elec, info.getDescription(), TextUtils.isEmpty(electric) ? -1 : Integer.parseInt(electric), info.getSerialNumber());
                        elec.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        });
                    } else {
                        DeviceMainPageHelper.setPowerIcon(device, null, elec, info.getDescription(),
                                TextUtils.isEmpty(electric) ? -1 : Integer.parseInt(electric), info.getSerialNumber(), 1);
                        elec.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        });
                    }
                }
            } else {
                elec.setVisibility(View.GONE);
            }

            // The signal icon needs the "SigInfo" ability and non-compact mode; it uses the AP
            // state's signal intensity and passes null for the version.
            if (info.getApInfo().hasAbility("SigInfo") && !compactMode) {
                if (info.getApInfo().getApState() != null) {
                    DeviceMainPageHelper.setWifiSignalIcon(wifi, info.getApInfo().getApState().getSigIntensity(), null,
                            info.getSerialNumber(), 1, info.getStatus());
                    wifi.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                }
            } else {
                wifi.setVisibility(View.GONE);
            }
        }

        // Only a resource id equal to child_state_highlight gets the highlight color; the channel
        // branch assigns only child_offline or child_online, so channel rows always use the normal
        // color.
        textView1.setTextColor(connectStatusRed == R.string.child_state_highlight ? context.getResources().getColor(R.color.state_highlight_text) : context.getResources().getColor(R.color.state_normal_text));
        textView1.setText(connectStatusRed);
        // Three outcomes: a P2P recorder device hides both status texts; otherwise an offline
        // child or an offline device greys the name and shows the offline label instead of the
        // status; otherwise the name and status are normal. For example, an online child of an
        // offline device still shows the offline label.
        boolean onlyShowOffline = DHDevice.AccessType.P2P.name().equalsIgnoreCase(device.getAccessType()) && DeviceHelper.isRecorderDevice(device);
        if (onlyShowOffline) {
            textView1.setVisibility(View.GONE);
            offline.setVisibility(View.GONE);
        } else if ("offline".equalsIgnoreCase(info.getSerialNumber()) || "offline".equalsIgnoreCase(device.getStatus())) {
            name.setTextColor(context.getResources().getColor(R.color.name_offline_text));
            offline.setVisibility(View.VISIBLE);
            textView1.setVisibility(View.GONE);
        } else {
            name.setTextColor(context.getResources().getColor(R.color.text_normal));
            offline.setVisibility(View.GONE);
            textView1.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds a group header, treating the first child as standing for the whole group's state and
     * wiring add, expand, clear and collapse.
     */
    @Override
    protected void bindGroupView(CommonViewHolder holder, ChildInfoGroup group, final int groupPosition, boolean what, ViewGroup whats) {
        ChildInfo data = null;
        TextView deviceNum = (TextView) holder.getView(R.id.child_count_text);
        ImageView addBtn = (ImageView) holder.getView(R.id.add_child_icon);
        final ImageView arrowIv = (ImageView) holder.getView(R.id.group_more_icon);
        final LinearLayout collapseLayout = (LinearLayout) holder.getView(R.id.collapsed_layout);
        final LinearLayout expandLayout = (LinearLayout) holder.getView(R.id.expanded_layout);
        TextView clearBtn = (TextView) holder.getView(R.id.clean_text);
        TextView collapseBtn = (TextView) holder.getView(R.id.back_text);
        // Captured by the expand and collapse handlers, which update every entry in it.
        final List<ChildInfo> children = getChildList(groupPosition);

        // group.size() decides whether a first child exists; data stays null for an empty group.
        if (group.size() > 0) {
            data = children.get(0);
        }

        // Shared devices hide the add button and the expand arrow.
        if (device.isShare()) {
            addBtn.setVisibility(View.GONE);
            arrowIv.setVisibility(View.GONE);
        } else {
            addBtn.setVisibility(View.VISIBLE);
            arrowIv.setVisibility(View.VISIBLE);
        }

        // With no children or an offline device, the arrow is disabled and greyed; an empty group
        // also hides both header layouts and resets allExpanded, which changes every group on the
        // next refreshExpandState.
        if ((data == null || "offline".equalsIgnoreCase(device.getStatus()))) {
            arrowIv.setEnabled(false);
            arrowIv.setAlpha(0.5f);//灰色
            if (data == null) {
                collapseLayout.setVisibility(View.GONE);
                expandLayout.setVisibility(View.GONE);
                allExpanded = false;
            }
        } else {
            arrowIv.setEnabled(true);
            arrowIv.setAlpha(1.0f);//正常颜色
        }

        // Recorder devices, or a starred first child, hide the collapsed layout without touching
        // the expanded one; otherwise the first child's visible flag picks which of the two
        // layouts shows, matching the rows after an expand or collapse.
        if (DeviceHelper.isRecorderDevice(device) || (data != null && data.isStarred())) {
            collapseLayout.setVisibility(View.GONE);
        } else if (data != null) {
            if (data.isVisible()) {
                collapseLayout.setVisibility(View.GONE);
                expandLayout.setVisibility(View.VISIBLE);
            } else {
                collapseLayout.setVisibility(View.VISIBLE);
                expandLayout.setVisibility(View.GONE);
            }
        }

        // The clear text is hidden for base stations and for the two models checked by
        // isAy41trOrAm41tkModel.
        if (!DeviceHelper.isBaseStationDevice(device) && !DeviceHelper.isAy41trOrAm41tkModel(device.getDeviceModel())) {
            clearBtn.setVisibility(View.VISIBLE);
        } else {
            clearBtn.setVisibility(View.GONE);
        }

        // CHANNEL groups use channel_count_format and others use child_count_format; both receive
        // group.size(), so a group of 3 is formatted with 3.
        if (data == null) {
            deviceNum.setVisibility(View.GONE);
        } else {
            deviceNum.setVisibility(View.VISIBLE);
            String rightText = context.getResources().getString(R.string.child_count_format);
            deviceNum.setText(String.format(group.getChildType() == DeviceMainPageHelper.ChildType.CHANNEL ? context.getResources().getString(R.string.channel_count_format) :
                    rightText, group.size()));
        }

        final ChildInfo finalData = data;
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DeviceMidExpandChildAdapter.this.listener == null) {
                    return;
                }

                // For an empty group a placeholder ChildInfo carries the device id as its name and
                // the model name as its status, so the listener still knows which device to add
                // to.
                if (finalData == null) {
                    ChildInfo infoData = new ChildInfo();
                    infoData.setName(device.getDeviceId());
                    infoData.setStatus(device.getDeviceModelName());
                    DeviceMidExpandChildAdapter.this.listener.onChildAction(groupPosition, infoData, group.getChildType(), ChildClickType.ADD);
                } else {
                    DeviceMidExpandChildAdapter.this.listener.onChildAction(groupPosition, finalData, group.getChildType(), ChildClickType.ADD);
                }
            }
        });

        float alpha2;
        alpha2 = 1.0f;
        // The add button is disabled at half opacity when the helper forbids adding or the device
        // is offline; a disabled view does not deliver its click to the listener.
        if (!DeviceMainPageHelper.canAddDevice(device) || "offline".equalsIgnoreCase(device.getStatus())) {
            addBtn.setEnabled(false);
            alpha2 = 0.5f;
        } else {
            addBtn.setEnabled(true);
        }
        addBtn.setAlpha(alpha2);

        // Expanding switches every child of this group to its delete layout, sets the shared flag
        // and redraws so the rows rebind with the new state.
        arrowIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allExpanded = true;
                collapseLayout.setVisibility(View.GONE);
                expandLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < group.size(); i++) {
                    ChildInfo info = children.get(i);
                    info.setVisible(true);
                }

                DeviceMidExpandChildAdapter.this.notifyDataSetChanged();
            }
        });

        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DeviceMidExpandChildAdapter.this.listener == null) {
                    return;
                }

                // Clear reports position -1 and a null ChildInfo, so the listener must handle null
                // info for CLEAR.
                DeviceMidExpandChildAdapter.this.listener.onChildAction(-1, null, group.getChildType(), ChildClickType.CLEAR);
            }
        });

        collapseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapsing is the reverse of expanding: all children go back to their info
                // layout and the shared flag is cleared.
                allExpanded = false;
                collapseLayout.setVisibility(View.VISIBLE);
                expandLayout.setVisibility(View.GONE);
                for (int i = 0; i < group.size(); i++) {
                    ChildInfo info = children.get(i);
                    info.setVisible(false);
                }

                DeviceMidExpandChildAdapter.this.notifyDataSetChanged();
            }
        });
    }

    /**
     * Reapplies allExpanded to every child of every group and redraws, for example after new
     * ChildInfo objects arrive, so they match the last expand or collapse; groups with a null or
     * empty list are skipped.
     */
    public void refreshExpandState() {
        for (int i = 0; i < getGroupCount(); i++) {
            List<ChildInfo> childs = getChildList(i);
            if (childs != null && childs.size() > 0) {
                for (int j = 0; j < childs.size(); j++) {
                    childs.get(j).setVisible(allExpanded);
                }
            }
        }

        this.notifyDataSetChanged();
    }

    /**
     * Does not redraw; the new device is read on the next bind.
     */
    public void setDevice(DHDevice device) {
        this.device = device;
    }

    /**
     * Passing null disables all outgoing actions, since every handler checks for null.
     */
    public void setListener(ChildActionListener listener) {
        this.listener = listener;
    }

    /**
     * The kind of action passed to ChildActionListener.
     */
    public enum ChildClickType {
        DELETE,
        CLEAR,
        ITEM_CLICK,
        ADD,
        POWER_STATE,
        WIFI_STATE,
        ALARM_STATE
    }

    /**
     * position is the child index for ITEM_CLICK and DELETE, the group position for ADD and -1 for
     * CLEAR; childType comes from the child's getChildType2 for row actions and from the group's
     * getChildType for header actions.
     */
    public interface ChildActionListener {
        void onChildAction(int position, ChildInfo info, DeviceMainPageHelper.ChildType childType, ChildClickType clickType);
    }
}
