/*
 * Hosts a feedback fragment in a container under a title bar whose left button acts as back. The
 * back key is offered first to the hosted fragment when it is a ResultSubscriber, and it falls
 * through to the default handling only if the fragment returns false. The left title button builds
 * a synthetic back event and sends it through that same path. FeedbackVM's hideTitleLeft LiveData
 * shows or hides that button.
 */
package com.mm.android.mine.ui

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.mm.android.common.title.CommonTitle
import com.mm.android.mine.R
import com.mm.android.mine.viewmodel.FeedbackVM
import com.mm.android.mobilecommon.base.ResultSubscriber
import com.mm.android.mobilecommon.base.SlideBackActivity

class SuggestFeatureActivity :SlideBackActivity(){
    private val titleVM by lazy {
        ViewModelProviders.of(this).get(FeedbackVM::class.java)
    }
    private fun handleLeftClick(v: View) {
        // The event starts with no flags set. If the fragment consumes the key, onKeyDown returns
        // before super is called and the flag stays clear, so onBackPressed is skipped and the
        // activity stays open.
        val event = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        onKeyDown(KeyEvent.KEYCODE_BACK, event)
        if ((event.flags and KeyEvent.FLAG_START_TRACKING) != 0) onBackPressed()
    }

    private fun updateLeftVisibility(hide: Boolean?) {
        // Only true hides the button. A null or false value shows it.
        findViewById<CommonTitle>(R.id.suggest_feature_title)!!.setLeftVisibility(hide!=true)
    }

    private fun initWithFragment(container: Int, fragment: Fragment) {
        supportFragmentManager.beginTransaction().add(container, fragment).setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit).commit()
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_suggest_feature)
        // When the activity is recreated, the fragment manager restores the fragment itself.
        // Adding it again here would stack a second copy in the container.
        if (savedInstanceState == null) initWithFragment(R.id.suggest_feature_container,SuggestFeatureFragment())
        initView()
    }

    override fun isSlideBack(): Boolean {
        return false
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Let the hosted fragment consume the back key first
        if(keyCode ==KeyEvent.KEYCODE_BACK){
            val f = supportFragmentManager.findFragmentById(R.id.suggest_feature_container)
            if(f is ResultSubscriber){
                if(f.onBackPressed()){
                    return true
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    fun initView() {
        findViewById<CommonTitle>(R.id.suggest_feature_title)!!.setOnTitleClickListener { handleLeftClick(it) }
        findViewById<CommonTitle>(R.id.suggest_feature_title)!!.setRightVisibility(false)
        // The button updates only while this activity's lifecycle is active.
        titleVM.hideTitleLeft.observe(this){updateLeftVisibility(it) }
    }
}
