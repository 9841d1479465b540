/*
 * Base RecyclerView adapter holding one list of items and one row layout; subclasses only
 * implement bindItem. The layout id doubles as the view type: getItemViewType returns it, and
 * onCreateViewHolder inflates that type as a layout resource. As a result every holder is built
 * from the same layout. Each holder receives the item click listener that is current when it is
 * created.
 */
package com.mm.android.mobilecommon.base.adapter;

import androidx.annotation.NonNull;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    protected Context context;

    protected RecyclerView recyclerView;

    protected List<T> items;

    private final int layoutId;

    public BaseRecyclerAdapter(RecyclerView recyclerView, int layoutId) {
        this.recyclerView = recyclerView;
        this.context = recyclerView.getContext();
        this.layoutId = layoutId;
        this.items = new ArrayList<>();
    }

    public abstract void bindItem(BaseViewHolder holder, T item, int position);

    public List<T> getItems() {
        return items;
    }

    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder baseViewHolder, int i) {
        bindItem(baseViewHolder, getItem(i), i);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(this.context).inflate(i, viewGroup, false);
        // The listener is read at creation time, so holders made before setItemClickListener was
        // called keep the earlier value.
        return new BaseViewHolder(recyclerView, itemView, itemClickListener);
    }

    public void setItems(List<T> items) {
        // A null or empty argument clears the current list in place. Otherwise the adapter adopts
        // the caller's list object itself.
        if (items == null || items.isEmpty()) {
            this.items.clear();
        } else {
            this.items = items;
        }
        notifyDataSetChanged();
    }

    protected OnItemClickListener itemClickListener;

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    protected void applyStyle(int style) {
        final int x = 0;
        // Integer division happens first. A 1920-pixel screen gives 1920 / 4 * 3 = 1440, placing
        // the toast three quarters of the way down from the top.
        final int y = ScreenUtils.getScreenHeight(context) / 4 * 3;
        ToastUtils.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, x, y);
        ToastUtils.setBackgroundColor(Color.BLACK);
        ToastUtils.setTextColor(Color.WHITE);
        ToastUtils.show(style);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is later inflated as a layout resource, so a zero layout id is rejected
        // here.
        if (this.layoutId == 0) {
            throw new RuntimeException("no layout id");
        }
        return this.layoutId;
    }

    public interface OnItemClickListener {
        void onItemClick(ViewGroup parent, View view, int position);
    }

}
