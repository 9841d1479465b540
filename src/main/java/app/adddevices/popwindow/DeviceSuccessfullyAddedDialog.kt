/*
 * Shows a fixed-size, centered dialog that offers three choices and passes the tapped choice to
 * one registered listener. The init block inflates the layout, wires each button to its handler,
 * then resizes and centers the window. Each handler passes the button's id to the listener; the
 * first two handlers then dismiss the dialog. The listener can be set at any time before a click.
 */
package app.adddevices.popwindow

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.mm.android.ralbera.R
import com.mm.android.mobilecommon.widget.dp2px

/**
 * Dialog with three option buttons; each click reports that button's view id from
 * R.id, so the listener compares against those ids.
 */
class DeviceSuccessfullyAddedDialog(context: Context) : Dialog(context, R.style.dialogStyle) {
    /**
     * Stays null until setOnClickListener is called; the handlers use safe calls, so a click with
     * no listener only dismisses, or does nothing for the third button.
     */
    private var listener: DeviceAddListener? = null

    interface DeviceAddListener {
        fun onSelected(id: Int)
    }

    /**
     * Reports the choice before dismissing, so the listener runs while the dialog is still
     * showing.
     */
    private fun onFirstButtonClick(view: View) {
        listener?.onSelected(R.id.firstButton)
        dismiss()
    }

    private fun onSecondButtonClick(view: View) {
        listener?.onSelected(R.id.secondButton)
        dismiss()
    }

    // The third option reports the selection but leaves the dialog open
    private fun onThirdButtonClick(view: View) {
        listener?.onSelected(R.id.thirdButton)
    }

    /**
     * Replaces any earlier listener; only one is held.
     */
    fun setOnClickListener(listener: DeviceAddListener) {
        this.listener = listener
    }

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.deviceSuccessfullyAddedDialog, null)
        setContentView(view)

        view.findViewById<TextView>(R.id.firstButton).setOnClickListener {
            onFirstButtonClick(it)
        }
        view.findViewById<TextView>(R.id.secondButton).setOnClickListener {
            onSecondButtonClick(it)
        }
        view.findViewById<TextView>(R.id.thirdButton).setOnClickListener {
            onThirdButtonClick(it)
        }

        // Throws if the dialog has no window.
        val window = window!!
        val layoutParams = window.attributes

        // The 315 by 537 values go through dp2px and override the layout's own size; gravity
        // centers the window.
        val width = dp2px(315)
        val height = dp2px(537)
        layoutParams.width = width
        layoutParams.height = height
        layoutParams.gravity = Gravity.CENTER

        // Writing the attributes back is what makes the window apply the new size and gravity.
        val window2 = getWindow()!!
        window2.setAttributes(layoutParams)
    }
}
