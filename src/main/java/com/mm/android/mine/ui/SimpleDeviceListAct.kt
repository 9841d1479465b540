/*
 * Shows a searchable device list. Each edit in the search field is written into the view model's
 * search text, and the view model's device list LiveData is observed to refill the adapter.
 * Clicking an item routes to the verification page and carries that item in a bundle. initView
 * looks up views by id, so it must run after setContentView.
 */
package com.mm.android.mine.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.mm.android.common.title.CommonTitle
import com.mm.android.mine.R
import com.mm.android.mine.adapter.SimpleDeviceListAdapter
import com.mm.android.mine.viewmodel.SimpleDeviceListVM
import com.mm.android.mine.viewmodel.SimpleDeviceListVM.SimpleDeviceInfo
import com.mm.android.common.baseclass.BaseActivity

@Route(path = "/MineModule/activity/SimpleDeviceListAct")
class SimpleDeviceListAct : BaseActivity() {
    private val vm by lazy {
        ViewModelProviders.of(this).get(SimpleDeviceListVM::class.java)
    }
    /**
     * Assigned in initView, so reading it before onCreate has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: SimpleDeviceListAdapter


    private fun initView() {
        val title = findViewById<CommonTitle>(R.id.simple_device_list_title)!!
        title.setRightVisibility(false)
        title.setOnTitleClickListener { handleTitleBack(it) }
        adapter = SimpleDeviceListAdapter()
        // Gives the adapter an empty list until the view model's device list first emits.
        adapter.setData(arrayListOf())
        findViewById<RecyclerView>(R.id.simple_device_list_recycler)!!.layoutManager = LinearLayoutManager(this@SimpleDeviceListAct)
        findViewById<RecyclerView>(R.id.simple_device_list_recycler)!!.adapter = adapter
        findViewById<EditText>(R.id.simple_device_list_search)!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The whole current text is written on every change, not just the edited part. On
                // a null Editable, Kotlin's nullable toString would write the string "null".
                vm.searchText().value = (s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        // Opens the verification page for the clicked channel
        adapter.setOnItemClick {
            val postcard = ARouter.getInstance().build("/MineModule/activity/AutoVerifyChnInfoAct")
            val bundle = Bundle()
            // The clicked item is stored under the key "channelPendingCheck", so the target page
            // must read it with that same key.
            bundle.putSerializable("channelPendingCheck", it)
            postcard.with(bundle).navigation()
        }

        // The observer is tied to this activity's lifecycle, so list updates reach the adapter
        // only while the activity is active.
        vm.deviceList().observe(this) {
            updateList(it)
        }


    }

    private fun handleTitleBack(view: View) {
        onBackPressed()
    }

    private fun updateList(it: List<SimpleDeviceInfo>) {
        // The new data is set before refresh is called, so the redraw uses the new list.
        adapter.setData(it)
        adapter.refresh()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout is set before super.onCreate, so the views already exist when the base class
        // runs and when initView looks them up.
        setContentView(R.layout.activity_simple_device_list)
        super.onCreate(savedInstanceState)
        initView()
    }
}
