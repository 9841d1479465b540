/*
 * Binds alarm messages into a swipeable list grouped under sticky day headers, and keeps a
 * multi-selection for an edit mode. For each row, bindView fills the time, a colored description,
 * the thumbnail, the linkage icon and the unread marker. It restores the checkbox from
 * selectedMap, which is keyed by message id and also changed by the checkbox listener, selectAll
 * and setEditMode. getSelectedItems maps those ids back to entries of the shared item list, which
 * deleteSelected and markRead change in place. Only updateCurrentDeviceId sets currentDeviceId,
 * which bindView uses to pick the image decoder and to decide when a thumbnail must reload.
 */
package app.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import alarm.message.util.AlarmMessageHelper2;

import app.api.config.ServiceProviders;
import com.mm.android.ralbera.R;

import com.mm.android.messagemodule.provider.MessageCacheManager;
import com.mm.android.mobilecommon.base.adapter.SwipeListAdapter;
import com.mm.android.mobilecommon.common.CommonViewHolder;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.image.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class AlarmMessageAdapter extends SwipeListAdapter<UniAlarmMessageInfo> implements StickyListHeadersAdapter {
    private static final String TAG = "AlarmMessageAdapter";
    private final DisplayImageOptions normalThumbOptions;
    private final DisplayImageOptions callThumbOptions;
    /**
     * Writing this field directly skips setEditMode, so the selection is not cleared and the list
     * is not redrawn.
     */
    public boolean editMode = false;
    /**
     * These are the view-tag keys under which the thumbnail ImageView remembers the url and device
     * value it last loaded, so a recycled row can skip a reload.
     */
    private final int thumbUrlTagKey = R.id.tag_thumb_url;
    private final int deviceIdTagKey = R.id.tag_device_name;
    private final String channelId;
    /**
     * Holds the display name of the first item's device, or its raw id when no name is known. It
     * is null until updateCurrentDeviceId runs, or when the list is empty.
     */
    private String currentDeviceId;
    /**
     * selectAll sets this and clears it. Leaving edit mode or unchecking any row also clears it.
     * While it is set, bindView records every row it binds as selected.
     */
    private boolean allSelected = false;
    /**
     * Maps a message id to its checked flag. Only true is ever stored, and unchecking a row
     * removes the key.
     */
    private final HashMap<Long, Boolean> selectedMap = new HashMap<>();
    /**
     * When this is false, swiping is off for every row, whatever the edit mode.
     */
    private boolean selectable = true;
    /**
     * This is the same list object as the base class's items, read after the super constructor has
     * set it. Removals here therefore change what the adapter shows.
     */
    private final List<UniAlarmMessageInfo> items2 = items;

    public AlarmMessageAdapter(int res, List<UniAlarmMessageInfo> data, String channelId, final Context context, SwipeListAdapter.OnChildClickListener listener) {
        super(res, data, context, listener);
        this.channelId = channelId;
        normalThumbOptions = buildNormalImageOptions();
        callThumbOptions = buildCallImageOptions();
    }

    /**
     * Builds the header label from the item's time, which is in seconds and so is scaled to
     * milliseconds. Returns an empty string when there is no item at the position.
     */
    private String formatTime(int position) {
        UniMessageInfo pointer = getItem(position);
        if (pointer == null) {
            return "";
        } else {
            return DateUtils.formatDay(context, pointer.getTime() * 1000L);
        }
    }

    /**
     * Call thumbnails share the normal options' caching, 7 dp corners and stretch scaling. They
     * differ only in the placeholder shown while loading, for an empty url and on failure.
     */
    private DisplayImageOptions buildCallImageOptions() {
        DisplayImageOptions.ImageOptionsBuilder builder = DisplayImageOptions.builder();
        builder.showImageOnLoading(R.drawable.call_thumb_default);
        builder.showImageForEmptyUri(R.drawable.call_thumb_default);
        builder.showImageOnFail(R.drawable.call_thumb_default);
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.considerExifParams(true);
        builder.cornerRadius(ViewUtils2.dp2px(context, 7.0F));
        builder.imageScaleType(ImageScaleType.EXACTLY_STRETCHED);
        return builder.build();
    }

    private DisplayImageOptions buildNormalImageOptions() {
        DisplayImageOptions.ImageOptionsBuilder builder = DisplayImageOptions.builder();
        builder.showImageOnLoading(R.drawable.alarm_thumb_default);
        builder.showImageForEmptyUri(R.drawable.alarm_thumb_default);
        builder.showImageOnFail(R.drawable.alarm_thumb_default);
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.considerExifParams(true);
        builder.cornerRadius(ViewUtils2.dp2px(context, 7.0F));
        builder.imageScaleType(ImageScaleType.EXACTLY_STRETCHED);
        return builder.build();
    }

    /**
     * Falls back to the id itself when the provider's name is null or empty.
     */
    private String resolveDeviceName(String deviceId) {
        String deviceName = ServiceProviders.getDeviceProvider().getDeviceName(deviceId);
        if (!TextUtils.isEmpty(deviceName)) {
            return deviceName;
        }
        return deviceId;
    }

    /**
     * Returns true when the view has no remembered url or a different one. thumbUrl must not be
     * null here, and bindView checks for that before calling.
     */
    private boolean isThumbChanged(ImageView imageView, String thumbUrl) {
        return imageView.getTag(thumbUrlTagKey) == null || !thumbUrl.equals(imageView.getTag(thumbUrlTagKey));
    }

    /**
     * Reports a change whenever either value is null. So while there is no current device value,
     * every bind reloads the thumbnail.
     */
    private boolean isDeviceChanged(ImageView imageView, String deviceId) {
        return imageView.getTag(deviceIdTagKey) == null || deviceId == null || !deviceId.equals(imageView.getTag(deviceIdTagKey));
    }

    /**
     * Calls that would not change the mode return early. Leaving edit mode also drops the whole
     * selection. Either real change redraws the list so the checkboxes and swipe state follow.
     */
    public void setEditMode(boolean edit) {
        if (edit && editMode) {
            return;
        }
        if (!edit && !editMode) {
            return;
        }
        if (edit) {
            editMode = true;
        } else {
            editMode = false;
            selectedMap.clear();
            allSelected = false;
        }
        notifyDataSetChanged();
    }

    @Override
    public void bindView(final CommonViewHolder holder, UniAlarmMessageInfo data, int position, ViewGroup parent) {
        final UniAlarmMessageInfo item = getItem(position);
        String msgType = item.getAlarmMessageType();
        TextView desTxt = (TextView) holder.getView(R.id.alarm_message_desc);
        TextView timeTxt = (TextView) holder.getView(R.id.alarm_message_time);
        CheckBox checkBox = (CheckBox) holder.getView(R.id.alarm_message_check);

        ImageView pic = (ImageView) holder.getView(R.id.alarm_message_thumb);
        ImageView picMask = (ImageView) holder.getView(R.id.alarm_message_unread);
        ImageView linkageIcon = (ImageView) holder.getView(R.id.alarm_message_linkage);
        pic.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // The listener is attached before the checkbox state is restored below. A change caused by
        // that restore is therefore recorded for this row's item, not for the item the recycled
        // view showed before.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectedMap.put(item.getId(), isChecked);
                    holder.getConvertView().setBackgroundResource(R.drawable.item_bg_selected);

                } else {
                    selectedMap.remove(item.getId());
                    holder.getConvertView().setBackgroundResource(R.drawable.item_bg_normal);
                }

                // Checking a row never sets allSelected back to true; only selectAll does that.
                // Unchecking one row of a fully selected list clears it, because 4 selected is
                // less than 5 rows.
                if (selectedMap.size() < getCount()) {
                    allSelected = false;
                }

            }

        });
        // Selection is restored in priority order. Under select-all the row is recorded and
        // checked. Otherwise a recorded id is shown checked. Otherwise the row is unchecked with
        // the normal background.
        if (allSelected) {
            selectedMap.put(item.getId(), true);
            checkBox.setChecked(true);
            holder.getConvertView().setBackgroundResource(R.drawable.item_bg_selected);
        } else if (selectedMap != null && selectedMap.containsKey(item.getId())) {
            checkBox.setChecked(selectedMap.get(item.getId()));
            holder.getConvertView().setBackgroundResource(R.drawable.item_bg_selected);
        } else {
            checkBox.setChecked(false);
            holder.getConvertView().setBackgroundResource(R.drawable.item_bg_normal);
        }

        // The 12-hour pattern includes a day-period marker, and the text is lowercased for
        // display.
        String time = DateUtils.format(item.getTime(), "hh:mm:ss aa");
        timeTxt.setText(time.toLowerCase());

        // Low-power and electricity alarms, matched by type name ignoring case, get the warning
        // text color. All other types get the normal color.
        boolean alarm = UniAlarmMessageType.wireLessDevLowPower.name().equalsIgnoreCase(item.getAlarmMessageType()) || UniAlarmMessageType.electricity.name().equalsIgnoreCase(item.getAlarmMessageType());
        desTxt.setTextColor(context.getResources().getColor(alarm ? R.color.alarm_desc_warning : R.color.alarm_desc_normal));
        desTxt.setText(AlarmMessageHelper2.getContent(item.getAlarmMessageType(), item.getRemark()));

        String thumbUrl = item.getThumbUrl();
        if (!TextUtils.isEmpty(thumbUrl)) {
            // The image reloads only when the remembered url or device value differs, so rebinding
            // an unchanged row does not restart the load.
            if (isThumbChanged(pic, thumbUrl) || isDeviceChanged(pic, currentDeviceId)) {
                pic.setTag(thumbUrlTagKey, thumbUrl);
                pic.setTag(deviceIdTagKey, currentDeviceId);
                DisplayImageOptions options;
                // Doorbell-call and unanswered-call messages use the call placeholder options.
                // Every other type uses the normal options.
                if (UniAlarmMessageType.callBellEvent.name().equalsIgnoreCase(msgType) || UniAlarmMessageType.callNoAnswered.name().equalsIgnoreCase(msgType)) {
                    options = callThumbOptions;
                } else {
                    options = normalThumbOptions;
                }
                ServiceProviders.getImageLoader().displayImage(thumbUrl, pic, options, ServiceProviders.getDecodeProvider().createDecoder(currentDeviceId, item.getDeviceId()));
            }
        } else {
            // With no url, a static icon is chosen from the message type and the cached device.
            // The tags are still updated, so a later bind with a real url sees a change and loads
            // it.
            pic.setImageResource(AlarmMessageHelper2.getAlarmPicResId(msgType, false, ServiceProviders.getDeviceCacheManager().getDevice(data.getDeviceId())));
            pic.setTag(thumbUrlTagKey, thumbUrl);
            pic.setTag(deviceIdTagKey, currentDeviceId);
        }

        checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);

        boolean hasLinkage = editMode ? false : item.hasLinkage();

        // A box channel is one whose child type, parsed from channelId, is Ap or BoxChild.
        boolean isBoxChannel = MessageCacheManager.parseChildType(channelId) == UniChannelLatestMessageInfo.ChildType.Ap || MessageCacheManager.parseChildType(channelId) == UniChannelLatestMessageInfo.ChildType.BoxChild;
        boolean noChanneled = (TextUtils.equals("-1", item.getChildId()) || TextUtils.equals("1000000000", item.getChildId()));
        // 0 equals View.VISIBLE, so the icon shows unless a branch below hides it.
        int linkVisibility = 0;
        if (editMode) {
            linkVisibility = View.INVISIBLE;
        } else if (isBoxChannel && !hasLinkage || noChanneled) {
            linkVisibility = View.INVISIBLE;
        }

        linkageIcon.setVisibility(linkVisibility);

        // The unread marker shows for every read type except Readed.
        if (item.getReadType() == UniMessageInfo.ReadType.Readed) {
            picMask.setVisibility(View.GONE);
        } else {
            picMask.setVisibility(View.VISIBLE);
        }

    }

    /**
     * For each selected id, takes the first list entry with that id. Ids no longer in the list are
     * skipped, and the result follows the map's iteration order, not the list order.
     */
    public ArrayList<UniAlarmMessageInfo> getSelectedItems() {
        ArrayList<UniAlarmMessageInfo> selectedItems = new ArrayList<>();
        for (long id : selectedMap.keySet()) {
            for (UniAlarmMessageInfo item : items2) {
                if (item.getId() == id) {
                    selectedItems.add(item);
                    break;
                }
            }
        }
        return selectedItems;
    }

    public boolean isAllSelected() {
        return allSelected;
    }

    public void deleteSelected() {
        ArrayList<UniAlarmMessageInfo> selectedItems = getSelectedItems();
        items2.removeAll(selectedItems);
        notifyDataSetChanged();
    }

    /**
     * Selecting marks every item now in the list. Items bound later are still marked by bindView
     * while allSelected holds. Deselecting clears all marks.
     */
    public void selectAll(boolean value) {
        if (value) {
            for (UniMessageInfo item : items2) {
                selectedMap.put(item.getId(), true);
            }
        } else {
            selectedMap.clear();
        }
        allSelected = value;
        notifyDataSetChanged();
    }

    /**
     * Sets Readed on each list entry whose id matches a given item. There is no redraw here, so
     * the unread marker changes only on the next bind.
     */
    public void markRead(List<UniAlarmMessageInfo> selectedItems) {
        if (items2 == null || items2.isEmpty()) {
            return;
        }
        for (UniMessageInfo item : selectedItems) {
            for (UniMessageInfo dest : items2) {
                if (dest.getId() == item.getId()) {
                    dest.setReadType(UniMessageInfo.ReadType.Readed);
                    break;
                }
            }
        }
    }

    /**
     * Uses the first item's device, resolved to its display name when one exists. The value is
     * null for a null or empty list.
     */
    public void updateCurrentDeviceId() {
        currentDeviceId = items2 == null || items2.size() == 0 ? null : resolveDeviceName(items2.get(0).getDeviceId());
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.alarm_message_header, null);
            holder = new ViewHolder();
            holder.timeText = (TextView) convertView.findViewById(R.id.header_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.timeText.setText(formatTime(position));

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        UniMessageInfo pointer = getItem(position);
        if (pointer == null) {
            return 0;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(pointer.getTime() * 1000L);
        calendar.set(Calendar.HOUR_OF_DAY, 0);// 时
        calendar.set(Calendar.MINUTE, 0);// 分
        calendar.set(Calendar.SECOND, 0);// 秒
        calendar.set(Calendar.MILLISECOND, 0);// 毫秒
        return calendar.getTime().getTime();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe_layout;
    }

    @Override
    public boolean isSwipeEnabled(int position) {
        // Swiping is allowed only outside edit mode and while selectable is true.
        return !editMode && selectable;
    }

    /**
     * Caches the header's time label so a reused header view skips findViewById.
     */
    static class ViewHolder {
        TextView timeText;
    }
}
