/*
 * Lists chimes related to a device, showing each bell name next to a delete label. Tapping the
 * label hands the row's RelateChimeInfo to RelateChimeListener.onBellClick.
 */
package com.mm.android.devicemodule.devicemanager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.adapter.BaseListAdapter;
import com.mm.android.mobilecommon.common.CommonViewHolder;
import com.mm.android.mobilecommon.entity.RelateChimeInfo;

import java.util.List;

public class RelateChimeAdapter extends BaseListAdapter<RelateChimeInfo>
{
    private RelateChimeListener listener;
    
    public RelateChimeAdapter(int layoutRes, List<RelateChimeInfo> data, Context context, RelateChimeListener listener)
    {
        super(layoutRes, data, context);
        this.listener = listener;
    }
    
    @Override
    public void bindView(CommonViewHolder holder, final RelateChimeInfo info, final int position, ViewGroup parent)
    {
        TextView channelLabel = (TextView) holder.getView(R.id.chime_name);
        TextView deleteLabel = (TextView) holder.getView(R.id.chime_delete);
        channelLabel.setText(info.getBellName());
        // The listener is called without a null check, so the adapter must be built with one; only
        // the info is passed on, not the position.
        deleteLabel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                listener.onBellClick(info);
            }
        });
    }
    
    /**
     * Receives the chime whose delete label was tapped.
     */
    public interface RelateChimeListener
    {
        void onBellClick(RelateChimeInfo info);
    }
}
