/*
 * Binds each Device row to its name and a checkmark, and keeps one list of checked devices that
 * all rows share. A row click adds or removes its device in that list, passes the list to the
 * SelectionListener and asks the list to rebind, so every visible row redraws its checkmark from
 * the same list.
 */
package com.mm.android.ralbera.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.logic.db.Device;
import com.mm.android.lorex.R;

import java.util.ArrayList;
import java.util.List;

import app.ui.tabs.BaseItemAdapter;
import app.ui.tabs.ViewHolder;

public class DeviceCheckAdapter extends BaseItemAdapter<Device> {
    /**
     * Called on every row click with no null check, so the constructor must receive a non-null
     * listener.
     */
    private SelectionListener listener;
    /**
     * Stays null until the first click. The listener gets this same list object, not a copy, so
     * later clicks change the list the listener already holds.
     */
    private List<Device> selectedDevices;

    public DeviceCheckAdapter(int layoutId, List<Device> data, Context context, SelectionListener listener) {
        super(layoutId, data, context);
        this.listener = listener;
    }

    @Override
    public void convert(ViewHolder holder, final Device item, int position, ViewGroup parent) {
        final RelativeLayout layout = (RelativeLayout) holder.findView(R.id.rings_list_rl);
        TextView name = (TextView) holder.findView(R.id.rings_name_tv);
        final ImageView checked = (ImageView) holder.findView(R.id.rings_checked_iv);
        name.setText(item.getDeviceName());
        // The checkmark follows selectedDevices, which the click handler updates.
        // notifyDataSetChanged re-runs this binding to show it.
        boolean isChecked = selectedDevices != null && selectedDevices.contains(item);
        checked.setSelected(isChecked);
        checked.setVisibility(isChecked ? View.VISIBLE:View.INVISIBLE);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedDevices == null) {
                    selectedDevices = new ArrayList<>();
                }
                // contains and remove rely on Device equality. The contains check means a device
                // is never added twice.
                if (selectedDevices.contains(item)) {
                    checked.setSelected(false);
                    selectedDevices.remove(item);
                } else {
                    selectedDevices.add(item);
                    checked.setSelected(true);
                }
                listener.onSelectionChanged(selectedDevices);
                notifyDataSetChanged();
            }
        });
    }

    public interface SelectionListener {

        public void onSelectionChanged(List<Device> selectedList);
    }
}
