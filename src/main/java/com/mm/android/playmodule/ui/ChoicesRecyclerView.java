/*
 * Holds its own copy of the choice strings and tracks the selection by text, not by position.
 * setTextList and setSelectedText each store their value and then rebind every row through
 * refresh. The adapter builds one centered TextView per row and colors the row whose text equals
 * the selected text. A tap reads the row's current position, makes that row's text the selection,
 * rebinds all rows and only then calls the ChoiceListener, if one is set.
 */
package com.mm.android.playmodule.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical list of text choices (for example the play speeds) with one selected entry. A tap
 * selects the entry and reports its position and text to the ChoiceListener.
 */
public class ChoicesRecyclerView extends RecyclerView {
    /**
     * Text color of any row whose text equals selectedText; every other row uses COLOR_NORMAL.
     */
    private static final int COLOR_SELECTED = Color.parseColor("#FF3D7EFF");
    private static final int COLOR_NORMAL = Color.WHITE;

    public interface ChoiceListener {
        void onChoose(int position, @NonNull String text);
    }

    /**
     * setTextList copies the caller's elements into this list, so later changes to the caller's
     * list do not show until setTextList is called again.
     */
    private final List<String> texts = new ArrayList<>();
    /**
     * Held as text, so it survives a new list that still contains the same string; with duplicate
     * strings every matching row shows as selected, and null selects no row.
     */
    private String selectedText;
    private ChoiceListener listener;

    public ChoicesRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public ChoicesRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChoicesRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The adapter is set once here; refresh reaches it through getAdapter.
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        setAdapter(new ChoiceAdapter());
    }

    public void setTextList(List<String> list) {
        texts.clear();
        // A null list leaves the view empty, the same as an empty list.
        if (list != null) {
            texts.addAll(list);
        }
        refresh();
    }

    public void setSelectedText(String text) {
        selectedText = text;
        refresh();
    }

    public void setItemClickListener(ChoiceListener listener) {
        this.listener = listener;
    }

    public void refresh() {
        if (getAdapter() != null) {
            // Rebinds every row because the previously selected position is not tracked, and both
            // the old and the new selected rows must change color.
            getAdapter().notifyDataSetChanged();
        }
    }

    private class ChoiceAdapter extends RecyclerView.Adapter<ChoiceHolder> {
        @NonNull
        @Override
        public ChoiceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView textView = new TextView(parent.getContext());
            // Converts 10 dp to pixels for the current screen density; for example, a density of
            // 3.0 gives 30 px of padding on each side.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                    parent.getResources().getDisplayMetrics());
            textView.setPadding(padding, padding, padding, padding);
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ChoiceHolder(textView);
        }

        @Override
        public void onBindViewHolder(@NonNull ChoiceHolder holder, int position) {
            final String text = texts.get(position);
            holder.textView.setText(text);
            // Uses equals, so two equal strings match even when they are different objects.
            boolean selected = text.equals(selectedText);
            // Sets the view's selected state as well as the color, so any state-based background
            // follows the same choice.
            holder.textView.setSelected(selected);
            holder.textView.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
            // Each bind replaces the listener of the recycled view, so a tap always acts on the
            // row it is bound to now.
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens rather than taken from the bind,
                    // because rows may have moved since then; NO_POSITION means the row is being
                    // removed or updated, and the tap is ignored.
                    int pos = holder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    selectedText = texts.get(pos);
                    // The rows are rebound before the callback runs, so the listener already sees
                    // the new selection on screen.
                    refresh();
                    if (listener != null) {
                        listener.onChoose(pos, selectedText);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return texts.size();
        }
    }

    private static class ChoiceHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        ChoiceHolder(TextView textView) {
            super(textView);
            this.textView = textView;
        }
    }
}
