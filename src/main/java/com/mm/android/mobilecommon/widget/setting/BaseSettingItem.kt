/*
 * Renders one settings row: it inflates a fixed layout into itself, finds the child views and
 * exposes their text and visibility as properties backed by binding delegates. The second init
 * block reads XML attributes into those properties, so it must follow the view fields, which
 * Kotlin initializes in declaration order. `showLoading` lazily builds an animator whose start and
 * cancel callbacks toggle the loading box and call the `onLoadingStart`/`onLoadingFinish` hooks.
 */
package com.mm.android.mobilecommon.widget.setting

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.mm.android.mobilecommon.R
import com.mm.android.mobilecommon.animation.LoadingAnimatorFactory
import com.mm.android.mobilecommon.extension.BindVisibility
import com.mm.android.mobilecommon.extension.TextBindingDelegate

open class BaseSettingItem @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr), SettingItemContract {

    /**
     * Inflation has to run before the `findViewById` property initializers below, because Kotlin
     * runs initializers and init blocks in textual order; otherwise those non-null fields would
     * receive no view.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.base_setting_item, this)
    }

    protected val nameView: TextView = findViewById(R.id.tv_item_name)
    var nameText by TextBindingDelegate(nameView)
    protected val dividerView: View = findViewById(R.id.line_below_title)
    var showBottomDivider by BindVisibility(dividerView)
    protected val rightArrowView: ImageView = findViewById(R.id.right_arrow)
    var showRightArrow by BindVisibility(rightArrowView)
    protected val valueView: TextView = findViewById(R.id.tv_item_value)
    var showValueView by BindVisibility(valueView)
    var valueText by TextBindingDelegate(valueView)

    protected val loadingBox: View = findViewById(R.id.loading_pb)
    protected var loadingAnimator: ValueAnimator? = null

    // The animator is created on first use; starting it shows the loading box, cancelling hides it.
    var showLoading: Boolean = false
        set(value) {
            // The listener is attached only when the animator is first created, so toggling
            // `showLoading` repeatedly never stacks duplicate listeners.
            if (loadingAnimator == null) {
                loadingAnimator = LoadingAnimatorFactory.create(loadingBox).apply {
                    addListener(object : Animator.AnimatorListener {
                        // Only cancellation hides the box, which matches the setter calling
                        // `cancel()` for false.
                        override fun onAnimationCancel(animation: Animator?) {
                            loadingBox.visibility = View.GONE
                            onLoadingFinish()
                        }

                        override fun onAnimationEnd(animation: Animator?) {}

                        override fun onAnimationRepeat(animation: Animator?) {}

                        override fun onAnimationStart(animation: Animator?) {
                            loadingBox.visibility = View.VISIBLE
                            onLoadingStart()
                        }
                    })
                }
            }
            val animator = loadingAnimator
            if (value) {
                animator?.start()
            } else {
                animator?.cancel()
            }
            // The stored flag records the last requested state, while the box's actual visibility
            // follows the animator callbacks.
            field = value
        }

    init {
        // Unset attributes fall back to a shown divider and arrow and a hidden value view; a
        // missing name yields null; `apply` returns the typed array so it can be recycled right
        // after.
        context.obtainStyledAttributes(attributeSet, R.styleable.BaseSettingItem).apply {
            nameText = getString(R.styleable.BaseSettingItem_nameText)
            showBottomDivider = getBoolean(R.styleable.BaseSettingItem_showBottomDivider, true)
            showRightArrow = getBoolean(R.styleable.BaseSettingItem_showRightArrow, true)
            showValueView = getBoolean(R.styleable.BaseSettingItem_showValueView, false)
        }.recycle()
    }

    /**
     * The block runs with this item as its receiver.
     */
    fun customArea(rightAreaCreate: BaseSettingItem.() -> View) {
        rightAreaCreate()
    }

    fun customRightArea(rightAreaCreate: BaseSettingItem.() -> View) {
        rightAreaCreate()
    }

    /**
     * Empty defaults; subclasses override these to react when loading starts or is cancelled.
     */
    override fun onLoadingStart() {
    }

    override fun onLoadingFinish() {
    }
}

fun Context.addImageRightArea() {
    BaseSettingItem(this).customArea {
        ImageView(this@addImageRightArea).apply { setImageResource(R.drawable.setting_item_right_icon) }
    }
}
