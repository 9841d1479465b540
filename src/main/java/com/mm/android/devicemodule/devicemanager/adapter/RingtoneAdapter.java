/*
 * Single-choice ringtone list in which each row's check icon follows the item's own checked flag,
 * not state in the adapter. A row click sets checked on exactly those items whose index equals the
 * clicked one's and clears it on the rest. It then redraws the list and reports the clicked item
 * to the listener. Rows get rounded backgrounds at the ends of the list.
 */
package com.mm.android.devicemodule.devicemanager.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.ralbera.R;
import com.mm.android.mobilecommon.base.adapter.BaseListAdapter;
import com.mm.android.mobilecommon.common.CommonViewHolder;
import com.mm.android.mobilecommon.entity.RingsInfo;

import java.util.List;

public class RingtoneAdapter extends BaseListAdapter<RingsInfo>
{
    private OnRingtoneSelectedListener listener;

    public RingtoneAdapter(int layoutId, List<RingsInfo> list, Context context, OnRingtoneSelectedListener listener)
    {
        super(layoutId, list, context);
        this.listener = listener;
    }

    @Override
    public void bindView(CommonViewHolder holder, final RingsInfo ringsInfo, int position, ViewGroup parent)
    {
        RelativeLayout itemLayout = (RelativeLayout)holder.getView(R.id.check_item_layout);
        // First and last rows get rounded backgrounds, the rows between a plain white one
        if (position == 0)
            itemLayout.setBackgroundResource(R.drawable.first_item_background);
        else if (position != -1 + getCount())
            itemLayout.setBackgroundColor(Color.WHITE);
        else
            itemLayout.setBackgroundResource(R.drawable.last_item_background);
        TextView nameView = (TextView)holder.getView(R.id.check_item_name);
        ImageView checkView = (ImageView)holder.getView(R.id.check_item_icon);
        nameView.setText(ringsInfo.getRingtoneNameDisplay());
        // INVISIBLE rather than GONE, so an unchecked row still keeps the icon's
        // space.
        checkView.setVisibility(ringsInfo.isChecked() ? View.VISIBLE : View.INVISIBLE);
        itemLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Matching is by getIndex, so items sharing the clicked item's index are all
                // checked.
                for (RingsInfo info : RingtoneAdapter.this.getItems())
                {
                    info.setChecked(info.getIndex() == ringsInfo.getIndex());
                }
                // The redraw happens before the callback, and the listener is called without a
                // null check, so it must be set.
                RingtoneAdapter.this.notifyDataSetChanged();
                RingtoneAdapter.this.listener.onRingtoneSelected(ringsInfo);
            }
        });
    }

    public static abstract interface OnRingtoneSelectedListener
    {
        public abstract void onRingtoneSelected(RingsInfo ringsInfo);
    }
}
