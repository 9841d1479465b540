/*
 * Base list adapter that turns each entry of a caller-supplied list into a row by reusing views
 * through CommonViewHolder and passing them to bindView. The adapter keeps the caller's list
 * object itself, so changes made through getItems or by the caller show up in the rows. None of
 * the mutators call notifyDataSetChanged, so that call is left to the caller.
 */
package com.mm.android.mobilecommon.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mm.android.mobilecommon.common.CommonViewHolder;

import java.util.List;

/**
 * 列表的adapter
 * <P>此类实现了大部分的getView操作
 * <P>使用者并不需要关心list的条目转换成View的过程,只需要实现bindView的实现即可
 */

public abstract class BaseListAdapter<T> extends BaseAdapter {

    /**
     * 数据清单
     */
    protected List<T> items;

    /**
     * 布局ID
     */
    protected int layoutId;

    /**
     * 插入的条目数
     */
    private int addedCount;

    /**
     * 上下文信息
     */
    protected Context context;

    /**
     * 构造函数
     *
     * @param layoutId 布局ID
     * @param items    数据清单
     * @param context  上下文
     */
    public BaseListAdapter(int layoutId, List<T> items, Context context) {
        this.items = items;
        this.layoutId = layoutId;
        this.context = context;
        notifyDataSetChanged();
    }

    /**
     * 添加条目
     *
     * @param src 数据来源
     */
    public void appendItems(List<T> src) {
        this.items.addAll(src);
    }


    /**
     * 插入数据(插入于上次插入的数据之后)
     *
     * @param src 数据来源
     */
    public void insertItems(List<T> src) {
        // addedCount marks where the next insert goes, and clamping keeps it a valid index after
        // removals. Example: inserting 2 items into a list of 5 puts them at index 0 and 1 and
        // sets addedCount to 2, so the next batch lands at index 2. If the list has shrunk to 1
        // item meanwhile, the batch goes at index 1 instead.
        addedCount = Math.min(addedCount, this.items.size());
        this.items.addAll(addedCount, src);
        addedCount += src.size();
    }

    /**
     * 清空条目
     */
    public void clearItems() {
        this.items.clear();
        // Resets the insert point so the next insertItems starts again at the head.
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
    public int getCount() {
        return this.items.size();
    }

    @SuppressWarnings("unchecked")
    @Override
    public T getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder commonViewHolder = CommonViewHolder.get(layoutId, convertView, context, parent);
        bindView(commonViewHolder, getItem(position), position, parent);
        return commonViewHolder.getConvertView();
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
     * 替换原数据源
     * @param src 新数据源
     */
    public void replaceItems(List<T> src){
        // Skips when given the same list object, because clearing it first would lose the data
        // that is about to be appended.
        if (src == items){
            return;
        }

        clearItems();
        appendItems(src);

    }

}
