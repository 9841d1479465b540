/*
 * Fetches backup codes through BackupCodesVM, shows them in a list, and switches the screen to a
 * failure message when the fetch fails. onCreate passes the VM's loading data to observeLoading,
 * inflates the layout, binds the views, and then initVM starts the fetch and observes the codes
 * and the failed flag. The failed flag decides which views are visible and whether the done button
 * retries or closes. The HIDE_TITLE_LEFT extra removes the back icon, calls
 * setSwipeEnabled(false), and on failure shows a close icon instead.
 */
package com.mm.android.usermodule.code

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mm.android.ralbera.R
import com.mm.android.mobilecommon.base.BaseFragmentActivity
import com.mm.android.mobilecommon.widget.CommonTitle
import com.mm.android.usermodule.recycler.BackupCodesAdapter
import com.mm.android.usermodule.vm.BackupCodesVM

class BackupCodesAct : BaseFragmentActivity() {

    private lateinit var tvFaile: TextView
    private lateinit var tvTip1: TextView
    lateinit var tvTip2: TextView
    lateinit var recyclerView: RecyclerView
    lateinit var tvRefresh: TextView
    lateinit var tvDone: TextView

    lateinit var adapter: BackupCodesAdapter
    lateinit var title: CommonTitle

    private val backupCodesVM by lazy { ViewModelProviders.of(this)[BackupCodesVM::class.java] }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observeLoading(backupCodesVM.loading)
        setContentView(R.layout.activity_backup_codes)
        initView()
        // initVM must run after initView, because it reads the lateinit title and tvTip2; calling
        // it earlier would throw UninitializedPropertyAccessException.
        initVM()
    }

    private fun initView() {
        adapter = BackupCodesAdapter()
        recyclerView = findViewById(R.id.recycler_view)
        title = findViewById(R.id.title)
        // left icon, no right icon, title text
        title.initView(R.drawable.title_back_icon, 0, R.string.backup_codes_title)
        title.setOnTitleClickListener { type -> onTitleLeftClick(type) }
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(this)
        tvFaile = findViewById(R.id.tv_failed)
        tvTip1 = findViewById(R.id.tv_tip_1)
        tvTip2 = findViewById(R.id.tv_tip_2)
        tvRefresh = findViewById(R.id.tv_refresh)
        tvDone = findViewById(R.id.tv_done)
        tvDone.setOnClickListener { v -> onDoneClick(v) }
        tvRefresh.setOnClickListener { v -> onRefreshClick(v) }
        tvFaile.setOnClickListener { v -> onFailedRetryClick(v) }
    }

    /**
     * The type argument is ignored, so any click sent to this listener finishes the activity,
     * including the close icon set on failure.
     */
    private fun onTitleLeftClick(type: Int) {
        finish()
    }

    /**
     * While failed is true the button reads "retry" and fetches again; when failed is false or
     * null the button closes the screen.
     */
    private fun onDoneClick(v: View) {
        if (backupCodesVM.failed.value == true) {
            backupCodesVM.getCodes()
        } else {
            finish()
        }
    }

    private fun onRefreshClick(v: View) {
        backupCodesVM.getNewCodes()
    }

    private fun onFailedRetryClick(v: View) {
        backupCodesVM.getCodes()
    }

    private fun initVM() {
        // The fetch starts before the observers attach; LiveData hands the latest value to a new
        // observer, so a result posted in between still arrives.
        backupCodesVM.getCodes()
        backupCodesVM.codes.observe(this, Observer<List<String>> { onBackupCodesChanged(it) })
        backupCodesVM.failed.observe(this, Observer<Boolean?> { onFailedStateChanged(it) })
        val extras = intent.extras
        // getBoolean returns false when the key is absent, so without the extra the back icon
        // stays and tvTip2 gets its text here.
        if (extras != null && extras.getBoolean(hideTitleLeft)) {
            title.setIconLeft(0)
            setSwipeEnabled(false)
        } else {
            tvTip2.setText(R.string.backup_codes_tip_2)
        }
    }

    private fun onBackupCodesChanged(codes: List<String>) {
        adapter.refreshData(codes)
    }

    private fun onFailedStateChanged(failed: Boolean?) {
        // A null value counts as not failed and shows the normal code list.
        if (true == failed) {
            tvFaile.visibility = View.VISIBLE
            tvTip1.visibility = View.GONE
            tvTip2.visibility = View.GONE
            recyclerView.visibility = View.GONE
            tvRefresh.visibility = View.GONE
            tvDone.setText(R.string.backup_codes_retry)
            val extras = intent.extras
            if (extras != null && extras.getBoolean(hideTitleLeft)) {
                title.setIconRight(R.drawable.title_close_icon)
            }
        } else {
            tvFaile.visibility = View.GONE
            tvTip1.visibility = View.VISIBLE
            tvTip2.visibility = View.VISIBLE
            recyclerView.visibility = View.VISIBLE
            tvRefresh.visibility = View.VISIBLE
            // Clears any close icon left over from an earlier failure.
            title.setIconRight(0)
            tvDone.setText(R.string.backup_codes_done)
        }
    }

    companion object {

        /**
         * Intent extra key; a caller sets it to true to hide back navigation on this screen.
         */
        const val hideTitleLeft = "HIDE_TITLE_LEFT"
    }
}
