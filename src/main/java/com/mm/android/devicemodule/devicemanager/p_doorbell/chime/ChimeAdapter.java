/*
 * Lists the chime devices a doorbell can be linked to and tracks which of them the user has bound.
 * Rows are indexed by position into devices, and bindings are kept in relateChimes by bell SN. Row
 * clicks toggle a binding and report it through ChimeListener. Rows for acchm2-model devices also
 * show a ringtone area. Binding a bound online row whose rings are not loaded asks the ringtone
 * loader for them; the caller then stores the outcome in loadStates and hands the rings back
 * through updateRingtoneItem. getChimeBindings and getBoundBellSns export the bound set with any
 * selected rings.
 */
package com.mm.android.devicemodule.devicemanager.p_doorbell.chime;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.ralbera.R;
import com.mm.android.mobilecommon.animation.LoadingAnimatorFactory;
import com.mm.android.mobilecommon.entity.RelateChimeInfo;
import com.mm.android.mobilecommon.entity.RingsInfo;
import com.mm.android.mobilecommon.entity.StringSuffixKt;
import com.mm.android.mobilecommon.entity.device.ChimeLinkedDoorbellBean;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.mobilecommon.widget.linkbell.IRingtoneLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 子设备关联的Adapter
 */
public class ChimeAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * View types returned by getItemViewType: EMPTY is the single placeholder row, RINGTONE is
     * used for acchm2-model devices, and DEVICE for every other device.
     */
    private static final int VIEW_TYPE_EMPTY = 0;
    private static final int VIEW_TYPE_DEVICE = 1;
    private static final int VIEW_TYPE_RINGTONE = 2;
    private final Context context;
    /**
     * Chimes currently bound to the doorbell; an entry matches a device when its bell SN equals
     * the device id.
     */
    private final List<RelateChimeInfo> relateChimes;
    private final List<ChimeDevice> devices;
    /**
     * Selected ring per device id; it is replaced wholesale by setSelectedRings and read when rows
     * are bound and when bindings are exported.
     */
    private final Map<String, RingsInfo> selectedRings;
    /**
     * Ring lists cached per SN, filled by updateRingtoneItem.
     */
    public final Map<String, List<RingsInfo>> ringsBySn = new HashMap<>();
    private ChimeListener listener;
    private final IRingtoneLoader ringtoneLoader;
    private boolean showEmptyPlaceholder = true;
    /**
     * Load state per device id. Binding treats a missing entry or a false first as still loading,
     * and first and second both true as loaded; updateRingtoneItem checks only first.
     */
    public Map<String, Pair<Boolean, Boolean>> loadStates = new HashMap<>();
    public String doorbellSn;
    /**
     * Loading animator per loading icon view, so a restart on a recycled row can cancel the
     * previous one first.
     */
    private final Map<View, ObjectAnimator> animators = new HashMap<>();

    public ChimeAdapter(Context context, List<DHDevice> deviceList, IRingtoneLoader ringtoneLoader, String doorbell) {
        this.context = context;
        this.relateChimes = new ArrayList<>();
        this.devices = new ArrayList<>();
        this.selectedRings = new HashMap<>();
        this.ringtoneLoader = ringtoneLoader;
        this.doorbellSn = doorbell;
        // A null list leaves the adapter with no devices, which shows the placeholder row while
        // that is enabled.
        if (deviceList == null) {
            return;
        }
        for (DHDevice device : deviceList) {
            devices.add(new ChimeDevice(device.getName(), device.getDeviceId(), device.isOffline(), device.getDeviceModel()));
        }
    }
    
    /**
     * Linear scan over relateChimes; position must be a valid index into devices.
     */
    private boolean isBound(int position) {
        for (RelateChimeInfo chimeInfo : relateChimes) {
            if (devices.get(position).getDeviceId().equals(chimeInfo.getBellSN())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == VIEW_TYPE_DEVICE) {
            DeviceViewHolder deviceViewHolder = (DeviceViewHolder) holder;
            // onClick reads this position tag to find the device to toggle.
            deviceViewHolder.itemView.setTag(position);
            deviceViewHolder.titleView.setText(devices.get(position).getName());
            // bindSelection resets the text to the normal colour, so it must run before
            // updateDeviceState, which greys out offline rows.
            deviceViewHolder.bindSelection(isBound(position));
            deviceViewHolder.updateDeviceState(devices.get(position).isOffline(), isBound(position));
        } else if (getItemViewType(position) == VIEW_TYPE_RINGTONE) {
            ChimeDevice chimeDevice = devices.get(position);
            RingtoneViewHolder holder1 = (RingtoneViewHolder) holder;
            holder1.titleView.setTag(position);
            holder1.actionView.setTag(position);
            // Offline devices get no action listener, so tapping their action view does nothing.
            holder1.actionView.setOnClickListener(chimeDevice.isOffline() ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    ChimeDevice chimeDevice = devices.get(position);
                    if (chimeDevice != null && listener != null) {
                        listener.onDeviceClick(chimeDevice);
                    }
                }
            });
            holder1.titleView.setText(chimeDevice.getName());
            // The tagged title toggles the binding through this adapter's onClick, because
            // ringtone rows do not make the whole item clickable.
            holder1.titleView.setOnClickListener(chimeDevice.isOffline() ? null : this);
            holder1.bindSelection(isBound(position));
            holder1.updateDeviceState(chimeDevice.isOffline(), isBound(position));

            holder1.loadingIcon.setTag(position);
            Pair<Boolean, Boolean> currLoadState = loadStates.get(chimeDevice.getDeviceId());
            // Example: no entry gives isLoading true, so the row expands, shows the spinner and
            // starts a load. (true, false) is a finished failed load, so the row stays expanded
            // with the action enabled and the status shown. (true, true) is loaded, so the row
            // collapses to its 50dp form. Unbound or offline rows always collapse.
            boolean isLoading = currLoadState == null || !currLoadState.first;
            boolean isLoaded = currLoadState != null && currLoadState.first && currLoadState.second;
            boolean shouldShowExtraLayout = !chimeDevice.isOffline() && isBound(position) && (isLoading || !isLoaded);
            holder1.updateLayoutForState(shouldShowExtraLayout);
            if (shouldShowExtraLayout) {
                holder1.actionView.setEnabled(!isLoading);
                holder1.statusView.setVisibility(isLoading ? View.GONE : View.VISIBLE);
                if (isLoading) {
                    // A load is requested on each bind for as long as the state stays loading.
                    ringtoneLoader.loadRingtone(chimeDevice.getDeviceId());
                    holder1.loadingIcon.setVisibility(View.VISIBLE);
                    holder1.loadingIcon.setOnClickListener(null);
                    holder1.startRingAnimation();
                } else {
                    holder1.loadingIcon.setVisibility(View.GONE);
                    // The ring name is set only when a ring is selected for this device.
                    RingsInfo selectedRing = selectedRings.get(chimeDevice.getDeviceId());
                    if (selectedRing != null) {
                        holder1.setRingName(selectedRing.getRingsName());
                    }
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_EMPTY) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_chime_empty, parent, false);
            return new EmptyViewHolder(view);
        } else if (viewType == VIEW_TYPE_RINGTONE) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_chime_ringtone, parent, false);
            return new RingtoneViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_chime_device, parent, false);
            // Only plain device rows make the whole item clickable; ringtone rows rely on the
            // title listener set while binding.
            view.setOnClickListener(this);
            return new DeviceViewHolder(view);
        }
    }

    public Map<String, RingsInfo> getSelectedRings() {
        return selectedRings;
    }

    public void setChimeListener(ChimeListener listener) { this.listener = listener; }

    public List<ChimeDevice> getDevices() {
        return devices;
    }

    /**
     * Produces one bean per bound chime, in binding order. Ring index and name stay unset when no
     * ring is selected for that chime, and the index is stored as a string.
     */
    public List<ChimeLinkedDoorbellBean> getChimeBindings() {
        List<ChimeLinkedDoorbellBean> result = new ArrayList<>();
        for (RelateChimeInfo chimeInfo : relateChimes) {
            ChimeLinkedDoorbellBean bean = new ChimeLinkedDoorbellBean();
            bean.setDoorbellId(doorbellSn);
            bean.setChimeName(chimeInfo.getBellSN());
            RingsInfo ringsInfo = selectedRings.get(chimeInfo.getBellSN());
            if (ringsInfo != null) {
                bean.setRingtoneIndex(String.valueOf(ringsInfo.getIndex()));
                bean.setRingtoneName(ringsInfo.getRingsName());
            }
            result.add(bean);
        }
        return result;
    }

    public List<String> getBoundBellSns() {
        List<String> deviceSns = new ArrayList<>();
        for (RelateChimeInfo chimeInfo : relateChimes) {
            deviceSns.add(chimeInfo.getBellSN());
        }
        return deviceSns;
    }

    /**
     * Copies the entries, so later changes to the caller's map do not reach the adapter.
     */
    public void setSelectedRings(Map<String, RingsInfo> currentRings) {
        selectedRings.clear();
        selectedRings.putAll(currentRings);
    }

    public void setShowEmptyPlaceholder(boolean showEmptyPlaceholder) {
        this.showEmptyPlaceholder = showEmptyPlaceholder;
    }

    /**
     * Appends without checking for duplicates, then redraws the whole list.
     */
    public void addDevices(List<DHDevice> deviceList) {
        for (DHDevice device : deviceList) {
            devices.add(new ChimeDevice(device.getName(), device.getDeviceId(), device.isOffline(), device.getDeviceModel()));
        }
        notifyDataSetChanged();
    }

    public void setListener(ChimeListener listener) {
        this.listener = listener;
    }

    public void setRelateChimes(List<RelateChimeInfo> relateChimes) {
        // A null or empty list is ignored, so this call can never clear existing bindings.
        if (relateChimes == null || relateChimes.isEmpty()) {
            return;
        }
        this.relateChimes.clear();
        this.relateChimes.addAll(relateChimes);
        notifyDataSetChanged();
    }

    /**
     * A null holder returns before the list is cached in ringsBySn.
     */
    public void updateRingtoneItem(String sn, RecyclerView.ViewHolder holder, List<RingsInfo> ringsList) {
        if (holder == null) {
            return;
        }
        RingtoneViewHolder holder1 = (RingtoneViewHolder) holder;
        ringsBySn.put(sn, ringsList);
        Pair<Boolean, Boolean> currLoadState = loadStates.get(sn);
        boolean isLoaded = currLoadState != null && currLoadState.first;
        // A finished load with no rings collapses the row to its short form instead of leaving an
        // empty ring area.
        if (isLoaded && ringsList.isEmpty()) {
            holder1.updateLayoutForState(false);
            return;
        }

        holder1.actionView.setEnabled(isLoaded);
        holder1.statusView.setVisibility(isLoaded ? View.VISIBLE : View.GONE);
        // The spinner stops in both cases. The icon stays visible only when the load has not
        // finished, where it acts as the retry button set below.
        holder1.cancelRingAnimation();
        holder1.loadingIcon.setVisibility(isLoaded ? View.GONE : View.VISIBLE);
        // tapping the loading icon retries loading the ringtones
        holder1.loadingIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder1.startRingAnimation();
                holder1.nameView.setText("");
                int position = (int) v.getTag();
                if (devices.size() > position) {
                    ringtoneLoader.loadRingtone(devices.get(position).getDeviceId());
                }
                // The listener removes itself, so one tap starts one retry; a later
                // updateRingtoneItem call installs it again.
                v.setOnClickListener(null);
            }
        });
        if (!isLoaded) {
            // When first is false, the load-failed text stands in the name slot next to the retry
            // icon.
            holder1.setRingName(context.getString(R.string.ring_load_failed));
        } else {
            // The first checked ring gives the name; with none checked, the name text is left
            // unchanged.
            for (RingsInfo ringsInfo : ringsList) {
                if (ringsInfo.isChecked()) {
                    holder1.setRingName(ringsInfo.getRingsName());
                    break;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Without the placeholder the count is the device count, which may be zero.
        if (!showEmptyPlaceholder) {
            return devices.size();
        }
        // 显示占位符的情况
        // 1. 列表为空
        if (devices == null || devices.isEmpty()) {
            // One placeholder row stands in for an empty device list.
            return 1;
        } else {
            return devices.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // position indexes devices directly, so this path relies on getItemCount returning the
        // device count.
        if (!showEmptyPlaceholder) {
            if (DeviceHelper.isAcchm2Model(devices.get(position).getDeviceModel())) {
                return VIEW_TYPE_RINGTONE;
            } else {
                return VIEW_TYPE_DEVICE;
            }
        }
        if (devices == null || devices.isEmpty()) {
            return VIEW_TYPE_EMPTY;
        }
        if (DeviceHelper.isAcchm2Model(devices.get(position).getDeviceModel())) {
            return VIEW_TYPE_RINGTONE;
        } else {
            return VIEW_TYPE_DEVICE;
        }
    }

    @Override
    public void onClick(View v) {
        // Only tagged views toggle a binding; untagged clicks still redraw the list.
        if (v.getTag() != null) {
            int position = (int) v.getTag();
            // Example: tapping an unbound device adds a RelateChimeInfo carrying its name, with
            // its id as SN. Tapping it again removes the first entry whose SN equals that id.
            if (isBound(position)) {
                for (RelateChimeInfo chime : relateChimes) {
                    if (devices.get(position).getDeviceId().equals(chime.getBellSN())) {
                        relateChimes.remove(chime);
                        break;
                    }
                }
            } else {
                RelateChimeInfo info = new RelateChimeInfo();
                info.setBellName(devices.get(position).getName());
                info.setBellSN(devices.get(position).getDeviceId());
                relateChimes.add(info);
            }
            if (listener != null) {
                listener.onRelateChanged();
            }
        }
        // The full redraw refreshes the check marks and, for ringtone rows, may expand them and
        // start a ringtone load.
        notifyDataSetChanged();
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class DeviceViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView checkView;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.device_name);
            checkView = itemView.findViewById(R.id.device_check);
        }

        /**
         * Offline rows are greyed and disabled; their check shows at half alpha if bound and is
         * hidden otherwise. Online rows always show the check at full alpha.
         */
        void updateDeviceState(boolean isOffline, boolean isBound) {
            checkView.setSelected(isBound);
            if (isOffline) {
                titleView.setTextColor(context.getResources().getColor(R.color.text_disabled));
                if (isBound) {
                    checkView.setVisibility(View.VISIBLE);
                    checkView.setAlpha(0.5f);
                } else {
                    checkView.setVisibility(View.GONE);
                    checkView.setAlpha(1f);
                }
                itemView.setEnabled(false);
            } else {
                titleView.setTextColor(context.getResources().getColor(R.color.text_normal));
                checkView.setVisibility(View.VISIBLE);
                checkView.setAlpha(1f);
                itemView.setEnabled(true);
            }
        }

        void bindSelection(boolean isBound) {
            titleView.setTextColor(context.getResources().getColor(R.color.text_normal));
            checkView.setSelected(isBound);
        }
    }

    private class RingtoneViewHolder extends DeviceViewHolder {

        private final TextView nameView;
        private final TextView actionView;
        private final ImageView loadingIcon;
        private final View statusView;

        public RingtoneViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.ring_name);
            actionView = itemView.findViewById(R.id.ring_action);
            loadingIcon = itemView.findViewById(R.id.ring_loading);
            statusView = itemView.findViewById(R.id.ring_status);
        }

        /**
         * Cancels only a running animator; the map entry stays until the next start replaces it.
         */
        void cancelRingAnimation() {
            ObjectAnimator pendingAnimator = animators.get(loadingIcon);
            if (pendingAnimator != null && pendingAnimator.isRunning()) {
                pendingAnimator.cancel();
            }
        }

        void setRingName(String ringName) {
            nameView.setText(StringSuffixKt.deleteSuffix(ringName));
        }

        void startRingAnimation() {
            // Any animator still running on this icon is cancelled before a new one from
            // LoadingAnimatorFactory replaces it in the map.
            ObjectAnimator animation = animators.get(loadingIcon);
            if (animation != null && animation.isRunning()) {
                animation.cancel();
            }
            animation = LoadingAnimatorFactory.create(loadingIcon);
            animators.put(loadingIcon, animation);
            animation.start();
        }

        /**
         * true gives an 89dp row with the ring controls shown and titleView's bottomToTop set to
         * ring_anchor. false gives a 50dp row with the controls gone and bottomToTop set to center_anchor.
         */
        void updateLayoutForState(boolean isAcchm2) {
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            // A view not yet attached may have no layout params, so full-width wrap-content ones
            // are created before the height is set.
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // The cast requires the title's parent to be a ConstraintLayout.
            ConstraintLayout.LayoutParams constraintLayoutParams = (ConstraintLayout.LayoutParams) titleView.getLayoutParams();
            if (isAcchm2) {
                layoutParams.height = ViewUtils2.dp2px(context, 89);
                constraintLayoutParams.bottomToTop = R.id.ring_anchor;
            } else {
                layoutParams.height = ViewUtils2.dp2px(context, 50);
                constraintLayoutParams.bottomToTop = R.id.center_anchor;
            }
            itemView.setLayoutParams(layoutParams);

            // The five ringtone views are looked up again by id and share one visibility.
            int visibility = isAcchm2 ? View.VISIBLE : View.GONE;
            itemView.findViewById(R.id.ring_loading).setVisibility(visibility);
            itemView.findViewById(R.id.ring_anchor).setVisibility(visibility);
            itemView.findViewById(R.id.ring_action).setVisibility(visibility);
            itemView.findViewById(R.id.ring_name).setVisibility(visibility);
            itemView.findViewById(R.id.ring_status).setVisibility(visibility);
        }

    }

    public interface ChimeListener {
        /**
         * Called after each binding toggle in onClick.
         */
        void onRelateChanged();

        /**
         * Called when the action view of an online ringtone row is tapped.
         */
        void onDeviceClick(ChimeDevice chimeDevice);
    }
}
