/*
 * Feeds an ExpandableListView with key groups as parent rows and each group's DevKeyInfo entries
 * as child rows. The constructor fixes an enabled flag from DeviceHelper.hasSeniorConfigure on the
 * channel. That flag and each key's manager status decide both whether a child row shows the arrow
 * drawable and whether isChildSelectable lets it be tapped, so the two stay in step. The group
 * list is held by reference, updateGroups refills that same list in place, and group and child ids
 * are just their positions.
 */
package com.mm.android.devicemodule.devicemanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.entity.DevKeyGroupInfo;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.things.DevKeyInfo;
import com.mm.android.mobilecommon.helper.DeviceHelper;

import java.util.List;

public class DevKeyExpandableAdapter extends BaseExpandableListAdapter
{
    /**
     * Set once in the constructor; while false, no child row is selectable or shows an arrow.
     */
    private boolean enabled = false;
    
    private Context context;
    
    /**
     * Shared with the caller: updateGroups changes the contents of this list rather than swapping
     * it, so the caller's reference sees the new entries too.
     */
    private List<DevKeyGroupInfo> groups;
    
    public DevKeyExpandableAdapter(Context context, List<DevKeyGroupInfo> groups, DHChannel dhChannel)
    {
        this.context = context;
        this.groups = groups;
        this.enabled = DeviceHelper.hasSeniorConfigure(dhChannel);
    }
    
    @Override
    public DevKeyInfo getChild(int groupPosition, int childPosition)
    {
        // Only the list and the group entry are null-checked; both indices and the group's key
        // list are used as given.
        if (groups == null || groups.get(groupPosition) == null)
        {
            return null;
        }
        return groups.get(groupPosition).getDevKeyInfos().get(childPosition);
    }
    
    @Override
    public DevKeyGroupInfo getGroup(int groupPosition)
    {
        // Unlike getChild, the group index is range-checked here, so getGroupView can receive null
        // and falls back to empty text and the default icon.
        if (groups == null || groupPosition < 0 || groupPosition >= groups.size())
        {
            return null;
        }
        return groups.get(groupPosition);
    }
    
    public void updateGroups(List<DevKeyGroupInfo> groups)
    {
        // Nothing happens while the held list is null. When the caller passes the very list
        // already held, clearing it first would also empty the source, so that case is skipped.
        if (this.groups != null && this.groups != groups)
        {
            this.groups.clear();
            this.groups.addAll(groups);
        }
    }
    
    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        // Position-based id, paired with hasStableIds returning true.
        return childPosition;
    }
    
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent)
    {
        DevKeyChildViewHolder holder;
        // Row recycling: a new row is inflated and its holder stored as the view tag, and a
        // recycled row reuses that holder, so findViewById runs once per row view.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_dev_key_child, null);
            holder = new DevKeyChildViewHolder(convertView);
            convertView.setTag(holder);
        }
        else
        {
            holder = (DevKeyChildViewHolder) convertView.getTag();
        }
        
        DevKeyInfo devKeyInfo = getChild(groupPosition, childPosition);
        
        holder.nameView.setText(devKeyInfo != null ? devKeyInfo.getName() : "");
        // Shows the hijack-alarm text only for keys flagged isHijackAlarm; otherwise the label is
        // blanked so a reused row does not keep old text.
        holder.alarmView.setText((devKeyInfo != null && devKeyInfo.isHijackAlarm())
                ? context.getText(R.string.dev_key_hijack_alarm)
                : "");
        // This is the inverse of the isChildSelectable rule: manager keys, and every key when
        // senior configuration is off, get no arrow because they are not selectable.
        if ((devKeyInfo != null && devKeyInfo.isManager()) || !enabled)
        {
            holder.arrowView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        else
        {
            holder.arrowView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.dev_key_arrow, 0);
        }
        
        return convertView;
    }
    
    @Override
    public int getChildrenCount(int groupPosition)
    {
        if (groups == null || groups.get(groupPosition) == null)
        {
            return 0;
        }
        return groups.get(groupPosition).getDevKeyInfos().size();
    }
    
    @Override
    public int getGroupCount()
    {
        return groups != null ? groups.size() : 0;
    }
    
    @Override
    public long getGroupId(int groupPosition)
    {
        return groupPosition;
    }
    
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        DevKeyGroupViewHolder holder;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_dev_key_group, null);
            holder = new DevKeyGroupViewHolder(convertView);
            convertView.setTag(holder);
        }
        else
        {
            holder = (DevKeyGroupViewHolder) convertView.getTag();
        }
        
        DevKeyGroupInfo groupInfo = getGroup(groupPosition);
        
        holder.titleView.setText(groupInfo != null ? groupInfo.getGroupName() : "");
        
        // The default icon covers a null group and any group type other than card, fingerPrint or
        // face.
        int leftIcon = R.drawable.dev_key_group_default;
        if (groupInfo != null)
        {
            switch (groupInfo.getGroupType())
            {
                case card:
                    leftIcon = R.drawable.dev_key_group_card;
                    break;
                case fingerPrint:
                    leftIcon = R.drawable.dev_key_group_fingerprint;
                    break;
                case face:
                    leftIcon = R.drawable.dev_key_group_face;
                    break;
            }
        }
        holder.titleView.setCompoundDrawablesWithIntrinsicBounds(leftIcon, 0, 0, 0);
        
        return convertView;
    }
    
    @Override
    public boolean hasStableIds()
    {
        return true;
    }
    
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        DevKeyInfo info = getChild(groupPosition, childPosition);
        // A child is selectable only when it is a non-manager key and the channel allows senior
        // configuration; a missing key is never selectable.
        return info != null ? (!info.isManager() && enabled) : false;
    }
    
    /**
     * Caches the title view of one inflated group row.
     */
    static class DevKeyGroupViewHolder
    {
        TextView titleView;
        
        public DevKeyGroupViewHolder(View convertView)
        {
            titleView = (TextView) convertView.findViewById(R.id.dev_key_group_title);
        }
    }
    
    /**
     * Caches the name, alarm and arrow views of one inflated child row; the arrow is a TextView
     * whose right compound drawable is toggled.
     */
    static class DevKeyChildViewHolder
    {
        TextView nameView;
        
        TextView alarmView;
        
        TextView arrowView;
        
        public DevKeyChildViewHolder(View convertView)
        {
            nameView = (TextView) convertView.findViewById(R.id.dev_key_name);
            alarmView = (TextView) convertView.findViewById(R.id.dev_key_alarm);
            arrowView = (TextView) convertView.findViewById(R.id.dev_key_arrow);
        }
    }
    
}
