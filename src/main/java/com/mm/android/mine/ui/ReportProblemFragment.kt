/*
 * Shows the problem-report form and the list of devices the user chose for it. Tapping the
 * choose-device icon or text hides the keyboard and switches the container to
 * DeviceChooseFragment. Chosen devices arrive through the activity-scoped FeedbackVM's
 * deviceDetails. They are copied into the fragment-scoped ReportProblemVM's deviceChosenList and
 * fed to DeviceReportAdapter. Both view models are bound into the layout. ReportProblemVM's
 * loading, reportRet and hideSoftInput values drive the progress dialog, the switch to
 * ResultFragment on success and closing the keyboard.
 */
package com.mm.android.mine.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import app.api.config.ServiceProviders
import com.mm.android.mine.R
import com.mm.android.mine.adapter.DeviceReportAdapter
import com.mm.android.mine.databinding.ReportProblemBinding
import com.mm.android.mine.viewmodel.FeedbackVM
import com.mm.android.mine.viewmodel.ReportProblemVM
import com.mm.android.mobilecommon.base.BaseFragment
import com.mm.android.mobilecommon.entity.DeviceDetailInfo
import com.mm.android.mobilecommon.helper.CallResult
import com.mm.android.mobilecommon.widget.LimitCountRV

class ReportProblemFragment : BaseFragment() {

    private val reportProblemVM: ReportProblemVM by lazy {
        ViewModelProviders.of(this).get(ReportProblemVM::class.java)
    }

    /**
     * Scoped to the host activity, so it is the instance FeedbackAct holds, and its values outlive
     * this fragment's view.
     */
    private val feedbackVM: FeedbackVM by lazy {
        ViewModelProviders.of(activity!!).get(FeedbackVM::class.java)
    }

    // Views looked up by id, kept after the first successful lookup
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    private fun clearViewCache() = viewCache.clear()

    /**
     * Looks up through the fragment's current view, which is null outside the created-view
     * lifetime.
     */
    private fun <T : View> findViewCached(id: Int): T =
        (viewCache[id] ?: view?.findViewById<T>(id)?.also { viewCache[id] = it }) as T

    private fun navToChooseDevice() {
        hideSoftInput()
        switch(R.id.fragment_container, DeviceChooseFragment())
    }

    private fun onChooseDeviceClick(v: View) {
        navToChooseDevice()
    }

    private fun onNavigateClick(v: View) {
        navToChooseDevice()
    }

    /**
     * Only the map values are used, keys are ignored, and each value is cast to DeviceDetailInfo.
     * For example, a map with two entries gives a two-item list in the map's iteration order. A
     * null map stores null and the adapter gets an empty list.
     */
    private fun onDevicesSelected(deviceMap: Map<*, *>?) {
        val deviceList =
            deviceMap?.mapTo(ArrayList(deviceMap.size)) { it.value as DeviceDetailInfo }

        reportProblemVM.deviceChosenList.value = deviceList
        // Called after the list is set so it works on the new selection.
        reportProblemVM.onRequiredFieldChanged()

        adapter.setData(reportProblemVM.deviceChosenList.value ?: ArrayList())
        adapter.notifyDataSetChanged()
    }

    /**
     * Assigned in onViewCreated before the deviceDetails observer is registered, so
     * onDevicesSelected always finds it set.
     */
    lateinit var adapter: DeviceReportAdapter

    override fun onDestroyView() {
        super.onDestroyView()
        // The cached views belong to the destroyed layout, so they must not be returned for the
        // next one.
        clearViewCache()
    }

    private fun onReportResult(result: CallResult<Boolean>?) {
        if (result?.success == true) {
            switch(R.id.fragment_container, ResultFragment())
        }
    }

    private fun onFinishRequested(finish: Boolean?) {
        if (finish == true) hideSoftInput()
    }

    /**
     * Always returns true, so the activity never runs its own back handling for this screen.
     * requireQuit is told whether sending is currently enabled and is given the step that finishes
     * the activity.
     */
    override fun onBackPressed(): Boolean {
        requireQuit(reportProblemVM.sendEnable.value == true) {
            activity?.finish()
        }
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = DataBindingUtil.inflate<ReportProblemBinding>(
            inflater,
            R.layout.mine_fragment_report_problem,
            container,
            false
        )
        // True only when the cache manager returns a non-empty device list; a null or empty list
        // gives false.
        reportProblemVM.requireChooseDevice.value =
            ServiceProviders.getDeviceCacheManager().allDevices?.isNotEmpty()
                ?: false

        binding.viewModel = reportProblemVM
        binding.deviceDetailVm = feedbackVM
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The progress dialog shown by observerLoading cannot be dismissed by the user.
        setProgressDialogCancelable(false)
        findViewCached<ImageView>(R.id.iv_choose_device).setOnClickListener(this::onChooseDeviceClick)
        findViewCached<TextView>(R.id.tv_choose_device).setOnClickListener(this::onNavigateClick)
        adapter = DeviceReportAdapter()
        findViewCached<LimitCountRV>(R.id.rv_device).layoutManager = LinearLayoutManager(context)
        findViewCached<LimitCountRV>(R.id.rv_device).adapter = adapter

        observerLoading(reportProblemVM.loading)
        // Observers tied to viewLifecycleOwner are removed with the view. When the view is rebuilt
        // after returning from DeviceChooseFragment, LiveData replays the latest deviceDetails
        // value to the new observer, which refills the list.
        feedbackVM.deviceDetails.observe(viewLifecycleOwner, Observer(this::onDevicesSelected))
        reportProblemVM.reportRet.observe(viewLifecycleOwner, Observer(this::onReportResult))
        reportProblemVM.hideSoftInput.observe(viewLifecycleOwner, Observer(this::onFinishRequested))
    }
}
