/*
 * Shows a horizontal strip of day cells ending at today, with a label giving the year and month of
 * the selected day. setDayCount refills the date list in place, which the view and its adapter
 * share, selects the last day and scrolls to it. Each bound cell reads selectPosition and
 * enabledView to set its look. A tap that changes the selection updates selectPosition and the
 * label, sends the date to the listener, and rebinds every cell.
 */
package com.mm.android.ralbera.share.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.lorex.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MessageDateView extends LinearLayout {

    /**
     * Index into dates of the highlighted day. The adapter reads it on every bind. It stays 0
     * until setDayCount or scrollToSelected sets it.
     */
    private int selectPosition;
    private SimpleDateFormat monthFormat;
    private SimpleDateFormat fullDateFormat;
    private SimpleDateFormat dayFormat;
    private TextView monthView;
    private DayAdapter adapter;
    private RecyclerView dayList;
    private List<Date> dates;
    /**
     * When false, unselected cells are drawn disabled and taps are ignored. The selected cell
     * stays enabled.
     */
    private boolean enabledView;
    private DateSelectListener dateSelectListener;

    public MessageDateView(Context context) {
        this(context, null);
    }

    public MessageDateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageDateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        dayFormat = new SimpleDateFormat("dd", Locale.getDefault());
        monthFormat = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
        fullDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        enabledView = true;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View contentView = inflater.inflate(R.layout.message_date_view, this, true);
        monthView = contentView.findViewById(R.id.date_view_month);
        dayList = contentView.findViewById(R.id.date_view_day_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        dayList.setLayoutManager(linearLayoutManager);
        // The adapter receives this same list object. setDayCount clears and refills it in place,
        // so the adapter sees the new days without being rebuilt.
        dates = new ArrayList<Date>();
        adapter = new DayAdapter(dates);
        dayList.setAdapter(adapter);
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public boolean isEnableView() {
        return enabledView;
    }

    // Selects the last (most recent) day and scrolls to it.
    public void scrollToSelected() {
        // An empty list gives -1, which matches no cell, so nothing is highlighted.
        selectPosition = dates.size() - 1;
        dayList.scrollToPosition(selectPosition);
    }

    public void setDayCount(int days) {
        // Zero or a negative count is ignored, and the current days stay shown.
        if (days <= 0) {
            return;
        }
        if (adapter == null) {
            adapter = new DayAdapter(dates);
            dayList.setAdapter(adapter);
        }

        if (dates == null) {
            dates = new ArrayList<Date>();
        } else {
            dates.clear();
        }

        // Oldest day first: days = 3 gives i = 2, 1, 0, so the list is today-2, today-1, today.
        // Each Calendar is taken at the current moment, so every entry also carries the current
        // time of day.
        for (int i = days - 1; i > -1; i--) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_MONTH, -i);
            dates.add(calendar.getTime());
        }

        // The adapter must learn the new size before the scroll to the last index.
        adapter.notifyDataSetChanged();
        scrollToSelected();

        // The label starts at the last date, today, which matches the selection just made. dates
        // is non-empty here because days > 0.
        monthView.setText(monthFormat.format(dates.get(dates.size() - 1)));
    }

    /**
     * Rebinding every cell applies the new enabled state to all visible days at once.
     */
    public void setEnableView(boolean enable) {
        enabledView = enable;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setListener(DateSelectListener listener) {
        dateSelectListener = listener;
    }

    class DayAdapter extends RecyclerView.Adapter<DayViewHolder> {
        private List<Date> dates;
        DayAdapter(List<Date> list) {
            if (list != null) {
                this.dates = list;
            }
        }
        @Override
        public void onBindViewHolder(final DayViewHolder holder, int position) {
            holder.getDayView().setText(dayFormat.format(dates.get(position)));
            // The selected cell stays enabled even when the view is disabled, so the chosen day
            // never looks greyed out.
            holder.getDayView().setSelected(position == selectPosition ? true : false);
            if (position != selectPosition) {
                holder.getDayView().setEnabled(enabledView);
            } else {
                holder.getDayView().setEnabled(true);
            }
            // The position is read from the holder when the tap happens, because the position
            // passed to this bind may be stale by then.
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!enabledView) {
                        return;
                    }
                    // A negative adapter position means the holder is no longer placed in the
                    // list. Tapping the current selection does nothing, so the listener never
                    // fires twice for the same day.
                    if (holder.getAdapterPosition() < 0 || selectPosition == holder.getAdapterPosition()) {
                        return;
                    }
                    selectPosition = holder.getAdapterPosition();
                    monthView.setText(monthFormat.format(dates.get(selectPosition)));
                    if (dateSelectListener != null) {
                        dateSelectListener.onDateSelected(fullDateFormat.format(dates.get(selectPosition)));
                    }
                    // A full rebind clears the old highlight and draws the new one.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public DayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each cell is one seventh of the screen width, so about seven days fit across. For
            // example, 1080 px gives 154 px per cell. The params are set by hand because the item
            // is inflated with no parent.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.message_date_view_item, null);
            DayViewHolder holder = new DayViewHolder(view);
            int Width = getResources().getDisplayMetrics().widthPixels;
            int averageWidth = Width / 7;
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(averageWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            holder.itemView.setLayoutParams(layoutParams);
            return holder;
        }

        @Override
        public int getItemCount() {
            return dates.size();
        }
    }

    /**
     * The day TextView is looked up on first use and then reused from the field.
     */
    class DayViewHolder extends RecyclerView.ViewHolder {

        private TextView dayView;
        DayViewHolder(View itemView) {
            super(itemView);
        }

        public TextView getDayView() {
            if (dayView == null) {
                dayView = itemView.findViewById(R.id.day);
            }
            return dayView;
        }
    }

    /**
     * Receives the date as yyyy-MM-dd. It is called only when a tap changes the selection, never
     * from setDayCount.
     */
    public interface DateSelectListener {
        void onDateSelected(String date);
    }
}
