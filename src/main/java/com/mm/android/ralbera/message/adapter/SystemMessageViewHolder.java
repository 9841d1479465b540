/*
 * Holds one system message row's title and time views, which SystemMessageAdapter fills, and turns
 * a tap anywhere on the row into an onItemClick call with the row's current adapter position.
 */
package com.mm.android.ralbera.message.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.lorex.R;

class SystemMessageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
  /**
   * Package-visible so the adapter can set the text directly while binding.
   */
  TextView titleView;
  TextView timeView;
  private final ImageView checkBox;

  private final SystemMessageAdapter.ItemClickListener clickListener;

  SystemMessageViewHolder(View itemView, SystemMessageAdapter.ItemClickListener clickListener) {
    super(itemView);
    this.clickListener = clickListener;
    titleView = (TextView) itemView.findViewById(R.id.notify_list_item_title);
    timeView = (TextView) itemView.findViewById(R.id.notify_list_item_time);
    checkBox = (ImageView) itemView.findViewById(R.id.notify_list_item_checkable);

    itemView.setOnClickListener(this);
  }

  @Override
  public void onClick(View view) {
    // With a null listener, row taps do nothing.
    if (clickListener != null) {
      clickListener.onItemClick(view, getAdapterPosition());
    }
  }
}
