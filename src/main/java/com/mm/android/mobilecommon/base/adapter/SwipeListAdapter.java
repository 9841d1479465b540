/*
 * List adapter whose rows contain a swipe-to-reveal layout. It binds data through CommonViewHolder
 * and hands swipe state to a SwipeItemAdapterMangerImpl. For each row, getView registers or
 * refreshes the row with the swipe manager and turns swiping on or off for that position. It then
 * attaches an open/close listener and a click handler to the row's SwipeLayout before calling
 * bindView. The listener callbacks record the one currently open position and layout, which
 * closeOpenItem uses to close that row both on screen and in the manager. Data mutators do not
 * notify the list, so callers call notifyDataSetChanged.
 */
package com.mm.android.mobilecommon.base.adapter;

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

/**
 * 列表的adapter
 * <P>此类实现了大部分的getView操作
 * <P>使用者并不需要关心list的条目转换成View的过程,只需要实现bindView的实现即可
 */

public abstract class SwipeListAdapter<T> extends BaseAdapter implements SwipeItemMangerInterface, SwipeAdapterInterface {

    /**
     * 数据清单
     */
    protected List<T> items;

    /**
     * 布局ID
     */
    private int layoutId;

    /**
     * 插入的条目数
     */
    private int addedCount;

    /**
     * 正在打开的条目位置
     */
    private int openPosition = -1;

    /**
     * The layout last reported open. It is only read by closeOpenItem, and only while openPosition
     * is not -1.
     */
    private SwipeLayout openLayout;

    /**
     * The open/close listener each swipe layout carries, so a recycled layout reports its current position.
     */
    private final Map<SwipeLayout, SwipeLayout.SwipeListener> stateListeners = new HashMap<>();

    /**
     * 上下文信息
     */
    protected Context context;

    /**
     * 子控件点击接口
     */
    private OnChildClickListener itemClickListener;

    public interface OnChildClickListener{
        /**
         *
         * @param viewId     被点击控件的ID
         * @param childIndex 子控件序号
         * @param position   条目位置
         */
        void onChildClick(int viewId, int childIndex, int position);
    }

    /**
     * 构造函数
     *
     * @param layoutId 布局ID
     * @param items    数据清单
     * @param context  上下文
     */
    public SwipeListAdapter(int layoutId, List<T> items, Context context) {
        this.items = items;
        this.layoutId = layoutId;
        this.context = context;
        notifyDataSetChanged();
    }

    /**
     * 构造函数
     *
     * @param layoutId 布局ID
     * @param items    数据清单
     * @param context  上下文
     */
    public SwipeListAdapter(int layoutId, List<T> items, Context context, OnChildClickListener itemClickListener) {
        this(layoutId, items, context);
        this.itemClickListener = itemClickListener;
    }

    private boolean hasOpenItem(){
        // -1 is the marker for no open row.
        return this.openPosition != -1;
    }

    /**
     * 移除条目
     * @param position 条目位置
     */
    public void removeItem(int position){
        // Neither the list view nor the swipe manager is told about the removal, so callers
        // refresh afterwards.
        this.items.remove(position);
    }

    /**
     * 设置条目
     * @param items 新数据源
     */
    public void setItems(List<T> items) {
        // Identity check: clearing the same list object first would lose the data that is about to
        // be appended.
        if (items == this.items) {
            return;
        }

        clearItems();
        appendItems(items);
    }

    /**
     * 关闭
     * @return 是否有打开的条目
     */
    public boolean closeOpenItem(){
        boolean hasOpenItem = hasOpenItem();
        if (hasOpenItem){
            // Closes the view first, then clears the manager's record for the same position,
            // keeping the manager's open set in step with the screen.
            openLayout.close();
            //同步关闭管理器中的条目状态
            swipeManager.closeItem(openPosition);
            openPosition = -1;
        }
        return hasOpenItem;
    }

    /**
     * 设置条目点击回调
     * @param itemClickListener 点击回调
     */
    public void setItemClickListener(OnChildClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    /**
     * 是否支持左滑
     */
    public abstract boolean isSwipeEnabled(int position);

    /**
     * item被关闭时回调
     *
     * @param position   当前item的位置
     * @param swipeLayou
     */
    public void onItemClosed(int position, SwipeLayout swipeLayou) {
        // Clears the record only when the closed row is the tracked one. For example, with row 3
        // open, closing row 5 keeps openPosition at 3.
        if (openPosition == position){
            openPosition = -1;
        }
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
        // A null list counts as empty, and getItem likewise returns null for it.
        return this.items == null ? 0 : this.items.size();
    }

    @SuppressWarnings("unchecked")
    @Override
    public T getItem(int position) {
        return this.items == null ? null : this.items.get(position);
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
        CommonViewHolder holder;
        int layout = this.layoutId;
        Context context = this.context;
        //如果当前为空,则认为当前View尚未创建
        if (convertView == null) {
            holder = CommonViewHolder.get(layout, convertView, context, parent);
            swipeManager.initialize(holder.getConvertView(), position);
        } else {
            holder = CommonViewHolder.get(layout, convertView, context, parent);
            swipeManager.updateConvertView(holder.getConvertView(), position);
        }

        //重新绑定可滑动控件
        final SwipeLayout swipeLayout = (SwipeLayout)holder.getConvertView().findViewById(getSwipeLayoutResourceId(position));
        if (swipeLayout != null){
            boolean swipeEnabled = isSwipeEnabled(position);
            swipeLayout.setSwipeEnabled(isSwipeEnabled(position));
            // When swiping is off for this position, any open state the manager holds for it is
            // dropped.
            if (!swipeEnabled){
                if (swipeManager.isOpen(position)){
                    swipeManager.closeItem(position);
                }
            }
            SwipeLayout.SwipeListener stateListener = new SimpleSwipeListener() {
                @Override
                public void onOpen(SwipeLayout layout) {
                    onItemOpened(position, layout);
                }

                @Override
                public void onClose(SwipeLayout layout) {
                    onItemClosed(position, layout);
                }
            };
            // Each SwipeLayout carries at most one listener from this adapter. The map swaps in
            // the listener for the new position and removes the old one, otherwise a recycled
            // layout would report callbacks for both its old and new positions.
            SwipeLayout.SwipeListener oldListener = stateListeners.put(swipeLayout, stateListener);
            if (oldListener != null) {
                swipeLayout.removeSwipeListener(oldListener);
            }
            swipeLayout.addSwipeListener(stateListener);

            //取第一层子布局
            View itemView = swipeLayout.getChildAt(0);
            //设置点击事件
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap reports child index 0 with the clicked view's id. It then closes the
                    // row on screen and in the manager, and clears openPosition whichever row was
                    // tracked.
                    if (itemClickListener != null){
                        itemClickListener.onChildClick(view.getId(),0,position);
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
    public boolean isOpen(int position){
        return swipeManager.isOpen(position);
    }

    @Override
    public List<Integer> getOpenItems(){
        return swipeManager.getOpenItems();
    }

    /**
     * item被打开时回调
     *
     * @param position    当前item的位置
     * @param swipeLayout 打开的可滑动控件
     */
    public void onItemOpened(int position, SwipeLayout swipeLayout) {
        // Only one open row is tracked, so opening another overwrites the previous position and
        // layout.
        this.openPosition = position;
        this.openLayout = swipeLayout;
    }

    @Override
    public void setMode(Attributes.Mode mode) {
        swipeManager.setMode(mode);
    }

    /**
     * 添加条目
     *
     * @param src 数据来源
     */
    public void appendItems(List<T> src) {
        this.items.addAll(src);
    }

    @Override
    public void closeAllExcept(SwipeLayout swipeLayout) {
        swipeManager.closeAllExcept(swipeLayout);
    }

    /**
     * 插入数据(插入于上次插入的数据之后)
     *
     * @param src 数据来源
     */
    public void insertItems(List<T> src) {
        addedCount = Math.min(addedCount, this.items.size());
        this.items.addAll(addedCount, src);
        addedCount += src.size();
    }

    /**
     * 清空条目
     */
    public void clearItems() {
        this.items.clear();
        addedCount = 0;
    }

    /**
     * 绑定数据(数据填充将会调用此方法)
     *
     * @param holder   Holder
     * @param item     数据项
     * @param position 位置
     * @param parent   父容器
     */
    public abstract void bindView(CommonViewHolder holder, T item, int position, ViewGroup parent);

    @Override
    public void removeShownLayouts(SwipeLayout swipeLayout) {
        swipeManager.removeShownLayouts(swipeLayout);
    }

    /**
     * 获得其数据清单
     *
     * @return 数据列表
     */
    public List<T> getItems() {
        return this.items;
    }

    /**
     * 移除条目
     *
     * @param src 要移除的数据
     */
    public void removeItems(List<T> src) {
        this.items.removeAll(src);
    }

    /**
     * Field initializers run before constructor bodies, so the manager exists before any getView
     * call. It keeps per-position open state and is given this adapter.
     */
    protected SwipeItemMangerImpl swipeManager = new SwipeItemAdapterMangerImpl(this);
}
