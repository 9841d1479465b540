/*
 * Renders the access-point piece of a device card: it reads the device's AP list from the wrapper
 * and, for L871 devices, reorders it. It then shows either a RecyclerView of the APs or, for
 * certain models with no APs, an "add" hint. The Converter joins the piece framework through its
 * flag bit and layout id, and uses the per-display-mode adjusters to size views. The AP adapter is
 * created on a card's first bind and refilled in place on later binds. `recyclerPool` is not
 * assigned here; whatever pool it holds is attached to every card's list.
 */
package com.mm.android.devicemodule.devicemainpage.item.piece

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mm.android.devicemodule.R
import com.mm.android.devicemodule.devicemainpage.adapter.DeviceApAdapter
import com.mm.android.devicemodule.devicemainpage.adapter.DeviceDisplayHolder
import com.mm.android.devicemodule.devicemainpage.adapter.DisplayModeAdjustable
import com.mm.android.devicemodule.devicemainpage.adapter.ItemViewAdjuster
import com.mm.android.devicemodule.devicemainpage.helper.DeviceMainPageHelper
import com.mm.android.mobilecommon.entity.device.DHDeviceDisplayWrapper
import com.mm.android.mobilecommon.helper.DeviceDisplayModeHelper
import com.mm.android.mobilecommon.helper.DeviceHelper
import com.mm.android.mobilecommon.helper.isSame
import com.mm.android.mobilecommon.widget.dp2px
import com.mm.android.mobilecommon.widget.lowAlpha
import com.mm.android.mobilecommon.widget.showByFlag
import com.mm.android.mobilecommon.widget.smallText

object ApListDisplay {

    /**
     * Piece bit 3, value 8; other pieces test for it with `hasPiece(pieceSpec,
     * ApListDisplay.spec)`.
     */
    const val spec = 1 shl 3

    open class Converter : DevicePieceConverter<DHDeviceDisplayWrapper>(), DisplayModeAdjustable<ItemViewAdjuster> {

        override val pieceFlag: Int = ApListDisplay.spec

        override val pieceLayoutId: Int = R.layout.device_piece_ap_list

        override val singleColumnAdjuster: ItemViewAdjuster = DeviceApAdapter.apSingleColumnAdjuster

        override val singleRowAdjuster: ItemViewAdjuster = DeviceApAdapter.apSingleColumnAdjuster

        override val twoColumnAdjuster: ItemViewAdjuster = DeviceApAdapter.apTwoColumnAdjuster

        /**
         * One pool shared by the AP lists of all device items.
         */
        var recyclerPool: RecyclerView.RecycledViewPool? = null

        override fun getAdjuster(mode: Int?): ItemViewAdjuster? = super.getAdjuster(mode)

        /**
         * Reads the device state, decides between the AP list and the add hint, fixes the
         * container's top margin, then either sizes the hint or binds the list.
         */
        override fun convert(pos: Int, model: DHDeviceDisplayWrapper, itemHolder: DeviceDisplayHolder) {
            super.convert(pos, model, itemHolder)
            val rootView = itemHolder.rootView
            val context = rootView.context
            val dhDevice = model.dhDevice
            val pieceContainer = rootView.findViewById<View>(R.id.ap_container)
            val rvApList = rootView.findViewById<View>(R.id.ap_list) as RecyclerView
            val rlAddAp = rootView.findViewById<View>(R.id.fl_empty_ap_list_hint)
            val tvAddAp = rootView.findViewById<View>(R.id.add_sensor_tv) as TextView
            val ivAddAp = rootView.findViewById<View>(R.id.add_sensor_iv) as ImageView
            // The status is matched case-insensitively, so only "offline" in any case counts as
            // offline; a null or other status counts as online.
            val isOnline = !"offline".equals(dhDevice.status, true)
            val isPlMode = model.deviceDisplayMode == 2
            val isShare = dhDevice.isShare
            var apList = dhDevice.aps
            val dhAp = apList?.firstOrNull()

            // Only the first AP's device decides whether the whole list is sorted.
            val dhApDevice = dhAp?.dhDevice

            // The AP list of an L871 device is shown in priority order
            if (DeviceHelper.isL871Device(dhApDevice)) {
                apList = DeviceHelper.sortApsByPriority(apList)
            }

            // A null list and an empty list are treated the same: the list view is hidden.
            val isApListEmpty = apList == null || apList.isEmpty()
            val isShowApList = !isApListEmpty
            rvApList.showByFlag(isShowApList)
            rvApList.isFocusableInTouchMode = false
            // If the list is empty and the model is not one of these, neither the list nor the
            // hint is shown.
            val isShowAddAp = DeviceHelper.isAy41trOrAm41tkModel(dhDevice.deviceModel) && isApListEmpty
            rlAddAp.showByFlag(isShowAddAp)
            // Despite its name, this value is used as a size factor for the add icon, not as an
            // alpha.
            val contentAlpha = if (isPlMode) 0.6f else 1.0f
            if (isShowAddAp) {
                rlAddAp.lowAlpha(!isOnline)
                // Shared devices get no click listener, so tapping the hint does nothing;
                // otherwise the tap is reported as ADD_ARC with action 0.
                rlAddAp.setOnClickListener(if (isShare) null else View.OnClickListener { _ ->
                    itemClickListener?.onDeviceItemAction(pos, 0, DeviceMainPageHelper.ClickType.ADD_ARC)
                })
                ivAddAp.showByFlag(!isShare)
                val imgAddLayoutParams = ivAddAp.layoutParams
                // For example, at 3 px per dp, 26 dp is 78 px; in mode 2 that becomes 78 × 0.6 =
                // 46.8, truncated to 46 px.
                imgAddLayoutParams.width = ((dp2px(26) * contentAlpha).toInt())
                imgAddLayoutParams.height = ((dp2px(26) * contentAlpha).toInt())
                ivAddAp.layoutParams = imgAddLayoutParams

                ivAddAp.lowAlpha(!isOnline)
                tvAddAp.smallText(isPlMode, 14)
                if (isShare) {
                    tvAddAp.setText(R.string.device_ap_list_shared_hint)
                } else {
                    tvAddAp.setText(R.string.device_add_sensor)
                }

                tvAddAp.isEnabled = isOnline && isShare
                tvAddAp.lowAlpha(!isOnline)
            }
            val lp = pieceContainer.layoutParams as ViewGroup.MarginLayoutParams
            var needTopMargin = 0
            // When the card also has piece bit 4, modes 0 and 1 get the full suggested margin and
            // mode 2 gets 70% (a suggestion of 20 gives 14); every other case gets 0.
            if (hasPiece(itemHolder.pieceSpec, 4)) {
                if (model.deviceDisplayMode == 0
                        || model.deviceDisplayMode == 1) {
                    needTopMargin = ItemViewAdjuster.marginVerticalSuggest
                } else if (model.deviceDisplayMode == 2) {
                    needTopMargin = (ItemViewAdjuster.marginVerticalSuggest * 0.7).toInt()
                }
            }
            // The layout params are reassigned only when the margin changes, so an unchanged bind
            // does not request a new layout.
            if (lp.topMargin != needTopMargin) {
                lp.topMargin = needTopMargin
                pieceContainer.layoutParams = lp
            }
            if (isApListEmpty) {
                // With no APs, only the hint view is sized for the current display mode.
                getAdjuster(model.deviceDisplayMode)?.adjust(itemHolder.deviceViewWidthFixed, rlAddAp, 0, 1)
            } else {
                rvApList.isNestedScrollingEnabled = false
                // The pool is swapped only when it differs, so a rebind does not detach and
                // reattach the same pool.
                if (rvApList.recycledViewPool != recyclerPool) {
                    rvApList.setRecycledViewPool(recyclerPool)
                }
                val layoutManager = DeviceDisplayModeHelper.getLayoutManager(context, model.deviceDisplayMode)
                if (layoutManager is LinearLayoutManager) {
                    // Views are returned to the pool when the list is detached, so other cards'
                    // lists can reuse them.
                    layoutManager.recycleChildrenOnDetach = true
                }
                // The first bind creates the adapter with the card's fixed width; later binds keep
                // that adapter and only replace its mode and data.
                if (rvApList.adapter == null) {
                    rvApList.layoutManager = layoutManager
                    val deviceApAdapter = DeviceApAdapter(itemHolder.deviceViewWidthFixed)
                    deviceApAdapter.setDisplayMode(model.deviceDisplayMode)
                    deviceApAdapter.apList = apList
                    rvApList.adapter = deviceApAdapter
                } else {
                    // A new layout manager is built on every bind but installed only when `isSame`
                    // says it differs, so the existing one and its state survive rebinds.
                    if (!layoutManager.isSame(rvApList.layoutManager)) {
                        rvApList.layoutManager = layoutManager
                    }
                    val deviceApAdapter = rvApList.adapter as DeviceApAdapter?
                    if (deviceApAdapter != null) {
                        deviceApAdapter.setDisplayMode(model.deviceDisplayMode)
                        deviceApAdapter.apList = apList
                        // The whole list is refreshed, because the new AP list may differ in
                        // length and order.
                        deviceApAdapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }

}
