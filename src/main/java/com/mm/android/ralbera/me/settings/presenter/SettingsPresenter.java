/*
 * Handles the account settings screen by sending each menu click to a screen or action, and sends
 * logout requests through the account provider. The context passed in must also implement
 * ShareView, and it must be a FragmentActivity when the logout warning dialog is shown. Logout
 * appears in two places. The menu click gives the view an exit tip, behind a warning dialog while
 * a cloud recording download runs. logout() sends the request and calls CommonHelper.logout when
 * it succeeds.
 */
package com.mm.android.ralbera.me.settings.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.api.config.ServiceProviders;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.common.customview.CommonWebViewActivity;
import com.mm.android.ralbera.me.settings.ExperienceActivity;
import com.mm.android.ralbera.me.settings.PrivacyActivity;
import com.mm.android.ralbera.me.settings.viewcontract.ShareView;
import com.mm.android.ralbera.share.helper.CommonHelper;
import com.mm.android.ralbera.share.subscription.BaseSubscriptionHandler;
import com.mm.android.lorex.R;
import com.mm.android.logic.utility.AppPreferences;
import com.mm.android.mine.ui.FeedbackAct;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.helper.LocaleHelper;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.usermodule.verify.TwoVerifySelectActivity;

public class SettingsPresenter extends BaseSubscriptionHandler {
	private final Context context;
	private final ShareView view;

	public SettingsPresenter(Context context) {
		this.context = context;
		// The context is cast to the view, so only a context that implements ShareView can be
		// passed.
		this.view = ((ShareView) context);
	}

	public void logout() {
		view.showPassword("");
		MessageHandler logoutHandler = new MessageHandler() {
			@Override
			public void handle(Message message) {
				view.hideProgress();
				// A response counts as failed only when what is not 1 and arg1 is not 2027. Either
				// condition alone leads to the local logout below.
				if ((message.what != 1) && (message.arg1 != 2027)) {
					view.showToastInfo(context.getString(R.string.logout_failed));
				} else {
					view.getHandler().postDelayed(new Runnable() {
						@Override
						public void run() {
						}

					}, 200L);
					CommonHelper.logout(context, "", true);
				}
			}
		};
		ServiceProviders.getAccountProvider().logout(logoutHandler);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent;
		switch (v.getId()) {
			case R.id.account_safety:
				ARouter.getInstance().build("/UserModule/activity/AccountSafetyActivity").navigation();
				break;
			case R.id.me_account_information:
				ARouter.getInstance().build("/UserModule/activity/UserInfoActivity").navigation();
				break;
			case R.id.me_settings_clear_cache:
				view.onShareSuccess();
				break;
			case R.id.me_settings_experience:
				intent = new Intent(context, ExperienceActivity.class);
				context.startActivity(intent);
				break;
			case R.id.me_settings_faq:
				intent = new Intent();
				intent.putExtra("WEBTITLE", context.getResources().getString(R.string.me_settings_faq));
				String localeCode = LocaleHelper.getLocaleCode(context);
				AppPreferences.getServiceAddressInfo();
				// The FAQ address is the user's entry URL plus /viewWeb/FAQ.html, with the
				// language code, app id and project id as query parameters. It is passed with a
				// title to the web view screen under the URL and WEBTITLE extras.
				String faqUrl = ServiceProviders.getAccountProvider().getUserInfo().getEntryUrl() + "/viewWeb/FAQ.html?lan=" + localeCode
						+ "&appId=" + ServiceProviders.getAppProvider().getAppId() + "&projectId=" + ServiceProviders
						.getAppProvider().getProjectId();
				intent.putExtra("URL", faqUrl);
				intent.setClass(context, CommonWebViewActivity.class);
				context.startActivity(intent);
				break;
			case R.id.me_settings_feedback:
				intent = new Intent(context, FeedbackAct.class);
				context.startActivity(intent);
				break;
			case R.id.me_settings_logout:
				// With no download provider, or with no download running, the exit tip goes
				// straight to the view. Otherwise a dialog asks first: only its right button
				// passes the same tip on, and the left button has no listener.
				if ((ServiceProviders.getCloudRecordDownloadProvider() == null) || (!ServiceProviders
						.getCloudRecordDownloadProvider().isDownloading())) {
					view.setSsid(context.getResources().getString(R.string.device_settings_exit_tips));
					return;
				} else {
					LogUtils.info("dd", "LCAlertDialog");
					// The dialog is shown through the activity's fragment manager, so the context
					// must be a FragmentActivity on this path.
					new LCAlertDialog.Builder(context)
							.setTitleRes(R.string.mobile_common_download_manager_prepare_logout_cancel_running_task)
							.setLeftButton(R.string.common_cancel, null)
							.setRightTextRed(1)
							.setRightButton(R.string.download_manager_quit, new LCAlertDialog.ButtonClickListener() {
								@Override
								public void onButtonClick(LCAlertDialog dialog,
										int which, boolean checked) {
									view.setSsid(context.getResources().getString(R.string.device_settings_exit_tips));
								}
							}).build().show(((FragmentActivity) context).getSupportFragmentManager(), null);
				}
				break;
			case R.id.me_settings_private:
				intent = new Intent(context, PrivacyActivity.class);
				context.startActivity(intent);
				break;
			case R.id.title_left:
				view.viewFinish();
				break;
			case R.id.two_verify:
				intent = new Intent(context, TwoVerifySelectActivity.class);
				context.startActivity(intent);
				break;
			default:
				break;
		}
	}
}
