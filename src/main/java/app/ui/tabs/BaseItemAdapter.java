/*
 * Rows are looked up in items by position. getView reuses a recycled row through ViewHolder.obtain
 * and hands it to convert, so subclasses write only the code that fills a row.
 */
package app.ui.tabs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter whose rows all use one layout; subclasses fill a row in {@link #convert}.
 */
public abstract class BaseItemAdapter<T> extends BaseAdapter {

    protected final int layoutId;
    protected List<T> items;
    protected Context context;

    public BaseItemAdapter(int layoutId, List<T> items, Context context) {
        this.layoutId = layoutId;
        // A null list becomes an empty one, so getCount never hits null. A non-null list is kept
        // by reference, and changes made to it show only after notifyDataSetChanged.
        this.items = items != null ? items : new ArrayList<T>();
        this.context = context;
    }

    public abstract void convert(ViewHolder holder, T item, int position, ViewGroup parent);

    public List<T> getItems() {
        return items;
    }

    /**
     * Replaces the rows and redraws the list.
     */
    public void setItems(List<T> items) {
        this.items = items != null ? items : new ArrayList<T>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an item's id changes when rows are inserted or removed before
        // it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.obtain(layoutId, convertView, context, parent);
        convert(holder, getItem(position), position, parent);
        return holder.getRootView();
    }
}
