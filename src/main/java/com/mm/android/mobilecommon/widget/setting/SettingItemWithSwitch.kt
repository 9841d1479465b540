/*
 * Shows a settings row with a switch view and passes each tap on it to a callback, together with
 * the view's selected state. The layout is inflated in the first init so that the view lookups
 * after it can find their views.
 */
package com.mm.android.mobilecommon.widget.setting

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.mm.android.mobilecommon.R
import com.mm.android.mobilecommon.extension.BindSelectStatus
import com.mm.android.mobilecommon.extension.BindVisibility
import com.mm.android.mobilecommon.helper.ResProvider
import com.mm.android.mobilecommon.widget.bindView

class SettingItemWithSwitch @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseSettingItem(context, attributeSet, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.setting_item_with_switch, this)
        this.showRightArrow = false
    }

    private val switchView by bindView<View>(R.id.switch_view)
    var switchOpened by BindSelectStatus(switchView)
    var showSwitch by BindVisibility(switchView)

    var loadFail : Boolean = false
        set(value) {
            // True shows the value view with the load-failed hint, and false hides it and clears
            // the text.
            showValueView = value
            valueText = if (value) ResProvider.getString(R.string.load_failed_hint) else null
            field = value
        }

    var showFailHint: Boolean = false
        set(value) {
            // Has the same effect as loadFail but keeps its own flag. After loadFail = true and
            // then showFailHint = false, the hint is hidden while loadFail still reads true.
            showValueView = value
            valueText = if (value) ResProvider.getString(R.string.load_failed_hint) else null
            field = value
        }

    override fun onLoadingFinish() {
        super.onLoadingFinish()
    }

    override fun onLoadingStart() {
        super.onLoadingStart()
    }

    var switchClickListener: ((View, Boolean) -> Unit)? = null

    init {
        switchView.setOnClickListener {
            // Nothing here toggles the switch, so the value passed is the state from before the
            // tap.
            switchClickListener?.invoke(it, it.isSelected)
        }
    }
}
