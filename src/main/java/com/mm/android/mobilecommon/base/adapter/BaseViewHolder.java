/*
 * RecyclerView holder that passes taps on the whole row to an item click listener, along with the
 * row's adapter position. It also caches child-view lookups by id.
 */
package com.mm.android.mobilecommon.base.adapter;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    RecyclerView recyclerView;

    View rootView;

    private SparseArray<View> viewCache;

    public BaseViewHolder(RecyclerView recyclerView, View itemView, BaseRecyclerAdapter.OnItemClickListener listener) {
        super(itemView);
        this.recyclerView = recyclerView;
        rootView = itemView;
        viewCache = new SparseArray<>();
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == itemView.getId() && listener != null) {
                    listener.onItemClick(BaseViewHolder.this.recyclerView, itemView, getAdapterPosition());
                }
            }
        });
    }

    public <T extends View> T findView(int viewId) {
        // A lookup that found nothing is cached as null. That reads back as a miss, so the view is
        // searched for again on the next call.
        View view = viewCache.get(viewId);
        if (view == null) {
            view = rootView.findViewById(viewId);
            viewCache.put(viewId, view);
        }
        // Unchecked cast: the type the caller expects must match the actual view, or a
        // ClassCastException occurs where the result is used.
        return (T) view;
    }

    public View getRootView(){
        return rootView;
    }
}
