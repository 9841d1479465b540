/*
 * Lists devices by name for manual reordering: the adapter starts with an empty list, and moveItem
 * swaps two entries in the backing items and redraws.
 */
package com.mm.android.devicemodule.devicemainpage.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.ralbera.R;
import com.mm.android.mobilecommon.base.adapter.BaseListAdapter;
import com.mm.android.mobilecommon.common.CommonViewHolder;
import com.mm.android.mobilecommon.entity.device.DHDevice;

import java.util.ArrayList;
import java.util.Collections;

public class DeviceSortAdapter extends BaseListAdapter<DHDevice> {

    public DeviceSortAdapter(Context context) {
        super(R.layout.item_device_sort, new ArrayList<DHDevice>(), context);
    }

    @Override
    public void bindView(CommonViewHolder holder, DHDevice info, int position, ViewGroup parent) {
        TextView uuidTv = (TextView) holder.getView(R.id.device_name_text);
        uuidTv.setText(info.getName());
    }


    public void moveItem(int from, int to) {
        // Swaps rather than shifts: moving 0 to 2 in [A,B,C] gives [C,B,A], not [B,C,A]. Indexes
        // out of range throw from Collections.swap.
        Collections.swap(items, from, to);
        notifyDataSetChanged();
    }
}
