/*
 * Feeds a sticky-header grid with video records of three kinds (public cloud, private cloud and
 * local), grouped under headers by the hour of their start time. Callers append batches per type
 * through addRecords, which wraps each RecordInfo in an AdapterRecordDataInfo, adds to a per-type
 * counter and flags public records that already have a matching local .mp4 file. getView binds the
 * duration, start time, thumbnail, selection look, download flag and playing highlight for each
 * row. Selection applies only to public cloud records and is kept as a uuid map plus an
 * all-selected flag, with changes reported through RecordAdapterCallback. The counters are zeroed
 * only by the reset helpers that the remove, clear and reset methods call, and the is*Empty checks
 * read these counters rather than the list.
 */
package com.mm.android.playmodule.alarmrecord.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.config.ServiceProviders;

import com.mm.android.mobilecommon.entity.DataInfo;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.image.DisplayImageOptions;
import com.mm.android.mobilecommon.image.ImageLoadListener;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.ralbera.R;
import com.mm.android.playmodule.alarmrecord.ui.RatioImageView;
import com.mm.android.playmodule.utils.LocalFileManager;
import com.mm.android.playmodule.utils.DhImageDecoder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class RecordPlaybackAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {

    private final Context context;
    private final LayoutInflater inflater;
    private final String deviceId;
    /**
     * Entries in display order. It is null until the first non-empty addRecords call and is set
     * back to null by resetAll and clearAll, so every reader checks for null first.
     */
    private List<AdapterRecordDataInfo> records;
    /**
     * Changed only through setSelectMode; while true, getView hides non-public rows and shows
     * check icons on public ones.
     */
    private boolean selectMode = false;
    /**
     * Set by selectAll and recomputed by toggleSelection. While true, addRecords and getView also
     * put each public record's uuid into selectedUuids, so public records paged in later join the
     * selection.
     */
    private boolean allSelected = false;
    private boolean enabled = true;
    /**
     * True while public cloud records are still being paged in; the public part is finished once
     * the page queries switch it off.
     */
    private boolean canLoadMore = false;
    /**
     * Selected public cloud records keyed by uuid. Every put stores true, so only the keys matter
     * and the map size is the selection count passed to onPageChanged.
     */
    private final HashMap<String, Boolean> selectedUuids = new HashMap<>();
    private RecordAdapterCallback callback;
    private final DisplayImageOptions thumbOptions;
    /**
     * Built on first use by getRoundedOptions.
     */
    private DisplayImageOptions cachedOptions;
    /**
     * Key handed to DhImageDecoder for public cloud thumbnails: the device's cached password, or
     * the device id when that is empty. It is also stored as a view tag, so after refreshKeyTag
     * changes it, getView reloads thumbnails already bound with the old key.
     */
    private String cloudKey;
    /**
     * Per-type totals that addRecords raises by the batch size and the reset helpers set to zero;
     * removing single entries never lowers them.
     */
    private int publicCount = 0;
    private int privateCount = 0;
    private int localCount = 0;

    /**
     * View tag keys under which each thumbnail remembers the url and key it was last loaded with,
     * so a recycled view can tell whether it must reload.
     */
    private final int thumbTagKey = R.id.record_thumb_url_tag;
    private final int keyTagKey = R.id.record_thumb_key_tag;

    @SuppressLint("SimpleDateFormat")
    public RecordPlaybackAdapter(Context context, String deviceId) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.deviceId = deviceId;
        this.thumbOptions = buildThumbOptions();
        // The key is read once here; a password that changes later reaches thumbnails only after
        // refreshKeyTag and a redraw.
        this.cloudKey = resolveCloudKey(deviceId);
    }

    /**
     * Splits the record span into minutes and seconds and drops the minutes part when it is zero.
     * For example, start 0 and end 125000 ms give 125 s, shown as 02'05", while 42000 ms gives
     * 42". Minutes do not wrap at 60, so 3725 s is shown as 62'05". A null record gives an empty
     * string.
     */
    private String formatDuration(RecordInfo recordInfo) {
        if (recordInfo == null) {
            return "";
        }
        // Integer division truncates partial seconds, so a span of 1999 ms counts as 1 s.
        long duration = (recordInfo.getEndTime() - recordInfo.getStartTime()) / 1000;
        long minutes = duration / 60;
        long seconds = duration % 60;
        if (minutes > 0) {
            return String.format("%02d" + "'" + "%02d" + "\"", Long.valueOf(minutes), Long.valueOf(seconds));
        }
        return String.format("%02d" + "\"", Long.valueOf(seconds));
    }

    /**
     * Local time of day of the record start as HH:mm:ss in the default locale, with a fresh
     * formatter on each call; a null record gives an empty string.
     */
    private String formatStartTime(RecordInfo recordInfo) {
        if (recordInfo == null) {
            return "";
        }
        Date date = new Date(recordInfo.getStartTime());
        return new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(date);
    }

    /**
     * True when the view has no url tag yet or holds a different one. url must not be null because
     * equals is called on it, which getView guarantees by testing it with TextUtils.isEmpty first.
     */
    private boolean isThumbTagChanged(ViewHolder viewHolder, String url) {
        return viewHolder.thumbnail.getTag(this.thumbTagKey) == null || !url.equals(viewHolder.thumbnail.getTag(this.thumbTagKey));
    }

    /**
     * Only the public cloud branch of getView stores the key tag, so a thumbnail that has never
     * shown a public record has no key tag and always counts as changed.
     */
    private boolean isKeyTagChanged(ViewHolder viewHolder, String key) {
        return viewHolder.thumbnail.getTag(this.keyTagKey) == null || !key.equals(viewHolder.thumbnail.getTag(this.keyTagKey));
    }

    /**
     * Any other type, including null, leaves all three counters unchanged.
     */
    private void addCount(AdapterRecordDataInfo.AdapterRecordDataType adapterRecordDataType, int count) {
        if (adapterRecordDataType == AdapterRecordDataInfo.AdapterRecordDataType.PublicCloudRecord) {
            this.publicCount += count;
        } else if (adapterRecordDataType == AdapterRecordDataInfo.AdapterRecordDataType.PrivateCloudRecord) {
            this.privateCount += count;
        } else if (adapterRecordDataType == AdapterRecordDataInfo.AdapterRecordDataType.LocalRecord) {
            this.localCount += count;
        }
    }

    private void resetLocalCount() {
        this.localCount = 0;
    }

    private void resetPrivateCount() {
        this.privateCount = 0;
    }

    private void resetPublicCount() {
        this.publicCount = 0;
    }

    /**
     * Header label: the record start truncated to the hour, e.g. 14:37:12 becomes 14:00. It uses
     * the same truncation as getHeaderId, so the label matches the group id.
     */
    private String formatHourMinute(int position) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getItem(position).getStartTime());
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(calendar.getTime());
    }

    /**
     * Returns null only when no list exists; an out-of-range position throws from List.get.
     */
    private AdapterRecordDataInfo getRecordData(int position) {
        List<AdapterRecordDataInfo> list = this.records;
        return list == null ? null : list.get(position);
    }

    /**
     * Options for public cloud thumbnails. RGB_565 uses two bytes per pixel instead of the four of
     * ARGB_8888, and unlike getRoundedOptions no placeholder images are set.
     */
    private DisplayImageOptions buildThumbOptions() {
        return DisplayImageOptions.builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

    /**
     * TextUtils.isEmpty also covers a null password, so in both cases the device id is used as the
     * key.
     */
    private String resolveCloudKey(String deviceId) {
        String deviceKey = ServiceProviders.getDeviceProvider().getCachedPassword(deviceId);
        return TextUtils.isEmpty(deviceKey) ? deviceId : deviceKey;
    }

    public int getPublicCount() {
        return this.publicCount;
    }

    /**
     * For each selected uuid, the first public cloud entry carrying that uuid is collected, and
     * uuids with no such entry are skipped. The result follows HashMap iteration order, not list
     * order, and the cost grows with selected count times list size.
     */
    public ArrayList<RecordInfo> getSelectedPublicRecords() {
        if (this.records == null || this.selectedUuids == null) {
            return new ArrayList<>();
        }
        ArrayList<RecordInfo> arrayList = new ArrayList<>();
        for (String uuid : this.selectedUuids.keySet()) {
            for (AdapterRecordDataInfo adapterRecordDataInfo : this.records) {
                if (adapterRecordDataInfo.getRecordType() == AdapterRecordDataInfo.AdapterRecordDataType.PublicCloudRecord && uuid.equals(adapterRecordDataInfo.getRecordInfo().getUuid())) {
                    arrayList.add(adapterRecordDataInfo.getRecordInfo());
                    break;
                }
            }
        }
        return arrayList;
    }

    public boolean hasSelection() {
        return this.selectedUuids.size() > 0;
    }

    public boolean isAllSelected() {
        return this.allSelected;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Behaves as a containsKey lookup: a present uuid returns its stored value, which is always
     * true, and an absent uuid returns false.
     */
    public boolean isSelected(String uuid) {
        HashMap<String, Boolean> hashMap = this.selectedUuids;
        if (hashMap != null && (hashMap == null || hashMap.containsKey(uuid))) {
            return this.selectedUuids.get(uuid).booleanValue();
        }
        return false;
    }

    /**
     * The is*Empty checks read the counters, so they reflect what addRecords has added since the
     * last reset, not the current list size.
     */
    public boolean isLocalEmpty() {
        return this.localCount == 0;
    }

    public boolean isPrivateEmpty() {
        return this.privateCount == 0;
    }

    public boolean isPublicEmpty() {
        return this.publicCount == 0;
    }

    /**
     * True only when all three counters are zero, e.g. 0 public, 0 private and 2 local gives
     * false.
     */
    public boolean isAllEmpty() {
        return this.publicCount + this.privateCount + this.localCount == 0;
    }

    public boolean isCloudEmpty() {
        return this.publicCount + this.privateCount == 0;
    }

    /**
     * Matches by record id, not uuid, and returns the first matching entry's own selected flag.
     * That flag is set by the thumbnail listener in getView once a public thumbnail has loaded; it
     * is not the selectedUuids state.
     */
    public boolean isRecordSelected(RecordInfo recordInfo) {
        List<AdapterRecordDataInfo> list = this.records;
        if (list == null || this.selectedUuids == null || list.size() == 0) {
            return false;
        }
        for (AdapterRecordDataInfo adapterRecordDataInfo : this.records) {
            if (adapterRecordDataInfo.getRecordInfo().getId() == recordInfo.getId()) {
                return adapterRecordDataInfo.isSelected();
            }
        }
        return false;
    }

    /**
     * onAllSelectedChanged gets true only when z is false and all counters are zero; with z true
     * it always gets false. The redraw happens with or without a callback.
     */
    public void refreshSelectState(boolean z) {
        RecordAdapterCallback recordAdapterCallback = this.callback;
        if (recordAdapterCallback != null) {
            recordAdapterCallback.onAllSelectedChanged(!z && isAllEmpty());
        }
        notifyDataSetChanged();
    }

    /**
     * Same report as refreshSelectState with z false, followed by a redraw.
     */
    public void refreshKey() {
        RecordAdapterCallback recordAdapterCallback = this.callback;
        if (recordAdapterCallback != null) {
            recordAdapterCallback.onAllSelectedChanged(isAllEmpty());
        }
        notifyDataSetChanged();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setCallback(RecordAdapterCallback recordAdapterCallback) {
        this.callback = recordAdapterCallback;
    }

    /**
     * Re-reads the key without redrawing; a following redraw, such as refreshKey, lets getView see
     * that the key tags differ and reload the public thumbnails.
     */
    public void refreshKeyTag() {
        this.cloudKey = resolveCloudKey(this.deviceId);
    }

    /**
     * Sets the enabled flag, shown by getView as the download flag icon, on every entry with this
     * id. Nothing is redrawn here, so the icon appears on the next notifyDataSetChanged.
     */
    public void markDownloaded(long recordId) {
        List<AdapterRecordDataInfo> list = this.records;
        if (list == null || list.size() == 0) {
            return;
        }
        for (AdapterRecordDataInfo adapterRecordDataInfo : this.records) {
            if (adapterRecordDataInfo != null && adapterRecordDataInfo.getRecordInfo().getId() == recordId) {
                adapterRecordDataInfo.setEnabled(true);
            }
        }
    }

    @Override
    public View getHeaderView(final int position, View view, ViewGroup viewGroup) {
        HeaderHolder headerHolder;
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.record_header_item, null);
            headerHolder = new HeaderHolder();
            headerHolder.headerText = (TextView) view.findViewById(R.id.record_header_text);
            view.setTag(headerHolder);
        } else {
            headerHolder = (HeaderHolder) view.getTag();
        }
        headerHolder.headerText.setText(formatHourMinute(position));
        return view;
    }

    @Override
    public long getHeaderId(int position) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getItem(position).getStartTime());
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime().getTime();
    }

    /**
     * Appends one batch of a single type: each RecordInfo is wrapped, the type counter rises by
     * the batch size, the callback is told about the new totals, and then the whole list is
     * checked for local copies. A null or empty batch changes nothing and sends no callback.
     */
    public void addRecords(List<RecordInfo> list, AdapterRecordDataInfo.AdapterRecordDataType type) {
        if (list == null || list.isEmpty()) {
            return;
        }
        if (this.records == null) {
            this.records = new ArrayList<>();
        }
        List<AdapterRecordDataInfo> newItems = new ArrayList<>();
        int count = 0;
        for (RecordInfo info : list) {
            AdapterRecordDataInfo adapterInfo = new AdapterRecordDataInfo();
            adapterInfo.setRecordType(type);
            adapterInfo.setRecordInfo(info);
            // Keeps select-all covering every public record when later pages arrive.
            if (this.allSelected && type == AdapterRecordDataInfo.AdapterRecordDataType.PublicCloudRecord) {
                this.selectedUuids.put(info.getUuid(), true);
            }
            newItems.add(adapterInfo);
            count++;
        }
        this.records.addAll(newItems);
        addCount(type, count);
        if (this.callback != null) {
            // onItemChecked gets true while no public records have been counted.
            this.callback.onItemChecked(getPublicCount() == 0);
            this.callback.onAllSelectedChanged(isAllEmpty());
        }
        // Public cloud records that already exist as local files are flagged
        ArrayList<String> localNames = LocalFileManager.listNames(ServiceProviders.getAppProvider().getRecordDirPath(), ".mp4");
        for (AdapterRecordDataInfo item : this.records) {
            if (item.getRecordType() == AdapterRecordDataInfo.AdapterRecordDataType.PublicCloudRecord) {
                // The first built file name is reduced with extractSuffixFieldsOfName and compared
                // with the listed .mp4 names. A match only sets enabled; a missing file never
                // clears a flag set earlier, and every public entry is checked again on each
                // batch, not only the new ones.
                String name = LocalFileManager.extractSuffixFieldsOfName(LocalFileManager.buildFileNames(item.getRecordInfo().getDeviceSnCode(), "C", item.getRecordInfo().getStartTime())[0]);
                if (localNames != null && localNames.contains(name)) {
                    item.setEnabled(true);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * With true, every public cloud uuid is put into the map. With false, the map is emptied when
     * the first public entry is met. The callback then gets the selection size through
     * onPageChanged and the new flag through onLoadingChanged.
     */
    public void selectAll(boolean selected) {
        List<AdapterRecordDataInfo> list = this.records;
        if (list == null || this.selectedUuids == null) {
            return;
        }
        for (AdapterRecordDataInfo adapterRecordDataInfo : list) {
            if (adapterRecordDataInfo != null && adapterRecordDataInfo.getRecordType() == AdapterRecordDataInfo.AdapterRecordDataType.PublicCloudRecord) {
                if (selected) {
                    this.selectedUuids.put(adapterRecordDataInfo.getRecordInfo().getUuid(), true);
                } else {
                    this.selectedUuids.clear();
                }
            }
        }
        this.allSelected = selected;
        if (this.callback != null) {
            this.callback.onPageChanged(this.selectedUuids.size());
            this.callback.onLoadingChanged(this.allSelected);
        }
        notifyDataSetChanged();
    }

    public void setSelectMode(boolean selectMode) {
        // The condition holds only when the new value differs from the current one, so repeated
        // calls with the same value do nothing and send no callback.
        if ((!selectMode || !this.selectMode) && (selectMode || this.selectMode)) {
            if (!selectMode) {
                // Leaving select mode drops the whole selection and the select-all flag.
                this.selectedUuids.clear();
                this.allSelected = false;
            }
            this.selectMode = selectMode;
            if (this.callback != null) {
                this.callback.onEditModeChanged(selectMode);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        List<AdapterRecordDataInfo> list = this.records;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Uses the record type's ordinal, which has to stay below the 3 returned by getViewTypeCount;
     * an out-of-range position gives -1.
     */
    @Override
    public int getItemViewType(int position) {
        List<AdapterRecordDataInfo> list = this.records;
        if (list == null || position >= (list == null ? 0 : list.size()) || position < 0) {
            return -1;
        }
        return this.records.get(position).getRecordType().ordinal();
    }

    /**
     * Reuses the holder kept in the view tag, then binds the text fields, reloads the thumbnail
     * only when its url or key tag changed, and sets the selection look, download flag and playing
     * highlight.
     */
    @Override
    public View getView(final int position, View contentView, ViewGroup parent) {
        int type = getItemViewType(position);
        ViewHolder viewHolder;
        if (contentView == null) {
            viewHolder = new ViewHolder();
            contentView = inflater.inflate(R.layout.record_list_item, null);
            viewHolder.container = (RelativeLayout) contentView.findViewById(R.id.record_item_container);
            viewHolder.durationText = (TextView) contentView.findViewById(R.id.record_duration_text);
            viewHolder.timeText = (TextView) contentView.findViewById(R.id.record_time_text);
            viewHolder.typeIcon = (ImageView) contentView.findViewById(R.id.record_check_icon);
            viewHolder.flagIcon = (ImageView) contentView.findViewById(R.id.record_download_flag);
            viewHolder.thumbnail = (RatioImageView) contentView.findViewById(R.id.record_thumbnail);
            // The thumbnail's alpha is changed below in select mode, and the view is drawn through
            // this hardware layer.
            viewHolder.thumbnail.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            viewHolder.background = contentView.findViewById(R.id.record_item_background);
            contentView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) contentView.getTag();
        }
        LogUtils.debug("VideoPlaybackAdapter getView()", "position:" + position + "========type:" + type);
        RecordInfo item = getItem(position);
        AdapterRecordDataInfo state = getRecordData(position);
        viewHolder.durationText.setText(formatDuration(item));
        viewHolder.timeText.setText(formatStartTime(item));
        // When the entry or its record is null, only the text fields are set and the recycled view
        // keeps its previous thumbnail and icons.
        if (state != null && item != null) {
            String url = item.getBackgroudThumbUrl();
            // Reload the thumbnail only when its url or decryption key changed
            if (!TextUtils.isEmpty(url) && (isKeyTagChanged(viewHolder, cloudKey) || isThumbTagChanged(viewHolder, url))) {
                // The url tag is written before the load starts, so a later bind of the same view
                // compares against this url.
                viewHolder.thumbnail.setTag(thumbTagKey, url);
                // Public cloud thumbnails are decoded with the key-based DhImageDecoder and store
                // the key tag; other types use the placeholder options, a decoder built from the
                // device id only, and no key tag.
                if (item.getType().equals(RecordInfo.RecordType.PublicCloud)) {
                    viewHolder.thumbnail.setTag(keyTagKey, cloudKey);
                    ServiceProviders.getImageLoader().displayImage(url, viewHolder.thumbnail, thumbOptions,
                            new ImageLoadListener() {
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                                    // The listener runs after the load finishes, when the list may
                                    // already be shorter or cleared, so the captured position is
                                    // checked against the current list before the entry's selected
                                    // flag is set.
                                    if (records != null && records.size() != 0 && position < records.size() && position >= 0) {
                                        records.get(position).setSelected(true);
                                    }
                                    super.onLoadingComplete(imageUri, view, bitmap);
                                }
                            },
                            new DhImageDecoder(DhImageDecoder.asKey(cloudKey), deviceId));
                } else {
                    ServiceProviders.getImageLoader().displayImage(url,
                            viewHolder.thumbnail, getRoundedOptions(),
                            new DhImageDecoder(deviceId));
                }
            }
            // In select mode the background is hidden and non-public rows hide their container;
            // public rows show the check icon and a thumbnail dimmed to 0.66 when selected, or
            // always while select-all is on.
            if (isSelectMode()) {
                viewHolder.background.setVisibility(View.GONE);
                if (type != AdapterRecordDataInfo.AdapterRecordDataType.PublicCloudRecord.ordinal()) {
                    viewHolder.container.setVisibility(View.GONE);
                } else {
                    viewHolder.typeIcon.setAlpha(1.0f);
                    if (allSelected) {
                        // While select-all is on, binding a public row also adds its uuid to the
                        // selection.
                        selectedUuids.put(item.getUuid(), true);
                        viewHolder.typeIcon.setVisibility(View.VISIBLE);
                        viewHolder.thumbnail.setAlpha(0.66f);
                    } else {
                        viewHolder.typeIcon.setVisibility(isSelected(item.getUuid()) ? View.VISIBLE : View.GONE);
                        viewHolder.thumbnail.setAlpha(isSelected(item.getUuid()) ? 0.66f : 1.0f);
                    }
                }
            } else {
                // Outside select mode only non-public containers need restoring, because select
                // mode hides the container only for non-public rows.
                if (type != AdapterRecordDataInfo.AdapterRecordDataType.PublicCloudRecord.ordinal()) {
                    viewHolder.container.setVisibility(View.VISIBLE);
                }
                viewHolder.background.setVisibility(View.VISIBLE);
                viewHolder.typeIcon.setVisibility(View.GONE);
                viewHolder.thumbnail.setAlpha(1.0f);
            }
            viewHolder.flagIcon.setVisibility(state.isEnabled() ? View.VISIBLE : View.GONE);
            // The parent view is tagged with the uuid of the record to highlight
            String filterKey = (String) parent.getTag(R.id.playing_record_tag);
            // No uuid tag on the parent means every row gets the normal background.
            if (filterKey != null && filterKey.equals(getItem(position).getUuid())) {
                LogUtils.debug("BaseRecordQueryFragment", getItem(position).getUuid());
                viewHolder.background.setBackgroundResource(R.drawable.record_item_bg_selected);
            } else {
                viewHolder.background.setBackgroundResource(R.drawable.record_item_bg_normal);
            }
        }
        return contentView;
    }

    @Override
    public int getViewTypeCount() {
        // One view type for each record type ordinal returned by getItemViewType.
        return 3;
    }

    /**
     * Flips a uuid in the selection only for public cloud entries; other positions still recompute
     * allSelected, notify the callback and redraw. Out-of-range positions do nothing.
     */
    public void toggleSelection(int position) {
        List<AdapterRecordDataInfo> list = this.records;
        if (list == null || list.size() == 0 || position < 0 || position >= this.records.size()) {
            return;
        }
        DataInfo item = getItem(position);
        List<AdapterRecordDataInfo> list2 = this.records;
        if (list2 != null && this.selectedUuids != null) {
            if (item != null && list2.get(position).getRecordType() == AdapterRecordDataInfo.AdapterRecordDataType.PublicCloudRecord) {
                if (this.selectedUuids.containsKey(item.getUuid())) {
                    this.selectedUuids.remove(item.getUuid());
                } else {
                    this.selectedUuids.put(item.getUuid(), true);
                }
            }
            // Compares with the public counter, not the list: with 5 public records and 4
            // selected, toggling the fifth gives 5 >= 5 and sets allSelected.
            this.allSelected = this.selectedUuids.size() >= getPublicCount();
            if (this.callback != null) {
                this.callback.onPageChanged(this.selectedUuids.size());
                this.callback.onLoadingChanged(this.allSelected);
            }
            notifyDataSetChanged();
        }
    }

    @Deprecated
    public void clearRecords() {
        if (this.records == null) {
            return;
        }
        this.records.clear();
        HashMap<String, Boolean> hashMap = this.selectedUuids;
        if (hashMap != null) {
            hashMap.clear();
        }
        if (this.callback != null && this.selectedUuids != null) {
            this.callback.onItemChecked(getPublicCount() == 0);
            this.callback.onAllSelectedChanged(isAllEmpty());
            this.callback.onPageChanged(this.selectedUuids.size());
        }
        notifyDataSetChanged();
    }

    /**
     * Drops the list, so the next addRecords creates a new one, plus the selection and all
     * counters, then reports no public records, the empty state and a selection size of 0. When
     * the list is already null nothing happens, so a second call in a row sends nothing.
     */
    public void resetAll() {
        if (this.records == null) {
            return;
        }
        this.records.clear();
        this.records = null;
        HashMap<String, Boolean> hashMap = this.selectedUuids;
        if (hashMap != null) {
            hashMap.clear();
        }
        resetPublicCount();
        resetPrivateCount();
        resetLocalCount();
        if (this.callback != null && this.selectedUuids != null) {
            this.callback.onItemChecked(getPublicCount() == 0);
            this.callback.onAllSelectedChanged(isAllEmpty());
            this.callback.onPageChanged(this.selectedUuids.size());
        }
        notifyDataSetChanged();
    }

    /**
     * Same reset as resetAll, but the callback gets only onItemChecked and onPageChanged, and no
     * redraw is requested here.
     */
    public void clearAll() {
        if (this.records == null) {
            return;
        }
        this.records.clear();
        this.records = null;
        HashMap<String, Boolean> hashMap = this.selectedUuids;
        if (hashMap != null) {
            hashMap.clear();
        }
        resetPublicCount();
        resetPrivateCount();
        resetLocalCount();
        if (this.callback != null) {
            this.callback.onItemChecked(getPublicCount() == 0);
            HashMap<String, Boolean> hashMap2 = this.selectedUuids;
            if (hashMap2 != null) {
                this.callback.onPageChanged(hashMap2.size());
            }
        }
    }

    /**
     * Matching entries are collected first and removed after the loop, because removing from the
     * list while iterating it with for-each would throw ConcurrentModificationException. The local
     * counter is zeroed and no callback is sent.
     */
    public void removeLocalRecords() {
        if (this.records == null) {
            return;
        }
        List<AdapterRecordDataInfo> remove = new ArrayList<>();
        for (AdapterRecordDataInfo adapterRecordDataInfo : this.records) {
            if (adapterRecordDataInfo.getRecordType() == AdapterRecordDataInfo.AdapterRecordDataType.LocalRecord) {
                remove.add(adapterRecordDataInfo);
            }
        }
        this.records.removeAll(remove);
        resetLocalCount();
        notifyDataSetChanged();
    }

    /**
     * Same pattern as removeLocalRecords for private cloud entries, zeroing only the private
     * counter.
     */
    public void removePrivateRecords() {
        if (this.records == null) {
            return;
        }
        List<AdapterRecordDataInfo> remove = new ArrayList<>();
        for (AdapterRecordDataInfo adapterRecordDataInfo : this.records) {
            if (adapterRecordDataInfo.getRecordType() == AdapterRecordDataInfo.AdapterRecordDataType.PrivateCloudRecord) {
                remove.add(adapterRecordDataInfo);
            }
        }
        this.records.removeAll(remove);
        resetPrivateCount();
        notifyDataSetChanged();
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    /**
     * The inverse of canLoadMore, so it is true before setCanLoadMore is first called.
     */
    public boolean isPublicFinished() {
        return !this.canLoadMore;
    }

    /**
     * Same as removeLocalRecords, for the public cloud records and their selection.
     */
    public void clearPublic() {
        if (this.records == null) {
            return;
        }
        List<AdapterRecordDataInfo> remove = new ArrayList<>();
        for (AdapterRecordDataInfo adapterRecordDataInfo : this.records) {
            if (adapterRecordDataInfo.getRecordType() == AdapterRecordDataInfo.AdapterRecordDataType.PublicCloudRecord) {
                remove.add(adapterRecordDataInfo);
                // Only the uuids of removed entries leave the selection; allSelected keeps its
                // value and no callback is sent.
                this.selectedUuids.remove(adapterRecordDataInfo.getRecordInfo().getUuid());
            }
        }
        this.records.removeAll(remove);
        resetPublicCount();
        notifyDataSetChanged();
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    @Override
    public RecordInfo getItem(int position) {
        List<AdapterRecordDataInfo> list = this.records;
        if (list == null) {
            return null;
        }
        return list.get(position).getRecordInfo();
    }

    public int getLocalCount() {
        return this.localCount;
    }

    /**
     * Built once and then reused; record_thumb_default is shown while loading, for an empty url
     * and when loading fails.
     */
    public DisplayImageOptions getRoundedOptions() {
        if (this.cachedOptions == null) {
            this.cachedOptions = DisplayImageOptions.builder()
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .showImageOnLoading(R.drawable.record_thumb_default)
                    .showImageForEmptyUri(R.drawable.record_thumb_default)
                    .showImageOnFail(R.drawable.record_thumb_default)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .build();
        }
        return this.cachedOptions;
    }

    public int getPrivateCount() {
        return this.privateCount;
    }

    /**
     * Header view lookup cached in the header view's tag.
     */
    static class HeaderHolder {
        TextView headerText;

        HeaderHolder() {
        }
    }

    /**
     * Row view lookups cached in the row's tag, so getView calls findViewById only when it
     * inflates a new row.
     */
    static class ViewHolder {
        TextView durationText;
        TextView timeText;
        ImageView typeIcon;
        ImageView flagIcon;
        RatioImageView thumbnail;
        RelativeLayout container;
        View background;

        ViewHolder() {
        }
    }
}
