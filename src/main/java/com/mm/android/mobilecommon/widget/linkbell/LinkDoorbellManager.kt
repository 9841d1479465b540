/*
 * Drives a list of doorbells linked to a chime and detects whether the user changed which
 * doorbells are selected or which ringtone each uses. The constructor installs a
 * LinkedDoorbellAdapter whose click callbacks are forwarded to a listener supplied later through
 * setListener. setDoorbells records the starting selection, and updateAllDoorRingtone records the
 * starting ringtones. selectedDoorbellChanged compares the adapter's live state against both of
 * these baselines, and updateDoorbellRingtone writes a newly chosen ringtone into the matching
 * bean and refreshes its row.
 */
package com.mm.android.mobilecommon.widget.linkbell

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mm.android.mobilecommon.entity.RingsInfo
import com.mm.android.mobilecommon.entity.device.ChimeLinkedDoorbellBean
import com.mm.android.mobilecommon.utils.ViewUtils2

class LinkDoorbellManager(private val doorbellListView: RecyclerView, private val currentDeviceSN: String?,
                          private val ringtoneLoader: IRingtoneLoader) {

    var emptyView: View? = null

    private var doorbellAdapter: LinkedDoorbellAdapter

    /**
     * Baseline of selected doorbell ids. It is only ever added to, so repeated setDoorbells calls
     * accumulate ids.
     */
    private val oldSelectDoorbells = mutableSetOf<String>()
    /**
     * Baseline ringtone index per doorbell id, filled only when ringtone loading succeeded.
     */
    private val oldRingMap = mutableMapOf<String, String>()

    fun getDoorbells(): List<ChimeLinkedDoorbellBean> = this.doorbellAdapter.linkedDoorBellList

    fun getSelectDoorbells(): Set<String> = this.doorbellAdapter.getSelectDoorbells()

    init {
        doorbellListView.layoutManager = LinearLayoutManager(doorbellListView.context)
        // The forwarding object reads the listener field at click time, so setListener may come
        // after construction; clicks made before then are dropped.
        doorbellListView.adapter = LinkedDoorbellAdapter(doorbellListView.context, object :
                LinkedDoorbellAdapter.OnDoorbellItemClickListener {
            override fun onDoorbellSelectStatusChange(id: String, status: Boolean) {
                listener?.onDoorbellSelectStatusChange(id, status)
            }

            override fun onDoorbellRingtoneClick(doorbellId: String, position: Int) {
                listener?.onDoorbellRingtoneClick(doorbellId, position)
            }
        }, ringtoneLoader)
        doorbellAdapter = doorbellListView.adapter as LinkedDoorbellAdapter
    }

    /**
     * Returns true if the selection size differs, if a baseline id is no longer selected, or if a
     * still-selected doorbell's index differs from its recorded one. For example, baseline A with
     * a recorded "2" and a current bean index of "3" gives true. Doorbells with no recorded
     * ringtone are not compared.
     */
    fun selectedDoorbellChanged(): Boolean {
        val newSelect = doorbellAdapter.getSelectDoorbells()
        if (oldSelectDoorbells.size != newSelect.size) return true
        oldSelectDoorbells.forEach {
            if (newSelect.contains(it).not()) {
                return true
            } else {
                doorbellAdapter.linkedDoorBellList.forEach { newBell ->
                    if (newBell.doorbellId == it && oldRingMap.containsKey(it) &&
                            oldRingMap[it].toString() != newBell.ringtoneIndex) {
                        return true
                    }
                }
            }
        }
        return false
    }

    fun setDoorbells(doorbellBeans: List<ChimeLinkedDoorbellBean>) {
        if (doorbellBeans.isNotEmpty()) {
            doorbellListView.layoutParams.also {
                // Each row gets 95dp, so 3 doorbells give 285dp before conversion to pixels. An
                // empty list leaves the height unchanged.
                it.height = doorbellBeans.size * ViewUtils2.dp2px(doorbellListView.context,
                        95.0f).toInt()
                doorbellListView.layoutParams = it
            }
        }
        for (bell in doorbellBeans) {
            // A doorbell counts as selected when its chimeName equals this device's serial number.
            // Adding it to both the baseline and the live selection means no change is reported at
            // first.
            if (currentDeviceSN == bell.chimeName) {
                oldSelectDoorbells.add(bell.doorbellId)
                doorbellAdapter.getSelectDoorbells().add(bell.doorbellId)
            }
        }
        if (doorbellBeans.isNotEmpty()) {
            emptyView?.visibility = View.GONE
            doorbellListView.visibility = View.VISIBLE
            doorbellAdapter.setData(doorbellBeans)
        } else {
            doorbellListView.visibility = View.GONE
            emptyView?.visibility = View.VISIBLE
        }
    }

    fun setListVisible(visible: Boolean) {
        doorbellListView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private var listener: LinkedDoorbellAdapter.OnDoorbellItemClickListener? = null

    fun setListener(listener: LinkedDoorbellAdapter.OnDoorbellItemClickListener) {
        this.listener = listener
    }

    fun updateAllDoorRingtone(ringtones: List<RingsInfo>, loadFailed: Boolean, ringtoneEmpty: Boolean) {
        for (i in 0..doorbellListView.childCount) {
            val position = i
            // Only rows that are currently laid out have a view holder; other positions yield
            // null, which is passed to updateRingtone unchanged.
            val viewHolder = doorbellListView.findViewHolderForLayoutPosition(position)
            doorbellAdapter.updateRingtone(viewHolder, ringtones, loadFailed, ringtoneEmpty)
        }
        if (!loadFailed) {
            doorbellAdapter.linkedDoorBellList.forEach {
                // A doorbell with no ringtone index is recorded as "0".
                oldRingMap[it.doorbellId] = it.ringtoneIndex ?: "0"
            }
        }
    }

    fun updateDoorbellRingtone(doorbellId: String?, ringsInfo: List<RingsInfo>?) {
        ringsInfo?.also { ringList ->
            val checkedRingtone = ringList.findLast { it.isChecked }
            checkedRingtone?.also {
                for ((position, bean) in doorbellAdapter.linkedDoorBellList.withIndex()) {
                    if (bean.doorbellId == doorbellId) {
                        // The bean is changed in place, so getDoorbells and
                        // selectedDoorbellChanged see the new index even when the row is off
                        // screen.
                        bean.ringtoneIndex = it.index.toString()
                        bean.ringtoneName = it.ringsName
                        val viewHolder =
                                doorbellListView.findViewHolderForLayoutPosition(position)
                        doorbellAdapter.updateSelectRingtone(
                                viewHolder,
                                bean.ringtoneNameDisplay
                        )
                    }
                }
            }
        }
    }
}
