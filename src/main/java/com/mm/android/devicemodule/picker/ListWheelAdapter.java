package com.mm.android.devicemodule.picker;

import android.content.Context;

import com.mm.android.mobilecommon.widget.antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;

import java.util.List;

/** 
 * 选单抽象适配器
 * @param <T> 选项数据类型
 */
public abstract class ListWheelAdapter<T> extends AbstractWheelTextAdapter {

    /**
     * Constant for unknown item index.
     */
    public static final int NO_INDEX = -1;

    /**
     * Adapter items
     */
    protected List<T> items = null;

    /**
     * Constructor
     * 
     * @param context
     *            the current context
     * @param items
     *            the list of items
     */
    public ListWheelAdapter(Context context, List<T> items) {
        this(context, items, NO_INDEX);
    }

    /**
     * Constructor
     * 
     * @param context
     *            the current context
     * @param items
     *            the list of items
     * @param currentId
     *            ignored
     */
    public ListWheelAdapter(Context context, List<T> items, int currentId) {
        super(context);
        // The list is kept by reference, so later changes to it show in the wheel. It must not be
        // null, since size() is called on it by every lookup.
        this.items = items;
    }

    /**
     * Gets adapter item value
     * 
     * @param index
     *            the item index
     * @return the item, or null if the index is out of range
     */
    public T getItem(int index) {
        // The bounds check makes an out-of-range index return null instead of throwing. With 3
        // items, index -1 or 3 gives null.
        if (index >= 0 && index < items.size()) {
            return items.get(index);
        }
        return null;
    }

    /**
     * 子项数目
     * 
     * @return the number of items
     */
    @Override
    public int getItemsCount() {
        return items.size();
    }
}
