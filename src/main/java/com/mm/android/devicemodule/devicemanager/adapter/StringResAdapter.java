/*
 * Adapts an array of string resource ids to list rows, each showing the resolved string in one
 * label. The item is the id itself, and the item id is the position.
 */
package com.mm.android.devicemodule.devicemanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mm.android.devicemodule.R;

public class StringResAdapter extends BaseAdapter
{
    private Context context;
    
    /**
     * Held by reference and returned as is by getResIds; its length is the row count, so it must
     * not be null.
     */
    private int[] resIds;
    
    public StringResAdapter(Context context, int[] resIds)
    {
        this.context = context;
        this.resIds = resIds;
    }
    
    public int[] getResIds()
    {
        return resIds;
    }
    
    @Override
    public int getCount()
    {
        return resIds.length;
    }
    
    @Override
    public Object getItem(int position)
    {
        return resIds[position];
    }
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    /**
     * Row views are reused through the tag holder, but the label is still looked up on every call
     * before its text is set.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        StringResViewHolder holder;
        if (convertView == null)
        {
            holder = new StringResViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_string_res, null);
            convertView.setTag(holder);
        }
        else
        {
            holder = (StringResViewHolder) convertView.getTag();
        }
        
        holder.label = (TextView) convertView.findViewById(R.id.item_label);
        // The id is resolved through the context each time a row is bound.
        holder.label.setText(context.getString(resIds[position]));
        
        return convertView;
    }
    
    private class StringResViewHolder
    {
        TextView label;
    }
}
