/*
 * List adapter whose rows may hold a swipe layout that reveals a delete view. getView reuses rows
 * through CommonViewHolder and lets the swipe manager set up new rows or rebind recycled ones. It
 * also attaches a fresh open/close listener that records the open position, and makes the swipe
 * layout's first child report clicks and then close the row. Subclasses decide per position
 * whether swiping is allowed, and fill rows in bindView. insertPosition marks the end of a head
 * section filled by insertItems, and the remove and clear methods keep it in step with the list.
 */
package com.mm.android.playmodule.downloadmanager.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.implments.SwipeItemAdapterMangerImpl;
import com.daimajia.swipe.implments.SwipeItemMangerImpl;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;
import com.daimajia.swipe.interfaces.SwipeItemMangerInterface;
import com.daimajia.swipe.util.Attributes;
import com.mm.android.mobilecommon.common.CommonViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class SwipeItemAdapter<T> extends BaseAdapter implements SwipeItemMangerInterface,
        SwipeAdapterInterface {

    /**
     * Number of items at the head of the list that came from insertItems, and the index where the
     * next insert goes. For example, inserting 2 items and then 3 fills indices 0 to 4 in order
     * and leaves it at 5.
     */
    private int insertPosition;

    protected List<T> items;

    protected SwipeItemMangerImpl swipeManager;

    private int layoutId;

    protected Context context;

    private ItemChildClickListener itemListener;

    private SwipeLayout currentSwipeLayout;

    /**
     * -1 means no row is open. onOpen sets it; onClose, closeOpenItem and the delete click reset
     * it.
     */
    private int openPosition;

    /**
     * The open/close listener each swipe layout carries, so a recycled layout reports its current
     * position.
     */
    private final Map<SwipeLayout, SwipeLayout.SwipeListener> stateListeners = new HashMap<>();

    public SwipeItemAdapter(int layoutId, List<T> items, Context context) {
        swipeManager = new SwipeItemAdapterMangerImpl(this);
        openPosition = -1;
        // The caller's list itself is kept, so the add, remove and clear methods change that list.
        this.items = items;
        this.layoutId = layoutId;
        this.context = context;
        notifyDataSetChanged();
    }

    public SwipeItemAdapter(int layoutId, List<T> items, Context context, ItemChildClickListener listener) {
        this(layoutId, items, context);
        this.itemListener = listener;
    }

    private boolean hasOpenItem() {
        return openPosition != -1;
    }

    /**
     * Moves insertPosition down when the removed index lies inside the head. For example, with
     * insertPosition 3, removing index 1 leaves it at 2.
     */
    public void removeItem(int index) {
        items.remove(index);
        if (index < insertPosition) {
            insertPosition--;
        }
    }

    /**
     * Copies into the current list rather than replacing it. Passing that same list does nothing,
     * since clearing first would also empty the source.
     */
    public void setItems(List<T> items) {
        if (items != this.items) {
            clearItems();
            addItems(items);
        }
    }

    public interface ItemChildClickListener {
        void onItemChildClick(int viewId, int itemType, int itemPosition);
    }

    /**
     * Returns true only when a row was open and has now been closed.
     */
    public boolean closeOpenItem() {
        boolean hasOpenItem = hasOpenItem();
        if (hasOpenItem) {
            currentSwipeLayout.close();
            swipeManager.closeItem(openPosition);
            openPosition = -1;
        }
        return hasOpenItem;
    }

    public void setItemListener(ItemChildClickListener listener) {
        itemListener = listener;
    }

    public abstract boolean isSwipeEnabled(int position);

    public void onOpen(int position, SwipeLayout layout) {
        openPosition = position;
        currentSwipeLayout = layout;
    }

    @Override
    public List<SwipeLayout> getOpenLayouts() {
        return swipeManager.getOpenLayouts();
    }

    @Override
    public void openItem(int position) {
        swipeManager.openItem(position);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Attributes.Mode getMode() {
        return swipeManager.getMode();
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        int layoutId = this.layoutId;
        Context context = this.context;
        final CommonViewHolder holder;
        if (convertView == null) {
            // Both branches get the holder the same way. They differ only in whether the swipe
            // manager initializes a new row or moves a recycled one to this position.
            holder = CommonViewHolder.get(layoutId, convertView, context, parent);
            swipeManager.initialize(holder.getConvertView(), position);
        } else {
            holder = CommonViewHolder.get(layoutId, convertView, context, parent);
            swipeManager.updateConvertView(holder.getConvertView(), position);
        }
        final SwipeLayout swipeLayout = (SwipeLayout) holder.getConvertView().findViewById(getSwipeLayoutResourceId(position));
        // A row without the swipe view skips all swipe wiring and is only bound.
        if (swipeLayout != null) {
            boolean swipeEnable = isSwipeEnabled(position);
            swipeLayout.setSwipeEnabled(isSwipeEnabled(position));
            // A row that was left open at this position but can no longer swipe is closed.
            if (!swipeEnable && swipeManager.isOpen(position)) {
                swipeManager.closeItem(position);
            }
            SwipeLayout.SwipeListener stateListener = new SimpleSwipeListener() {
                @Override
                public void onOpen(SwipeLayout layout) {
                    SwipeItemAdapter.this.onOpen(position, layout);
                }

                @Override
                public void onClose(SwipeLayout layout) {
                    SwipeItemAdapter.this.onClose(position, layout);
                }
            };
            // A recycled layout still carries a listener that captured an older position.
            // Replacing the one stored for this layout keeps a single listener per layout, and it
            // reports the current position.
            SwipeLayout.SwipeListener oldListener = stateListeners.put(swipeLayout, stateListener);
            if (oldListener != null) {
                swipeLayout.removeSwipeListener(oldListener);
            }
            swipeLayout.addSwipeListener(stateListener);
            // The swipe layout's first child acts as the delete view. Its click reports the view
            // id, item type 0 and the position, then closes the row and clears openPosition.
            final View deleteView = swipeLayout.getChildAt(0);
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemListener != null) {
                        itemListener.onItemChildClick(view.getId(), 0, position);
                    }
                    swipeLayout.close();
                    closeItem(position);
                    openPosition = -1;
                }
            });
        }
        bindView(holder, getItem(position), position, parent);
        return holder.getConvertView();
    }

    @Override
    public void closeItem(int position) {
        swipeManager.closeItem(position);
    }

    @Override
    public void closeAllItems() {
        swipeManager.closeAllItems();
    }

    @Override
    public boolean isOpen(int position) {
        return swipeManager.isOpen(position);
    }

    @Override
    public List<Integer> getOpenItems() {
        return swipeManager.getOpenItems();
    }

    public void onClose(int position, SwipeLayout layout) {
        if (openPosition == position) {
            openPosition = -1;
        }
    }

    @Override
    public void closeAllExcept(SwipeLayout layout) {
        swipeManager.closeAllExcept(layout);
    }

    @Override
    public void removeShownLayouts(SwipeLayout layout) {
        swipeManager.removeShownLayouts(layout);
    }

    @Override
    public void setMode(Attributes.Mode mode) {
        swipeManager.setMode(mode);
    }

    public void addItems(List<T> items) {
        this.items.addAll(items);
    }

    public void insertItems(List<T> items) {
        this.items.addAll(insertPosition, items);
        insertPosition += items.size();
    }

    public void clearItems() {
        items.clear();
        insertPosition = 0;
    }

    public abstract void bindView(CommonViewHolder holder, T item, int position, ViewGroup parent);

    public List<T> getItems() {
        return items;
    }

    /**
     * Removes matches from a view of the head first; the size that is left becomes the new
     * insertPosition. Then the remaining matches are removed from the whole list. For example, a
     * head of 3 containing one match leaves insertPosition at 2.
     */
    public void removeItems(List<T> entities) {
        List<T> head = items.subList(0, Math.min(insertPosition, items.size()));
        head.removeAll(entities);
        insertPosition = head.size();
        items.removeAll(entities);
    }
}
