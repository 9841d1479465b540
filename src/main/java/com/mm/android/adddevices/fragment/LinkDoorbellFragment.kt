/*
 * The view model loads the account's doorbells and the chime's ringtones, and LinkDoorbellManager
 * shows them in the list. LiveData observers feed each result into the manager. The manager asks
 * for ringtones through loadRingtone, and taps on a ringtone row open a picker whose choice is
 * written back into the manager. Saving sends only the selected doorbells to the view model, and
 * its result moves on to the time zone page.
 */
package com.mm.android.adddevices.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.mm.android.adddevices.fragment.vm.LinkDoorbellVM
import com.mm.android.adddevices.helper.AddDeviceNavigator
import com.mm.android.mobilecommon.entity.RingsInfo
import com.mm.android.mobilecommon.entity.device.ChimeLinkedDoorbellBean
import com.mm.android.mobilecommon.widget.linkbell.IRingtoneLoader
import com.mm.android.mobilecommon.widget.linkbell.LinkDoorbellManager
import com.mm.android.mobilecommon.widget.linkbell.LinkedDoorbellAdapter
import com.mm.android.ralbera.R

/**
 * Add-device step for a chime: picks the account's doorbells that ring this chime, each with one
 * of the chime's ringtones, then goes on to the time zone step.
 */
class LinkDoorbellFragment : BaseAddDeviceFragment(), IRingtoneLoader {

    /**
     * These are lateinit fields set in onViewCreated. Reading them before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var vm: LinkDoorbellVM
    private lateinit var chimeId: String
    private lateinit var manager: LinkDoorbellManager

    override fun onCreateChildView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_link_doorbell, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The chime id comes from the "device_id" argument set by newInstance. Without that
        // argument it falls back to an empty string instead of null.
        chimeId = arguments?.getString("device_id") ?: ""
        // ViewModelProviders scopes the view model to this fragment, so loaded data outlives a
        // view re-creation.
        vm = ViewModelProviders.of(this).get(LinkDoorbellVM::class.java)

        // Passing this as the IRingtoneLoader lets the manager trigger loadRingtone.
        manager = LinkDoorbellManager(view.findViewById(R.id.link_doorbell_rv) as RecyclerView, chimeId, this)
        manager.emptyView = view.findViewById(R.id.link_doorbell_empty)
        manager.setListener(object : LinkedDoorbellAdapter.OnDoorbellItemClickListener {
            // Selection changes are not tracked here; the save handler asks the manager for the
            // selected ids.
            override fun onDoorbellSelectStatusChange(id: String, status: Boolean) {
            }

            override fun onDoorbellRingtoneClick(doorbellId: String, position: Int) {
                pickRingtone(doorbellId, position)
            }
        })

        vm.doorbellList.observe(viewLifecycleOwner) { doorbells ->
            manager.setDoorbells(doorbells.map {
                ChimeLinkedDoorbellBean(it.deviceId).apply {
                    doorbellName = it.name
                    chimeId = this@LinkDoorbellFragment.chimeId
                    online = it.isOnline
                }
            })
        }
        vm.ringtones.observe(viewLifecycleOwner) { rings ->
            // Doorbells without a ringtone yet get the chime's first one.
            rings.firstOrNull()?.let { first ->
                manager.getDoorbells().filter { it.ringtoneName.isNullOrBlank() }.forEach {
                    it.ringtoneIndex = first.index.toString()
                    it.ringtoneName = first.ringsName
                }
            }
            manager.updateAllDoorRingtone(rings, vm.loadFailed, vm.ringtoneIsEmpty)
        }
        // Any save result, whatever its value, closes the dialog and moves on.
        vm.saveResult.observe(viewLifecycleOwner) {
            hideProgressDialog()
            AddDeviceNavigator.showTimeZone(this)
        }

        view.findViewById<TextView>(R.id.link_doorbell_complete).setOnClickListener {
            // This keeps the manager's bean order and drops doorbells whose id is not among the
            // selected ones.
            val selected = manager.getDoorbells().filter { manager.getSelectDoorbells().contains(it.doorbellId) }
            showProgressDialog("", false)
            vm.saveLinkedDoorbells(chimeId, selected)
        }
        // The load starts only after every observer is registered.
        vm.loadDoorbells()
    }

    /**
     * The doorbell id is ignored, and the chime's full ringtone list is loaded again.
     */
    override fun loadRingtone(doorbellId: String) {
        vm.loadChimeRingtone(chimeId)
    }

    /**
     * The chime's ringtones, with the doorbell's current one checked; the pick is previewed on the
     * chime and kept for the doorbell until the page is saved.
     */
    private fun pickRingtone(doorbellId: String, ringtoneIndex: Int) {
        // Copies are made so that checking entries does not change the view model's ringtone
        // objects.
        val rings = ArrayList<RingsInfo>()
        vm.ringtones.value?.forEach {
            rings.add(RingsInfo().apply {
                index = it.index
                ringsName = it.ringsName
                // The position from the click is compared with each ringtone's index to check the
                // current one.
                isChecked = it.index == ringtoneIndex
            })
        }
        val picker = RingtonePicker(chimeId, rings, vm.model)
        picker.arguments = Bundle().apply {
            putString("COMMON_PICKER_DIALOG_TITLE", getString(R.string.chime_ringtone_title))
        }
        picker.rightBtnClickListener = View.OnClickListener {
            // A selectedRingIndex of -1 means nothing was picked, and the doorbell keeps its
            // ringtone. Otherwise exactly the picked index is marked checked before the manager is
            // updated. The picker is dismissed in both cases.
            if (picker.selectedRingIndex != -1) {
                rings.forEach { it.isChecked = it.index == picker.selectedRingIndex }
                manager.updateDoorbellRingtone(doorbellId, rings)
            }
            picker.dismiss()
        }
        picker.show(parentFragmentManager, "ringtone")
    }

    companion object {
        /**
         * Stores the chime's id under "device_id", the key onViewCreated reads back.
         */
        fun newInstance(deviceId: String): LinkDoorbellFragment {
            val fragment = LinkDoorbellFragment()
            val bundle = Bundle()
            bundle.putString("device_id", deviceId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
