/*
 * Shows a list of selectable beans as data-bound rows and tracks one chosen index. A tap runs
 * notifyIndexChanged, which unmarks the old bean, marks the new one and refreshes only those two
 * rows. It then passes the bean and its position to listener. Each row shows the bean's content as
 * its title and its selectStatus as the icon. The adapter also passes a flag that is true for
 * every row except the last. Replacing commonItemList resets neither indexSelected nor any bean's
 * flag.
 */
package com.mm.android.devicemodule.devicemanager.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mm.android.devicemodule.binding.ChannelItemBinding
import com.mm.android.mobilecommon.common.ChannelItem
import com.mm.android.mobilecommon.common.CommonSelectorBean

class CommonSelectorAdapter<T : CommonSelectorBean>() :
    RecyclerView.Adapter<CommonSelectorAdapter<T>.CommonSelectorItemVH>() {

    var commonItemList: List<T>? = ArrayList()
    var listener: ((T, Int) -> Unit)? = null
    /**
     * A value of -1 means nothing is chosen, which is the starting state.
     */
    var indexSelected = -1

    private fun onItemClicked(position: Int, item: CommonSelectorBean) {
        notifyIndexChanged(position)
        // Runs after the selection update, and it runs even when the tapped row was already
        // chosen.
        listener?.invoke(item as T, position)

    }

    fun notifyIndexChanged(newIndex: Int) {
        // Re-tapping the chosen row changes nothing and refreshes no rows.
        if (newIndex == indexSelected) {
            return
        }
        // Out-of-range indexes such as -1 are ignored, so this cannot clear a selection. For
        // example, with 5 items, going from 1 to 3 unmarks and refreshes row 1, then marks and
        // refreshes row 3.
        if (newIndex in 0 until itemCount) {
            if (indexSelected in 0 until itemCount) {
                commonItemList?.get(indexSelected)?.selectStatus = false
                notifyItemChanged(indexSelected)
            }
            indexSelected = newIndex
            commonItemList?.get(indexSelected)?.selectStatus = true
            notifyItemChanged(indexSelected)
        }
    }

    override fun onBindViewHolder(
        holder: CommonSelectorItemVH,
        position: Int
    ) {
        val item = commonItemList?.get(position) ?: DefaultSelectorBean()
        // The third argument is false only for the last row.
        holder.bind(item, View.OnClickListener {
            onItemClicked(position, item)
        }, position != itemCount - 1)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CommonSelectorItemVH {
        val layoutInflater = LayoutInflater.from(parent.context)
        val rowViewBinder = ChannelItemBinding.inflate(layoutInflater, parent, false)
        return CommonSelectorItemVH(rowViewBinder)
    }

    override fun getItemCount(): Int {
        return commonItemList?.size ?: 0
    }

    inner class CommonSelectorItemVH(private val binding: ChannelItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(
            item: CommonSelectorBean,
            onClickListener: View.OnClickListener,
            hasNext: Boolean
        ) {
            with(binding) {
                // The row shows the option's text, and its icon marks the chosen option.
                this.item = object : ChannelItem {
                    override fun getTitle(): String = item.content
                    override fun hasIcon(): Boolean = item.selectStatus
                }
                // This field carries the not-last-row flag; selection is shown through hasIcon
                // instead.
                checked = hasNext
                this.clickListener = onClickListener
                // Applies the new values at once, so a recycled row does not show its previous
                // bean.
                executePendingBindings()
            }
        }
    }

    /**
     * Always reports unselected with empty text, and it discards writes to selectStatus.
     */
    class DefaultSelectorBean : CommonSelectorBean {
        override var selectStatus: Boolean
            get() = false
            set(_) {}
        override val content: String
            get() = ""

    }

}
