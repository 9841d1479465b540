/*
 * Lists RingsInfo entries through BaseItemAdapter and shows a check mark on the checked ones.
 * Tapping a row makes it the only checked entry, redraws the list and then reports the tapped ring
 * to OnRingSelectListener.
 */
package com.mm.android.ralbera.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.tabs.BaseItemAdapter;
import app.ui.tabs.ViewHolder;
import com.mm.android.mobilecommon.entity.RingsInfo;
import com.mm.android.lorex.R;

import java.util.List;

/**
 * 描述：铃声列表适配器
 * <p>
 */
public class RingsAdapter extends BaseItemAdapter<RingsInfo> {
    private OnRingSelectListener listener;

    public interface OnRingSelectListener {
        void onRingSelected(RingsInfo info);
    }

    public RingsAdapter(int layoutId, List<RingsInfo> items, Context context, OnRingSelectListener listener) {
        super(layoutId, items, context);
        this.listener = listener;
    }

    @Override
    public void convert(ViewHolder holder, final RingsInfo item, int position, ViewGroup parent) {
        RelativeLayout layout = (RelativeLayout) holder.findView(R.id.rings_list_rl);
        TextView nameView = (TextView) holder.findView(R.id.rings_name_tv);
        ImageView checkedView = (ImageView) holder.findView(R.id.rings_checked_iv);

        nameView.setText(item.getRingsName());
        checkedView.setVisibility(item.isChecked() ? View.VISIBLE : View.INVISIBLE);

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Matching is by getIndex, so every item sharing the tapped item's index is also
                // marked checked.
                for(RingsInfo info : getItems()){
                    info.setChecked(info.getIndex() == item.getIndex());
                }
                notifyDataSetChanged();
                // Called after the redraw request and without a null check, so the listener passed
                // to the constructor must be non-null.
                listener.onRingSelected(item);
            }
        });
    }
}
