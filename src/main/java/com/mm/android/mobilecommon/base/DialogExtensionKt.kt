/*
 * Extension functions on FragmentActivity that show LCAlertDialog dialogs through the activity's
 * supportFragmentManager: requireQuit either confirms before running the quit callback or runs it
 * at once, and showMessageDialog shows a notice with one button.
 */
@file:JvmName("DialogExtensionKt")

package com.mm.android.mobilecommon.base

import androidx.fragment.app.FragmentActivity
import com.mm.android.ralbera.R
import com.mm.android.mobilecommon.dialog.LCAlertDialog

@JvmOverloads
fun FragmentActivity.requireQuit(
    needAsk: Boolean,
    titleId: Int = R.string.requireQuitTitle,
    messageId: Int? = null,
    cancelBtnTextId: Int = R.string.requireQuitCancel,
    confirmBtnTextId: Int = R.string.requireQuitConfirm,
    quit: () -> Unit
) {
    // When needAsk is false, no dialog is built and quit runs immediately.
    if (needAsk) {
        val builder = LCAlertDialog.Builder(this)
        builder.setTitleRes(titleId)
        messageId?.let {
            builder.setMessageRes(messageId)
        }
        builder.setLeftButton(cancelBtnTextId, null)
        // Only the right-hand confirm button runs quit; the listener's three arguments are
        // ignored.
        builder.setRightButton(confirmBtnTextId) { _, _, _ ->
            quit.invoke()
        }
        builder.build().show(supportFragmentManager, null)
    } else {
        quit.invoke()
    }
}

fun FragmentActivity.showMessageDialog(
    titleId: Int,
    messageId: Int,
    confirmBtnTextId: Int = R.string.messageDialogConfirm,
) {
    val builder = LCAlertDialog.Builder(this)
    builder.setTitleRes(titleId)
    builder.setMessageRes(messageId)
    builder.setRightButton(confirmBtnTextId) { _, _, _ -> }
    builder.build().show(supportFragmentManager, null)
}
