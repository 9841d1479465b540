/*
 * Binds a list of recording entries into RecyclerView thumbnail cards that show a start time and a
 * thumbnail loaded through the shared image loader, with placeholder cards filling short lists.
 * setRecords copies the entries, reverses them unless the first is of type DeviceLocal, moves the
 * selected index to follow the same record id, and pads to three items. onBindViewHolder reads the
 * list, the selected position and the device name set by setDeviceName. Thumbnail views carry tags
 * for position, last URL and device, so a load is skipped when neither changed, and clicks on real
 * entries reach the ItemClickListener with the tagged position.
 */
package com.mm.android.playmodule.liveplaybackmix.adapter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.config.ServiceProviders;

import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.image.DisplayImageOptions;
import com.mm.android.ralbera.R;
import com.mm.android.playmodule.utils.DhImageDecoder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.RecordViewHolder> {
    /**
     * The adapter keeps its own list instance: setRecords copies into it instead of keeping the
     * caller's list, and getRecords returns this same instance.
     */
    private List<RecordInfo> records = new ArrayList<>();
    private ItemClickListener itemClickListener;
    private final int positionTagKey = R.id.tag_position;
    private final int thumbUrlTagKey = R.id.tag_thumb_url;
    private final int deviceTagKey = R.id.tag_device;
    /**
     * -1 means nothing is selected; setRecords remaps the index when the list order changes.
     */
    private int selectedPosition = -1;
    private String deviceName;
    private DisplayImageOptions displayOptions = null;

    public RecordAdapter(List<RecordInfo> records) {
        setRecords(records);
    }

    // Pads a short non-empty list with placeholder entries (id -1) up to three items
    private void addPlaceholder() {
        if (records != null && records.size() > 0) {
            RecordInfo placeholderRec;
            if (records.size() < 3) {
                placeholderRec = new RecordInfo();
                placeholderRec.setId(-1);
                records.add(placeholderRec);
                // One real entry becomes two after the first add, so the same placeholder object
                // is added again to reach three; two real entries reach three with a single add.
                // An empty or null list gets no placeholders.
                if (records.size() == 2) {
                    records.add(placeholderRec);
                }
            }
        }
    }

    private DisplayImageOptions getDisplayOptions() {
        if (this.displayOptions == null) {
            // Built once and reused for every load; RGB_565 uses two bytes per pixel, and the view
            // is not reset before loading, so a recycled card keeps its old image until the new
            // one arrives.
            this.displayOptions = DisplayImageOptions.builder().bitmapConfig(Bitmap.Config.RGB_565)
                    .resetViewBeforeLoading(false).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
        }
        return displayOptions;
    }

    private String resolveDeviceName(String deviceSn) {
        String resolvedName = ServiceProviders.getDeviceProvider().getDeviceName(deviceSn);

        // Falls back to the serial itself when the provider has no name for it.
        if (!TextUtils.isEmpty(resolvedName)) {
            return resolvedName;
        }
        return deviceSn;
    }

    /**
     * One formatter and one Date are reused on every bind instead of allocating per item;
     * SimpleDateFormat is not thread-safe, so formatTime must stay on one thread. The default time
     * zone applies, so 3,600,000 ms shows as 01:00:00 in UTC.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    Date date = new Date(0);

    private String formatTime(long timeInMillis) {
        date.setTime(timeInMillis);
        return timeFormat.format(date);
    }

    private boolean isThumbUrlChanged(ImageView thumbView, String newThumbUrl) {
        // A view with no URL tag, either new or reset after an entry without a thumbnail, always
        // counts as changed.
        if (thumbView.getTag(thumbUrlTagKey) == null) {
            return true;
        } else {
            return !TextUtils.equals(newThumbUrl, (String) thumbView.getTag(thumbUrlTagKey));
        }
    }

    private boolean isDeviceChanged(ImageView thumbView, String newDeviceUrl) {
        if (thumbView.getTag(deviceTagKey) == null) {
            return true;
        } else {
            return !TextUtils.equals((String) thumbView.getTag(deviceTagKey), newDeviceUrl);
        }
    }

    public void clearRecords() {
        records.clear();
    }

    public RecordInfo getRecordAt(int position) {
        // Returns null for out-of-range positions instead of throwing; placeholder entries are
        // returned like real ones.
        if (position < 0 || records == null || position >= records.size() || records.size() == 0) {
            return null;
        }
        return records.get(position);
    }

    public int indexOfRecord(RecordInfo record) {
        if (records != null && records.size() != 0) {
            return records.indexOf(record);
        }
        return -1;
    }

    public List<RecordInfo> getRecords() {
        return records;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public void onBindViewHolder(RecordViewHolder holder, int position) {
        if (records != null && position < records.size()) {
            // Selection is set again on every bind because holders are recycled across positions.
            if (position == selectedPosition) {
                holder.thumbView.setSelected(true);
            } else {
                holder.thumbView.setSelected(false);
            }
            // The click listener reads this tag to find the entry, so it has to be refreshed on
            // each bind.
            holder.thumbView.setTag(positionTagKey, position);
            RecordInfo record = records.get(position);
            // Placeholder entries show only the add-record text and hide the time and thumbnail.
            if (record.getId() == -1) {
                holder.timeText.setVisibility(View.GONE);
                holder.thumbView.setVisibility(View.GONE);
                holder.addRecordText.setVisibility(View.VISIBLE);
            } else {
                holder.addRecordText.setVisibility(View.GONE);
                holder.timeText.setVisibility(View.VISIBLE);
                holder.thumbView.setVisibility(View.VISIBLE);
                holder.timeText.setText(formatTime(record.getStartTime()));

                String thumbUrl = record.getBackgroudThumbUrl();
                if (!TextUtils.isEmpty(thumbUrl)) {
                    // Reload only when the thumbnail or the device changed for this view
                    if (isThumbUrlChanged(holder.thumbView, thumbUrl) || isDeviceChanged(holder.thumbView, deviceName)) {
                        // Tags are written before the load starts, so binding the same entry again
                        // while it loads does not start a second load.
                        holder.thumbView.setTag(thumbUrlTagKey, thumbUrl);
                        holder.thumbView.setTag(deviceTagKey, deviceName);

                        ServiceProviders.getImageLoader().displayImage(thumbUrl, holder.thumbView,
                                getDisplayOptions(),new DhImageDecoder(DhImageDecoder.asKey(deviceName), record.getDeviceSnCode(), null));
                    }
                } else {
                    // Clearing the URL tag makes the next entry with a thumbnail bound to this
                    // view load even if its URL equals an earlier one.
                    holder.thumbView.setTag(thumbUrlTagKey, null);
                    holder.thumbView.setImageResource(R.drawable.record_thumb_default);
                }
            }
        }
    }

    @Override
    public RecordAdapter.RecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_record_thumb, null);

        RecordAdapter.RecordViewHolder holder = new RecordAdapter.RecordViewHolder(view);
        ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Each card is two fifths of the screen width with a 16:9 height less two pixels, e.g. a
        // 1080 px wide screen gives 432 x (243 - 2) = 432 x 241.
        int width = parent.getContext().getResources().getDisplayMetrics().widthPixels * 2 / 5;
        params.width = width;
        params.height = (width * 9 / 16 - 2);
        view.setLayoutParams(params);

        // The position comes from the tag written in onBindViewHolder; clicks on placeholders (id
        // -1) or with no listener set do nothing.
        holder.thumbView.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View clicked) {
                        if (records != null && records.size() > viewType &&
                                records.get((Integer) clicked.getTag(positionTagKey)) != null
                                && records.get((Integer) clicked.getTag(positionTagKey)).getId() != -1
                                && RecordAdapter.this.itemClickListener != null) {
                            if (clicked.getTag(positionTagKey) != null) {
                                RecordAdapter.this.itemClickListener.onItemClick(clicked, (Integer) clicked.getTag(positionTagKey));
                            }
                        }
                    }
                });
        return holder;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public void setRecords(List<RecordInfo> records) {
        // -100 stays when nothing valid was selected, and then no real entry is expected to match
        // it in the id loop.
        long oldPosition = -100 ;
        if (records == null) {
            return;
        }
        // Device-local lists keep the given order; every other list is reversed, and its current
        // selection id is read first so the selection can follow the record.
        if (!records.isEmpty() && records.get(0).getType() == RecordInfo.RecordType.DeviceLocal) {
            // Locks on the adapter's own list instance, which setRecords clears and refills but
            // never replaces.
            synchronized (this.records) {
                this.records.clear();
                this.records.addAll(records);
            }
        } else {
            if (selectedPosition < this.records.size() && selectedPosition >= 0) {
                oldPosition = this.records.get(selectedPosition).getId();
            }
            synchronized (this.records) {
                this.records.clear();
                this.records.addAll(records);
                Collections.reverse(this.records);
            }
            // Keep the selection on the same record after reordering
            for (RecordInfo record : this.records) {
                // Example: ids [1,2,3] with selection 0 (id 1) become [3,2,1], so the selection
                // moves to 2. If the id is not found the old index is kept.
                if(oldPosition==record.getId()){
                    selectedPosition =this.records.indexOf(record);
                }
            }
        }

        // Padding runs after the selection is remapped, so placeholders never change the remapped
        // index.
        addPlaceholder();
    }

    public void setDeviceName(String deviceSn) {
        // With no entries the name is cleared to null, so call this after setRecords to get a
        // resolved name.
        deviceName = (records == null || records.size() == 0) ? null : resolveDeviceName(deviceSn);
    }


    @Override
    public int getItemCount() {
        return records == null ? 0 : records.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }


    static class RecordViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout container;
        TextView timeText;
        ImageView thumbView;
        TextView addRecordText;

        public RecordViewHolder(View view) {
            super(view);
            this.container = (RelativeLayout) view.findViewById(R.id.record_container);
            this.timeText = (TextView) view.findViewById(R.id.record_time_text);
            this.thumbView = (ImageView) view.findViewById(R.id.record_thumb_image);
            this.addRecordText = (TextView) view.findViewById(R.id.add_record_text);
        }
    }


}
