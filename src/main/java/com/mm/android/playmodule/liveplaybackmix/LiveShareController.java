/*
 * Runs the live-share flow for the selected video window. onShareClick reads that window's channel
 * and device info. For an encrypted device it offers the device-encryption settings page.
 * Otherwise it asks the channel provider for the current share state, then shows either a share
 * menu or a deadline reminder followed by an end-time dialog. Each provider reply writes the token
 * and expiry back into the UniChannelInfo through applyShareInfo, then redraws the title button
 * and cover overlay through updateShareUi. Loading, countdown refresh and re-login requests are
 * sent as messages to the shared Handler, and callbacks check isFragmentAlive before touching the
 * UI.
 */
package com.mm.android.playmodule.liveplaybackmix;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.api.config.ServiceProviders;

import com.lorreno.videoview.AbstractVideoListener;
import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayState;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.dialog.BottomMenuDialog;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.UniPublicLiveInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;
import com.mm.android.mobilecommon.utils.CommonMenu4Lc;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.PrefsStore;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.ralbera.R;
import com.mm.android.playmodule.coverview.LivePreviewWindowController;
import com.mm.android.playmodule.dialog.EndTimeSettingNoDaysDialog;
import com.mm.android.playmodule.fragment.MediaLivePreviewFragment;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.playmodule.popupwindow.LCSharePopupWindow;
import com.mm.android.playmodule.utils.MediaPlayUtils;

import java.util.ArrayList;

public class LiveShareController {
    private final MediaLivePreviewFragment fragment;
    private final LCVideoView videoView;
    private final CommonTitle commonTitle;
    /**
     * Typed as AbstractVideoListener, but every use casts it to LivePreviewWindowController, so
     * the object passed in must be of that type or those calls throw ClassCastException.
     */
    private final AbstractVideoListener coverView;
    /**
     * Receives message 9527 to show loading, 2046 to hide it, a delayed 517 for the countdown and
     * 519 carrying a request code; may be null, and every sender checks for that.
     */
    private final Handler handler;

    public LiveShareController(MediaLivePreviewFragment mediaLivePreviewFragment, LCVideoView videoView, CommonTitle commonTitle, AbstractVideoListener abstractVideoListener, Handler handler) {
        this.fragment = mediaLivePreviewFragment;
        this.videoView = videoView;
        this.commonTitle = commonTitle;
        this.coverView = abstractVideoListener;
        this.handler = handler;
    }

    /**
     * True only for a non-null device whose encrypt state is set; a null device counts as
     * unencrypted, so onShareClick falls through to requestShareInfo.
     */
    private boolean isEncrypted(UniDeviceInfo info) {
        return (info == null || !info.getEncryptState()) ? false : true;
    }

    /**
     * Provider replies and dialog clicks can arrive after the screen is closed, so UI work is
     * gated on the fragment existing, having an activity and being added.
     */
    final boolean isFragmentAlive() {
        if (this.fragment == null) {
            return false;
        }
        if (this.fragment.getActivity() == null) {
            return false;
        }
        return this.fragment.isAdded();
    }

    /**
     * Sends the dialog's chosen expiry in seconds, with the channel's current token, through
     * queryChannelRecords; if either info is null nothing is sent and no loading is shown.
     */
    private void requestShareWithDeadline(int requestCode, UniChannelInfo info, UniDeviceInfo deviceInfo, EndTimeSettingNoDaysDialog dialog, long expireSec) {
        if (info != null && deviceInfo != null) {
            showLoading();
            ServiceProviders.getChannelProvider().queryChannelRecords(info.getUuid(), info.getToken(), info.getIndex(), expireSec, new MessageCallback() {

                @Override
                public void onMessage(Message msg) {
                    // Returning here also skips hideLoading, so a reply for a detached fragment
                    // leaves the loading message unanswered.
                    if (!LiveShareController.this.isFragmentAlive()) {
                        return;
                    }
                    LiveShareController.this.hideLoading();
                    // what == 1 marks success with a UniPublicLiveInfo in obj; otherwise arg1
                    // holds the error code and obj the BusinessException.
                    if (1 == msg.what) {
                        UniPublicLiveInfo publicLiveInfo = (UniPublicLiveInfo) msg.obj;
                        if (publicLiveInfo == null || publicLiveInfo.getPage() == null) {
                            // A null token keeps the stored token while expiry becomes 0, which
                            // takes the channel out of the countdown branch of updateShareUi.
                            LiveShareController.this.applyShareInfo(requestCode, info, null, 0);
                            LiveShareController.this.showToast(R.string.publicLiveUnavailable);
                        } else {
                            // The popup is given the user's expireSec rather than the server's
                            // publicExpire, so its countdown reflects the chosen time.
                            LiveShareController.this.showSharePopup(publicLiveInfo.getPage(), info.getBackgroudImgURL(), expireSec);
                            LiveShareController.this.applyShareInfo(requestCode, info, publicLiveInfo.getToken(), publicLiveInfo.getPublicExpire());
                            LiveShareController.this.updateShareUi(requestCode, info, deviceInfo);
                        }
                        LiveShareController.this.updateShareUi(requestCode, info, deviceInfo);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    } else {
                        // Code 3015 clears the stored expiry and redraws, then still goes on to
                        // the error toast and dialog dismissal below.
                        if (msg.arg1 == 3015) {
                            LiveShareController.this.applyShareInfo(requestCode, info, null, 0);
                            LiveShareController.this.updateShareUi(requestCode, info, deviceInfo);
                        }
                        // Code 2 shows only the expiry toast and returns before dismissing, so the
                        // end-time dialog stays open.
                        if (msg.arg1 == 2) {
                            LiveShareController.this.showToast(R.string.shareExpired);
                            return;
                        }
                        LiveShareController.this.showToastMessage(ErrorMessageUtils.toErrorMessage((BusinessException) msg.obj));
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }
            });
        }
    }

    /**
     * Like requestShareWithDeadline, but calls seekChannelPlayback with uuid, index and the chosen
     * seconds and sends no token; a reply without a page only shows a toast and leaves the stored
     * share info unchanged.
     */
    private void requestEndTimeShare(int requestCode, UniChannelInfo info, UniDeviceInfo deviceInfo, EndTimeSettingNoDaysDialog dialog, long expireTime) {
        if (info != null && deviceInfo != null) {
            showLoading();
            ServiceProviders.getChannelProvider().seekChannelPlayback(info.getUuid(), info.getIndex(), expireTime, new MessageCallback() {

                @Override
                public void onMessage(Message msg) {
                    if (!LiveShareController.this.isFragmentAlive()) {
                        return;
                    }
                    LiveShareController.this.hideLoading();
                    if (1 == msg.what) {
                        UniPublicLiveInfo publicLiveInfo = (UniPublicLiveInfo) msg.obj;
                        if (publicLiveInfo == null || publicLiveInfo.getPage() == null) {
                            LiveShareController.this.showToast(R.string.publicLinkFailed);
                        } else {
                            LiveShareController.this.showSharePopup(publicLiveInfo.getPage(), info.getBackgroudImgURL(), expireTime);
                            LiveShareController.this.applyShareInfo(requestCode, info, publicLiveInfo.getToken(), publicLiveInfo.getPublicExpire());
                            LiveShareController.this.updateShareUi(requestCode, info, deviceInfo);
                        }
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    } else if (2 == msg.arg1) {
                        LiveShareController.this.showToast(R.string.shareExpired);
                    } else {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        LiveShareController.this.showToastMessage(ErrorMessageUtils.toErrorMessage((BusinessException) msg.obj));
                    }
                }
            });
        }
    }

    /**
     * Reached from onShareClick only for encrypted devices; the right button opens the encryption
     * page with the device UUID and request code 513, and the left button just closes.
     */
    private void showEncryptedDeviceDialog(UniChannelInfo info) {
        if (info != null) {
            if (isFragmentAlive()) {
                // The activity is re-checked inside the click because the user may tap after the
                // fragment has been detached.
                BaseDialogFragment dlg = new LCAlertDialog.Builder(getActivity()).setMessageRes(R.string.goSettingsMessage).setTitleRes(R.string.tipTitle).setRightButton(R.string.goSettingsButton, new LCAlertDialog.ButtonClickListener() {

                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int type, boolean isChecked) {
                        if (LiveShareController.this.getActivity() != null) {
                            Bundle args = new Bundle();
                            args.putString("DEVICE_UUID", info.getDeviceUuid());
                            args.putInt("request_code", 513);
                            ServiceProviders.getAppProvider().openDeviceEncryptPage(LiveShareController.this.getActivity(), args);
                        }
                    }
                }).setLeftButton(R.string.cancelButton, null).build();
                dlg.show(this.fragment.getFragmentManager(), dlg.getClass().getName());
            }
        }
    }

    /**
     * Without the never-remind preference, shows an alert whose confirm opens the end-time dialog;
     * with it set, goes straight to showEndTimeDialog.
     */
    private void showDeadlineReminder(int requestCode, UniChannelInfo info, UniDeviceInfo deviceInfo) {
        if (isFragmentAlive()) {
            PrefsStore prefsStore = PrefsStore.getInstance(getActivity());
            if (!prefsStore.getBooleanOrDefault("media_play_is_never_remind_live_share_deadline", false)) {
                dismissPopups();
                new LCAlertDialog.Builder(getActivity()).setTitleRes(R.string.tipTitle).setMessageRes(R.string.deadlineReminderMessage).setLeftTextBold(true).setCheckBoxText(R.string.neverRemindText).setLeftButton(R.string.cancelButton, new LCAlertDialog.ButtonClickListener() {

                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int type, boolean isChecked) {
                        // Cancel only hides the controls and starts no share.
                        LiveShareController.this.fragment.hideControls();
                    }
                }).setRightButton(R.string.confirmButton, new LCAlertDialog.ButtonClickListener() {

                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int type, boolean isChecked) {
                        LiveShareController.this.resumeUi();
                        LiveShareController.this.showEndTimeDialog(requestCode, info, deviceInfo);
                        if (isChecked) {
                            // The preference is written only on confirm, so ticking the box and
                            // then cancelling keeps the reminder for next time.
                            prefsStore.putBoolean("media_play_is_never_remind_live_share_deadline", true);
                        }
                    }
                }).build().show(getActivity().getSupportFragmentManager(), "mForegroundDialog");
                return;
            }
            showEndTimeDialog(requestCode, info, deviceInfo);
        }
    }

    /**
     * Writes the prefix plus the formatted publicExpire into this window's overlay, then queues
     * message 517 with requestCode in arg1 for the handler; each call queues one more message.
     */
    private void showExpireCountdown(int requestCode, UniChannelInfo info) {
        if (isFragmentAlive()) {
            ((LivePreviewWindowController) this.coverView).showMessage(requestCode, getAppString(R.string.expireCountdownPrefix) + MediaPlayUtils.formatDuration(info.getPublicExpire()));
            if (this.handler != null) {
                // refresh the countdown again after a minute
                this.handler.sendMessageDelayed(Message.obtain(this.handler, 517, requestCode, 0), 60000);
            }
        }
    }

    /**
     * Shown for an active share; recordTime is the remaining expiry in seconds, multiplied by 1000
     * for formatting, e.g. 90 becomes 90000. The entries are end-time share, cancel share and
     * cancel, in that order.
     */
    private void showShareMenu(int requestCode, UniChannelInfo info, UniDeviceInfo deviceInfo, long recordTime) {
        if (isFragmentAlive()) {
            ArrayList<CommonMenu4Lc> list = new ArrayList<>();
            CommonMenu4Lc menu = new CommonMenu4Lc();
            menu.setStringId(R.string.menuEndTimeShare);
            menu.setTextAppearance(R.style.menuTextStyle);
            menu.setDrawId(R.drawable.iconShare);
            menu.setColorId(R.color.colorPrimary);
            list.add(menu);
            CommonMenu4Lc cancelShare = new CommonMenu4Lc();
            cancelShare.setStringId(R.string.menuCancelShare);
            cancelShare.setTextAppearance(R.style.menuTextStyle);
            cancelShare.setDrawId(R.drawable.iconShare);
            cancelShare.setColorId(R.color.colorPrimary);
            list.add(cancelShare);
            CommonMenu4Lc cancel = new CommonMenu4Lc();
            cancel.setStringId(R.string.cancelButton);
            cancel.setTextAppearance(R.style.menuTextStyle);
            cancel.setDrawId(R.drawable.iconCancel);
            cancel.setColorId(R.color.colorCancel);
            list.add(cancel);
            // Clears any open popup before the bottom menu appears, as showSharePopup and the
            // other dialogs do.
            dismissPopups();
            BottomMenuDialog dialog = new BottomMenuDialog();
            dialog.setCustomContent(R.layout.customContentLayout, DateUtils.formatDuration(1000 * recordTime));
            dialog.setOnMenuClickListener(new BottomMenuDialog.OnMenuClickListener() {

                @Override
                public void onMenuItemClick(CommonMenu4Lc clickedMenu) {
                    // Dispatch is by string id; the cancel entry's id matches no branch, so only
                    // the dismiss listener below runs.
                    if (clickedMenu.getStringId() == R.string.menuPublicShare) {
                        LiveShareController.this.requestPublicLiveInfo(requestCode, info, deviceInfo);
                    } else if (clickedMenu.getStringId() == R.string.menuEndTimeShare) {
                        LiveShareController.this.showEndTimeDialogForShare(requestCode, info, deviceInfo);
                    } else if (clickedMenu.getStringId() == R.string.menuCancelShare) {
                        LiveShareController.this.confirmCancelShare(requestCode, info, deviceInfo);
                    } else {
                        clickedMenu.getStringId();
                    }

                }
            });
            Bundle arg = new Bundle();
            // The menu entries reach the dialog through its arguments under this key, not through
            // a setter.
            arg.putParcelableArrayList("BUTTON_KEY_LIST", (ArrayList) list);
            dialog.setArguments(arg);
            dialog.show(getActivity().getSupportFragmentManager(), BottomMenuDialog.class.getSimpleName());
            // The cancel flags and dismiss listener are set after show(); dismissal restores the
            // controls through resumeUi.
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    LiveShareController.this.resumeUi();
                }
            });
        }
    }

    /**
     * pageUrl is the share page and imageUrl the background image. shareTime is in seconds and becomes
     * milliseconds for setTimeFromNow, e.g. 3600 becomes 3600000. A non-positive time skips the
     * countdown and uses the subtitle type.
     */
    private void showSharePopup(String pageUrl, String imageUrl, long shareTime) {
        if (isFragmentAlive()) {
            // Clears other popups first so only the share popup is shown over the player.
            dismissPopups();
            LCSharePopupWindow window = new LCSharePopupWindow(getActivity(), 0, pageUrl, imageUrl);
            window.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    LiveShareController.this.resumeUi();
                }
            });
            LCSharePopupWindow.SHARE_WEIXIN_TYPE type;
            if (shareTime > 0) {
                window.setTimeFromNow(1000 * shareTime);
                type = LCSharePopupWindow.SHARE_WEIXIN_TYPE.FULL_TITLE;
            } else {
                type = LCSharePopupWindow.SHARE_WEIXIN_TYPE.SUB_TITLE;
            }
            window.setTitleType(type);
            // Anchored to the fragment's root view, from getShareAnchorView.
            window.showAtBottom(getShareAnchorView());
        }
    }

    /**
     * Fetches share info with setChannelStreamType. A non-empty page opens the popup, using the
     * server's publicExpire as share time, and stores token and expiry. A missing or empty page
     * clears the expiry. Error 3036 posts 519 with the boxed requestCode as obj.
     */
    private void requestPublicLiveInfo(int requestCode, UniChannelInfo info, UniDeviceInfo deviceInfo) {
        if (info != null && deviceInfo != null) {
            showLoading();
            ServiceProviders.getChannelProvider().setChannelStreamType(info.getUuid(), info.getIndex(), new MessageCallback() {

                @Override
                public void onMessage(Message msg) {
                    // Here loading is hidden before the alive check, unlike the deadline requests,
                    // so the hide message goes out even for a detached fragment.
                    LiveShareController.this.hideLoading();
                    if (LiveShareController.this.isFragmentAlive()) {
                        if (1 == msg.what) {
                            UniPublicLiveInfo publicLiveInfo = (UniPublicLiveInfo) msg.obj;
                            if (publicLiveInfo == null || publicLiveInfo.getPage() == null || publicLiveInfo.getPage().equals("")) {
                                LiveShareController.this.showToast(R.string.publicLiveUnavailable);
                                LiveShareController.this.applyShareInfo(requestCode, info, null, 0);
                            } else {
                                LiveShareController.this.showSharePopup(publicLiveInfo.getPage(), info.getBackgroudImgURL(), publicLiveInfo.getPublicExpire());
                                LiveShareController.this.applyShareInfo(requestCode, info, publicLiveInfo.getToken(), publicLiveInfo.getPublicExpire());
                            }
                            LiveShareController.this.updateShareUi(requestCode, info, deviceInfo);
                        } else if (msg.arg1 == 3036) {
                            if (LiveShareController.this.handler != null) {
                                LiveShareController.this.handler.obtainMessage(519, Integer.valueOf(requestCode)).sendToTarget();
                            }
                        } else {
                            LiveShareController.this.showToastMessage(ErrorMessageUtils.toErrorMessage((BusinessException) msg.obj));
                        }
                    }
                }
            });
        }
    }

    /**
     * Opened from the menu; a confirm with a positive number of seconds calls
     * requestShareWithDeadline, while zero or less does nothing and leaves the dialog open.
     */
    private void showEndTimeDialogForShare(int requestCode, UniChannelInfo info, UniDeviceInfo deviceInfo) {
        if (isFragmentAlive()) {
            dismissPopups();
            final EndTimeSettingNoDaysDialog dialog = new EndTimeSettingNoDaysDialog();
            dialog.setConfirmClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    long expireTime = dialog.getEndTimeSeconds();
                    if (expireTime > 0) {
                        LiveShareController.this.requestShareWithDeadline(requestCode, info, deviceInfo, dialog, expireTime);
                    }
                }
            });
            // Closing the dialog by any path restores the controls.
            dialog.setDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    LiveShareController.this.resumeUi();
                }
            });
            dialog.setArguments(new Bundle());
            dialog.show(getActivity().getSupportFragmentManager(), "EndTimeSettingNoDaysDialog");
        }
    }

    /**
     * Opened after the deadline reminder; unlike showEndTimeDialogForShare it neither clears
     * popups nor sets a dismiss listener, and confirming calls requestEndTimeShare.
     */
    private void showEndTimeDialog(int requestCode, UniChannelInfo info, UniDeviceInfo deviceInfo) {
        if (isFragmentAlive()) {
            final EndTimeSettingNoDaysDialog dialog = new EndTimeSettingNoDaysDialog();
            dialog.setConfirmClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    long expireTime = dialog.getEndTimeSeconds();
                    if (expireTime > 0) {
                        LiveShareController.this.requestEndTimeShare(requestCode, info, deviceInfo, dialog, expireTime);
                    }
                }
            });
            dialog.setArguments(new Bundle());
            dialog.show(getActivity().getSupportFragmentManager(), "EndTimeSettingNoDaysDialog");
        }
    }

    /**
     * Checks only that the fragment is non-null, not that it is alive; callers check
     * isFragmentAlive first.
     */
    final void showToast(int toastTextResId) {
        if (this.fragment != null) {
            Toast.makeText(getActivity(), getAppString(toastTextResId), Toast.LENGTH_SHORT).show();
        }
    }

    final void showToastMessage(String message) {
        if (this.fragment != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A null token keeps the existing one, but expiry is always overwritten when info is non-null,
     * so passing 0 clears the share time.
     */
    final void applyShareInfo(int requestCode, UniChannelInfo info, String token, long publicExpire) {
        if (info != null) {
            if (token != null) {
                info.setToken(token);
            }
            info.setPublicExpire(publicExpire);
        }
    }

    /**
     * Asks before cancelling; the confirm button is handled by ShareDialogListener, and
     * left-cancel only restores the controls.
     */
    private void confirmCancelShare(int requestCode, UniChannelInfo info, UniDeviceInfo deviceInfo) {
        if (info != null && deviceInfo != null && isFragmentAlive()) {
            dismissPopups();
            LCAlertDialog.Builder builder = new LCAlertDialog.Builder(getActivity());
            builder.setTitleRes(R.string.tipTitle);
            builder.setMessageRes(R.string.cancelShareMessage);
            builder.setLeftButton(R.string.cancelButton, new LCAlertDialog.ButtonClickListener() {

                @Override
                public void onButtonClick(LCAlertDialog dialog, int type, boolean isChecked) {
                    if (LiveShareController.this.isFragmentAlive()) {
                        LiveShareController.this.resumeUi();
                    }
                }
            });
            // The arguments follow ShareDialogListener's order: channel, then requestCode as the
            // window id, then device.
            builder.setRightButton(R.string.confirmButton, new ShareDialogListener(this, info, requestCode, deviceInfo));
            builder.build().show(getActivity().getSupportFragmentManager(), "LCAlertDialog");
        }
    }

    private CommonTitle getCommonTitle() {
        return this.commonTitle;
    }

    private AbstractVideoListener getCoverView() {
        return this.coverView;
    }

    /**
     * Runs first after a share tap. A reply with a non-empty page and positive expiry counts as an
     * active share and opens the menu. Any other success clears the expiry and goes to the
     * deadline reminder. updateShareUi runs after either case.
     */
    private void requestShareInfo(int requestCode, UniChannelInfo info, UniDeviceInfo deviceInfo) {
        if (info != null && deviceInfo != null) {
            showLoading();
            ServiceProviders.getChannelProvider().setChannelStreamType(info.getUuid(), info.getIndex(), new MessageCallback() {

                @Override
                public void onMessage(Message msg) {
                    LiveShareController.this.hideLoading();
                    if (LiveShareController.this.isFragmentAlive()) {
                        if (1 == msg.what) {
                            UniPublicLiveInfo publicLiveInfo = (UniPublicLiveInfo) msg.obj;
                            if (publicLiveInfo != null && publicLiveInfo.getPage() != null && !publicLiveInfo.getPage().equals("") && publicLiveInfo.getPublicExpire() > 0) {
                                LiveShareController.this.applyShareInfo(requestCode, info, publicLiveInfo.getToken(), publicLiveInfo.getPublicExpire());
                                // info.getPublicExpire() already holds the server value because
                                // applyShareInfo set it just before.
                                LiveShareController.this.showShareMenu(requestCode, info, deviceInfo, info.getPublicExpire());
                            } else {
                                LiveShareController.this.applyShareInfo(requestCode, info, null, 0);
                                LiveShareController.this.showDeadlineReminder(requestCode, info, deviceInfo);
                            }
                            LiveShareController.this.updateShareUi(requestCode, info, deviceInfo);
                        } else if (msg.arg1 == 3036) {
                            if (LiveShareController.this.handler != null) {
                                LiveShareController.this.handler.obtainMessage(519, Integer.valueOf(requestCode)).sendToTarget();
                            }
                        } else {
                            LiveShareController.this.showToastMessage(ErrorMessageUtils.toErrorMessage((BusinessException) msg.obj));
                        }
                    }
                }
            });
        }
    }

    View getShareAnchorView() {
        return this.fragment.getRootView();
    }

    /**
     * Reads from the application context, so it works even when the fragment has no activity.
     */
    String getAppString(int stringResId) {
        return ServiceProviders.getAppProvider().getAppContext().getResources().getString(stringResId);
    }

    void showLoading() {
        if (this.handler != null) {
            this.handler.sendEmptyMessage(9527);
        }
    }

    /**
     * Re-queries share state for one window, but only if the stored channel already has a public
     * expiry and device info exists; it shows no loading and ignores error replies.
     */
    public void refreshShareState(final int requestCode) {
        // Channel and device info are stored per window in the video view under these keys.
        final UniChannelInfo info = (UniChannelInfo) this.videoView.getWindowSerializable(requestCode, "channelInfo");
        final UniDeviceInfo deviceInfo = (UniDeviceInfo) this.videoView.getWindowSerializable(requestCode, "deviceInfo");
        if (MediaPlayUtils.hasPublicExpire(info) && deviceInfo != null) {
            ServiceProviders.getChannelProvider().setChannelStreamType(info.getUuid(), info.getIndex(), new MessageCallback() {

                @Override
                public void onMessage(Message msg) {
                    if (LiveShareController.this.isFragmentAlive()) {
                        if (1 == msg.what) {
                            UniPublicLiveInfo publicLiveInfo = (UniPublicLiveInfo) msg.obj;
                            if (publicLiveInfo != null && publicLiveInfo.getPage() != null && !publicLiveInfo.getPage().equals("")) {
                                LiveShareController.this.applyShareInfo(requestCode, info, publicLiveInfo.getToken(), publicLiveInfo.getPublicExpire());
                            } else {
                                LiveShareController.this.applyShareInfo(requestCode, info, null, 0);
                            }
                            // Only a playing window gets its title and countdown redrawn;
                            // otherwise the overlay is just hidden.
                            if (LiveShareController.this.videoView.getPlayState(requestCode) == PlayState.PLAYING) {
                                LiveShareController.this.updateShareUi(requestCode, info, deviceInfo);
                            } else if (LiveShareController.this.getCoverView() != null) {
                                ((LivePreviewWindowController) LiveShareController.this.getCoverView()).hideOverlay(requestCode);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Acts only on the selected window. Shared or Ihg channels hide both the overlay and the
     * right-2 title button. A channel with an expiry shows the button and the countdown. Any other
     * channel shows the button and hides the overlay.
     */
    public void updateShareUi(int requestCode, UniChannelInfo info, UniDeviceInfo deviceInfo) {
        if (info == null || deviceInfo == null || this.videoView == null || requestCode != this.videoView.getSelectedWinID()) {
            return;
        }
        if (MediaPlayUtils.isSharedOrIhg(deviceInfo, info)) {
            ((LivePreviewWindowController) getCoverView()).hideOverlay(requestCode);
            getCommonTitle().setTitleVisibility(false, CommonTitle.ID_RIGHT_2);
        } else if (MediaPlayUtils.hasPublicExpire(info)) {
            getCommonTitle().setTitleVisibility(true, CommonTitle.ID_RIGHT_2);
            showExpireCountdown(requestCode, info);
        } else {
            getCommonTitle().setTitleVisibility(true, CommonTitle.ID_RIGHT_2);
            ((LivePreviewWindowController) getCoverView()).hideOverlay(requestCode);
        }
    }

    /**
     * Delegates to fragment.refreshLayout when alive; called before the reminder, menu, popup,
     * end-time and cancel dialogs.
     */
    void dismissPopups() {
        if (isFragmentAlive()) {
            this.fragment.refreshLayout();
        }
    }

    void hideLoading() {
        if (this.handler != null) {
            this.handler.sendEmptyMessage(2046);
        }
    }

    /**
     * Used by most dismiss and cancel paths to hide the fragment's controls once a dialog closes.
     */
    void resumeUi() {
        if (isFragmentAlive()) {
            this.fragment.hideControls();
        }
    }

    /**
     * Logs the statistics event, then branches on the selected window's device encryption state.
     */
    public void onShareClick() {
        ServiceProviders.getStatisticsProvider().reportEvent("E04_realPlay_liveShare", "E04_realPlay_liveShare");
        int requestCode = this.videoView.getSelectedWinID();
        UniChannelInfo channelInfo = (UniChannelInfo) this.videoView.getWindowSerializable(requestCode, "channelInfo");
        UniDeviceInfo deviceInfo = (UniDeviceInfo) this.videoView.getWindowSerializable(requestCode, "deviceInfo");
        if (isEncrypted(deviceInfo)) {
            showEncryptedDeviceDialog(channelInfo);
        } else {
            requestShareInfo(requestCode, channelInfo, deviceInfo);
        }
    }

    /**
     * Returns null after the fragment detaches, so callers check isFragmentAlive first.
     */
    FragmentActivity getActivity() {
        return this.fragment.getActivity();
    }
}
