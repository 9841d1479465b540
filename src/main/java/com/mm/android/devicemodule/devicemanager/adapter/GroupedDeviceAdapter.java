/*
 * Backs an ExpandableListView with IKeyGroupItem groups, each holding IKeyItem children. The group
 * and child views reuse convertView with a holder kept in its tag. They fetch items through
 * getGroup and getChild and show the item's name, or empty text when the item is null.
 * updateGroups copies new data into the list held from the constructor instead of swapping
 * references.
 */
package com.mm.android.devicemodule.devicemanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.devicemanager.entity.IKeyGroupItem;
import com.mm.android.devicemodule.devicemanager.entity.IKeyItem;

import java.util.List;

public class GroupedDeviceAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<IKeyGroupItem> groups;

    public GroupedDeviceAdapter(Context context, List<IKeyGroupItem> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public IKeyItem getChild(int groupPosition, int childPosition) {
        // Returns null when the list or the group entry is null; otherwise the child comes from
        // the group's getKey.
        if (groups != null && groups.get(groupPosition) != null) {
            return groups.get(groupPosition).getKey(childPosition);
        }
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions; together with hasStableIds returning true, the list treats a
        // position as the same item across updates.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_key_child, null);
            childViewHolder = new ChildViewHolder(convertView);
            // Storing the holder in the tag lets recycled views skip findViewById on later binds.
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        IKeyItem child = getChild(groupPosition, childPosition);
        childViewHolder.titleView.setText(child != null ? child.getName() : "");
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (groups != null && groups.get(groupPosition) != null) {
            return groups.get(groupPosition).getKeyCount();
        }
        return 0;
    }

    @Override
    public IKeyGroupItem getGroup(int groupPosition) {
        // Unlike getChild, this checks the index range and returns null outside it, which
        // getGroupView turns into empty text.
        if (groups != null && groupPosition >= 0 && groupPosition < groups.size()) {
            return groups.get(groupPosition);
        }
        return null;
    }

    @Override
    public int getGroupCount() {
        // A null list counts as zero groups.
        return groups != null ? groups.size() : 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_key_group, null);
            groupViewHolder = new GroupViewHolder(convertView);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        IKeyGroupItem group = getGroup(groupPosition);
        groupViewHolder.titleView.setText(group != null ? group.getName() : "");
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    static class ChildViewHolder{

        TextView titleView;

        public ChildViewHolder(View convertView) {
            bindViews(convertView);
        }

        private void bindViews(View convertView) {
            titleView = (TextView) convertView.findViewById(R.id.key_child_title);
        }
    }

    static class GroupViewHolder{
        TextView titleView;

        public GroupViewHolder(View convertView) {
            bindViews(convertView);
        }

        private void bindViews(View convertView) {
            titleView = (TextView) convertView.findViewById(R.id.key_group_title);
        }
    }

    public void updateGroups(List<IKeyGroupItem> groups) {
        // The identity check matters: if the adapter's own list were passed in, clear() would
        // empty it before addAll, leaving no groups. The list given to the constructor is changed
        // in place, so it must be mutable, and the caller must call notifyDataSetChanged
        // afterwards.
        if(this.groups != groups){
            this.groups.clear();
            this.groups.addAll(groups);
        }
    }
}
