/*
 * Binds a list of AP entries into a RecyclerView sub-list of the device main page. The view type
 * picks the full or the small item layout, and one of three swappable layout adjusters sizes each
 * item. For each row the adapter looks the parent device up in the device cache, falling back to
 * the device embedded in the AP. From the AP and device statuses it derives online and offline
 * state, then shows name, icon, status and an alarm-message badge. A tap either consumes the first
 * pending message, opens the AP's settings, or opens its alarm message list.
 */
package com.mm.android.devicemodule.devicemainpage.adapter

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mm.android.ralbera.R
import com.mm.android.devicemodule.ability.util.DeviceAbilityUtils
import com.mm.android.devicemodule.devicemainpage.helper.DeviceMainPageHelper
import com.mm.android.mobilecommon.common.Constants
import com.mm.android.mobilecommon.entity.device.DHAp
import com.mm.android.mobilecommon.entity.device.DHDevice
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo
import com.mm.android.mobilecommon.eventbus.event.ActionEvent
import com.mm.android.mobilecommon.helper.DeviceHelper
import com.mm.android.mobilecommon.utils.ToastUtils
import com.mm.android.mobilecommon.widget.dp2px
import app.api.config.ServiceProviders
import org.greenrobot.eventbus.EventBus

/**
 * 设备主页面副模块-AP
 */
class DeviceApAdapter(parentWidthPrefetch: Int) :
    DeviceSubListAdapter<DeviceApViewHolder>(parentWidthPrefetch) {

    /**
     * A null list counts as zero items in getItemCount.
     */
    var apList: List<DHAp>? = mutableListOf()

    /**
     * Int.MIN_VALUE sets only the sign bit. getItemViewType ORs it in, and onCreateViewHolder
     * masks it off with inv(), so the base type survives the round trip.
     */
    val viewTypeFlag = Int.MIN_VALUE

    /**
     * These start as the shared companion adjusters and can be swapped by the setters below. The
     * overriding getters read whichever one is current each time they are called.
     */
    private var currentSingleRowAdjuster: ItemViewAdjuster = apSingleRowAdjuster

    private var currentSingleColumnAdjuster: ItemViewAdjuster = apSingleColumnAdjuster

    private var currentTwoColumnAdjuster: ItemViewAdjuster = apTwoColumnAdjuster

    override fun getItemCount(): Int {
        return apList?.size ?: 0
    }

    /**
     * 多种ViewType ,Holder不相同
     */
    override fun getItemViewType(position: Int): Int {
        // Example: base type 2 becomes 2 or 0x80000000 = -2147483646; masking with
        // viewTypeFlag.inv() (0x7FFFFFFF) gives back 2.
        return super.getItemViewType(position) or viewTypeFlag
    }

    override val singleRowAdjuster: ItemViewAdjuster
        get() = currentSingleRowAdjuster

    override val singleColumnAdjuster: ItemViewAdjuster
        get() = currentSingleColumnAdjuster

    override val twoColumnAdjuster: ItemViewAdjuster
        get() = currentTwoColumnAdjuster

    fun setSingleRowAdjuster(adjuster: ItemViewAdjuster) {
        currentSingleRowAdjuster = adjuster
    }

    fun setSingleColumnAdjuster(adjuster: ItemViewAdjuster) {
        currentSingleColumnAdjuster = adjuster
    }

    fun setTwoColumnAdjuster(adjuster: ItemViewAdjuster) {
        currentTwoColumnAdjuster = adjuster
    }

    /**
     * Always posts a HOME_MSG_READ event carrying the message under MESSAGE_INFO. Only when the
     * helper reports the message handled is it removed from the AP's list and the row rebound, so
     * the badge shows what remains.
     */
    fun dispatchApMsg(
        msgList: MutableList<UniAlarmMessageInfo>,
        info: UniAlarmMessageInfo?,
        position: Int
    ) {
        val actionEvent = ActionEvent("HOME_MSG_READ")
        val bundle = Bundle()
        bundle.putSerializable("MESSAGE_INFO", info)
        actionEvent.bundle = bundle
        EventBus.getDefault().post(actionEvent)

        if (DeviceMainPageHelper.handleAlarmMessage(info)) {
            msgList.remove(info)
            notifyItemChanged(position)
        }
    }

    override fun onBindViewHolder(
        vh: DeviceApViewHolder,
        position: Int
    ) {
        val ap = apList?.get(position) ?: return

        val device = ServiceProviders.getDeviceCacheManager()
                .getDeviceById(ap.deviceId) ?: ap.dhDevice

        // Online needs both the AP and its device to report online, ignoring case. Offline needs
        // only one of them to be offline. Example: AP "online" with device "offline" gives
        // isOnline false and isOffline true.
        val deviceStatus = "online".equals(ap.apStatus, true)
        val isOnline =
            deviceStatus && "online".equals(device!!.status, true)
        val isOffline = "offline".equals(device!!.status, true) ||
                DHAp.ApStatus.offline.name == ap.apStatus
        val context = vh.itemView.context
        val messageInfoList = ap.messages
        val hasMessage = messageInfoList?.isNotEmpty() ?: false
        val hasFuncPermission = DeviceAbilityUtils.isApFunctionEnabled(
            ap,
            DHDevice.Function.alarmMsg.name
        )

        // The badge needs both pending messages and the alarmMsg function. The click handler tests
        // the two conditions separately.
        val needShowMsg = hasMessage && hasFuncPermission

        vh.nameText.run {
            text = ap.apName
            setTextColor(
                context.resources.getColor(
                    if (isOffline) R.color.offlineText
                    else R.color.normalText
                )
            )
        }

        vh.iconImage
            .setImageResource(DeviceMainPageHelper.getApIconRes(ap.apType, isOnline))
        // Visibility is set on both branches so that a recycled holder does not keep a badge from
        // an earlier AP.
        vh.messageText?.visibility = if (needShowMsg) View.VISIBLE else View.GONE
        if (needShowMsg) {
            vh.messageText?.setTextColor(context.resources.getColor(
                if (isOffline) R.color.offlineText
                else R.color.normalText))

        }

        vh.statusText.apply {
            // Status colour follows the resolved string. Offline gets the offline colour, armed
            // gets the highlight colour, and any other status gets the normal colour.
            val resId = DeviceMainPageHelper.getApStatusRes(ap)
            setTextColor(
                context.resources.getColor(
                    if (resId == R.string.statusOffline) R.color.offlineText
                    else if (resId == R.string.statusArmed) R.color.statusHighlighted
                    else R.color.statusNormal
                )
            )
            setText(resId)
        }
        vh.messageIcon?.visibility = if (needShowMsg) View.VISIBLE else View.GONE
        if (needShowMsg) {
            DeviceMainPageHelper.bindAlarmMessage(vh.messageIcon, vh.messageText, messageInfoList)
        }

        // Without the alarm function, a tap only shows a toast. With messages, the first one is
        // dispatched as read. Otherwise, a device passing isL871Device with an AP model passing
        // isAxApModel opens the AP settings, and every other AP opens its alarm message list,
        // built from the AP's ids and name.
        vh.clickArea.setOnClickListener {
            if (!hasFuncPermission) {
                ToastUtils.showToast(R.string.alarmMsgUnsupported)
                return@setOnClickListener
            }

            if (hasMessage) {
                messageInfoList?.let {
                    dispatchApMsg(it, it[0], position)
                }
            } else {
                val isCloudDevice = DeviceHelper.isL871Device(ap.dhDevice)
                val isCloudAp = DeviceHelper.isAxApModel(ap.apModel)
                if (isCloudDevice && isCloudAp) {
                    // Casts the item view's context to Activity, so the list must be inflated with
                    // an Activity context.
                    DeviceMainPageHelper.openDeviceSettings(
                        context as Activity,
                        ap.deviceId,
                        ap.apId,
                        DeviceMainPageHelper.ChildType.AP,
                        Constants.DeviceSettingType.DEV_SETTING
                    )
                } else {
                    val info = UniAlarmMessageInfo()
                    info.deviceId = ap.deviceId
                    info.childId = ap.apId
                    info.name = ap.apName
                    DeviceMainPageHelper.openAlarmMessage(info, true)
                }
            }
        }

        // Sizing runs last on each bind. If there is no adjuster for the current display mode, the
        // view's layout params are left as inflated.
        getAdjuster(displayMode())?.adjust(parentWidth(), vh.itemView, position, itemCount)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): DeviceApViewHolder {
        val viewHolder: DeviceApViewHolder
        // View type 2 uses the small AP item
        val newView = LayoutInflater.from(parent.context).inflate(
            if ((viewType and viewTypeFlag.inv()) == 2)
                R.layout.deviceApSmallItem
            else R.layout.deviceApItem,
            parent,
            false
        )


        // Uses the same masked test as the layout choice, so the small layout is always paired
        // with DeviceApSmallViewHolder.
        viewHolder = if ((viewType and viewTypeFlag.inv()) == 2) {
            DeviceApSmallViewHolder(newView)
        } else {
            DeviceApViewHolder(newView)
        }
        return viewHolder
    }

    companion object {

        /**
         * Horizontal strip: each item is 70% of the parent width and 72dp tall. Example: a 1000px
         * parent gives 700px items. Only the first item gets marginHorSuggest on the left, with
         * 8dp for the others, and only the last gets it on the right. A single item gets it on
         * both sides.
         */
        val apSingleRowAdjuster: ItemViewAdjuster =
            object : ItemViewAdjuster() {
                override fun calcMarginHor(
                    parentW: Int,
                    index: Int,
                    itemCount: Int
                ): Pair<Int, Int> {
                    return Pair(
                        if (index == 0)
                            marginHorSuggest
                        else
                            8.dp2px(),
                        if (index == itemCount - 1)
                            marginHorSuggest
                        else
                            0
                    )
                }

                override fun calcSize(
                    parentW: Int,
                    index: Int,
                    itemCount: Int
                ): Pair<Int, Int> {
                    return Pair(
                        (parentW * 0.7).toInt(),
                        72.dp2px()
                    )
                }

            }

        /**
         * Vertical list: full-width rows 72dp tall, with marginHorSuggest on both sides. Every row
         * except the first gets marginVerticalSuggest above it.
         */
        val apSingleColumnAdjuster: ItemViewAdjuster =
            object : ItemViewAdjuster() {
                override fun calcMarginVertical(
                    parentW: Int,
                    index: Int,
                    itemCount: Int
                ): Pair<Int, Int> {
                    return Pair(
                        if (index == 0)
                            0
                        else
                            marginVerticalSuggest,
                        0
                    )
                }

                override fun calcMarginHor(
                    parentW: Int,
                    index: Int,
                    itemCount: Int
                ): Pair<Int, Int> {
                    return Pair(
                        marginHorSuggest,
                        marginHorSuggest
                    )
                }

                override fun calcSize(
                    parentW: Int,
                    index: Int,
                    itemCount: Int
                ): Pair<Int, Int> {
                    // Width is derived from calcMarginHor so that it always matches the margins.
                    // Example: a 1080px parent with a marginHorSuggest of 48px gives 1080 - 48 -
                    // 48 = 984px.
                    val margin = calcMarginHor(parentW, index, itemCount)
                    val itemW = parentW - margin.first - margin.second
                    return Pair(
                        itemW,
                        72.dp2px()
                    )
                }

            }

        /**
         * Two-column grid: even indexes form the left column and odd indexes the right. The outer
         * side gets marginHorSuggest and the inner side 4dp, so the columns sit 8dp apart. Rows
         * after the first (index / 2 > 0) get 70% of marginVerticalSuggest on top.
         */
        val apTwoColumnAdjuster: ItemViewAdjuster =
            object : ItemViewAdjuster() {
                override fun calcMarginVertical(
                    parentW: Int,
                    index: Int,
                    itemCount: Int
                ): Pair<Int, Int> {
                    return Pair(
                        if (index / 2 == 0)
                            0
                        else
                            (marginVerticalSuggest * 0.7).toInt()
                        , 0
                    )
                }

                override fun calcMarginHor(
                    parentW: Int,
                    index: Int,
                    itemCount: Int
                ): Pair<Int, Int> {
                    return Pair(
                        if (index % 2 == 0)
                            marginHorSuggest
                        else
                            4.dp2px(),
                        if (index % 2 == 0)
                            4.dp2px()
                        else
                            marginHorSuggest
                    )
                }

                override fun calcSize(
                    parentW: Int,
                    index: Int,
                    itemCount: Int
                ): Pair<Int, Int> {
                    val margin = calcMarginHor(parentW, index, itemCount)
                    // Each item takes half the parent minus its own margins. Example: 1080px
                    // parent, marginHorSuggest 48px, 4dp = 12px gives 540 - 48 - 12 = 480px.
                    val itemW = parentW / 2 - margin.first - margin.second
                    return Pair(
                        itemW,
                        64.dp2px()
                    )
                }

            }
    }
}
