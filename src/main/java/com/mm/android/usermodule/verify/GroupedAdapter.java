/*
 * Base RecyclerView adapter over one flat list of SectionItem entries, where adjacent entries with
 * equal group strings form a section. Subclasses create and bind the rows. The lookup methods here
 * let callers find where sections start and what they are called, and setItems swaps the list and
 * redraws every row.
 */
package com.mm.android.usermodule.verify;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class GroupedAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected List<SectionItem<T>> items;

    public List<SectionItem<T>> getItems() {
        return items;
    }

    protected Context context;

    public GroupedAdapter(List<SectionItem<T>> items, Context context) {
        this.items = items;
        this.context = context;
    }

    /**
     * Returns the index of the first entry after startFrom whose group differs from the group at
     * startFrom, or -1 if there is none. For groups A, A, B, B, a startFrom of 0 gives 2 and a
     * startFrom of 2 gives -1.
     */
    public int findNextGroupStart(int startFrom) {
        if (items == null || items.isEmpty()) {
            return -1;
        }
        if (items.size() <= startFrom + 1) {
            return -1;
        }

        for (int i = startFrom + 1; i < items.size(); i++) {
            if (!items.get(startFrom).getGroup().equals(items.get(i).getGroup())) {
                return i;
            }
        }
        return -1;
    }

    public String getGroupName(int position) {
        if (items == null || items.isEmpty()) {
            return null;
        }
        return items.get(position).getGroup();
    }

    public int findGroupPosition(String groupName) {
        if (items == null || items.isEmpty()) {
            return -1;
        }

        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getGroup().equals(groupName)) {
                return i;
            }
        }
        return -1;
    }

    public void setItems(List<SectionItem<T>> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
