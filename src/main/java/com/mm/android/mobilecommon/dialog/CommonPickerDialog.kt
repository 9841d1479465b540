/*
 * Base class for a picker dialog that sits at the bottom of the screen: a shared layout gives the
 * title row, left and right buttons and an optional title-right button, and each subclass supplies
 * the picker view through createPickerView. onCreate reads the arguments into fields.
 * onViewCreated then looks up the views, applies those fields and listeners, and swaps the
 * layout's placeholder for the picker. The margin setters and hideTitleRightBtn use the looked-up
 * lateinit views, so they need onViewCreated to have run first.
 */
package com.mm.android.mobilecommon.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.mm.android.ralbera.R
import com.mm.android.mobilecommon.base.BaseDialogFragment
import com.mm.android.mobilecommon.widget.dp2px
import com.mm.android.mobilecommon.widget.showByFlag

abstract class CommonPickerDialog<Picker : View>: BaseDialogFragment() {
    var titleText: String? = null
    lateinit var leftBtn: TextView
    lateinit var rightBtn: TextView
    var leftBtnText: String? = null
    var showTitleRightBtn = false
    lateinit var titleView: TextView
    lateinit var decisionView: View
    private lateinit var titleViewGroup: ViewGroup

    /**
     * The initializer only stores the value, and the layout keeps its own margin until this
     * property is assigned after onViewCreated. If titleViewGroup's layout params carry no
     * margins, the setter returns before storing, so the old value stays.
     */
    var titleMarginBottom = dp2px(35)
        set(bottomMargin) {
            val titleMarginBottomLayoutParams =
                titleViewGroup.layoutParams as? ViewGroup.MarginLayoutParams ?: return
            if (titleMarginBottomLayoutParams.bottomMargin != bottomMargin) {
                titleMarginBottomLayoutParams.bottomMargin = bottomMargin
                titleViewGroup.layoutParams = titleMarginBottomLayoutParams
            }
            field = bottomMargin
        }

    /**
     * Follows the same rules as titleMarginBottom, but applied to the top margin of the button
     * row.
     */
    var decisionMarginTop = dp2px(35)
        set(bottomMargin) {
            val decisionViewLayoutParams =
                decisionView.layoutParams as? ViewGroup.MarginLayoutParams ?: return
            if (decisionViewLayoutParams.topMargin != bottomMargin) {
                decisionViewLayoutParams.topMargin = bottomMargin
                decisionView.layoutParams = decisionViewLayoutParams
            }
            field = bottomMargin
        }

    fun hideTitleRightBtn() {
        titleRightButton.showByFlag(false)
    }

    lateinit var titleRightButton: View
    var rightBtnClickListener: View.OnClickListener? = null
    /**
     * Defaults to closing the dialog. Both button listeners are copied onto the views in
     * onViewCreated, so a listener assigned later never reaches its button.
     */
    var leftBtnClickListener: View.OnClickListener? = View.OnClickListener { dismiss() }
    /**
     * This is read at click time, so it may be assigned after the view exists. It is wired only
     * when showTitleRightBtn was true.
     */
    var onTitleRightBtnClicked: (() -> Unit)? = null

    /**
     * Stays null when createPickerView returns null.
     */
    var picker: Picker? = null

    abstract fun createPickerView(dialog: CommonPickerDialog<Picker>): Picker?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(0,R.style.common_picker_dialog_style)

        // A missing bundle or key falls back to the animated style.
        val noAnim = arguments?.getBoolean("COMMON_PICKER_DIALOG_NO_ANIMATION", false) ?: false
        val theme = if (noAnim) {
            R.style.common_picker_dialog_no_animation_style
        } else {
            R.style.common_picker_dialog_style
        }
        setStyle(0, theme)

        titleText = arguments?.getString("COMMON_PICKER_DIALOG_TITLE")
        leftBtnText = arguments?.getString("COMMON_PICKER_DIALOG_LEFT_BUTTON_TEXT")
        showTitleRightBtn =
            arguments?.getBoolean("COMMON_PICKER_DIALOG_SHOW_TITLE_RIGHT_BUTTON", false) ?: false

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_common_picker, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tapping outside dismisses the dialog. The window is made full width, sized to its
        // content, pinned to the bottom and given a transparent background.
        dialog!!.setCanceledOnTouchOutside(true)
        dialog!!.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val wmlp = attributes
            wmlp.width = ViewGroup.LayoutParams.MATCH_PARENT
            wmlp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            wmlp.gravity = Gravity.BOTTOM
            dialog!!.window!!.attributes = wmlp
        }

        leftBtn = view.findViewById(R.id.tv_left_btn)
        // Keeps the layout's own text unless an argument supplied one.
        if (leftBtnText != null) leftBtn.text = leftBtnText
        rightBtn = view.findViewById(R.id.tv_right_btn)
        leftBtn.setOnClickListener(leftBtnClickListener)
        rightBtn.setOnClickListener(rightBtnClickListener)

        titleView = view.findViewById(R.id.tv_common_picker_dialog_title)

        titleViewGroup = view.findViewById(R.id.ll_common_picker_dialog_title)

        titleRightButton = view.findViewById(R.id.iv_title_right_button)
        titleRightButton?.visibility = if (showTitleRightBtn) View.VISIBLE else View.GONE
        if (showTitleRightBtn) {
            titleRightButton.setOnClickListener {
                onTitleRightBtnClicked?.invoke()
            }
        }
        decisionView = view.findViewById(R.id.ll_decision)
        titleView.text = titleText

        // The layout's placeholder view is swapped for the subclass's picker at the same position
        val pickerSlotView = view.findViewById<View>(R.id.picker_placeholder)
        // The index is taken before removal so the picker lands where the placeholder was. A null
        // picker leaves the placeholder in place.
        val parent = pickerSlotView.parent as ViewGroup
        val index = parent.indexOfChild(pickerSlotView)
        createPickerView(this)?.also {
            this.picker = it
            parent.removeViewAt(index)
            parent.addView(it, index)
        }
    }
}
