/*
 * Shows an audio-recording switch in the add-device flow, saves the chosen value through a
 * fragment-scoped AudioRecordingVM, and moves on once the save reports success. initData copies
 * hub-pairing arguments into the VM before the view is wired. gotoNextFragment later reads them to
 * pick between the time-zone page and the battery-camera install page.
 */
package com.mm.android.adddevices.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.mm.android.adddevices.R
import com.mm.android.adddevices.fragment.vm.AudioRecordingVM
import com.mm.android.adddevices.helper.AddDeviceNavigator
import com.mm.android.mobilecommon.widget.CommonItem
import com.mm.android.mobilecommon.widget.CommonTitle

class AudioRecordingFragment : BaseAddDeviceFragment() {

    private val vm by lazy {
        ViewModelProviders.of(this).get(AudioRecordingVM::class.java)
    }

    override fun onCreateChildView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_audio_recording, container, false)
        // Runs before initView so the VM's hub flags are set before any save result can trigger
        // navigation.
        initData()
        initView(view)
        return view
    }

    override fun initTitle(title: CommonTitle?) {
        super.initTitle(title)
        // Hides the left back button and shows the right one, so this page offers no back control
        // in its title bar.
        title?.setVisibleLeft(View.GONE)
        title?.setVisibleRight(View.VISIBLE)
    }

    private fun initView(view: View) {
        val cbAudio = view.findViewById<CommonItem>(R.id.cb_audio_recording)
        // The switch starts on and is toggled by hand on each click; its state is read only when
        // Next is pressed.
        cbAudio.setSwitchSelected(true)
        cbAudio.setOnSwitchClickListener { cbAudio.setSwitchSelected(!cbAudio.isSwitchSelected()) }
        view.findViewById<Button>(R.id.btn_next)
                .setOnClickListener { vm.setAudioRecording(cbAudio.isSwitchSelected()) }
        observerLoading(vm.loading)
        // Only a true result advances; false leaves the user on this page.
        vm.saveResult.observe(viewLifecycleOwner, Observer {
            if (it) {
                gotoNextFragment()
            }
        })
    }

    private fun initData() {
        // Missing arguments or key give false, so the VM keeps its defaults and the time-zone path
        // is used.
        val isDoorbel = arguments?.getBoolean("hub_pair_param") ?: false
        arguments?.apply {
            if (isDoorbel == true) {
                vm.isHubAddCamera = isDoorbel
                vm.channelId = "${getString("channel_id")}"
            }
        }
    }

    private fun gotoNextFragment() {
        // Hub-added cameras go to the install page; all others go to the time-zone page.
        if (!vm.isHubAddCamera) {
            AddDeviceNavigator.showTimeZone(this)
        } else {
            nav2BatteryCameraInstallPage()
        }
    }

    private fun nav2BatteryCameraInstallPage() {
        val bundle = Bundle()
        // Device and channel ids come from HubAddCameraSuccessFragment, not from this fragment's
        // own arguments.
        val currentChannelInfo = HubAddCameraSuccessFragment.getCurrentChannelInfo()
        bundle.putString("deviceId", currentChannelInfo.first)
        bundle.putString("channel_id", currentChannelInfo.second)
        bundle.putBoolean("hub_pair_param", true)
        AddDeviceNavigator.showDoorbellVideoInActivity(activity, bundle)
    }

    companion object {
        fun newInstance(bundle: Bundle?): AudioRecordingFragment {
            val fragment = AudioRecordingFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

}
