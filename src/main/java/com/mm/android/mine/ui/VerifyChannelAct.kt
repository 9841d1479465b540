/*
 * Screen that shows the ability check result for one channel, which arrives as a serialized intent
 * extra. onCreate hands the channel to VerifyChannelVM before initView runs, and initView observes
 * the view model's abilityCheckResult. Redundant and deficient abilities go into one container and
 * correct abilities into another. Each group is a title row followed by one row per ability, all
 * built as AbilityDisplayView instances.
 */
package com.mm.android.mine.ui

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.facade.annotation.Route
import com.mm.android.common.title.CommonTitle
import com.mm.android.mine.AbilityDisplayView
import com.mm.android.ralbera.R
import com.mm.android.mine.viewmodel.SimpleDeviceListVM
import com.mm.android.mine.viewmodel.VerifyChannelVM
import com.mm.android.common.baseclass.BaseActivity
import com.mm.android.mobilecommon.utils.ToastUtils
import com.mm.android.mobilecommon.widget.dp2px

@Route(path = "/MineModule/activity/AutoVerifyChnInfoAct")
class VerifyChannelAct : BaseActivity() {

    private val vm by lazy { ViewModelProviders.of(this).get(VerifyChannelVM::class.java) }

    /**
     * Null when the launching intent had no matching extra, in which case the title is set from a
     * null name.
     */
    private var chn: SimpleDeviceListVM.SimpleDeviceInfo? = null

    private fun initView() {
        val title = findViewById<CommonTitle>(R.id.verify_channel_title)!!
        title.setRightVisibility(false)
        title.setOnTitleClickListener {
            onBackPressed()
        }
        title.setTitleTextCenter(chn?.name)

        val wrongAbilityContainer = findViewById<LinearLayout>(R.id.wrong_ability_container)!!
        val correctAbilityContainer = findViewById<LinearLayout>(R.id.correct_ability_container)!!
        vm.abilityCheckResult.observe(this, Observer { result ->
            run {
                wrongAbilityContainer.apply {
                    // Removes children from the last index down to 0, so the indices still to be
                    // removed stay valid while the container is cleared.
                    var i = childCount
                    while (i-- > 0) removeViewAt(i)
                }

                // result holds the correct, redundant and deficient abilities in this order
                val (correct, redundant, deficient) = result
                // Stays true until the first group title is added, so only the first title is
                // asked for a top margin.
                var needMarginTop = true

                if (redundant.isNotEmpty()) {
                    wrongAbilityContainer.addView(buildAbilityGroupTitle("多余的能力", needMarginTop))
                    needMarginTop = false
                }
                for (ability in redundant) {
                    wrongAbilityContainer.addView(buildAbilityItem(ability))
                }

                if (deficient.isNotEmpty()) {
                    wrongAbilityContainer.addView(buildAbilityGroupTitle("缺失的能力", needMarginTop))
                    needMarginTop = false
                }
                for (ability in deficient) {
                    wrongAbilityContainer.addView(buildAbilityItem(ability))
                }

                if (correct.isNotEmpty()) {
                    correctAbilityContainer.addView(buildAbilityGroupTitle("正常的能力", needMarginTop))
                    needMarginTop = false
                }
                for (ability in correct) {
                    correctAbilityContainer.addView(buildAbilityItem(ability))
                }

                // Still true only when redundant, deficient and correct were all empty, because
                // every non-empty group clears it; the toast then reports that no ability set is
                // recorded for this device.
                if (needMarginTop) {
                    ToastUtils.showToast("未记录该设备能力集，请联系APP开发人员")
                }
            }

        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // The safe cast gives null if the extra is missing or has another type.
        chn = intent?.getSerializableExtra("channelPendingCheck") as? SimpleDeviceListVM.SimpleDeviceInfo

        // Set before initView registers the observer on abilityCheckResult.
        vm.pendingDeviceInfo.value = chn

        setContentView(R.layout.activity_verify_channel)
        super.onCreate(savedInstanceState)
        initView()
    }

    fun buildAbilityItem(titleName: String): View {
        return AbilityDisplayView(this).apply {
            setShowDivider(true)
            setAbilityName(titleName)
        }
    }

    /**
     * Group title rows have no divider and no name indentation, unlike the rows from
     * buildAbilityItem, which show a divider.
     */
    private fun buildAbilityGroupTitle(titleName: String,
                                       needMarginTop: Boolean): View {
        return AbilityDisplayView(this).apply {
            setShowDivider(false)
            setAbilityName(titleName)
            setMarginTop(if (needMarginTop) dp2px(4) else 0)
            setMarginTop(dp2px(4))
            setAbilityNameIndentation(false)
        }
    }

    fun displayCorrectAbility(correctAbilityList: List<String>) {}
}
