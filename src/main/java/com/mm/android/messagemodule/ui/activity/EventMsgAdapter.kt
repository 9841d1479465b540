/*
 * Shows a list of alarm event messages as rows with an event icon, a thumbnail, the type text, the
 * time, an unread dot and a delete button. Tapping a row goes to selectItem, which marks an unread
 * message as read through the message provider, redraws every row and asks previewVM to play the
 * latest recording or that message. msgList, selectInfo and password are set from outside and are
 * read again on each bind. Thumbnails load through the shared image loader with a decoder built
 * from password and device id, and view tags skip a reload when nothing changed. Delete taps go to
 * the IEventLooper by position.
 */
package com.mm.android.messagemodule.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.base.business.R
import com.mm.android.messagemodule.utils.AlarmMessageUtil
import alarm.message.util.AlarmMessageHelper2
import app.api.config.ServiceProviders
import com.mm.android.messagemodule.provider.MessageCacheManager
import com.mm.android.mobilecommon.entity.device.DHDevice
import com.mm.android.mobilecommon.entity.message.AlarmEventTypeConfig
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType
import com.mm.android.mobilecommon.entity.message.UniMessageInfo
import com.mm.android.mobilecommon.helper.ResProvider
import com.mm.android.mobilecommon.image.DisplayImageOptions
import com.nostra13.universalimageloader.core.assist.ImageScaleType
import com.mm.android.mobilecommon.utils.DateUtils
import com.mm.android.mobilecommon.utils.LogUtils
import com.mm.android.mobilecommon.utils.ViewUtils2
import com.mm.android.unifiedapimodule.message.IMessage

internal class EventMsgAdapter(val context: Context?, private val previewVM: PreviewMsgPlaybackVM) :
    RecyclerView.Adapter<EventMsgAdapter.EventHolder>() {

    /**
     * Compared with == against list entries in both selectItem and onBindViewHolder, so the
     * highlighted row is the one whose entry equals this value; null highlights no row.
     */
    var selectInfo: UniAlarmMessageInfo? = null
    /**
     * Same settings as imgOption but with a different placeholder drawable; onBindViewHolder uses
     * it only for doorbell call and unanswered call events.
     */
    private val db11ImgOption  = getDB11Options()
    private val imgOption = getOptions()

    private var eventLooper: IEventLooper? = null
    /**
     * Passed to the thumbnail decoder and stored in each thumbnail's tag, so changing it makes the
     * next bind of each row reload its image.
     */
    var password: String? = null
    /**
     * Positions given to selectItem and onEventDelete are indexes into this list, so it must match
     * what the adapter was last told to draw.
     */
    var msgList: MutableList<UniAlarmMessageInfo> = ArrayList()

    private val messageProvider: IMessage = ServiceProviders.getMessageProvider()

    /**
     * A missing tag counts as different, so a view that has never loaded an image always loads
     * one.
     */
    private fun isImageUrlTagNotEqual(iconImage: ImageView, imgUrl: String)= iconImage.getTag(IMAGE_URL_TAG) == null || imgUrl != iconImage.getTag(IMAGE_URL_TAG)
    /**
     * A null password is stored as a null tag, which this reads as missing, so with a null
     * password every bind reloads the thumbnail.
     */
    private fun isPasswordTagNotEqual(iconImage: ImageView, password: String?) = iconImage.getTag(IMAGE_PASSWORD_TAG) == null || password != iconImage.getTag(IMAGE_PASSWORD_TAG)

    /**
     * Collects only the ids and sends them with the ordinal of the child type parsed from the
     * preview's device type.
     */
    private fun markMessage(alarmMessageInfos: List<UniAlarmMessageInfo>) {
        val arrayList: ArrayList<Long> = ArrayList<Long>()
        for (readMessageInfo in alarmMessageInfos) {
            arrayList.add(readMessageInfo.id)
        }
        messageProvider.markAlarmMessagesRead(MessageCacheManager.parseChildType(previewVM.deviceType).ordinal, arrayList)
    }

    private fun getOptions(): DisplayImageOptions? {
        return DisplayImageOptions.builder()
            .showImageOnLoading(R.drawable.message_thumb_default)
            .showImageForEmptyUri(R.drawable.message_thumb_default)
            .showImageOnFail(R.drawable.message_thumb_default)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .cornerRadius(ViewUtils2.dp2px(context, 7f))
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .build()
    }

    private fun getDB11Options(): DisplayImageOptions? {
        return DisplayImageOptions.builder()
            .showImageOnLoading(R.drawable.message_thumb_db11_default)
            .showImageForEmptyUri(R.drawable.message_thumb_db11_default)
            .showImageOnFail(R.drawable.message_thumb_db11_default)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .cornerRadius(ViewUtils2.dp2px(context, 7f))
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .build()
    }

    inner class EventHolder(
        view: View,
        val icon: ImageView,
        val thumb: ImageView,
        val type: TextView,
        val time: TextView,
        val red: View,
        val delete: View
    ) : RecyclerView.ViewHolder(view)

    fun setEventLooper(looper: IEventLooper?) {
        this.eventLooper = looper
    }

    /**
     * pos is not read; the caller must remove the entry from msgList first, because this only
     * redraws every row.
     */
    fun removeItem(pos: Int) {
        notifyDataSetChanged()
    }

    fun getSelectItem(): UniAlarmMessageInfo? {
        return selectInfo
    }

    /**
     * Clears the selection without notifying, so the old highlight stays until rows are next
     * rebound.
     */
    fun resetSelectItem() {
        selectInfo = null
    }

    @SuppressLint("NotifyDataSetChanged")
    fun selectItem(pos: Int) {
        if (msgList.size <= pos) return
        if (selectInfo == msgList[pos]) {
            LogUtils.debug("eventmsg", "same info");
            return
        } else {
            LogUtils.debug("eventmsg", "different info");
        }
        val info = msgList[pos]
        selectInfo = info
        if (selectInfo != null) {
            if (info.readType != UniMessageInfo.ReadType.Readed) {
                val tempList =  ArrayList<UniAlarmMessageInfo>()
                tempList.add(info)
                markMessage(tempList)
            }
            notifyDataSetChanged()
            // An event of the default display type plays the latest recording instead of this
            // message's own one.
            if (info.typeForDisplay == AlarmEventTypeConfig.getDefaultType()) {
                previewVM.playLatest()
            } else {
                previewVM.play(info)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: EventHolder, position: Int) {
        val info: UniAlarmMessageInfo = msgList.get(position)

        // The icon is set only when recordEventIcon returns a resource for the display type.
        val resId = AlarmMessageUtil.recordEventIcon(info.typeForDisplay)
        if (resId != null) {
            holder.icon.setImageResource(resId)
        }
        val isSelect = info == selectInfo
        holder.type.isSelected = isSelect
        holder.time.isSelected = isSelect
        if (isSelect) {
            context?.let {
                (holder.itemView.findViewById(R.id.event_item) as View).setBackgroundColor(it.resources.getColor(R.color.event_item_selected_bg))
            }
        } else {
            (holder.itemView.findViewById(R.id.event_item) as View).setBackgroundColor(0)
        }
        holder.icon.isSelected = isSelect
        (holder.itemView.findViewById(R.id.event_item) as View).setOnClickListener {
            if (ViewUtils2.isFastDoubleClick()) return@setOnClickListener
            selectItem(position)
        }

        // The selected row cannot be deleted; other rows report their bound position to the
        // looper.
        holder.delete.isEnabled = !isSelect
        holder.delete.setOnClickListener { eventLooper?.onEventDelete(position) }

        var alarmTypeContent = AlarmMessageHelper2.getContent(
            info.alarmMessageType,
            info.getRemark()
        )

        // These three types replace the text from AlarmMessageHelper2 with fixed strings.
        if (UniAlarmMessageType.goodsMove.name == info.getAlarmMessageType()) {
            alarmTypeContent = ResProvider.getString(R.string.LuggageRemnants)
        }
        if (UniAlarmMessageType.leftDetection.name == info.getAlarmMessageType()) {
            alarmTypeContent = ResProvider.getString(R.string.LeftDetect)
        }
        if (UniAlarmMessageType.objectRemovalDetection.name == info.getAlarmMessageType()) {
            alarmTypeContent = ResProvider.getString(R.string.RemovedDetect)
        }
        holder.type.text = alarmTypeContent

        context?.let {
            // Low battery colour wins over the selected colour, so a selected low battery row
            // keeps the low battery colour.
            val isLowBatteryAlert = AlarmMessageHelper2.isLowBattery(info.alarmMessageType)
            if (isLowBatteryAlert) {
                holder.type.setTextColor(it.resources.getColor(R.color.low_battery_text))
            } else if (isSelect) {
                holder.type.setTextColor(it.resources.getColor(R.color.event_type_selected_text))
            } else {
                holder.type.setTextColor(it.resources.getColor(R.color.event_type_text))
            }
        }

        // The day part has its first letter capitalized and the clock part is lowercased, so the
        // second half reads like "03:15:42 pm".
        val time = DateUtils.displayTime(context, info.getTime(), null, null, "EEEE").capitalize() + "•" + DateUtils.long2String(
            info.getTime(), "hh:mm:ss aa"
        ).toLowerCase()
        holder.time.text = time

        val url = info.thumbUrl
        val iconImage = holder.thumb

        // With no url the row shows a picture picked by alarm type and cached device, which may be
        // null, and the tags are updated so a later url is seen as a change.
        if (!TextUtils.isEmpty(url)) {
            // Reload only when the url or the decrypt password differs from what the view shows
            if (isImageUrlTagNotEqual(iconImage, url)
                || isPasswordTagNotEqual(iconImage, password)
            ) {
                iconImage.setTag(IMAGE_URL_TAG, url)
                iconImage.setTag(IMAGE_PASSWORD_TAG, password)
                var optItem = imgOption
                // Matched by enum name ignoring case against the message's alarm type string.
                val isBell = UniAlarmMessageType.callBellEvent.name
                    .equals(info.getAlarmMessageType(), ignoreCase = true) ||
                        UniAlarmMessageType.callNoAnswered.name
                            .equals(info.getAlarmMessageType(), ignoreCase = true)
                if (isBell) {
                    optItem = db11ImgOption
                }
                ServiceProviders.getImageLoader().displayImage(
                    url, iconImage, optItem,
                    ServiceProviders.getDecodeProvider().createDecoder(password, info.getDeviceId())
                )
            }
        } else {
            val device: DHDevice? = ServiceProviders.getDeviceCacheManager().getDevice(info.getDeviceId())
            iconImage.setImageResource(AlarmMessageHelper2.getAlarmPicResId(info.alarmMessageType, false, device))
            iconImage.setTag(IMAGE_URL_TAG, url)
            iconImage.setTag(IMAGE_PASSWORD_TAG, password)
        }
        // The dot follows the message's own readType, which selectItem does not change.
        if (info.readType === UniMessageInfo.ReadType.Readed) {
            holder.red.visibility = View.GONE
        } else {
            holder.red.visibility = View.VISIBLE
        }
    }

    override fun getItemCount(): Int {
        return msgList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_event_msg, parent, false
        )
        val icon = view.findViewById(R.id.icon) as ImageView
        val thumb = view.findViewById(R.id.thumnail) as ImageView
        val type = view.findViewById(R.id.type) as TextView
        val time = view.findViewById(R.id.time) as TextView
        val red = view.findViewById(R.id.red) as View
        val delete = view.findViewById(R.id.delete) as View

        // Views are looked up once here so binds reuse the holder fields.
        return EventHolder(view, icon, thumb, type, time, red,delete)
    }

    /**
     * Implemented by the host to delete the message at the given position from msgList.
     */
    interface IEventLooper {
        fun onEventDelete(pos: Int)
    }

    companion object {
        /**
         * View tag keys marking which url and password a thumbnail was last loaded with.
         */
        private val IMAGE_URL_TAG =  R.id.image_url_tag
        private val IMAGE_PASSWORD_TAG = R.id.image_password_tag
    }
}
