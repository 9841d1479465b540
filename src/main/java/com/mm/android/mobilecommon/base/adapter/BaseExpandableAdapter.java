/*
 * Base for two-level expandable list adapters. It holds the group list and asks subclasses for
 * each group's children. The list widget asks getGroupCount and getChildrenCount for sizes, then
 * calls getGroupView and getChildView for each visible row. Each of those fetches its data item,
 * gets a row through CommonViewHolder and passes drawing to bindGroupView or bindChildView. The
 * adapter owns the group list, and none of its mutators call notifyDataSetChanged, so callers must
 * do that themselves.
 */
package com.mm.android.mobilecommon.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.mm.android.mobilecommon.common.CommonViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseExpandableAdapter<T, F> extends BaseExpandableListAdapter {

    protected List<T> groups;
    protected Context context;
    protected int groupLayoutId;
    protected int childLayoutId;

    public BaseExpandableAdapter(Context context, int groupLayoutId, int childLayoutId) {
        this.context = context;
        this.groupLayoutId = groupLayoutId;
        this.childLayoutId = childLayoutId;
        this.groups = new ArrayList<>();
    }

    /**
     * Fills a reused child row. The item comes from getChild, so it is null when getChildList
     * returns null for that group.
     */
    protected abstract void bindChildView(CommonViewHolder holder, F t, int groupPosition, int childPosition, boolean isLastChild, ViewGroup childParent);

    /**
     * The boolean receives the group's current expanded state as passed to getGroupView.
     */
    protected abstract void bindGroupView(CommonViewHolder holder, T t, int groupPosition, boolean isExpandable, ViewGroup groupParent);

    /**
     * Supplies the children of a group. A null return counts as zero children in getChildrenCount
     * and as a null child in getChild.
     */
    protected abstract List<F> getChildList(int groupPosition);

    public List<T> getGroups() {
        return groups;
    }

    /**
     * A null argument is ignored, so setGroups(null) leaves the adapter empty.
     */
    public void addGroups(List<T> groups) {
        if (groups != null)
            this.groups.addAll(groups);
    }

    public void removeGroups(List<T> groups) {
        this.groups.removeAll(groups);
    }

    public void clearGroups() {
        this.groups.clear();
    }

    public void setGroups(List<T> groups) {
        // Identity check: without it, clearGroups would empty the same list that is about to be
        // re-added, and the adapter would end up empty.
        if (groups == this.groups) {
            return;
        }

        clearGroups();
        addGroups(groups);
    }

    @Override
    public F getChild(int groupPosition, int childPosition) {
        List<F> list = getChildList(groupPosition);
        if (list == null) {
            return null;
        }
        return list.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, and hasStableIds returns false, so an id changes whenever items
        // move.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // CommonViewHolder reuses convertView when one is given, otherwise it builds the child
        // layout. The holder's root view is what the list shows.
        CommonViewHolder holder = CommonViewHolder.get(this.childLayoutId, convertView, this.context, parent);
        bindChildView(holder, getChild(groupPosition, childPosition), groupPosition, childPosition, isLastChild, parent);
        return holder.getConvertView();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<F> list = getChildList(groupPosition);
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public T getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.get(this.groupLayoutId, convertView, this.context, parent);
        bindGroupView(holder, getGroup(groupPosition), groupPosition, isExpanded, parent);
        return holder.getConvertView();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


}
