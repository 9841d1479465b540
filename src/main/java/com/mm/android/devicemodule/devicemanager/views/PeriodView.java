/*
 * Shows the seven weekdays as one horizontal row of square, toggleable labels and tracks which
 * days are chosen. The constructor fills allPeriods in enum order and inflates the layout. The
 * adapter is attached only after the first layout with a non-zero width, so each item is sized
 * from the real width of the row. A click toggles that day in selectedPeriods, checks with
 * LastItemCancelListener before removing the only remaining day, notifies the change and click
 * listeners, then redraws the row. selectAll and setSelectedPeriods replace the selection from
 * outside and refresh the row.
 */
package com.mm.android.devicemodule.devicemanager.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.utils.ViewUtils2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PeriodView extends RelativeLayout {
    private static final int DEFAULT_MARGIN_DP = 5;
    private RecyclerView        recyclerView;
    private PeriodAdapter       adapter;
    private PeriodChangeListener periodChangeListener;
    /**
     * Live selection list. Clicks add and remove days in place, so its order follows click order.
     * getSelectedPeriods and both listeners receive this same instance.
     */
    private List<Period> selectedPeriods;
    /**
     * Fixed display order, MON to SUN. Adapter positions index directly into this list.
     */
    private List<Period> allPeriods;
    private Context      context;
    /**
     * Gap on the left and right of every item: 5 dp converted to pixels once, in the constructor.
     */
    private int          margin;
    private OnItemClickListener itemClickListener;
    private LastItemCancelListener lastItemCancelListener;

    public PeriodView(Context context) {
        this(context, null);
    }

    public PeriodView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PeriodView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        margin = ViewUtils2.dp2px(context, 5.0F);
        allPeriods = new ArrayList<>();
        selectedPeriods = new ArrayList<>();
        // Copies the enum constants in declaration order, which sets both the row order and the
        // order that selectAll produces.
        Collections.addAll(allPeriods, Period.values());
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        View layout = LayoutInflater.from(context).inflate(R.layout.view_period, this, true);
        recyclerView = layout.findViewById(R.id.period_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PeriodAdapter();
        // The adapter is attached once layout has given the RecyclerView a non-zero width, so that
        // onCreateViewHolder, which reads the RecyclerView's width and height, sees laid-out values.
        recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (v.getWidth() > 0) {
                    v.removeOnLayoutChangeListener(this);
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.setAdapter(adapter);
                        }
                    });
                }
            }
        });
    }

    /**
     * Returns the internal list itself rather than a copy, so later clicks change what the caller
     * holds.
     */
    public List<Period> getSelectedPeriods() {
        return selectedPeriods;
    }

    /**
     * Keeps the same list instance but refills it in weekday order, then rebinds every item.
     */
    public void selectAll() {
        selectedPeriods.clear();
        selectedPeriods.addAll(allPeriods);
        adapter.notifyDataSetChanged();
    }

    public void setLastItemCancelListener(LastItemCancelListener lastItemCancelListener) {
        this.lastItemCancelListener = lastItemCancelListener;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setPeriodChangeListener(PeriodChangeListener periodChangeListener) {
        this.periodChangeListener = periodChangeListener;
    }

    /**
     * Stores the caller's list as it is. Later clicks add to and remove from that list directly.
     */
    public void setSelectedPeriods(List<Period> periods) {
        selectedPeriods = periods;
        adapter.notifyDataSetChanged();
    }

    public interface PeriodChangeListener {
        void onPeriodChanged(List<Period> selectedPeriods);
    }

    public interface OnItemClickListener {
        void onItemClick(Period period);
    }

    /**
     * Called only when a click would remove the single remaining selected day. Returning false
     * keeps that day selected and skips every notification and the redraw.
     */
    public interface LastItemCancelListener{
        boolean canDeselect(Period period);
    }

    public enum Period {
        MON, TUE, WED, THU, FRI, SAT, SUN
    }

    class PeriodViewHolder extends RecyclerView.ViewHolder {
        private TextView label;

        PeriodViewHolder(View view) {
            super(view);
        }

        /**
         * Finds the label on first use and caches it, so each holder calls findViewById at most
         * once.
         */
        private TextView getLabel() {
            if (label == null) {
                label = itemView.findViewById(R.id.period_name);
            }
            return label;
        }
    }

    private class PeriodAdapter extends RecyclerView.Adapter<PeriodViewHolder> {

        @Override
        public PeriodViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View layout = LayoutInflater.from(context).inflate(R.layout.item_period, parent, false);
            PeriodViewHolder holder = new PeriodViewHolder(layout);
            int containerWidth = recyclerView.getWidth();
            int containerHeight = recyclerView.getHeight();
            // Square items sized so that all periods fit in one row, capped by the height
            int baseSize = (containerWidth - allPeriods.size() * 2 * margin) / allPeriods.size();
            int minSize = Math.min(baseSize, containerHeight);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(minSize, minSize);
            lp.setMargins(margin, 0, margin, 0);
            holder.getLabel().setLayoutParams(lp);
            holder.getLabel().setBackgroundResource(R.drawable.period_item_background);
            return holder;
        }

        @Override
        public void onBindViewHolder(PeriodViewHolder holder, int position) {
            String day;
            // Every enum constant has its own case. Only SUN and the default branch share the
            // Sunday string.
            switch (allPeriods.get(position)) {
                case MON:
                    day = context.getResources().getString(R.string.monday);
                    break;
                case TUE:
                    day = context.getResources().getString(R.string.tuesday);
                    break;
                case WED:
                    day = context.getResources().getString(R.string.wednesday);
                    break;
                case THU:
                    day = context.getResources().getString(R.string.thursday);
                    break;
                case FRI:
                    day = context.getResources().getString(R.string.friday);
                    break;
                case SAT:
                    day = context.getResources().getString(R.string.saturday);
                    break;
                case SUN:
                default:
                    day = context.getResources().getString(R.string.sunday);
                    break;
            }
            holder.getLabel().setText(day);
            // Both the label and the item view get the selected state. Every bind sets it
            // explicitly, so a recycled holder never keeps the state of a day it showed earlier.
            if (selectedPeriods.contains(allPeriods.get(position))) {
                holder.getLabel().setSelected(true);
                holder.itemView.setSelected(true);
            } else {
                holder.getLabel().setSelected(false);
                holder.itemView.setSelected(false);
            }

            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens rather than captured during the
                    // bind, because the holder may have been rebound since then. NO_POSITION means
                    // the holder has no current adapter position, so the click is ignored.
                    int index = holder.getAdapterPosition();
                    if (index == RecyclerView.NO_POSITION) return;
                    Period period = allPeriods.get(index);
                    if (selectedPeriods.contains(period)) {
                        // If no LastItemCancelListener is set, the last day can be removed and the
                        // selection becomes empty.
                        if (selectedPeriods.size() == 1){
                            if (lastItemCancelListener != null){
                                boolean canDeselect = lastItemCancelListener.canDeselect(period);
                                if (!canDeselect) return;
                            }
                        }
                        selectedPeriods.remove(period);
                    } else {
                        selectedPeriods.add(period);
                    }
                    // Both listeners run after the list has changed but before the redraw. They
                    // receive the live list, not a snapshot.
                    if (periodChangeListener != null) {
                        periodChangeListener.onPeriodChanged(selectedPeriods);
                    }
                    if (itemClickListener != null){
                        itemClickListener.onItemClick(period);
                    }
                    adapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            // One item for each enum constant, so the row always holds seven items.
            return allPeriods.size();
        }
    }
}
