/*
 * Renders every InterfaceConstant.Period value as a row of square day labels in a horizontal
 * RecyclerView. It tracks two separate things: a set of selected days, drawn with the selected
 * background and changed only through the public setters, and a single selectedIndex, drawn as a
 * check mark and moved by clicks or setSelectedPeriod. Each change calls notifyDataSetChanged, so
 * the whole row is rebound. A click reports the tapped Period to the OnDayClickListener before the
 * check mark moves.
 */
package com.mm.android.devicemodule.devicemanager.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.devicemanager.helper.InterfaceConstant;
import com.mm.android.mobilecommon.utils.ViewUtils2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The type Week View.
 */
public class WeekView extends RelativeLayout {
    private static final int DEFAULT_MARGIN_DP = 5;

    private Context context;
    private RecyclerView recyclerView;
    private List<InterfaceConstant.Period> days;
    private Set<InterfaceConstant.Period> selectedDays;
    private DayAdapter adapter;
    private OnDayClickListener onItemClickListener;
    /**
     * Pixel margin returned by ViewUtils2.dp2px for DEFAULT_MARGIN_DP, used on the left, top and
     * right of each label and in the label width.
     */
    private int marginPx;
    /**
     * Position of the check-marked item; it starts at 0, so the first day is marked until changed,
     * and -1 marks none.
     */
    private int selectedIndex;

    /**
     * Instantiates a new Week view.
     *
     * @param context the context
     */
    public WeekView(Context context) {
        this(context, null);
    }

    /**
     * Instantiates a new Week view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public WeekView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Instantiates a new Week view.
     *
     * @param context      the context
     * @param attrs        the attrs
     * @param defStyleAttr the def style attr
     */
    public WeekView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        marginPx = ViewUtils2.dp2px(context, DEFAULT_MARGIN_DP);

        days = new ArrayList<>();
        selectedDays = new HashSet<>();
        // Days appear in the enum's declaration order, and adapter positions index this list.
        Collections.addAll(days, InterfaceConstant.Period.values());

        setupRecyclerView();
    }

    private void setupRecyclerView() {
        // Inflated with attachToRoot true, so the layout becomes a child of this view.
        View childView = LayoutInflater.from(context).inflate(R.layout.week_view, this, true);
        recyclerView = childView.findViewById(R.id.week_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new DayAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Add selected day.
     *
     * @param day the day
     */
    public void addSelectedDay(InterfaceConstant.Period day) {
        if (day == null) {
            return;
        }

        selectedDays.add(day);
        adapter.notifyDataSetChanged();
    }

    /**
     * Remove selected day.
     *
     * @param day the day
     */
    public void removeSelectedDay(InterfaceConstant.Period day) {
        if (day == null) {
            return;
        }

        // Matches by name, ignoring case; the break right after remove stops the loop from
        // continuing over a set it just changed, which would throw
        // ConcurrentModificationException.
        for (InterfaceConstant.Period item : selectedDays) {
            if (item.name().equalsIgnoreCase(day.name())) {
                selectedDays.remove(item);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Sets on item click listener.
     *
     * @param listener the listener
     */
    public void setOnItemClickListener(OnDayClickListener listener) {
        onItemClickListener = listener;
    }

    /**
     * Sets selected days.
     *
     * @param days the days
     */
    public void setSelectedDays(List<InterfaceConstant.Period> days) {
        // Null keeps the current selection, while an empty list clears it.
        if (days == null) {
            return;
        }

        selectedDays.clear();
        for (InterfaceConstant.Period day : days) {
            selectedDays.add(day);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Sets selected period.
     *
     * @param period the period
     */
    public void setSelectedPeriod(InterfaceConstant.Period period) {
        // indexOf gives -1 for null or an unknown period, which hides every check mark.
        selectedIndex = days.indexOf(period);
        adapter.notifyDataSetChanged();
    }

    private class DayAdapter extends RecyclerView.Adapter<DayViewHolder> {
        @Override
        public DayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            DayViewHolder dayHolder;

            View childView = LayoutInflater.from(context).inflate(R.layout.week_view_item, parent, false);
            dayHolder = new DayViewHolder(childView);

            // Sizes come from the RecyclerView when the holder is created, so label size depends
            // on it having been laid out.
            int childWidth = recyclerView.getWidth();
            int childHeight = recyclerView.getHeight();

            // The width left after two margins per day is split evenly, then capped by the height
            // to keep the label square: width 700, 7 days and a 10px margin give (700 - 140) / 7 =
            // 80, and a height of 60 makes it 60.
            int imageWidth = (childWidth - days.size() * 2 * marginPx) / days.size();
            int imageSize = imageWidth > childHeight ? childHeight : imageWidth;

            LayoutParams params = new LayoutParams(imageSize, imageSize);
            params.setMargins(marginPx, marginPx, marginPx, 0);
            dayHolder.getLabel().setLayoutParams(params);
            dayHolder.getLabel().setBackgroundResource(R.drawable.week_day_normal_bg);

            return dayHolder;
        }

        @Override
        public void onBindViewHolder(DayViewHolder holder, int position) {
            InterfaceConstant.Period period = days.get(position);
            // Any period not matched above falls through to the Sunday string.
            String dayName;
            if (period == InterfaceConstant.Period.Monday) {
                dayName = context.getResources().getString(R.string.week_monday);
            } else if (period == InterfaceConstant.Period.Tuesday) {
                dayName = context.getResources().getString(R.string.week_tuesday);
            } else if (period == InterfaceConstant.Period.Wednesday) {
                dayName = context.getResources().getString(R.string.week_wednesday);
            } else if (period == InterfaceConstant.Period.Thursday) {
                dayName = context.getResources().getString(R.string.week_thursday);
            } else if (period == InterfaceConstant.Period.Friday) {
                dayName = context.getResources().getString(R.string.week_friday);
            } else if (period == InterfaceConstant.Period.Saturday) {
                dayName = context.getResources().getString(R.string.week_saturday);
            } else {
                dayName = context.getResources().getString(R.string.week_sunday);
            }

            holder.getLabel().setText(dayName);

            // Selection is tested by name ignoring case, the same rule removeSelectedDay uses.
            boolean isSelected = false;
            for (InterfaceConstant.Period aPeriod : selectedDays) {
                if (aPeriod.name().equalsIgnoreCase(period.name())) {
                    isSelected = true;
                    break;
                }
            }

            // Both branches set the background and selected state because a recycled holder keeps
            // whatever an earlier bind left.
            if (isSelected) {
                holder.getLabel().setBackgroundResource(R.drawable.week_day_selected_bg);
                holder.itemView.setSelected(true);
            } else {
                holder.getLabel().setBackgroundResource(R.drawable.week_day_normal_bg);
                holder.itemView.setSelected(false);
            }

            if (selectedIndex == position) {
                holder.getCheckMark().setVisibility(VISIBLE);
            } else {
                holder.getCheckMark().setVisibility(INVISIBLE);
            }

            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The live adapter position is read at click time because the bound position
                    // can be stale; NO_POSITION means the holder is no longer bound to data.
                    int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    InterfaceConstant.Period period = days.get(position);
                    if (onItemClickListener != null) {
                        onItemClickListener.onDayClick(period);
                    }

                    // Only the check mark moves; a click leaves selectedDays unchanged.
                    selectedIndex = position;
                    adapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return days.size();
        }
    }

    class DayViewHolder extends RecyclerView.ViewHolder {
        private TextView label;
        private ImageView checkMark;

        DayViewHolder(View view) {
            super(view);
        }

        /**
         * Views are looked up on first use and cached in the holder.
         */
        private ImageView getCheckMark() {
            if (checkMark == null) {
                checkMark = itemView.findViewById(R.id.week_item_check);
            }

            return checkMark;
        }

        private TextView getLabel() {
            if (label == null) {
                label = itemView.findViewById(R.id.week_item_day);
            }

            return label;
        }
    }

    /**
     * The interface On day click listener.
     */
    public interface OnDayClickListener {
        /**
         * On day click.
         *
         * @param period the period
         */
        void onDayClick(InterfaceConstant.Period period);
    }
}
