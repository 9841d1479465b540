/*
 * Binds each device in a chime grid to its tile: name, model background, offline dimming, a
 * snooze/notification button and an upgrade badge. bindItem first derives flags from the device,
 * then fills the views and wires clicks. Each click reports the parent position, the item position
 * and a click type to the listener. adjustNameViewWidth pads a name label from the left after
 * layout.
 */
package com.mm.android.devicemodule.devicemainpage.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.mm.android.devicemodule.R
import com.mm.android.devicemodule.devicemainpage.helper.DeviceMainPageHelper
import com.mm.android.mobilecommon.base.adapter.BaseRecyclerAdapter
import com.mm.android.mobilecommon.base.adapter.BaseViewHolder
import com.mm.android.mobilecommon.entity.device.DHDevice
import com.mm.android.mobilecommon.helper.DeviceHelper
import com.mm.android.mobilecommon.widget.lowAlpha
import com.mm.android.mobilecommon.widget.dp2px
import com.mm.android.mobilecommon.widget.setMarginLeft
import com.mm.android.mobilecommon.widget.showByFlag

internal class DeviceChimeAdapter(recyclerView: RecyclerView?, var mItemClickListener: OnDeviceItemClickListener?) :
    BaseRecyclerAdapter<DHDevice>(recyclerView, R.layout.device_item_chime_gv) {
    /**
     * Passed as the first argument of every click callback. It defaults to 0 and is only read
     * here, so the owner must assign it.
     */
    var mParentPos: Int = 0

    override fun bindItem(viewHolder: BaseViewHolder, item: DHDevice, position: Int) {
        // Status is compared ignoring case, so "OFFLINE" also counts; a null status counts as
        // online.
        val offline = "offline".equals(item.status, ignoreCase = true)
        val canBeUpgrade = item.isCanBeUpgrade
        // Shared devices never show the upgrade badge, even when upgradeable.
        val isShowUpgrade = if (canBeUpgrade) !item.isShare else false
        val isChimeAbility = item.hasAbility("Snooze") || DeviceHelper.isAcchm1Device(item)
        // The button needs a snooze-capable device (Snooze ability or Acchm1) plus permission for
        // the seniorConfigure function.
        val isShowNotify =
            isChimeAbility && DeviceHelper.isDeviceFunctionAllowed(item, DHDevice.Function.seniorConfigure.name)

        with(viewHolder) {
            val chimeLl = findView<View>(R.id.device_ll)
            // The lambdas capture position at bind time, so callbacks report correct indices only
            // if items are rebound after insertions or removals.
            chimeLl.setOnClickListener {
                mItemClickListener?.onDeviceItemAction(
                    mParentPos,
                    position,
                    DeviceMainPageHelper.ClickType.DEV_SETTINGS
                )
            }
            // The first tile gets the wider left margin (12 versus 6) to inset the row start.
            chimeLl.setMarginLeft(if (position == 0) 12 else 6)

            findView<View>(R.id.mask_gray_view).showByFlag(offline)

            findView<View>(R.id.device_mask_tv)?.lowAlpha(offline)

            val actionBtn = findView<View>(R.id.action_btn)
            if (isShowNotify) {
                actionBtn?.visibility = View.VISIBLE
                actionBtn?.lowAlpha(offline)
                // Offline devices keep the dimmed button visible but with no listener, so taps do
                // nothing.
                actionBtn?.setOnClickListener(if (offline) null else View.OnClickListener {
                    mItemClickListener?.onDeviceItemAction(
                        mParentPos,
                        position,
                        DeviceMainPageHelper.ClickType.NOTIFICATION
                    )
                })
                // Any snoozeStatus other than on or off, including null, falls to the unknown
                // icon.
                if ("on".equals(item.snoozeStatus, ignoreCase = true)) {
                    actionBtn?.setBackgroundResource(R.drawable.ic_chime_page_mute_icon_on)
                } else if ("off".equals(item.snoozeStatus, ignoreCase = true)) {
                    actionBtn?.setBackgroundResource(R.drawable.ic_chime_page_mute_icon_off)
                } else {
                    actionBtn?.setBackgroundResource(R.drawable.ic_chime_page_mute_icon_unknow)
                }
            } else {
                actionBtn?.visibility = View.GONE
            }

            val nameTextView = findView<TextView>(R.id.sub_tv)
            nameTextView.text = item.name
            nameTextView.lowAlpha(offline)

            with(findView<View>(R.id.sub_bg_rl)) {
                // Acchm2 models get the m2 background; every other model gets the chime 1
                // background.
                background = ResourcesCompat.getDrawable(
                    context.resources, if (DeviceHelper.isAcchm2Model(item.deviceModel)) R.drawable.ic_chime_m2_bg
                    else if (DeviceHelper.isAcchm1Model(item.deviceModel)) R.drawable.ic_chime_1_bg
                    else R.drawable.ic_chime_1_bg, null
                )
                lowAlpha(offline)
            }

            val upgradeImageView = findView<ImageView>(R.id.upgrade_iv)
            if (isShowUpgrade) {
                upgradeImageView?.visibility = View.VISIBLE
                upgradeImageView?.setImageResource(if (offline) R.drawable.ic_add_device_upgrade_gray_icon else R.drawable.ic_add_device_upgrade_icon)
                // As with the action button, an offline device shows a gray icon and drops the
                // listener.
                upgradeImageView?.setOnClickListener(if (!offline) View.OnClickListener {
                    mItemClickListener?.onDeviceItemAction(mParentPos, position, DeviceMainPageHelper.ClickType.UPGRADE)
                } else null)
            } else {
                upgradeImageView?.visibility = View.GONE
            }
        }
    }

    /**
     * Sets only the left padding of textView and keeps the other paddings; without a right-side
     * view the left padding resets to 0.
     */
    fun adjustNameViewWidth(textView: TextView, hasRightBarrier: Boolean) {
        // Posted so the text is measured against the view width after layout, when that width is
        // no longer 0.
        textView.post {
            // Left padding balances the space taken by a view on the right, capped at half of 27dp
            val padding = if (hasRightBarrier) {
                val textWidth = textView.paint.measureText(textView.text.toString()).toInt()
                val paddingPx = dp2px(27) / 2
                val spare = (textView.width - textWidth) / 2
                // Example: width 300 and text 240 give spare 30; with paddingPx 40 the padding is
                // 30. If the text is wider than the view, spare is negative and clamped to 0.
                if (spare < paddingPx) maxOf(0, spare) else paddingPx
            } else {
                0
            }

            with(textView) {
                // The padding is doubled, so a spare of 30 becomes a left padding of 60 and the
                // cap is about the full 27dp.
                this.setPadding(
                    padding * 2,
                    this.paddingTop,
                    this.paddingRight,
                    this.paddingBottom
                )
            }
        }
    }
}
