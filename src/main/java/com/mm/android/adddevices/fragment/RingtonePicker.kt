/*
 * Shows a fixed-height list of ringtones in a picker dialog and sends each tapped ring to the
 * device through DeviceModelImpl. createPickerView builds the list from clones of ringsList and
 * remembers the checked entry, and the adapter's callback routes taps to selectRing.
 */
package com.mm.android.adddevices.fragment

import android.view.View
import android.widget.LinearLayout
import android.widget.ListView
import com.mm.android.ralbera.R
import com.mm.android.devicemodule.devicemanager.adapter.RingtoneAdapter
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl
import com.mm.android.mobilecommon.dialog.CommonPickerDialog
import com.mm.android.mobilecommon.entity.RingsInfo
import com.mm.android.mobilecommon.widget.dp2px

class RingtonePicker(val bellId: String, val ringsList: List<RingsInfo>?,
                     val model: DeviceModelImpl) : CommonPickerDialog<View>() {
    // current select ringIndex
    var selectedRingIndex = -1

    override fun createPickerView(dialog: CommonPickerDialog<View>): View {
        val rssListV = ListView(context)
        // The width fills the parent. The height is fixed at 300dp.
        val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp2px(300))
        lp.marginStart = dp2px(26)
        lp.marginEnd = dp2px(26)
        rssListV.dividerHeight = dp2px(2)
        rssListV.layoutParams = lp
        val data: MutableList<RingsInfo> = mutableListOf()
        // The list position of the last checked entry wins. A null or empty ringsList leaves
        // selectedRingIndex at -1 and shows an empty list.
        ringsList?.forEachIndexed { index, rings ->
            if (rings.isChecked)
                selectedRingIndex = index
            data.add(rings.clone())
        }

        rssListV.adapter = RingtoneAdapter(R.layout.item_ringtone, data, context) {
            selectRing(it)
        }

        return rssListV
    }

    private fun selectRing(rings: RingsInfo) {
        selectedRingIndex = rings.index
        // Records the ring's own index field rather than its list position, and sends that value
        // for bellId with both trailing arguments null.
        model.setDeviceInt(bellId, rings.index, null, null)
    }
}
