/*
 * Binds a caller-owned list of event-type beans to centred TextView cells, and changes their
 * select flags in place when a cell is tapped. The list handed to the listener is therefore the
 * same list the caller passed in. getView only reads the beans; onItemClick is the one place that
 * changes them, and it then redraws the grid and notifies the listener.
 */
package com.mm.android.mobilecommon.widget.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mm.android.mobilecommon.entity.RecordEventTypeAdapterItemBean;
import com.mm.android.mobilecommon.entity.message.AlarmEventTypeConfig;

import java.util.ArrayList;

/**
 * Grid of event types to filter by: each cell shows the type's icon and name. The default type
 * ("all") excludes the others: choosing it clears them, choosing another clears it, and clearing
 * the last one chooses it again. Each change is reported with the (shared) list.
 */
public class EventTypeAdapter extends BaseAdapter {

    private final Context context;
    /**
     * The list is not copied, so selection changes are written into the caller's own beans.
     */
    private final ArrayList<RecordEventTypeAdapterItemBean> items;
    private EventTypeChangeListener changeListener;

    public EventTypeAdapter(Context context, ArrayList<RecordEventTypeAdapterItemBean> items) {
        this.context = context;
        this.items = items;
    }

    public void setChangeListener(EventTypeChangeListener changeListener) {
        this.changeListener = changeListener;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused only when it is a TextView. The click listener is replaced on
        // every bind, so a reused cell acts on its new bean rather than the old one.
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        final RecordEventTypeAdapterItemBean item = items.get(position);
        cell.setGravity(Gravity.CENTER);
        cell.setText(item.getTypeName());
        // The icon is placed above the text; the selected and unselected icons are separate
        // resource ids, picked by the flag.
        cell.setCompoundDrawablesWithIntrinsicBounds(0, item.isSelect() ? item.getSelectDrawableId() : item.getDrawableId(), 0, 0);
        cell.setSelected(item.isSelect());
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(item);
            }
        });
        return cell;
    }

    private void onItemClick(RecordEventTypeAdapterItemBean clicked) {
        int defaultName = AlarmEventTypeConfig.getDefaultTypeName();
        boolean select = !clicked.isSelect();
        clicked.setSelect(select);
        boolean anySelected = false;
        for (RecordEventTypeAdapterItemBean item : items) {
            // A newly selected item clears either every other item (when it is the default) or
            // only the default (when it is not). Deselecting an item clears nothing here.
            if (select && item != clicked && (clicked.getTypeName() == defaultName || item.getTypeName() == defaultName)) {
                item.setSelect(false);
            }
            // The flag is read after any clearing, so it reflects the final state of this pass.
            anySelected |= item.isSelect();
        }
        // Example: only "motion" is selected and is tapped off, so nothing is left selected and
        // each item named like the default is selected again. Tapping the default itself off also
        // ends here and reselects it.
        if (!anySelected) {
            for (RecordEventTypeAdapterItemBean item : items) {
                item.setSelect(item.getTypeName() == defaultName);
            }
        }
        notifyDataSetChanged();
        if (changeListener != null) {
            changeListener.onEventTypesChanged(items);
        }
    }

    public interface EventTypeChangeListener {
        void onEventTypesChanged(ArrayList<RecordEventTypeAdapterItemBean> itemList);
    }
}
