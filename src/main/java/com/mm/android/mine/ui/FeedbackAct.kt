/*
 * Hosts the feedback flow in one fragment container and starts it with ReportProblemFragment on a
 * fresh launch. Both the title bar's back button and the hardware back key ask the current
 * fragment first, when it is a ResultSubscriber, and fall back to normal back handling only if it
 * declines. FeedbackVM is scoped to this activity, so ReportProblemFragment gets the same
 * instance, and its hideTitleLeft value drives the title's left button.
 */
package com.mm.android.mine.ui

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.mm.android.common.baseclass.BaseFragmentActivity
import com.mm.android.common.title.CommonTitle
import com.mm.android.mine.R
import com.mm.android.mine.viewmodel.FeedbackVM
import com.mm.android.mobilecommon.base.ResultSubscriber

class FeedbackAct : BaseFragmentActivity() {

    private val feedbackVM: FeedbackVM by lazy {
        ViewModelProviders.of(this).get(FeedbackVM::class.java)
    }

    override fun isSwipeEnabled(): Boolean = false

    // Views looked up by id, kept after the first successful lookup
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * A failed lookup is not stored, so the next call for that id searches the layout again.
     */
    private fun <T : View> findViewCached(id: Int): T =
        (viewCache[id] ?: findViewById<T>(id)?.also { viewCache[id] = it }) as T

    private fun onTitleLeftClick(v: View) {
        // Lets the current fragment intercept the title's back button the same way as the
        // hardware back key, and navigates back otherwise.
        val fragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
        if (fragment is ResultSubscriber && fragment.onBackPressed())
            return
        onBackPressed()
    }

    /**
     * Only true hides the left button; false or null keeps it visible.
     */
    private fun updateLeftVisibility(hide: Boolean?) {
        findViewCached<CommonTitle>(R.id.common_title).setLeftVisibility(hide != true)
    }

    fun initView() {
        findViewCached<CommonTitle>(R.id.common_title).setOnTitleClickListener(this::onTitleLeftClick)
        findViewCached<CommonTitle>(R.id.common_title).setRightVisibility(false)
        feedbackVM.hideTitleLeft.observe(this, Observer(this::updateLeftVisibility))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
        // After recreation the fragment manager restores the existing fragment, so adding one
        // again would stack a duplicate.
        if (savedInstanceState == null)
            initWithFragment(R.id.fragment_container, ReportProblemFragment())
        initView()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true consumes the key once the fragment has handled it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val fragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
            if (fragment is ResultSubscriber && fragment.onBackPressed())
                return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
