/*
 * Renders linkage candidates as rows with a divider, a linked mark and a name. Each bind decides
 * whether the row can be tapped to fire LinkageRuleListener.onLinkageClick. The click listener and
 * background are reset at the start of each bind, so a row keeps nothing from an earlier binding
 * before the enable rules are applied.
 */
package com.mm.android.devicemodule.devicemanager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.adapter.BaseListAdapter;
import com.mm.android.mobilecommon.common.CommonViewHolder;
import com.mm.android.mobilecommon.entity.LinkageDeviceInfo;

import java.util.List;

public class LinkageRuleAdapter extends BaseListAdapter<LinkageDeviceInfo>
{
    
    private LinkageRuleListener listener;
    
    public LinkageRuleAdapter(int layoutRes, List<LinkageDeviceInfo> data, Context context,
            LinkageRuleListener listener)
    {
        super(layoutRes, data, context);
        this.listener = listener;
    }
    
    @Override
    public void bindView(CommonViewHolder viewholder, final LinkageDeviceInfo info, final int position, ViewGroup parent)
    {
        View divider = viewholder.getView(R.id.item_divider);
        if (position == 0)
        {
            divider.setVisibility(View.GONE);
        }
        else
        {
            divider.setVisibility(View.VISIBLE);
        }
        
        ImageView linkedSign = (ImageView) viewholder.getView(R.id.item_linked_sign);
        // The mark shows for the current channel and for channels that are already linked.
        if (info.isCurrentIndex() || info.isLinkage())
        {
            linkedSign.setVisibility(View.VISIBLE);
        }
        else
        {
            linkedSign.setVisibility(View.GONE);
        }
        
        RelativeLayout layout = (RelativeLayout) viewholder.getView(R.id.item_layout);
        // Because the listener is cleared and the plain background restored here, only the enabled
        // branch below installs a click handler.
        layout.setOnClickListener(null);
        layout.setBackgroundResource(R.drawable.linkage_item_bg);
        // A row is disabled if any of these holds: the link limit is reached and the row is not
        // the current PTZ channel, the row is not enabled, it is linked but not current, it is
        // current without PTZ, or it is offline. Example: an online, enabled, current PTZ channel
        // stays tappable even with isLinkageMax true, since every clause is false.
        if ((info.isLinkageMax() && (!info.isCurrentIndex() || !info.isPTZ())) || !info.isEnable()
                || (info.isLinkage() && !info.isCurrentIndex()) || (info.isCurrentIndex() && !info.isPTZ())
                || !info.isOnLine())
        {
            layout.setEnabled(false);
        }
        else
        {
            layout.setEnabled(true);
            layout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (listener != null)
                    {
                        listener.onLinkageClick(info, position);
                    }
                }
            });
        }
        // 当前通道且不支持PTZ时，使用选中背景
        if (info.isCurrentIndex() && !info.isPTZ())
        {
            // The layout is enabled only for the selected look; no click handler exists on this
            // path, because the same condition sent the row through the disabled branch above.
            layout.setEnabled(true);
            layout.setBackgroundResource(R.drawable.linkage_item_selected_bg);
        }
        
        TextView name = (TextView) viewholder.getView(R.id.item_name);
        name.setText(info.getName());
        
    }
    
    public interface LinkageRuleListener
    {
        void onLinkageClick(LinkageDeviceInfo info, int position);
    }
    
}
