/*
 * Lists a hub's camera channels as a step in the add-device flow. onViewCreated sets up the list
 * and the buttons, shows a progress dialog and asks the device cache manager to load the hub. The
 * load result reaches CameraRefreshHandler, which calls refreshChannels. That method reads the hub
 * from the cache, writes the channel count and a clone into AddDeviceCache, sets whether a new
 * camera can be paired, fills the adapter and hides the dialog. Picking a row stores the channel
 * and enables Next. Next writes the parsed channel id to AddDeviceCache and routes to
 * HubPositionCameraActivity.
 */
package com.mm.android.ralbera.devices.adddevices

import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.mm.android.ralbera.adapter.HubCameraAdapter
import com.mm.android.ralbera.devices.adddevices.cache.AddDeviceCache
import com.mm.android.ralbera.devices.adddevices.helper.AddDeviceNavigator
import com.mm.android.ralbera.generated.databinding.FragmentHubCameraListBinding
import com.mm.android.lorex.R
import com.mm.android.mobilecommon.base.BaseFragment
import com.mm.android.mobilecommon.base.BaseMessageHandler
import com.mm.android.mobilecommon.entity.device.DHChannel
import common.lib.core.provider.ModuleProvider
import java.lang.ref.WeakReference

class HubCameraListFragment : BaseFragment() {

    lateinit var hubCameraAdapter: HubCameraAdapter
    private var binding: FragmentHubCameraListBinding? = null
    /**
     * This is written only by the adapter's click callback, and the Next button reads it.
     */
    var selectedChannel: DHChannel? = null
        private set
    private var deviceId: String? = null
    private var messageHandler: BaseMessageHandler? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        AddDeviceNavigator.showPage(8, 0, R.string.add_device_hub_camera_pair);
        // If the argument is absent, this stays null. It is used for the cache lookup and
        // forwarded as device_id.
        deviceId = arguments?.getString("device_param")
        val fragmentHubCameraListBinding = DataBindingUtil.inflate<FragmentHubCameraListBinding>(
            inflater,
            R.layout.fragment_hub_camera_list,
            container,
            false
        )
        fragmentHubCameraListBinding.a(this)
        // The binding is kept for later callbacks and is set to null in onDestroyView.
        binding = fragmentHubCameraListBinding
        return fragmentHubCameraListBinding.root
    }

    override fun onDestroyView() {
        binding?.g()
        binding = null
        messageHandler?.cancel()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding!!.rvHubCameraList.layoutManager = LinearLayoutManager(context)
        hubCameraAdapter = HubCameraAdapter().apply {
            setOnHubCameraClick(this@HubCameraListFragment::onHubCameraClick)
        }

        binding!!.rvHubCameraList.adapter = hubCameraAdapter

        binding!!.tvHubPairNewCamera.setOnClickListener {
            AddDeviceNavigator.navigate(this, arguments)
        }

        binding!!.tvHubCameraListNext.setOnClickListener {
            // The click is ignored if no channel is selected, its id is null, or the id is not a
            // decimal integer. For example, "3" gives 3, but "a3" makes the click return early.
            val channelId: Int
            try {
                channelId = Integer.parseInt(selectedChannel!!.channelId!!)
            } catch (e : Exception){
                return@setOnClickListener
            }

            // The id is recorded in the AddDeviceCache singleton and also passed in the route
            // extras.
            AddDeviceCache.instance().deviceInfo.channelId = channelId

            ARouter.getInstance()
                .build("/app/activity/HubPositionCameraActivity")
                .withString(
                    "device_id",
                    deviceId
                )
                .withInt("channel_id", channelId)
                .navigation()
        }

        // The dialog stays visible until refreshChannels calls hideProgress.
        showProgressDialog(R.layout.mobile_common_progressdialog_layout);

        val deviceRepository = ModuleProvider.getDeviceCacheManager()

        // The handler holds the fragment only weakly, so a pending load does not keep the fragment
        // alive. If the fragment has been collected, the callback does nothing.
        messageHandler = CameraRefreshHandler().apply {
            weakRef = WeakReference(this@HubCameraListFragment)
        }

        deviceRepository.loadDevice(deviceId, messageHandler)

    }



    fun refreshChannels() {
        val hubDevice = ModuleProvider.getDeviceCacheManager().getDevice(deviceId)
        AddDeviceCache.instance().apply {
            // If the hub is missing, channelNum falls back to 0. The snapshot is replaced only
            // when the hub exists, so an earlier snapshot survives a failed lookup.
            deviceInfo.channelNum = hubDevice?.channels?.size ?: 0
            if (hubDevice != null) {
                deviceSnapshot = hubDevice.clone()
            }
        }

        // Pairing is allowed only while the hub exists and has fewer than six channels. Five
        // channels enable the button, and six disable it.
        binding!!.tvHubPairNewCamera.isEnabled = hubDevice != null && hubDevice.channels.size < 6
        // When the hub is missing, the adapter receives a null list.
        hubCameraAdapter.channels = hubDevice?.channels

        hideProgress()
    }

    /**
     * The enable flag sets the Next button directly, whether or not channel is null.
     */
    private fun onHubCameraClick(channel: DHChannel?, enable: Boolean) {
        selectedChannel = channel
        binding!!.tvHubCameraListNext.isEnabled = enable
    }

    // Reloads the channel list once the device cache reports back.
    class CameraRefreshHandler : BaseMessageHandler() {

        /**
         * This must be assigned before any message arrives, because reading an unset lateinit
         * property throws.
         */
        lateinit var weakRef: WeakReference<HubCameraListFragment>

        override fun handleMessage(msg: Message) {
            weakRef.get()?.refreshChannels()
        }
    }

    companion object Factory {
        /**
         * The bundle becomes the fragment's arguments, and its device_param entry supplies
         * deviceId.
         */
        fun newInstance(bundle: Bundle): HubCameraListFragment {
            return HubCameraListFragment().apply {
                arguments = bundle
            }
        }
    }
}
