/*
 * Binds each ringtone entry's name into a single text view of the row layout.
 */
package com.mm.android.playmodule.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.mobilecommon.base.adapter.BaseListAdapter;
import com.mm.android.mobilecommon.common.CommonViewHolder;
import com.mm.android.mobilecommon.entity.ring.RingstoneConfig;
import com.mm.android.playmodule.R;

import java.util.List;

public class RingtoneAdapter extends BaseListAdapter<RingstoneConfig.RingBean> {

    public RingtoneAdapter(int layoutRes, List<RingstoneConfig.RingBean> list, Context context) {
        super(layoutRes, list, context);
    }

    @Override
    public void bindView(CommonViewHolder holder, RingstoneConfig.RingBean item, int pos, ViewGroup parent) {
        TextView tv = (TextView) holder.getView(R.id.tv_ringtone_name);
        // A null entry leaves the text view unchanged.
        if (item != null) {
            tv.setText(item.getName());
        }
    }
}
