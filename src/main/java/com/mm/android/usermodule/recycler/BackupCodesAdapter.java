/*
 * Adapter that shows a list of strings, one row each, with every row bound to the TextView of
 * item_backup_code. refreshData swaps the whole list and redraws all rows, and row count and
 * binding both read that same list.
 */
package com.mm.android.usermodule.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.ralbera.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the account's backup codes, one code a row.
 */
public class BackupCodesAdapter extends RecyclerView.Adapter<BackupCodesAdapter.CodeHolder> {

    /**
     * The adapter's own list: refreshData copies the entries into it, so later changes to the
     * caller's list do not show until the next refresh.
     */
    private final List<String> codes = new ArrayList<>();

    public void refreshData(List<String> data) {
        codes.clear();
        // A null list leaves the rows empty instead of failing.
        if (data != null) {
            codes.addAll(data);
        }
        // There is no per-item diff, so every visible row is rebound.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CodeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_backup_code, parent, false);
        return new CodeHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CodeHolder holder, int position) {
        holder.codeText.setText(codes.get(position));
    }

    @Override
    public int getItemCount() {
        return codes.size();
    }

    static class CodeHolder extends RecyclerView.ViewHolder {
        final TextView codeText;

        CodeHolder(View itemView) {
            super(itemView);
            // The view is looked up once per holder and reused each time the row is bound.
            codeText = itemView.findViewById(R.id.tv_backup_code);
        }
    }
}
