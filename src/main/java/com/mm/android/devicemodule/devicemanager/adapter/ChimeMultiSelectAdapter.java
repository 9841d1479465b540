/*
 * Shows chimes as rows that can be checked in any combination and keeps the set of checked chimes
 * in selectedChimes. Each row click toggles that chime's membership, sends the whole list to the
 * listener, and redraws every row. bindView then sets each check icon from membership in the list.
 * The list stays null until the first click.
 */
package com.mm.android.devicemodule.devicemanager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.ralbera.R;
import com.mm.android.mobilecommon.base.adapter.BaseListAdapter;
import com.mm.android.mobilecommon.common.CommonViewHolder;
import com.mm.android.mobilecommon.entity.RelateChimeInfo;

import java.util.ArrayList;
import java.util.List;

public class ChimeMultiSelectAdapter extends BaseListAdapter<RelateChimeInfo>
{
    private OnChimeSelectionChangedListener listener;
    /**
     * Null until the first click, and bindView treats null as nothing selected. Membership uses
     * contains and remove, so it depends on RelateChimeInfo equality.
     */
    private List<RelateChimeInfo> selectedChimes;

    public ChimeMultiSelectAdapter(int layoutId, List<RelateChimeInfo> list, Context context, OnChimeSelectionChangedListener listener)
    {
        super(layoutId, list, context);
        // Called on every click, so it has to be non-null.
        this.listener = listener;
    }

    @Override
    public void bindView(CommonViewHolder holder, final RelateChimeInfo chimeInfo, int position, ViewGroup parent)
    {
        RelativeLayout itemLayout = (RelativeLayout)holder.getView(R.id.check_item_layout);
        TextView nameView = (TextView)holder.getView(R.id.check_item_name);
        final ImageView checkView = (ImageView)holder.getView(R.id.check_item_icon);
        nameView.setText(chimeInfo.getBellName());
        // The selected flag and visibility follow selectedChimes, which the click handler below
        // updates.
        boolean isChecked = selectedChimes != null && selectedChimes.contains(chimeInfo);
        checkView.setSelected(isChecked);
        checkView.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
        itemLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (ChimeMultiSelectAdapter.this.selectedChimes == null)
                    ChimeMultiSelectAdapter.this.selectedChimes = new ArrayList<>();
                if (ChimeMultiSelectAdapter.this.selectedChimes.contains(chimeInfo))
                {
                    checkView.setSelected(false);
                    ChimeMultiSelectAdapter.this.selectedChimes.remove(chimeInfo);
                }
                else
                {
                    checkView.setSelected(true);
                    ChimeMultiSelectAdapter.this.selectedChimes.add(chimeInfo);
                }
                // The listener gets the adapter's own list, not a copy, so any change it makes
                // alters the selection.
                ChimeMultiSelectAdapter.this.listener.onSelectionChanged(ChimeMultiSelectAdapter.this.selectedChimes);
                // The handler only sets the selected flag, so this redraw is what makes bindView
                // update the icon's visibility as well.
                ChimeMultiSelectAdapter.this.notifyDataSetChanged();
            }
        });
    }

    public static abstract interface OnChimeSelectionChangedListener
    {
        public abstract void onSelectionChanged(List<RelateChimeInfo> selectedChimes);
    }
}
