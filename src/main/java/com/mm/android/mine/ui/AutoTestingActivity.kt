/*
 * Hosts a debug settings screen built from the layout's CommonItem rows: it routes to a device
 * list, toggles logging and stream saving, copies a value from the app provider to the clipboard
 * and opens a color picker. Views are looked up once through a small id-to-View cache that init()
 * uses while wiring each row to its handler. Each switch handler reads the row's current switch
 * state, inverts it, writes it to the backing utility and then updates the switch, so the utility
 * and the UI stay in step.
 */
package com.mm.android.mine.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import app.api.config.ServiceProviders
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lorreno.lcsdk.LCSDK_Utils
import com.mm.android.common.baseclass.BaseActivity
import com.mm.android.common.title.CommonTitle
import com.mm.android.common.title.TitleClickListener
import com.mm.android.ralbera.R
import com.mm.android.mobilecommon.utils.LogUtils
import com.mm.android.mobilecommon.widget.CommonItem
import com.mm.android.mobilecommon.widget.showColorPickerWithPendingColorsDialog

@Route(path = "/MineModule/activity/AutoTestingActivityPath")
class AutoTestingActivity : BaseActivity() {
    /**
     * Insertion-ordered cache of looked-up views keyed by resource id; filled lazily by
     * getCachedView and emptied only by clearViewCache.
     */
    private val viewCache: MutableMap<Int, View> = LinkedHashMap()


    fun clearViewCache() {
        this.viewCache.clear()
    }

    /**
     * Returns the cached view when present, otherwise looks it up; a null lookup is not cached, so
     * a missing id is searched again on every call.
     */
    fun getCachedView(id: Int): View? {
        val viewFromCache: View? = this.viewCache.get(id)
        if (viewFromCache != null) {
            return viewFromCache
        }
        val viewNew: View? = findViewById(id)
        if (viewNew != null) {
            this.viewCache.put(id, viewNew)
        }
        return viewNew
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.mine_activity_auto_testing)
        super.onCreate(savedInstanceState)
        init()
    }

    private fun init() {
        // Every row below depends on the layout containing these ids, because each lookup is
        // force-unwrapped and a missing view throws at startup.
        val titleView: CommonTitle? = this.getCachedView(R.id.title) as CommonTitle?
        titleView!!.setRightVisibility(false)
        titleView.setOnTitleClickListener(TitleClickListener(this::onBackClicked))
        val deviceItem: CommonItem? =
            this.getCachedView(R.id.deviceListItem) as CommonItem?
        deviceItem!!.setTitle(R.string.mine_auto_test_device_list)
        deviceItem.setOnClickListener(View.OnClickListener(this::onDeviceListClicked))
        val logSwitch: CommonItem? =
            this.getCachedView(R.id.logSwitchItem) as CommonItem?
        logSwitch!!.setTitle(R.string.mine_auto_test_log)
        logSwitch.setSwitchVisible(true)
        // The switch starts from the current logging state rather than a stored preference, so it
        // reflects whatever LogUtils holds when the screen opens.
        logSwitch.setSwitchSelected(LogUtils.isLoggable())
        logSwitch.setOnSwitchClickListener(CommonItem.ItemSwitchClickListener {
            this.onLogSwitchClicked(logSwitch, it)
        })
        val streamSwitch: CommonItem? =
            this.getCachedView(R.id.saveStreamItem) as CommonItem?
        streamSwitch!!.setTitle(R.string.mine_auto_test_save_stream)
        streamSwitch.setSwitchVisible(true)
        streamSwitch.setSwitchSelected(LCSDK_Utils.getSaveStreamFlag())
        streamSwitch.setOnSwitchClickListener(CommonItem.ItemSwitchClickListener {
            this.onStreamSwitchClicked(streamSwitch, it)
        })
        val copy: CommonItem? =
            this.getCachedView(R.id.copyInfoItem) as CommonItem?
        copy!!.setTitle(R.string.mine_auto_test_copy_info)
        copy.setOnClickListener(View.OnClickListener(this::onCopyClicked))
        val color: CommonItem? =
            this.getCachedView(R.id.colorPickerItem) as CommonItem?
        color!!.setTitle(R.string.mine_auto_test_color_picker)
        color.setOnClickListener(View.OnClickListener(this::onColorClicked))
    }

    private fun onBackClicked(view: View?) {
        onBackPressed()
    }

    private fun onDeviceListClicked(view: View?) {
        ARouter.getInstance().build("/MineModule/activity/SimpleDeviceListAct").navigation()
    }

    private fun onLogSwitchClicked(item: CommonItem, view: View?) {
        // The new state is the inverse of what the switch shows: if the switch reads on, logging
        // is disabled and the switch is turned off.
        val isSelected: Boolean = !item.isSwitchSelected()
        LogUtils.setLogEnabled(isSelected)
        item.setSwitchSelected(isSelected)
    }

    private fun onStreamSwitchClicked(item: CommonItem, view: View?) {
        // Same inversion as the log switch, applied to the SDK's save-stream flag before the UI is
        // updated.
        val saveFlag: Boolean = !item.isSwitchSelected()
        LCSDK_Utils.setSaveStreamFlag(saveFlag)
        item.setSwitchSelected(saveFlag)
    }

    private fun onCopyClicked(view: View?) {
        // Nothing is copied here; the clipboard write happens later in onCopyResult when the
        // provider invokes the registered callback.
        ServiceProviders.getAppProvider().registerCallback { this.onCopyResult(it) }
    }

    private fun onColorClicked(view: View?) {
        showColorPickerWithPendingColorsDialog(
            this,
            "color",
            null,
            onPickedConfirm = { rgbColor ->
                showToast("rgb:" + rgbColor)
                true
            })

    }

    /**
     * Expects at least two entries: only results[1] is placed on the clipboard, so a shorter array
     * throws before anything is copied.
     */
    private fun onCopyResult(results: Array<String>) {
        val clipboardManager: ClipboardManager =
            getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip label is an explicit null, so only the text itself is stored.
        clipboardManager.setPrimaryClip(ClipData.newPlainText(null as String?, results[1]))
        showToastRes(R.string.copied_to_clipboard)
    }
}
