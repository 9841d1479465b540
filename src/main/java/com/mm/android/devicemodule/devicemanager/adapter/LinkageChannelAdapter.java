/*
 * Lists linkage channels, each row with a check button, an action label and a name resolved
 * through the device cache. A row starts checked when it is the current index or already linked.
 * After that, the check button's selected state drives all three click handlers, which report to
 * the LinkageChannelListener. The check button toggles between checked and unchecked. The action
 * label and the name both remove a checked row or check an unchecked one.
 */
package com.mm.android.devicemodule.devicemanager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.adapter.BaseListAdapter;
import com.mm.android.mobilecommon.common.CommonViewHolder;
import com.mm.android.mobilecommon.entity.LinkageDeviceInfo;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.helper.DeviceHelper;

import app.api.config.ServiceProviders;

import java.util.List;

public class LinkageChannelAdapter extends BaseListAdapter<LinkageDeviceInfo>
{
    /**
     * Called from the click handlers without a null check, so the constructor must be given a
     * non-null listener.
     */
    private LinkageChannelListener listener;
    
    public LinkageChannelAdapter(int layoutRes, List<LinkageDeviceInfo> data, Context context,
            LinkageChannelListener listener)
    {
        super(layoutRes, data, context);
        this.listener = listener;
    }
    
    @Override
    public void bindView(CommonViewHolder viewholder, final LinkageDeviceInfo info, final int position, ViewGroup parent)
    {
        TextView name = (TextView) viewholder.getView(R.id.item_name);
        // Channel and device are both looked up by the info's ids, and the channel's name is
        // passed to resolveDeviceName together with the result of comparing the app type with 1.
        DHChannel dhChannel = ServiceProviders.getDeviceCacheManager().getChannel(info.getDeviceId(), info.getChannelId());
        DHDevice device = ServiceProviders.getDeviceCacheManager().getDevice(info.getDeviceId());
        name.setText(DeviceHelper.resolveDeviceName(ServiceProviders.getAppProvider().getAppType() == 1, device, false, dhChannel.getChannelName()));
        final ImageButton cb = (ImageButton) viewholder.getView(R.id.item_check);
        final TextView sub = (TextView) viewholder.getView(R.id.item_action);
        // Both branches set both views, so the check state and action visibility depend only on
        // this info.
        if (info.isCurrentIndex() || info.isLinkage())
        {
            cb.setSelected(true);
            sub.setVisibility(View.VISIBLE);
        }
        else
        {
            cb.setSelected(false);
            // INVISIBLE rather than GONE keeps the label's space, so the row layout does not shift
            // when it toggles.
            sub.setVisibility(View.INVISIBLE);
        }
        
        // Only the text colour reflects the online state; offline rows keep all their click
        // handlers.
        if (!info.isOnLine())
        {
            name.setTextColor(context.getResources().getColor(R.color.offline_text));
        }
        else
        {
            name.setTextColor(context.getResources().getColor(R.color.online_text));
        }
        
        // New listeners are set on each bind, capturing this row's info and position.
        cb.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                // The listener is notified first, then the selected state is flipped locally.
                if (cb.isSelected())
                {
                    listener.onItemUnchecked(info, position);
                    cb.setSelected(false);
                }
                else
                {
                    listener.onItemChecked(info, position);
                    cb.setSelected(true);
                }
            }
        });
        
        // Unlike the check button, this handler does not deselect a selected row: it sends
        // onItemRemoved and leaves the selected state for the listener side to change.
        sub.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                if (cb.isSelected())
                {
                    listener.onItemRemoved(info, position);
                }
                else
                {
                    listener.onItemChecked(info, position);
                    cb.setSelected(true);
                }
            }
        });
        
        // Tapping the name behaves exactly like tapping the action label.
        name.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                if (cb.isSelected())
                {
                    listener.onItemRemoved(info, position);
                }
                else
                {
                    listener.onItemChecked(info, position);
                    cb.setSelected(true);
                }
            }
        });
        
    }
    
    /**
     * Every callback receives the bound info and its list position.
     */
    public interface LinkageChannelListener
    {
        void onItemChecked(LinkageDeviceInfo info, int pos);
        
        void onItemUnchecked(LinkageDeviceInfo info, int pos);
        
        void onItemRemoved(LinkageDeviceInfo info, int pos);
    }
}
