/*
 * RecyclerView adapter for the system message list: each row shows a message's title and time. Row
 * taps go, with the row's adapter position, to the ItemClickListener given at construction, which
 * every created holder shares. setMessages replaces the whole list and redraws it.
 */
package com.mm.android.ralbera.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.logic.db.SystemMessage;
import com.mm.android.lorex.R;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageAdapter extends RecyclerView.Adapter<SystemMessageViewHolder> {

  private List<SystemMessage> messages;
  private Context context;
  private ItemClickListener itemClickListener;

  public SystemMessageAdapter(Context context, ItemClickListener itemClickListener) {
    this.context = context;
    this.itemClickListener = itemClickListener;
    messages = new ArrayList<SystemMessage>();
  }

  @Override
  public SystemMessageViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    View view = LayoutInflater.from(context).inflate(R.layout.message_system_list_item, viewGroup, false);
    SystemMessageViewHolder holder = new SystemMessageViewHolder(view, itemClickListener);
    return holder;
  }

  @Override
  public void onBindViewHolder(SystemMessageViewHolder systemMessageViewHolder, int position) {
    SystemMessage message = messages.get(position);
    systemMessageViewHolder.titleView.setText(message.getNotifyTitle());
    systemMessageViewHolder.timeView.setText(message.getNotifyTime());
  }

  public void setMessages(List<SystemMessage> messages) {
    // Null becomes an empty list, so getItemCount and binding never see null; a non-null list is
    // kept as given.
    this.messages = messages == null ? new ArrayList<SystemMessage>() : messages;
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    return messages.size();
  }


  /**
   * Receives the tapped view and its adapter position, which is RecyclerView.NO_POSITION (-1) if
   * the row is being removed.
   */
  public interface ItemClickListener {
    void onItemClick(View view, int position);
  }
}
