/*
 * Lets the user choose and save a light-strip mode for one device channel. onCreate reads the
 * device and channel IDs, builds the views and asks the view model to load the configuration.
 * onConfigLoaded turns the configurable modes into adapter rows and records the configured mode as
 * previousMode, which later selections are compared against. The emptyText view acts as the
 * confirm control that sends the selection to saveMode. The custom row opens a second page with
 * request code 5, whose returned name is written back into that row.
 */
package com.mm.android.devicemodule.devicemanager.p_setting

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.mm.android.devicemodule.R
import com.mm.android.devicemodule.binding.ChannelListBinding
import com.mm.android.devicemodule.devicemanager.vm.SmartLightModeVM
import com.mm.android.mobilecommon.base.BaseFragmentActivity
import com.mm.android.mobilecommon.base.requireQuit
import com.mm.android.mobilecommon.entity.ConfigurableData
import com.mm.android.mobilecommon.entity.Mode
import com.mm.android.mobilecommon.entity.ModeInfo
import com.mm.android.mobilecommon.entity.UniqueIDs
import com.mm.android.mobilecommon.m.ErrorMessageUtils
import com.mm.android.mobilecommon.exception.BusinessException
import com.mm.android.mobilecommon.helper.DeviceConstant2
import com.mm.android.mobilecommon.helper.LowCaseStringMap
import com.mm.android.mobilecommon.helper.createLowCaseMap
import com.mm.android.mobilecommon.utils.finishAndToast
import com.mm.android.mobilecommon.utils.navigationSupportContinueToast
import com.mm.android.mobilecommon.widget.CommonTitle
import com.mm.android.mobilecommon.widget.adapter.CommonModeSelectAdapter
import com.mm.android.mobilecommon.widget.hideLoadFailHintDropDown
import com.mm.android.mobilecommon.widget.showByFlag
import com.mm.android.mobilecommon.widget.showLoadFailHintAsDropDown

@Route(path = "/DHDeviceModule/activity/SmartLightModeActivity")
class SmartLightModeAct:BaseFragmentActivity(), CommonTitle.OnTitleClickListener {

    private lateinit var binding : ChannelListBinding
    private lateinit var adapter : CommonModeSelectAdapter
    /**
     * The mode key the device reported as configured. It stays null until a load succeeds, and
     * isModified compares the selected row against it.
     */
    private var previousMode : String? = null
    private val viewModel : SmartLightModeVM by lazy {
        ViewModelProviders.of(this).get(SmartLightModeVM::class.java)
    }
    val ids : UniqueIDs = UniqueIDs()

    // mode key -> [display name, color]
    val stripModeMap : LowCaseStringMap<List<String?>> by lazy {
        // The custom entry has no fixed display name, so onConfigLoaded falls back to the name
        // carried by the loaded config for it.
        createLowCaseMap(
            "welcome" to listOf(getString(R.string.rl), getString(R.string.sl)),
            "work" to listOf(getString(R.string.ul), getString(R.string.vl)),
            "warning" to listOf(getString(R.string.Mj), getString(R.string.Nj)),
            "party" to listOf(getString(R.string.Oj), getString(R.string.Pj)),
            "custom" to listOf(null, getString(R.string.k4)),
        )
    }

    private fun onConfirmClick(view: View) {
        // If no row is selected the mode is null and is passed on as is. The custom name is sent
        // whichever mode is chosen.
        val mode = adapter.currentSelectIndex?.let { adapter.modeList?.get(it)?.modeKey }
        val customModeName = adapter.modeList?.find { it.modeKey == "custom" }?.modeName
        viewModel.saveMode(ids, mode, customModeName)
    }

    private fun onModifiedChanged(value : Boolean) {
        // Swipe-back is turned off while the selection differs from the loaded mode.
        setSwipeEnabled(!value)
    }

    /**
     * Reads the row flagged currentSelect. Example: with previousMode "work", picking "party"
     * gives true, and picking "work" again gives false.
     */
    private fun isModified() = previousMode != adapter.modeList?.find { it.currentSelect }?.modeKey

    private fun onConfigLoaded(pr : Pair<BusinessException?, ConfigurableData?>) {
        val error = pr.first
        val data = pr.second

        // Both checks are needed, so a null error with null data still counts as a failure.
        val succeeded = (error == null && data != null)

        // The confirm view and the list are shown only on success.
        binding.emptyText.showByFlag(succeeded)
        binding.recyclerView.showByFlag(succeeded)

        if (succeeded) {
            binding.title.hideLoadFailHintDropDown()

            // This only marks data as non-null, which succeeded already guarantees.
            data!!

            val customTitle = data.configurable?.find {
                it.modeKey == "custom"
            }?.modeName

            previousMode = (data.configured as Mode?)?.modeKey

            // Rows are sorted by their position in DeviceConstant2.notificationModes, so a key
            // missing there gets index -1 and sorts first. A null configurable list leaves an
            // empty adapter.
            adapter.modeList = data.configurable?.map { info ->
                ModeInfo().apply {
                    modeKey = info.modeKey

                    // Example: "welcome" gets string rl. "custom" maps to null at index 0, so it
                    // takes customTitle, as does any key absent from stripModeMap, which also gets
                    // a null color.
                    modeName = stripModeMap[modeKey]?.get(0) ?: customTitle

                    color = stripModeMap[modeKey]?.get(1)

                    // Only the row whose key equals previousMode starts selected.
                    currentSelect = previousMode == modeKey
                }
            }?.sortedWith { o1, o2 ->
                // keep the order given by notificationModes
                compareValues(
                    DeviceConstant2.notificationModes.indexOf(o1.modeKey),
                    DeviceConstant2.notificationModes.indexOf(o2.modeKey)
                )
            } ?: ArrayList()

            // The whole list was replaced, so the whole adapter is refreshed.
            adapter.notifyDataSetChanged()
        } else {
            // The drop-down hint retries loadConfig with the same ids.
            binding.title.showLoadFailHintAsDropDown {
                viewModel.loadConfig(ids)
            }
        }
    }

    private fun onSaveResult(e : BusinessException?) {
        if (e == null) {
            finishAndToast(R.string.Zp)
        } else {
            showToastText(ErrorMessageUtils.getErrorMessage(e))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled or failed results from the custom page are ignored.
        if (resultCode != RESULT_OK) return

        // 5 is the request code used by gotoCustomLightColorModePage.
        if (requestCode == 5) {
            val name = data?.getStringExtra("CUSTOM_MODE_NAME")

            // Every row keyed "custom" is renamed, and only the last matching index is refreshed.
            // A missing extra sets the name to null.
            val position = adapter.modeList?.mapIndexedNotNull { index, modeInfo ->
                if (modeInfo.modeKey == "custom") {
                    modeInfo.modeName = name
                    return@mapIndexedNotNull index
                } else null
            }?.lastOrNull()

            if (position != null) adapter.notifyItemChanged(position)
        }
    }

    override fun onBackPressed() {
        // isModified decides whether requireQuit is told there are unsaved changes. The quit
        // action finishes without a toast.
        requireQuit(isModified(), messageId = R.string.Ta, quit = {
            finishAndToast(null)
        })
    }

    override fun onCommonTitleClick(id: Int) {
        when(id) {
            // Title click id 0 is handled as back.
            0 -> onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.o0)
        binding.lifecycleOwner = this

        // If either extra is missing, onCreate returns before initView and loadConfig, leaving the
        // layout set but not wired.
        ids.deviceID = intent.getStringExtra("device_id") ?: return
        ids.channelID = intent.getStringExtra("channel_id") ?: return

        initView()
        viewModel.loadConfig(ids)
    }

    /**
     * Carries the ids and the current custom name. The result comes back to onActivityResult under
     * request code 5.
     */
    fun gotoCustomLightColorModePage(customModeName : String?) {
        ARouter.getInstance().build("/DHDeviceModule/activity/CustomLightStripModePath")
            .withSerializable("DEVICE_UNIQUE_IDS", ids)
            .withString("CUSTOM_MODE_NAME", customModeName)
            .navigationSupportContinueToast(this, 5)
    }

    fun initView() {
        observeLoading(viewModel.loadingStatus())

        binding.title.run {
            initTitle(R.drawable.tm, 0, R.string.az)

            setOnTitleClickListener(this@SmartLightModeAct)

            setVisibleBottom(View.GONE)
        }

        binding.emptyText.setOnClickListener {
            onConfirmClick(it)
        }

        adapter = CommonModeSelectAdapter().apply {
            listener = object : CommonModeSelectAdapter.CommonModeSelectListener {
                override fun onSelect(mode: ModeInfo, indexInAdapter: Int) {
                    // The row is selected before isModified runs, so the check sees the new
                    // selection.
                    this@apply.select(indexInAdapter)
                    viewModel.modifiedState().setValue(isModified())
                }

                // Only the custom row gets a title click listener and a right-side drawable.
                override fun customTitleClickListener(mode: ModeInfo): View.OnClickListener? {
                    return if (mode.modeKey == "custom") {
                        View.OnClickListener {
                            gotoCustomLightColorModePage(mode.modeName)
                        }
                    } else null
                }

                override fun customTitleDrawableRight(mode: ModeInfo): Int? {
                    return if (mode.modeKey == "custom") R.drawable.V9 else null
                }
            }
        }

        binding.recyclerView.run {
            layoutManager = LinearLayoutManager(this@SmartLightModeAct)
            adapter = this@SmartLightModeAct.adapter
            // Item animations are off, so notifyItemChanged on the renamed row redraws it without
            // animation.
            itemAnimator = null
        }

        // The confirm control stays hidden until onConfigLoaded reports a successful load.
        binding.emptyText.visibility = View.GONE

        viewModel.modifiedState().observe(this) { onModifiedChanged(it) }
        // Seeding false means swipe-back starts enabled before any selection is made.
        viewModel.modifiedState().setValue(false)

        // These observers are registered after the adapter exists, because onConfigLoaded and
        // onActivityResult write into it.
        viewModel.configResult().observe(this) { onConfigLoaded(it) }

        viewModel.saveResult().observe(this) { onSaveResult(it) }
    }
}
