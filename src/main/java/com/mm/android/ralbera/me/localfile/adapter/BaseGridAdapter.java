/*
 * Drives the photo and video grids: it answers count, item and header questions for a
 * sticky-header grid and holds the check-mode selection. Every position lookup goes through
 * shownPaths, so item views, header ids and header titles all index the same list. Header titles
 * turn the leading date of a file name into "yyyy-MM-dd", or into a localized today or yesterday
 * label. Each selection change ends in notifyDataSetChanged, which redraws the grid and reports
 * emptiness to the optional listener. Subclasses must call bindClickListeners on each cell and set
 * the cell's position tag on every bind.
 */
package com.mm.android.ralbera.me.localfile.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mm.android.lorex.R;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Calendar;

/**
 * Base for sticky-header file grids. Headers group items by the yyyyMMdd digits that start the
 * file name. Subclasses must supply getView. Selection is a BitSet indexed by position in the
 * shown list (the filtered list when it is non-empty, otherwise paths).
 */
public abstract class BaseGridAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {
    /**
     * Called by the handlers that bindClickListeners attaches, with the position taken from the
     * tapped view's tag.
     */
    protected AdapterView.OnItemClickListener itemClickListener;
    protected AdapterView.OnItemLongClickListener itemLongClickListener;
    private Context context;
    /**
     * Held by reference. Changes the caller makes to this list show once notifyDataSetChanged
     * runs.
     */
    private ArrayList<String> paths;
    /**
     * Optional subset. When it is null or empty, the adapter shows paths instead.
     */
    private ArrayList<String> filteredPaths;
    BitSet checkedItems;
    private boolean checkMode;
    private EmptyStateListener emptyStateListener;

    public BaseGridAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
        filteredPaths = null;
        // The BitSet size is only an initial hint, because the set grows as bits are set. It is
        // sized from paths even when the filtered list is the one shown.
        checkedItems = new BitSet(this.paths.size());
        checkMode = false;

    }

    public BaseGridAdapter(Context context, ArrayList<String> paths, ArrayList<String> filteredPaths) {
        this.context = context;
        this.paths = paths;
        this.filteredPaths = filteredPaths;
        checkedItems = new BitSet(this.paths.size());
        checkMode = false;
    }

    /**
     * Uses the same yyyy-MM-dd shape that getHeaderTitle builds, so plain string equality detects
     * today.
     */
    private String todayString() {
        return (String) DateFormat.format("yyyy-MM-dd", Calendar.getInstance().getTime());
    }

    private String yesterdayString() {
        Calendar cal = Calendar.getInstance();
        // Calendar.add rolls over month and year boundaries; for example, 1 March gives the last
        // day of February.
        cal.add(Calendar.DATE, -1);
        return (String) DateFormat.format("yyyy-MM-dd", cal.getTime());
    }

    private ArrayList<String> shownPaths() {
        return filteredPaths != null && filteredPaths.size() > 0 ? filteredPaths : paths;
    }

    @Override
    public int getCount() {
        return shownPaths().size();
    }

    @Override
    public String getItem(int position) {
        // Copies the shown list and then indexes it, so the result matches getPath. A position out
        // of range throws IndexOutOfBoundsException.
        ArrayList<String> itemPaths = new ArrayList<>();
        if (filteredPaths != null && filteredPaths.size() > 0) {
            itemPaths.addAll(filteredPaths);
        } else {
            itemPaths.addAll(paths);
        }
        return itemPaths.get(position);
    }

    public String getPath(int position) {
        return shownPaths().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 根据日期获取
     * 返回时间数值用 yyyyMMdd 表示，如20030601
     * 用于创建headview
     *
     * @param position
     */
    @Override
    public long getHeaderId(int position) {
        // For ".../20030601_1200.jpg", pos points just past the last slash and the eight
        // characters parse to 20030601. If the name is too short, the characters are not a number,
        // or the position is out of range, the exception is caught and 0 is returned, so all such
        // items fall into one header group.
        long date = 0;
        try {
            String path = shownPaths().get(position);
            int pos = path.lastIndexOf("/") + 1;
            String dateStr = path.substring(pos, pos + 8);
            date = Long.parseLong(dateStr);
        } catch (Exception e) {
            return date;
        }
        return date;

    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // Reuses the header view and the holder stored in its tag, so findViewById runs only when
        // a view is first inflated.
        HeaderHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.localfile_grid_header_item, null);
            holder = new HeaderHolder();
            holder.headerText = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);

        } else {
            holder = (HeaderHolder) convertView.getTag();
        }
        holder.headerText.setText(getHeaderTitle(position));
        return convertView;
    }

    /**
     * If the name after the slash has fewer than eight characters, a later substring throws and
     * leaves its part empty, so the title becomes "#". The position lookup sits outside the try,
     * so an invalid position still throws.
     */
    public String getHeaderTitle(int position) {
        String result = "";
        String todayStr = todayString();
        String yesterdayStr = yesterdayString();

        String path = shownPaths().get(position);

        int pos = path.lastIndexOf("/") + 1;
        String year = "";
        String month = "";
        String day = "";
        try {
            year = path.substring(pos, pos + 4);
            month = path.substring(pos + 4, pos + 6);
            day = path.substring(pos + 6, pos + 8);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // For example, "20030601..." gives "2003-06-01". That is then replaced by the today or
        // yesterday string when it matches.
        String dateStr = String.format("%1$s-%2$s-%3$s", year, month, day);
        if (TextUtils.isEmpty(year) || TextUtils.isEmpty(month) || TextUtils.isEmpty(day)) {
            dateStr = "#";
        } else if (dateStr.equals(todayStr)) {
            dateStr = context.getString(R.string.me_localfile_grid_header_today);
        } else if (dateStr.equals(yesterdayStr)) {
            dateStr = context.getString(R.string.me_localfile_grid_header_yesterday);
        }

        result = dateStr;
        return result;
    }

    /**
     * Unlike getHeaderTitle, nothing is caught here, so a name shorter than eight characters after
     * the last slash throws StringIndexOutOfBoundsException. No today or yesterday substitution is
     * made.
     */
    public String getDateString(int position) {
        String path = shownPaths().get(position);
        int pos = path.lastIndexOf("/") + 1;
        String year = path.substring(pos, pos + 4);
        String month = path.substring(pos + 4, pos + 6);
        String day = path.substring(pos + 6, pos + 8);
        String dateStr = String.format("%1$s-%2$s-%3$s", year, month, day);
        return dateStr;
    }

    /**
     * Returns the adapter's own BitSet. Changes made through it skip notifyDataSetChanged.
     */
    public BitSet getCheckedItems() {
        return checkedItems;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        throw new RuntimeException("inflate this by subclass");
    }

    /**
     * Selection methods also route through here, so the listener is told the empty state on check
     * changes as well as on data changes.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (emptyStateListener != null) {
            emptyStateListener.onEmptyStateChanged(getCount() == 0);
        }
    }

    public boolean isAllChecked() {
        // With an empty shown list this is true even though nothing is checked.
        return checkedItems.cardinality() == getCount();
    }

    public boolean hasChecked() {
        return checkedItems.cardinality() != 0;
    }

    /**
     * For five shown items, bits 0 to 4 change; bits at or above getCount() are left as they were.
     */
    public void selectAll(boolean checked) {
        // Sets or clears bits 0 to getCount() - 1; the end index is exclusive.
        checkedItems.set(0, getCount(), checked);
        notifyDataSetChanged();
    }

    public boolean isChecked(int position) {
        // BitSet.get returns false for any index past its current size, so such positions read as
        // unchecked.
        return checkedItems.get(position);
    }

    public void toggleChecked(int position) {
        // Flips one bit; for example, a clear bit 3 becomes set. The grid then redraws so the
        // checkbox follows.
        checkedItems.set(position, !checkedItems.get(position));
        notifyDataSetChanged();
    }

    /**
     * Always the full list, even while a filtered list is shown.
     */
    public ArrayList<String> getPaths() {
        return paths;
    }

    public boolean isSingleChecked() {
        return checkedItems.cardinality() == 1;
    }

    public boolean isCheckMode() {
        return checkMode;
    }

    /**
     * 图片、视频选中的模式
     *
     * @param isCheckMode
     */
    public void setCheckMode(boolean isCheckMode) {
        // Entering check mode starts an empty selection. Leaving it keeps the old bits, but the
        // subclasses show checkboxes only in check mode.
        if (isCheckMode) {
            checkedItems = new BitSet(paths.size());
        }
        this.checkMode = isCheckMode;
        notifyDataSetChanged();
    }

    public int getCheckedCount() {
        return checkedItems.cardinality();
    }

    public void setEmptyStateListener(EmptyStateListener emptyStateListener) {
        this.emptyStateListener = emptyStateListener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener onItemLongClickListener) {
        this.itemLongClickListener = onItemLongClickListener;
    }

    /**
     * The handlers read the frame's tag as an Integer position, so getView must set it before any
     * click. They pass a null parent view.
     */
    protected void bindClickListeners(final FrameLayout frameLayout) {
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(null, frameLayout, (Integer) frameLayout.getTag(), 2131362401L);
                }
            }
        });
        frameLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemLongClickListener != null) {
                    itemLongClickListener.onItemLongClick(null, frameLayout, (Integer) frameLayout.getTag(), 2131362401L);
                }
                // Reports the long click as consumed only when a listener is set, so otherwise the
                // event continues to other handlers.
                return itemLongClickListener != null;
            }
        });
    }

    /**
     * Caches the title view inside the recycled header view.
     */
    class HeaderHolder {
        TextView headerText;
    }

    /**
     * Receives true when the shown list has no items after notifyDataSetChanged runs.
     */
    public interface EmptyStateListener {
        void onEmptyStateChanged(boolean isEmpty);
    }
}
