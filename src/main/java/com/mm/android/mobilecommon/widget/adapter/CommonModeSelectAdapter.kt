/*
 * Shows a list of ModeInfo entries as selectable rows in a RecyclerView. Binding reads modeList,
 * selectAreaExpand and listener at bind time, so changing them only affects rows bound afterwards.
 * Row clicks only report the mode and position to listener. Selection flags change only through
 * select, which keeps at most one item selected and asks for the affected rows to be rebound.
 */
package com.mm.android.mobilecommon.widget.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import com.mm.android.ralbera.R
import com.mm.android.mobilecommon.entity.ModeInfo
import com.mm.android.mobilecommon.extension.BindMarginBottom
import com.mm.android.mobilecommon.widget.adapter.CommonModeSelectAdapter.CommonModeSelectVH
import com.mm.android.mobilecommon.widget.dp2px

class CommonModeSelectAdapter : RecyclerView.Adapter<CommonModeSelectVH>() {

    var listener: CommonModeSelectListener? = null
    var modeList: List<ModeInfo>? = null
    /**
     * Chooses the row background and whether the whole row is clickable. Setting it does not
     * notify the adapter by itself.
     */
    var selectAreaExpand = false

    override fun getItemCount(): Int {
        return modeList?.size ?: 0
    }

    /**
     * Scans the whole list and returns the last index whose currentSelect is true. It returns null
     * when the list is null or nothing is selected; for example, flags [false, true, true] give 2.
     */
    val currentSelectIndex: Int?
        get() {
            var selectedIndex: Int? = null
            modeList?.forEachIndexed { index, modeInfo ->
                if (modeInfo.currentSelect) {
                    selectedIndex = index
                }
            }
            return selectedIndex
        }

    /**
     * 独占模式：切换指定项的选中状态，选中时取消其他项的选中状态
     */
    fun select(indexInAdapter: Int) {
        // A null list returns quietly, but an index outside the list throws from get.
        val modeInfo = modeList?.get(indexInAdapter) ?: return
        // Tapping the selected item again deselects it, leaving nothing selected.
        if (modeInfo.currentSelect) {
            modeInfo.currentSelect = false
        } else {
            // Clears and rebinds every other selected row. For example, if index 1 is selected,
            // select(3) notifies 1 and then 3.
            modeList?.forEachIndexed { index, item ->
                //独占模式去除选中状态
                if (item.currentSelect) {
                    item.currentSelect = false
                    notifyItemChanged(index)
                }
            }
            modeInfo.currentSelect = true
        }
        notifyItemChanged(indexInAdapter)
    }

    override fun onBindViewHolder(holder: CommonModeSelectVH, position: Int) {
        // Only reached when itemCount is non-zero, which requires modeList to be set.
        val candidate = modeList!![position]

        val isLast = position == itemCount - 1
        // The last row gets no bottom margin. Every other row gets 20 dp converted to pixels.
        holder.itemViewMarginBottom = if (isLast) 0 else dp2px(20)

        val clickListener = View.OnClickListener {
            listener?.onSelect(candidate, position)
        }

        holder.itemView.run {
            isSelected = candidate.currentSelect
            // When collapsed, only the select indicator below still reacts to clicks.
            setOnClickListener(if (selectAreaExpand) clickListener else null)
            background = AppCompatResources.getDrawable(
                context,
                if (selectAreaExpand) R.drawable.bg_mode_select_expand else R.drawable.bg_mode_select_collapse
            )
        }

        holder.titleView.run {
            // Clickability is cleared when no custom handler is offered. Otherwise the current
            // state is left unchanged.
            if (listener?.customTitleClickListener(candidate) == null){
                isClickable = false
            }
            text = candidate.modeName
        }

        holder.descView.run {
            text = candidate.color
        }

        holder.selectStatusView.run {
            isSelected = candidate.currentSelect
            setOnClickListener(clickListener)
        }

        holder.customEditView.run {
            // The edit view is shown only when modeKey is exactly "custom".
            visibility = when (candidate.modeKey) {
                "custom" -> View.VISIBLE
                else -> View.GONE
            }
            setOnClickListener(listener?.customTitleClickListener(candidate))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonModeSelectVH {
        return CommonModeSelectVH(
            LayoutInflater.from(parent.context).inflate(R.layout.item_mode_select, parent, false)
        )
    }

    interface CommonModeSelectListener {
        fun onSelect(mode: ModeInfo, indexInAdapter: Int)
        fun customTitleDrawableRight(mode: ModeInfo): Int?
        fun customTitleClickListener(mode: ModeInfo): View.OnClickListener?
    }

    class CommonModeSelectVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Reads and writes go through the BindMarginBottom delegate bound to itemView.
         */
        var itemViewMarginBottom: Int by BindMarginBottom(itemView)

        val titleView: TextView = itemView.findViewById(R.id.tv_mode_title)
        val descView: TextView = itemView.findViewById(R.id.tv_mode_desc)
        val selectStatusView: View = itemView.findViewById(R.id.iv_select_status)
        val customEditView: TextView = itemView.findViewById(R.id.setcustom)
    }
}
