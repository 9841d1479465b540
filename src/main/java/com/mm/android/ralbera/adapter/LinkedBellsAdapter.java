/*
 * Shows a plain list of bell names with one TextView per row, reusing row views through
 * BellViewHolder.
 */
package com.mm.android.ralbera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mm.android.lorex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：联动铃铛列表适配器
 * <p>
 */
public class LinkedBellsAdapter extends BaseAdapter {

    /**
     * UI
     */
    private Context context;

    /**
     * 数据
     */
    private List<String> bellNames;

    public LinkedBellsAdapter(Context context) {
        this.context = context;
        this.bellNames = new ArrayList<>();
    }

    /**
     * Appends to the current names without clearing or notifying. Repeated calls accumulate, and
     * the caller must call notifyDataSetChanged.
     */
    public void addNames(List<String> list) {
        bellNames.addAll(list);
    }

    @Override
    public int getCount() {
        return bellNames.size();
    }

    @Override
    public Object getItem(int i) {
        return bellNames.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        BellViewHolder holder;
        if (view == null) {
            holder = new BellViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.linked_bells_item, null);
            holder.nameView = (TextView) view.findViewById(R.id.bell_item_name);
            view.setTag(holder);
        } else {
            holder = (BellViewHolder) view.getTag();
        }
        // Row i shows the i-th name in the order the names were added.
        holder.nameView.setText(bellNames.get(i));
        return view;
    }

    class BellViewHolder {
        TextView nameView;
    }
}
