/*
 * Shows one switch row per key in a SparseBooleanArray, where the key identifies a switch and the
 * value is its on state. A mode field decides how rows are drawn: as switches, with a loading
 * indicator, or with a status name. setChecked and setCheckedStates both return to switch mode. A
 * tap on a row's switch shows loading on that row and asks SwitchItemListener for the opposite of
 * the shown state. The adapter never flips the stored state itself; only setChecked or
 * setCheckedStates change it.
 */
package com.mm.android.devicemodule.devicemanager.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.widget.CommonItem;

public class SwitchItemAdapter extends BaseAdapter
{
    public static final int MODE_SWITCH = 0;
    
    public static final int MODE_LOADING = 1;
    
    public static final int MODE_TEXT = 2;
    
    Context context;
    
    /**
     * Rows read this array by index, so row i shows the i-th key in ascending key order, not key
     * i.
     */
    SparseBooleanArray checkedStates;
    
    SwitchItemListener listener;
    
    int mode = MODE_SWITCH;
    
    public SwitchItemAdapter(Context context, SparseBooleanArray checkedStates, SwitchItemListener listener)
    {
        this.context = context;
        this.checkedStates = checkedStates;
        this.listener = listener;
        // A null argument is replaced by an empty array, so the constructor always leaves a usable
        // array.
        if (checkedStates == null)
        {
            this.checkedStates = new SparseBooleanArray();
        }
    }
    
    /**
     * Returns to switch mode and adopts the given array; no notifyDataSetChanged is called here,
     * so the list redraws only when the caller triggers it.
     */
    public void setCheckedStates(SparseBooleanArray checkedStates)
    {
        mode = MODE_SWITCH;
        this.checkedStates.clear();
        this.checkedStates = checkedStates;
    }
    
    public void setMode(int mode)
    {
        this.mode = mode;
        notifyDataSetChanged();
    }
    
    public void setChecked(int position, boolean state)
    {
        mode = MODE_SWITCH;
        // Here position means a switch key, not a row index, and only a key already present is
        // updated and redrawn. Example: with keys {0, 2}, setChecked(2, true) updates the second
        // row, while setChecked(1, true) changes nothing.
        for (int i = 0; i < checkedStates.size(); i++)
        {
            if (position == checkedStates.keyAt(i))
            {
                checkedStates.put(position, state);
                notifyDataSetChanged();
                break;
            }
        }
    }
    
    @Override
    public int getCount()
    {
        return checkedStates.size();
    }
    
    @Override
    public Object getItem(int position)
    {
        // Unlike getView, which reads by index through keyAt and valueAt, this looks up by key.
        return checkedStates.get(position);
    }
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        SwitchItemViewHolder holder;
        if (convertView == null)
        {
            holder = new SwitchItemViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_switch, null);
            holder.item = (CommonItem) convertView.findViewById(R.id.common_item);
            convertView.setTag(holder);
        }
        else
        {
            holder = (SwitchItemViewHolder) convertView.getTag();
        }
        
        holder.item.setSubVisible(false);
        // A single switch gets the plain title. With several, the key plus one is appended, so key
        // 0 is shown with 1 and key 2 with 3.
        if (checkedStates.size() == 1)
        {
            holder.item.setTitle(context.getString(R.string.switch_item_title));
        }
        else
        {
            holder.item.setTitle(context.getString(R.string.switch_item_title) + (checkedStates.keyAt(position) + 1));
        }
        
        if (mode == MODE_SWITCH)
        {
            holder.item.setSwitchSelected(checkedStates.valueAt(position));
        }
        else if (mode == MODE_LOADING)
        {
            holder.item.setLoadingVisible(true);
        }
        else
        {
            holder.item.setName(R.string.switch_item_status);
        }
        
        // A final copy, so the anonymous listener can reach this row's item view.
        final SwitchItemViewHolder clickHolder = holder;
        holder.item.setOnSwitchClickListener(new CommonItem.ItemSwitchClickListener()
        {
            @Override
            public void onCommonSwitchClick(View v)
            {
                // Without a listener, a tap does nothing; with one, the requested state is the
                // inverse of what the switch currently shows.
                if (listener != null)
                {
                    clickHolder.item.setLoadingVisible(true);
                    listener.onSwitchChanged(checkedStates.keyAt(position), !clickHolder.item.isSwitchSelected());
                }
            }
        });
        
        return convertView;
    }
    
    public interface SwitchItemListener
    {
        /**
         * plugin is the array key of the tapped switch, not its row position.
         */
        void onSwitchChanged(int plugin, boolean state);
    }
    
    class SwitchItemViewHolder
    {
        CommonItem item;
    }
    
}
