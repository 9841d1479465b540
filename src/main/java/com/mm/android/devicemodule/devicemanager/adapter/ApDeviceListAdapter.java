/*
 * Feeds a RecyclerView with a flat list that mixes type-label headers and device name rows.
 * getItemViewType turns each bean's isLabel flag into an ItemType ordinal, and onCreateViewHolder
 * inflates the matching layout. onBindViewHolder casts the holder back to the same kind and fills
 * in either a type string or the device name. The list is kept by reference, so the caller must
 * notify the adapter after changing it.
 */
package com.mm.android.devicemodule.devicemanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.ralbera.R;

import java.util.List;

public class ApDeviceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public enum ItemType {
        LABEL, VALUE
    }

    private List<ApDeviceBean> items;
    private Context context;

    public ApDeviceListAdapter(Context context, List<ApDeviceBean> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ApDeviceBean bean = items.get(position);
        if (bean.isLabel()) {
            String labelValue = context.getResources().getString(R.string.ap_device_camera);
            switch (bean.getType()) {
                case CAMERA:
                    labelValue = context.getResources().getString(R.string.ap_device_camera);
                    break;
                case SENSOR:
                    labelValue = context.getResources().getString(R.string.ap_device_sensor);
                    break;
                case DOORBELL:
                    labelValue = context.getResources().getString(R.string.ap_device_doorbell);
                    break;
            }
            LabelViewHolder labelViewHolder = (LabelViewHolder) holder;
            labelViewHolder.labelView.setText(labelValue);
        } else {
            ValueViewHolder valueViewHolder = (ValueViewHolder) holder;
            valueViewHolder.valueView.setText(bean.getDeviceInfo().getName());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            @NonNull ViewGroup parent, int viewType) {
        View v;
        // The view type is compared with LABEL's ordinal (0); any other value, which is VALUE's 1,
        // gets the device name layout.
        if (viewType == ItemType.LABEL.ordinal()) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ap_device_label, parent, false);
            return new LabelViewHolder(v);
        }
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ap_device_value, parent, false);
        return new ValueViewHolder(v);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows nothing instead of failing.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Maps each bean to the ordinal that onCreateViewHolder checks: label beans give 0 and
        // device beans give 1.
        return (items.get(position).isLabel() ? ItemType.LABEL : ItemType.VALUE).ordinal();
    }

    class LabelViewHolder extends RecyclerView.ViewHolder {

        private TextView labelView;
        LabelViewHolder(View itemView) {
            super(itemView);
            labelView = (TextView) itemView.findViewById(R.id.ap_device_label);
        }
    }

    class ValueViewHolder extends RecyclerView.ViewHolder {
        private TextView valueView;
        ValueViewHolder(View itemView) {
            super(itemView);
            valueView = (TextView) itemView.findViewById(R.id.ap_device_name);
        }
    }
}
