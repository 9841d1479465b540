/*
 * Shows existing linkages in a swipeable list, each row naming the linked channel through the
 * device cache. One editable flag, set from outside, controls whether rows are enabled, whether
 * the action view shows and whether swiping is allowed. setEditable does not refresh the list, so
 * rows take a new value only at their next bind. The nested SwipeVisibilityListener shows a row's
 * action view while its swipe layout is opening or open and hides it as the layout closes.
 */
package com.mm.android.devicemodule.devicemanager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.adapter.SwipeListAdapter;
import com.mm.android.mobilecommon.common.CommonViewHolder;
import com.mm.android.mobilecommon.entity.LinkageInfo;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.daimajia.swipe.SwipeLayout;

import app.api.config.ServiceProviders;

import java.util.List;

public class LinkageInfoAdapter extends SwipeListAdapter<LinkageInfo>
{
    
    /**
     * Defaults to false, so a new adapter shows read-only rows with swiping off.
     */
    private boolean editable;
    
    public LinkageInfoAdapter(int layoutRes, List<LinkageInfo> data, Context context,
            SwipeListAdapter.OnChildClickListener listener)
    {
        super(layoutRes, data, context, listener);
    }
    
    @Override
    public void bindView(CommonViewHolder viewholder, LinkageInfo info, int position, ViewGroup parent)
    {
        // The first row hides its divider, so a separator appears only between rows.
        if (position == 0)
        {
            viewholder.getView(R.id.item_divider).setVisibility(View.GONE);
        }
        else
        {
            viewholder.getView(R.id.item_divider).setVisibility(View.VISIBLE);
        }
        
        // Read-only mode disables the row, drops its click listener and hides the action view.
        if (!editable)
        {
            viewholder.getView(R.id.item_layout).setEnabled(false);
            viewholder.getView(R.id.item_layout).setOnClickListener(null);
            viewholder.getView(R.id.item_action).setVisibility(View.GONE);
        }
        else
        {
            // Editable mode re-enables the row and shows the action view but sets no click
            // listener here.
            viewholder.getView(R.id.item_layout).setEnabled(true);
            viewholder.getView(R.id.item_action).setVisibility(View.VISIBLE);
        }
        
        TextView linkedSign = (TextView) viewholder.getView(R.id.linked_name);
        // Looked up by the link's device and channel ids; the channel's name is what
        // resolveDeviceName receives along with the device.
        DHChannel dhChannel = ServiceProviders.getDeviceCacheManager().getChannel(info.getLinkDeviceId(), info.getLinkChannelId());
        DHDevice device = ServiceProviders.getDeviceCacheManager().getDevice(info.getLinkDeviceId());
        linkedSign.setText(DeviceHelper.resolveDeviceName(ServiceProviders.getAppProvider().getAppType() == 1, device, false, dhChannel.getChannelName()));
    }
    
    @Override
    public int getSwipeLayoutResourceId(int position)
    {
        // Every row uses the same swipe_layout view id.
        return R.id.swipe_layout;
    }
    
    @Override
    public boolean isSwipeEnabled(int position)
    {
        // Swiping follows the editable flag at every position.
        return editable;
    }
    
    public boolean isEditable()
    {
        return editable;
    }
    
    public void setEditable(boolean editable)
    {
        this.editable = editable;
    }
    
    /**
     * Keeps the action view in step with a row's swipe state: visible from the start of opening
     * through open, gone from the start of closing through closed.
     */
    static class SwipeVisibilityListener implements SwipeLayout.SwipeListener
    {
        
        CommonViewHolder holder;
        
        public SwipeVisibilityListener(CommonViewHolder holder)
        {
            this.holder = holder;
        }
        
        @Override
        public void onStartOpen(SwipeLayout swipeLayout)
        {
            holder.getView(R.id.item_action).setVisibility(View.VISIBLE);
        }
        
        @Override
        public void onOpen(SwipeLayout swipeLayout)
        {
            holder.getView(R.id.item_action).setVisibility(View.VISIBLE);
        }
        
        @Override
        public void onStartClose(SwipeLayout swipeLayout)
        {
            holder.getView(R.id.item_action).setVisibility(View.GONE);
        }
        
        /**
         * Drag updates and hand releases leave visibility unchanged.
         */
        @Override
        public void onUpdate(SwipeLayout swipeLayout, int x, int y)
        {
            
        }
        
        @Override
        public void onHandRelease(SwipeLayout swipeLayout, float xvel, float yvel)
        {
            
        }
        
        @Override
        public void onClose(SwipeLayout swipeLayout)
        {
            holder.getView(R.id.item_action).setVisibility(View.GONE);
        }
        
    }
    
}
