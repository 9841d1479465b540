/*
 * Shows the cameras attached to a hub device as a selectable list and offers two buttons: one to
 * add another camera and one to continue with the selected camera. On view creation it shows a
 * loading dialog and asks the device cache manager to refresh the hub named by the "device_param"
 * argument. The handler then calls refreshCameraList, which stores the channel count and a cloned
 * device snapshot in AddDeviceCache, fills the adapter and closes the dialog.
 */
package com.mm.android.adddevices.fragment

import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.mm.android.ralbera.R
import app.adddevices.picker.HubCameraAdapter
import com.mm.android.adddevices.cache.AddDeviceCache
import com.mm.android.adddevices.helper.AddDeviceNavigator
import app.api.config.ServiceProviders
import com.mm.android.ralbera.resource.databinding.RecyclerListBinding
import com.mm.android.mobilecommon.base.MessageHandler
import com.mm.android.mobilecommon.entity.device.DHChannel
import com.mm.android.mobilecommon.widget.CommonTitle
import java.lang.ref.WeakReference

class HubCameraListFragment : BaseAddDeviceFragment() {
    private var _binding: RecyclerListBinding? = null
    /**
     * This throws if it is read before onCreateChildView runs or after onDestroyView has set
     * _binding to null.
     */
    private val binding get() = _binding!!

    lateinit var hubCameraAdapter: HubCameraAdapter
    private var queryInfoHandler: MessageHandler? = null
    var hubCameraSelected: DHChannel? = null
    private var hubDeviceID: String? = null

    override fun initTitle(title: CommonTitle?) {
        super.initTitle(title)
        title?.initView(8, 0, R.string.hub_camera_list_title)
    }

    override fun onCreateChildView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        hubDeviceID = arguments?.getString("device_param")
        _binding = DataBindingUtil.inflate(inflater, R.layout.fragment_hub_camera_list, container, false)
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onDestroyView() {
        _binding?.unbind()
        _binding = null
        // The handler is cancelled here because refreshCameraList reads binding, which is null
        // once the view is gone, while the fragment itself may still be reachable through the weak
        // reference.
        queryInfoHandler?.cancel()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = HubCameraAdapter().also {
            hubCameraAdapter = it
            it.selectListener = { channel, hasSelected ->
                onHubCameraClick(channel, hasSelected)
            }
        }

        binding.thirdText.setOnClickListener {
            AddDeviceNavigator.showDoorbellOldVideoAsParent(this, arguments)
        }
        binding.secondText.setOnClickListener {
            var channelId: Int

            try {
                // A missing selection, a null channelId or a non-numeric one such as "abc" throws
                // here, so the click does nothing.
                channelId = hubCameraSelected!!.channelId!!.toInt()
            } catch (e: Exception) {
                return@setOnClickListener
            }

            // The channel id is written to the shared cache before routing, so the next screen can
            // read it there as well as from the "channel_id" extra.
            AddDeviceCache.instance().deviceInfo.channelId = channelId
            ARouter.getInstance().build("/adddevices/activity/HubPositionCameraActivity")
                .withString("device_id", hubDeviceID)
                .withInt("channel_id", channelId)
                .navigation()
        }

        showProgressDialog(R.layout.progress_loading)
        // The handler is kept in queryInfoHandler so onDestroyView can cancel it, and it holds the
        // fragment only through a weak reference.
        ServiceProviders.getDeviceCacheManager().refreshDeviceCache(hubDeviceID, QueryDeviceInfoHandler().also {
            queryInfoHandler = it
        }.also {
            it.weakRef = WeakReference(this)
        })
    }

    class QueryDeviceInfoHandler : MessageHandler() {
        /**
         * This is set in the also chain before the handler is passed to refreshDeviceCache, so it
         * is ready when handleBusiness runs.
         */
        lateinit var weakRef: WeakReference<HubCameraListFragment>
        override fun handleBusiness(msg: Message?) {
            weakRef.get()?.refreshCameraList()
        }
    }

    fun refreshCameraList() {
        var deviceBySn = ServiceProviders.getDeviceCacheManager().getDeviceBySn(hubDeviceID)
        // If the hub is not in the cache, the count is stored as 0. A hub with three channels
        // stores 3.
        AddDeviceCache.instance().deviceInfo.channelNum = deviceBySn?.channels?.size ?: 0
        deviceBySn?.let {
            AddDeviceCache.instance().setDeviceSnapshot(it.clone())
        }
        // Adding another camera is only possible while the hub has fewer than six channels
        binding.thirdText.isEnabled = (deviceBySn != null && deviceBySn.channels.size < 6)
        hubCameraAdapter.setChannels(deviceBySn?.channels)
        dissmissProgressDialog()
    }

    private fun onHubCameraClick(channel: DHChannel?, hasSelected: Boolean) {
        hubCameraSelected = channel
        // The button state follows hasSelected, not whether channel is null.
        binding.secondText.isEnabled = hasSelected
    }

    companion object {
        /**
         * The bundle should carry the hub id under "device_param", which onCreateChildView reads.
         */
        fun newInstance(bundle: Bundle): HubCameraListFragment {
            return HubCameraListFragment().apply {
                arguments = bundle
            }
        }
    }
}
