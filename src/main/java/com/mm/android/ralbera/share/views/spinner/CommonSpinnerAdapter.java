/*
 * Binds a list of CommonSpinnerItem objects to spinner_list_item rows, showing each item's title
 * and a choose mark only for checked items. The list passed to the constructor is kept, not
 * copied, so checked flags the activity flips on those items show up after notifyDataSetChanged.
 * saveState and the Bundle constructor carry the list through instance state under one key.
 */
package com.mm.android.ralbera.share.views.spinner;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.lorex.R;

import java.io.Serializable;
import java.util.List;

public class CommonSpinnerAdapter extends BaseAdapter {
    private List<CommonSpinnerItem> items;
    private LayoutInflater inflater;

    private static final String KEY_DATA = "data";

    public CommonSpinnerAdapter(Bundle state, Context context) {
        items = (List<CommonSpinnerItem>) state.getSerializable(KEY_DATA);
        inflater = LayoutInflater.from(context);
    }

    public CommonSpinnerAdapter(List<CommonSpinnerItem> items, Context context) {
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    public void saveState(Bundle outState) {
        // The list must be a Serializable implementation, such as ArrayList, for this cast to
        // succeed.
        outState.putSerializable(KEY_DATA, (Serializable) items);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the item's own id field, not its position.
        return items.get(position).id;
    }


    static class ViewHolder {
        ImageView icon;
        TextView desc;
        ImageView arrow;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and caches the three child views once per new row; recycled rows reuse the
        // cached holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.spinner_list_item, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.spinner_list_item_icon);
            holder.desc = (TextView) convertView.findViewById(R.id.spinner_list_item_desc);
            holder.arrow = (ImageView) convertView.findViewById(R.id.spinner_list_item_arrow);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CommonSpinnerItem item = items.get(position);

        // Both marks are reset to hidden on every bind because a recycled row may still show the
        // arrow from a checked item. The icon is never shown.
        holder.arrow.setVisibility(View.GONE);
        holder.icon.setVisibility(View.GONE);
        if (item.isChecked) {
            holder.arrow.setVisibility(View.VISIBLE);
            holder.arrow.setBackgroundResource(R.drawable.me_body_list_choose_n);
        }
        holder.desc.setText(item.title.toString());
        return convertView;
    }
}
