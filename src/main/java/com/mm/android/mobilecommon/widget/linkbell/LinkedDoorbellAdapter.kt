/*
 * Lists the doorbells linked to a chime in a RecyclerView. The user can toggle online doorbells
 * into a selection set keyed by doorbell id, and each selected online row shows a ringtone area.
 * While ringtone loading is flagged as failed, which is the starting state, binding such a row
 * asks the IRingtoneLoader for ringtones and starts a spinner. The caller reports the outcome
 * through updateRingtone, which fills in missing ringtone data and refreshes one holder. Selection
 * and ringtone flags live in the adapter, so every rebind after notifyDataSetChanged reflects
 * them.
 */
package com.mm.android.mobilecommon.widget.linkbell

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.mm.android.mobilecommon.R
import com.mm.android.mobilecommon.animation.LoadingAnimatorFactory
import com.mm.android.mobilecommon.entity.RingsInfo
import com.mm.android.mobilecommon.entity.deleteSuffix
import com.mm.android.mobilecommon.entity.device.ChimeLinkedDoorbellBean
import com.mm.android.mobilecommon.utils.ViewUtils2

import java.util.HashMap

class LinkedDoorbellAdapter(
    private val context: Context?,
    private val listener: OnDoorbellItemClickListener?,
    private val ringtoneLoader: IRingtoneLoader
) : RecyclerView.Adapter<LinkedDoorbellAdapter.LinkedDoorbellHolder>() {

    /**
     * Rows are looked up by position through view tags, so this list must not change between
     * binding and a click without a rebind.
     */
    val linkedDoorBellList: MutableList<ChimeLinkedDoorbellBean> = mutableListOf()
    /**
     * Holds doorbell ids, so adding an id twice keeps one entry. getSelectDoorbells hands out this
     * same set, so callers that change it change the selection.
     */
    private val selectDoorbellList = mutableSetOf<String>()
    var ringtoneIsEmpty = false
    /**
     * Starts true, so the first bind of a selected online row requests ringtones before any result
     * has arrived.
     */
    private var loadChimeRingtoneFail = true

    /**
     * Keyed by the progress view, so starting again on a recycled holder cancels the animator left
     * on that view.
     */
    private val animatorMap = HashMap<View, ObjectAnimator>()

    fun getSelectDoorbells(): MutableSet<String> {
        return selectDoorbellList
    }

    override fun onBindViewHolder(holder: LinkedDoorbellHolder, position: Int) {
        holder.itemView.tag = position
        // Reads the position stored in ringTitle's tag at click time. A null ringtoneIndex is sent
        // as 0, and a non-numeric index makes toInt throw.
        holder.ringTitle.setOnClickListener {
            with(it.tag as Int) {
                linkedDoorBellList[this].apply {
                    listener?.onDoorbellRingtoneClick(this.doorbellId, (ringtoneIndex ?: "0").toInt())
                }

            }
        }
        holder.ringTitle.tag = position
        holder.tvName.text = linkedDoorBellList[position].chimeId
        holder.tvName.tag = position
        // Offline rows get a null listener, so tapping their name does nothing. Online rows flip
        // membership, report the new state, then rebind every row so ringtone areas appear or
        // vanish.
        holder.tvName.setOnClickListener(
            if (linkedDoorBellList[position].online) {
                {
                    with(it.tag as Int) {
                        linkedDoorBellList[this].apply {
                            if (isSelect(this@with)) {
                                selectDoorbellList.remove(doorbellId)
                            } else {
                                selectDoorbellList.add(doorbellId)
                            }
                            listener?.onDoorbellSelectStatusChange(
                                doorbellId,
                                selectDoorbellList.contains(doorbellId)
                            )
                            notifyDataSetChanged()
                        }
                    }
                }
            } else null
        )
        // 虚化
        holder.setSelect(isSelect(position))
        // setSelect runs first because setOffline then overrides the text colour for offline rows.
        val offLine = !linkedDoorBellList[position].online
        holder.setOffline(offLine, isSelect(position))

        // 处理彩铃
        val showRingtoneRadio = !offLine && isSelect(position)
                && (loadChimeRingtoneFail || !ringtoneIsEmpty)

        // The area shows only for online selected rows where loading is still pending or failed,
        // or where ringtones exist. For example, a load that succeeded (fail false) with an empty
        // list (empty true) hides it.
        holder.switchRingtoneVisible(showRingtoneRadio)
        if (showRingtoneRadio) {
            holder.ringTitle.isEnabled = !loadChimeRingtoneFail
            holder.narrow.visibility = if (loadChimeRingtoneFail) View.GONE else View.VISIBLE
            // While the fail flag stays set, every rebind of a selected row sends another load
            // request, using chimeName or an empty string, until updateRingtone clears the flag.
            if (loadChimeRingtoneFail) {
                val deviceId = linkedDoorBellList[position].chimeName

                holder.progresspb.visibility = View.VISIBLE
                ringtoneLoader.loadRingtone(deviceId ?: "")
                holder.ringtone.text = ""
                holder.startProgress()
            } else {
                holder.progresspb.visibility = View.GONE
                holder.ringtone.text = linkedDoorBellList[position].ringtoneName
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LinkedDoorbellHolder {
        val itemView = LayoutInflater.from(context)
            .inflate(R.layout.item_linked_doorbell_ringtone, parent, false)
        return LinkedDoorbellHolder(itemView)
    }

    /**
     * Only the rows are replaced. Selected ids persist, so an id that reappears in the new list
     * stays selected.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setData(list: List<ChimeLinkedDoorbellBean>) {
        linkedDoorBellList.clear()
        linkedDoorBellList.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Stores both flags first, so later binds follow this result even for rows whose holder is not
     * passed in.
     */
    fun updateRingtone(vh: RecyclerView.ViewHolder?, ringtone: List<RingsInfo>, loadRingtoneFail: Boolean, ringtoneEmpty: Boolean) {
        loadChimeRingtoneFail = loadRingtoneFail
        ringtoneIsEmpty = ringtoneEmpty

        // Changes only rows missing an index or a name, and overwrites both with the first loaded
        // ringtone. A row named "A" with a null index ends up with the first entry's name and
        // index.
        if (ringtone.isNotEmpty()) {
            linkedDoorBellList.forEach {
                if (it.ringtoneIndex.isNullOrBlank() || it.ringtoneName.isNullOrBlank()) {
                    it.ringtoneName = ringtone[0].ringsName
                    it.ringtoneIndex = ringtone[0].index.toString()
                }
            }
        }

        // Only the given holder is refreshed now, and only if its ringtone area is showing. Other
        // rows pick up the change on their next bind.
        vh?.let {
            val holder = it as LinkedDoorbellHolder
            if (holder.ringTitle.visibility == View.VISIBLE) {
                // Matches the bind rule: a successful load with no ringtones hides the area.
                if (!loadRingtoneFail && ringtoneIsEmpty) {
                    holder.switchRingtoneVisible(false)
                }else {
                    val pos = holder.ringTitle.tag as Int
                    val item = linkedDoorBellList[pos]
                    // Prefers the row's own name, then the first loaded ringtone, then empty text.
                    val ringName = item.ringtoneName.takeIf { name -> !name.isNullOrEmpty() }
                        ?: if (ringtone.isNotEmpty()) ringtone[0].ringsName else ""

                    holder.onLoadResult(loadRingtoneFail, ringName ?: "", item.chimeName ?: "")
                }
            }
        }
    }

    /**
     * Sets only the displayed text. The row's stored ringtoneName is untouched, so a rebind shows
     * the stored name again.
     */
    fun updateSelectRingtone(vh: RecyclerView.ViewHolder?, ringtone: String?) {
        vh?.let {
            val holder = it as LinkedDoorbellHolder
            holder.ringtone.text = ringtone ?: ""
        }
    }

    override fun getItemCount(): Int {
        return linkedDoorBellList.size
    }

    interface OnDoorbellItemClickListener {
        fun onDoorbellSelectStatusChange(id: String, select: Boolean)
        fun onDoorbellRingtoneClick(doorbellId: String, ringtoneIndex: Int)
    }

    private fun isSelect(pos: Int): Boolean {
        return selectDoorbellList.contains(linkedDoorBellList[pos].doorbellId)
    }

    /**
     * Inner so it can use the adapter's context, loader and animator map.
     */
    inner class LinkedDoorbellHolder(viewItem: View) : RecyclerView.ViewHolder(viewItem) {
        val tvName: TextView = viewItem.findViewById(R.id.item_name)
        private val ivSelect: ImageView = itemView.findViewById(R.id.item_secele_img)

        val ringtone: TextView = itemView.findViewById(R.id.ringtone)
        val ringTitle: TextView = itemView.findViewById(R.id.ringtone_title)

        val narrow: View = itemView.findViewById(R.id.narrow)
        val progresspb: View = itemView.findViewById(R.id.loading_pb)

        /**
         * Offline rows get the offline colour and are disabled. Their checkmark shows at half
         * opacity only when selected.
         */
        fun setOffline(offline: Boolean, isSelect: Boolean) {
            ivSelect.isSelected = isSelect
            if (offline) {
                tvName.setTextColor(context!!.resources.getColor(R.color.offline_text_color))
                if (isSelect) {
                    ivSelect.visibility = View.VISIBLE
                    ivSelect.alpha = 0.5f
                } else {
                    ivSelect.visibility = View.GONE
                    ivSelect.alpha = 1f
                }
                itemView.isEnabled = false
            } else {
                tvName.setTextColor(context!!.resources.getColor(R.color.normal_text_color))
                ivSelect.visibility = View.VISIBLE
                ivSelect.alpha = 1f
                itemView.isEnabled = true
            }
        }

        /**
         * Resets the colour to normal. For offline rows setOffline must follow to restore the
         * offline colour.
         */
        fun setSelect(isSelect: Boolean) {
            tvName.setTextColor(context!!.resources.getColor(R.color.normal_text_color))
            ivSelect.isSelected = isSelect
        }

        /**
         * Clears the spinner's click listener, so taps do nothing while loading runs.
         */
        fun startProgress() {
            val progressAnim = animatorMap[progresspb]
            if (progressAnim != null) {
                if (progressAnim.isRunning) {
                    progressAnim.cancel()
                }
            }
            val anim = LoadingAnimatorFactory.create(progresspb)
            progresspb.setOnClickListener(null)
            animatorMap[progresspb] = anim
            anim.start()
        }

        /**
         * Resizes the row to 89dp when shown or 50dp when hidden, and re-anchors the name's bottom
         * to match.
         */
        fun switchRingtoneVisible(visible: Boolean) {
            val visibleInt = if (visible) View.VISIBLE else View.GONE
            itemView.findViewById<View>(R.id.ringtone_layout).visibility = visibleInt
            progresspb.visibility = visibleInt
            ringTitle.visibility = visibleInt
            ringtone.visibility = visibleInt
            narrow.visibility = visibleInt

            // A fresh row may have no layout params yet, so a full-width, wrap-content set is used
            // and assigned below.
            val layoutParams = itemView.layoutParams ?: ViewGroup.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
            val toLayoutParams = tvName.layoutParams as ConstraintLayout.LayoutParams
            if (visible) {
                layoutParams.height = ViewUtils2.dp2px(context, 89f)
                toLayoutParams.bottomToTop = R.id.ringtone_layout
            } else {
                layoutParams.height = ViewUtils2.dp2px(context, 50f)
                toLayoutParams.bottomToTop = R.id.collapsed_anchor
            }
            tvName.layoutParams = toLayoutParams
            itemView.layoutParams = layoutParams
        }

        /**
         * Cancels without removing the map entry. startProgress replaces it later.
         */
        fun endProgress() {
            val progressAnim = animatorMap[progresspb]
            if (progressAnim != null) {
                if (progressAnim.isRunning) {
                    progressAnim.cancel()
                }
            }
        }

        /**
         * On failure the spinner view stays visible as a retry button. A tap restarts the
         * animation, clears the text and reloads, then swaps in a no-op listener so repeated taps
         * send no more loads until the next result.
         */
        fun onLoadResult(fail: Boolean, ringName: String, device: String) {
            ringTitle.isEnabled = !fail
            if (fail) {
                progresspb.visibility = View.VISIBLE
                progresspb.setOnClickListener {
                    startProgress()
                    ringtone.text = ""
                    ringtoneLoader.loadRingtone(device)
                    it.setOnClickListener {
                        //no-op
                    }
                }
                endProgress()
                narrow.visibility = View.GONE
                ringtone.text = context?.getString(R.string.ringtone_load_failed)
            } else {
                progresspb.visibility = View.GONE
                narrow.visibility = View.VISIBLE
                // deleteSuffix is applied only here. The bind path shows the stored name as is.
                ringtone.text = ringName.deleteSuffix()
            }
        }
    }
}
