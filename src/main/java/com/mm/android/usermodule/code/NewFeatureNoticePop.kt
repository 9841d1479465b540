/*
 * Builds and shows a centred notice dialog that announces a feature with an icon, a title, detail
 * text, an optional detail image and an optional second line. Callers use the companion factories,
 * which fill a Builder with resource IDs for a given key and then call Builder.create. That method
 * inflates the layout, copies each stored value into its view, wires the two buttons and sets the
 * window size. The Builder's setters only store values, so they can be called in any order before
 * create. Both click handlers read the Builder's listener when the tap happens and report the
 * tapped view's ID to it.
 */
package com.mm.android.usermodule.code

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.api.config.ServiceProviders
import com.mm.android.common.customview.CommonWebViewActivity
import com.mm.android.ralbera.R
import com.mm.android.mobilecommon.utils.ViewUtils2
import com.mm.android.mobilecommon.utils.WebUrls
import com.mm.android.mobilecommon.widget.dp2px

/**
 * Dialog subclass with no behaviour of its own; all content, click handling and sizing are applied
 * by Builder.create, which is where the shown code constructs it.
 */
class NewFeatureNoticePop : Dialog {

    /**
     * Every instance gets the ConfirmDialog style; this constructor offers no way to pick another
     * theme.
     */
    constructor(context: Context) : super(context, R.style.ConfirmDialog)
    companion object {

        const val newFeatureUrl = "https://baidu.com"

        // Share-device preset: setDetailIcon(-1) hides the detail image, and the height is 440 dp
        // converted to pixels. Width stays 0, so it falls back to the 315 dp default in
        // Builder.create.
        @JvmStatic
        fun create(context: Context, listener: CommonPopupListener?): NewFeatureNoticePop {
            return Builder(context)
                .setIcon(R.drawable.com_login_icon_whfxbj)
                .setDetailIcon(-1)
                .setTitle(R.string.user_setting_about_whatnew)
                .setDetail(R.string.user_about_whatnew_tip)
                .setDetailSecond(R.string.user_about_whatnew_watch)
                .setCommonPopupListener(listener).setHeight(dp2px(440))
                .create()
        }

        // Maps a key to a preset and returns null for any unknown key, so callers must handle a
        // missing dialog; keys must match exactly. FIRST_IN_APP_UPGRADE sets no height, so it gets
        // the 515 dp default, and it sets no second line, which create then hides.
        // NEW_FEATURE_SHARE_DEVICE_V2 differs from create only by its 390 dp height.
        @JvmStatic
        fun createPopByType(context: Context, type: String, listener: CommonPopupListener?): NewFeatureNoticePop? {
            val builder = Builder(context)
            // Each branch only chains setters on the same builder, so the value of the when is
            // discarded; only the else branch leaves the function early.
            when (type) {
                "NEW_FEATURE_SHARE_DEVICE_V2" -> builder
                    .setIcon(R.drawable.com_login_icon_whfxbj)
                    .setDetailIcon(-1)
                    .setTitle(R.string.user_setting_about_whatnew)
                    .setDetail(R.string.user_about_whatnew_tip)
                    .setDetailSecond(R.string.user_about_whatnew_watch)
                    .setCommonPopupListener(listener)
                    .setHeight(dp2px(390))
                "NEW_FEATURE_PREVIEW_EVENT_PLAYBACK" -> builder
                    .setIcon(R.drawable.com_login_icon_zcsjhk_322)
                    .setDetailIcon(R.drawable.user_device_event_playback)
                    .setTitle(R.string.user_dialog_device_event_playback_feature_title)
                    .setDetail(R.string.user_dialog_device_event_playback_feature_des)
                    .setCommonPopupListener(listener)
                    .setHeight(dp2px(492))
                "DIALOG_NEW_DEVICE_DISPLAY_MODE" -> builder
                    .setIcon(R.drawable.user_device_new_display_mode_icon)
                    .setTitle(R.string.user_dialog_new_device_display_mode_title)
                    .setDetail(R.string.user_dialog_new_device_display_mode_des)
                    .setDetailIcon(R.drawable.user_device_new_display_mode_gif)
                    .setCommonPopupListener(listener)
                    .setHeight(dp2px(420))
                "FIRST_IN_APP_SNOOZE_ALERT" -> builder
                    .setIcon(R.drawable.user_first_in_app_snooze_alert_icon)
                    .setTitle(R.string.user_first_in_app_snooze_alert_dialog_title)
                    .setDetail(R.string.user_first_in_app_snooze_alert_dialog_detail)
                    .setDetailIcon(R.drawable.ssm_80_28_snooze_alert)
                    .setDetailSecond(R.string.user_first_in_app_snooze_alert_dialog_update)
                    .setCommonPopupListener(listener)
                    .setHeight(ViewUtils2.dpToPx(context, 565f))
                "FIRST_IN_APP_UPGRADE" -> builder
                    .setIcon(R.drawable.user_first_in_app_upgrade_icon)
                    .setTitle(R.string.user_first_in_app_upgrade_dialog_title)
                    .setDetail(R.string.user_first_in_app_upgrade_dialog_detail)
                    .setDetailIcon(R.drawable.user_first_in_app_upgrade_detail_icon)
                    .setCommonPopupListener(listener)
                else -> return null
            }
            return builder.create()
        }
    }

    /**
     * Receives the ID of the tapped view, R.id.tv_cancel or R.id.tv_button_next, after dismiss has
     * been called on the dialog.
     */
    interface CommonPopupListener {
        fun onSelected(id: Int)
    }


    /**
     * Holds each piece of content in two forms, a resource ID and a literal value. In create a
     * non-zero resource ID wins over the literal, so if both are set, the resource is shown.
     */
    class Builder(private val context: Context) {
        @DrawableRes
        private var iconRes = 0

        private var icon: Drawable? = null

        @StringRes
        private var titleRes = 0

        private var title: String? = null

        @StringRes
        private var detailRes = 0

        private var detail: String? = null

        /**
         * Besides 0 for unset, -1 is a marker that hides the detail image; any other non-zero
         * value is used as a drawable ID.
         */
        @DrawableRes
        private var detailIconRes = 0

        private var detailIcon: Drawable? = null

        @StringRes
        private var nextButtonTextRes = 0

        private var nextButtonText: String? = null
        private var dismissListener: DialogInterface.OnDismissListener? = null
        private var mListener: CommonPopupListener? = null

        /**
         * Sizes are in pixels, and 0 means create uses its 315 by 515 dp defaults. The setters
         * don't convert, so callers pass pixel values, as the factories do with dp2px and
         * ViewUtils2.dpToPx.
         */
        private var height = 0
        private var width = 0

        /**
         * Text for the tv_button_second_next view; when neither form is set, create hides that
         * view instead of leaving the layout's text.
         */
        @StringRes
        private var detailSecondRes = 0

        private var detailSecond: String? = null

        fun create(): NewFeatureNoticePop {
            val dialog = NewFeatureNoticePop(context)
            // Inflated with a null parent, so the root's layout parameters are not applied and the
            // window attributes set below decide the size.
            val layout = LayoutInflater.from(context).inflate(R.layout.user_dialog_new_feature_notice, null)
            val ivCancel = layout.findViewById<ImageView>(R.id.iv_icon)
            // The icon, title, detail and next-button text each keep the layout's own content when
            // neither form is set. The text fallbacks are used only when the literal string is
            // non-empty.
            if (iconRes != 0) {
                ivCancel.setImageResource(iconRes)
            } else if (icon != null) {
                ivCancel.setImageDrawable(icon)
            }

            val tvTitle = layout.findViewById<TextView>(R.id.tv_title)
            if (titleRes != 0) {
                tvTitle.setText(titleRes)
            } else if (!TextUtils.isEmpty(title)) {
                tvTitle.text = title
            }

            val tvDetail = layout.findViewById<TextView>(R.id.tv_detail_text)
            if (detailRes != 0) {
                tvDetail.setText(detailRes)
            } else if (!TextUtils.isEmpty(detail)) {
                tvDetail.text = detail
            }

            val ivDetailIcon = layout.findViewById<ImageView>(R.id.iv_detail_icon)
            // Checked before the non-zero test so that -1 is never passed to setImageResource. For
            // example, setDetailIcon(-1) hides the view, while leaving it at 0 with no Drawable
            // keeps the layout's image.
            if (detailIconRes == -1) {
                ivDetailIcon.visibility = View.GONE
            } else if (detailIconRes != 0) {
                ivDetailIcon.setImageResource(detailIconRes)
            } else if (detailIcon != null) {
                ivDetailIcon.setImageDrawable(detailIcon)
            }

            val tvDetailSecond = layout.findViewById<TextView>(R.id.tv_button_second_next)
            if (detailSecondRes != 0) {
                tvDetailSecond.setText(detailSecondRes)
            } else if (!TextUtils.isEmpty(detailSecond)) {
                tvDetailSecond.text = detailSecond
            } else {
                tvDetailSecond.visibility = View.GONE
            }

            val btnNext = layout.findViewById<TextView>(R.id.tv_button_next)
            val btnCancel = layout.findViewById<TextView>(R.id.tv_cancel)
            if (nextButtonTextRes != 0) {
                btnNext.setText(nextButtonTextRes)
            } else if (!TextUtils.isEmpty(nextButtonText)) {
                btnNext.text = nextButtonText
            }
            // Tapping tv_cancel opens the new-features web page as well as closing the dialog. The
            // lambdas capture the dialog and this Builder, so a listener set on the Builder after
            // create is still the one these handlers call.
            btnCancel.setOnClickListener {
                openFeatureUrl(dialog, this@Builder, it)
            }
            btnNext.setOnClickListener {
                onNextClicked(this@Builder, dialog, it)
            }

            dialog.setContentView(layout)
            // Also receives null when setDismissListener was never called.
            dialog.setOnDismissListener(dismissListener)
            val window = dialog.window
            // The !! throws if the dialog has no window; the attributes are changed only after the
            // content view is set.
            val lp = window!!.attributes
            // Example: with width 0 and height dp2px(390), the window is 315 dp wide and 390 dp
            // tall, centred on screen.
            val dialogWidth = if (width == 0) ViewUtils2.dpToPx(context, 315f) else width
            val dialogHeight = if (height == 0) ViewUtils2.dpToPx(context, 515f) else height
            lp.width = dialogWidth //设置宽度
            lp.height = dialogHeight
            lp.gravity = Gravity.CENTER
            window.attributes = lp
            return dialog
        }

        /**
         * runCatching swallows any exception from building the intent or starting the activity, so
         * the dialog is still dismissed and the listener still receives tv_cancel even if the page
         * never opens. The URL comes from WebUrls for the account provider's region.
         */
        private fun openFeatureUrl(dialog: NewFeatureNoticePop, builder: Builder, it: View) {
            runCatching {
                val intent = Intent()
                intent.putExtra("WEBTITLE", "")
                intent.putExtra("isTitleFollowHTML", true)
                val url = WebUrls.getUrlNewFeatures(ServiceProviders.getAccountProvider().urlRegion)
                intent.putExtra("URL", url)
                intent.setClass(builder.context, CommonWebViewActivity::class.java)
                builder.context.startActivity(intent)
            }
            dialog.dismiss()
            builder.mListener?.onSelected(R.id.tv_cancel)
        }

        /**
         * Without a listener this tap does nothing: the dialog is neither dismissed nor reported,
         * so it stays open until tv_cancel is tapped or it is dismissed some other way.
         */
        private fun onNextClicked(builder: Builder, dialog: NewFeatureNoticePop, it: View) {
            if (builder.mListener != null) {
                dialog.dismiss()
                // Dismiss is called before the callback, so the listener runs after the dialog has
                // been asked to close.
                builder.mListener!!.onSelected(R.id.tv_button_next)
            }
        }

        fun setCommonPopupListener(listener: CommonPopupListener?): Builder {
            mListener = listener
            return this
        }

        fun setDetail(detailRes: Int): Builder {
            this.detailRes = detailRes
            return this
        }

        fun setDetail(detail: String?): Builder {
            this.detail = detail
            return this
        }

        /**
         * Pass -1 to hide the detail image; a non-zero ID here takes precedence over the Drawable
         * overload.
         */
        fun setDetailIcon(detailIconRes: Int): Builder {
            this.detailIconRes = detailIconRes
            return this
        }

        fun setDetailIcon(detailIcon: Drawable?): Builder {
            this.detailIcon = detailIcon
            return this
        }

        fun setNextButtonText(nextButtonTextRes: Int): Builder {
            this.nextButtonTextRes = nextButtonTextRes
            return this
        }

        fun setNextButtonText(nextButtonText: String?): Builder {
            this.nextButtonText = nextButtonText
            return this
        }

        fun setDismissListener(dismissListener: DialogInterface.OnDismissListener?): Builder {
            this.dismissListener = dismissListener
            return this
        }

        /**
         * The value is in pixels and stored as is; 0 restores the 515 dp default.
         */
        fun setHeight(height: Int): Builder {
            this.height = height
            return this
        }

        fun setIcon(iconRes: Int): Builder {
            this.iconRes = iconRes
            return this
        }

        fun setIcon(icon: Drawable?): Builder {
            this.icon = icon
            return this
        }

        fun setDetailSecond(detailSecondRes: Int): Builder {
            this.detailSecondRes = detailSecondRes
            return this
        }

        fun setDetailSecond(detailSecond: String?): Builder {
            this.detailSecond = detailSecond
            return this
        }

        fun setTitle(titleRes: Int): Builder {
            this.titleRes = titleRes
            return this
        }

        fun setTitle(title: String?): Builder {
            this.title = title
            return this
        }

        /**
         * The value is in pixels and stored as is; 0 restores the 315 dp default.
         */
        fun setWidth(width: Int): Builder {
            this.width = width
            return this
        }
    }
}
