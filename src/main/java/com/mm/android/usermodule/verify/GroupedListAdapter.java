/*
 * Shows each grouped entry as a row, taking the title from index 0 of its String array and the
 * subtitle from index 1. Every row view shares this adapter as its click listener. A click reads
 * the subtitle back from the view's tag and passes it to the registered OnItemClickListener. The
 * view holder's touch listener swaps the pressed and normal backgrounds and turns a finger lift
 * into that click.
 */
package com.mm.android.usermodule.verify;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.ralbera.R;

import java.util.List;

public class GroupedListAdapter extends GroupedAdapter<String[], GroupedListAdapter.ViewHolder> implements View.OnClickListener {

    public interface OnItemClickListener {
        void onItemClick(String item);
    }

    /**
     * Null until setOnItemClickListener is called, and while it is null row clicks are dropped.
     */
    OnItemClickListener onItemClickListener;

    public GroupedListAdapter(List<SectionItem<String[]>> items, Context context) {
        super(items, context);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The tag carries the subtitle string, so onClick can report the row without knowing its
        // position. Every data array needs at least two elements.
        holder.itemView.setTag(items.get(position).getData()[1]);
        holder.titleText.setText(items.get(position).getData()[0]);
        holder.subtitleText.setText(items.get(position).getData()[1]);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // create a new view
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View v = inflater.inflate(R.layout.item_grouped_list, viewGroup, false);
        // One listener instance serves all rows.
        v.setOnClickListener(this);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View v) {
        String tag = (String)v.getTag();
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(tag);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView subtitleText;

        ViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.item_title);
            subtitleText = view.findViewById(R.id.item_subtitle);
            final View itemView = view;
            // Every touch event is consumed by returning true, so a click reaches onClick only
            // through the performClick call on ACTION_UP. ACTION_CANCEL restores the normal
            // background without clicking.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            itemView.setBackgroundResource(R.drawable.item_background_pressed);
                            return true;
                        case MotionEvent.ACTION_UP:
                            itemView.setBackgroundResource(R.drawable.item_background_normal);
                            itemView.performClick();
                            return true;
                        case MotionEvent.ACTION_CANCEL:
                            itemView.setBackgroundResource(R.drawable.item_background_normal);
                            return true;
                    }
                    return true;
                }
            });
        }
    }
}
