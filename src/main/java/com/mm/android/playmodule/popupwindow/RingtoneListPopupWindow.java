/*
 * Shows a popup list of ringtone entries and passes the tapped entry to a listener. The
 * constructor inflates the layout and calls initViews, which wires the list, its divider and an
 * adapter that starts empty. setRingList later swaps the adapter's items and refreshes the list,
 * and setRingSelectListener sets who receives onRingSelected. Touches outside the popup or on its
 * root view close it.
 */
package com.mm.android.playmodule.popupwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.api.config.ServiceProviders;
import com.mm.android.mobilecommon.entity.ring.RingstoneConfig;
import com.mm.android.mobilecommon.popupwindow.AutoDismissPopupWindow;
import com.mm.android.ralbera.R;
import com.mm.android.playmodule.adapter.RingtoneAdapter;

import java.util.ArrayList;
import java.util.List;

public class RingtoneListPopupWindow extends AutoDismissPopupWindow {

    private ListView listView;
    private RingtoneAdapter adapter;
    private RingSelectListener listener;

    public interface RingSelectListener {
        void onRingSelected(RingstoneConfig.RingBean ringBean);
    }

    public RingtoneListPopupWindow(Context context, int width, int height) {
        super(width, height);
        // The layout is inflated from the application context from ServiceProviders rather than
        // the passed context, and with no parent, so the popup size comes from width and height.
        View inflate = LayoutInflater.from(ServiceProviders.getAppProvider().getAppContext()).inflate(R.layout.popup_ringtone_list, null);
        setContentView(inflate);
        initViews(inflate, context.getApplicationContext());
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);
        // A non-null background, together with outside touchability, lets a touch outside the
        // window dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
    }

    private void initViews(View view, Context context) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        listView = (ListView) view.findViewById(R.id.ringtone_list);
        listView.setDivider(new ColorDrawable());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The row position indexes the adapter's current items; with no listener or a null
                // item the tap does nothing and the popup stays open.
                RingstoneConfig.RingBean item = adapter.getItem(position);
                if (listener != null && item != null) {
                    listener.onRingSelected(item);
                }
            }
        });
        // This divider replaces the empty ColorDrawable set above; setDividerHeight then makes it
        // one pixel tall.
        this.listView.setDivider(context.getResources().getDrawable(R.drawable.ringtone_divider));
        listView.setDividerHeight(1);

        adapter = new RingtoneAdapter(R.layout.item_ringtone, new ArrayList<RingstoneConfig.RingBean>(), context);
        listView.setAdapter(adapter);
    }

    public void setRingList(List<RingstoneConfig.RingBean> list) {
        synchronized (this) {
            if (adapter == null) {
                return;
            }
            // The lock serializes calls on this popup instance, and items are replaced before
            // notifyDataSetChanged so the redraw sees the new list.
            adapter.replaceItems(list);
            adapter.notifyDataSetChanged();
        }
    }

    public void setRingSelectListener(RingSelectListener ringSelectListener) {
        this.listener = ringSelectListener;
    }
}
