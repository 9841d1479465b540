/*
 * Turns a tap on a share sheet button into a share request. Each tap dismisses the sheet. Most
 * branches in onClick check that the needed app is installed, then call ShareListener when it is
 * set, or else the IShare provider with a fixed per-button code, shareType, title, description
 * and, when non-empty, the image URL. Provider results go to resultCallback if it is set,
 * otherwise to this object's OperationCallback methods, which put a string resource id in a
 * Message for MessageHelper. handleMessage shows such a resource as a toast. setTitleType picks
 * the visible title views, and showing and dismissing animate animatedContent.
 */
package com.mm.android.playmodule.popupwindow;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.PaintDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import app.api.config.ServiceProviders;

import com.mm.android.mobilecommon.callback.OperationCallback;
import com.mm.android.mobilecommon.popupwindow.AutoDismissPopupWindow;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.helper.MessageHelper;
import com.mm.android.unifiedapimodule.share.IShare;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class LCSharePopupWindow extends AutoDismissPopupWindow implements View.OnClickListener, Handler.Callback,
        OperationCallback {

    private static final String TAG                  = "LCSharePopupWindow";
    private Context context;
    private View rootView;
    private TextView timeText;
    private TextView subTitleText;
    private TextView extraText;
    private View titleDivider;
    /**
     * When non-null, receives every provider result in place of this object's own callbacks.
     */
    private OperationCallback resultCallback;
    private ShareListener shareListener;
    private View animatedContent;
    private String shareTitle;
    private String shareDesc;
    /**
     * Its emptiness decides which provider method the share buttons call.
     */
    private String shareImageUrl;

    /**
     * Passed unchanged as the third argument of every provider call; only the constructors that
     * take a type change it.
     */
    private int shareType = 2;

    /**
     * Chooses which of the divider, sub title and extra title views setTitleType shows; the time
     * text is never affected.
     */
    public enum SHARE_WEIXIN_TYPE {
        FULL_TITLE, MAIN_TITLE, SUB_TITLE, NO_TITLE;
    }

    /**
     * When set, the matching method is called instead of the provider for its button, after any
     * install check; the share_qqspace and share_save_local buttons never call it.
     */
    public interface ShareListener {
        void onMomentsSelected();

        void onLinkSelected();

        void onWeChatSelected();

        void onOtherSelected();

        void onQqSelected();

        void onWeiboSelected();

        void onQrSelected();
    }

    /**
     * Asks the PackageManager for activities that accept a plain-text ACTION_SEND in the default
     * category, with no extra query flags.
     */
    private List<ResolveInfo> queryShareTargets(Context context) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND, null);
        shareIntent.addCategory(Intent.CATEGORY_DEFAULT);
        shareIntent.setType("text/plain");

        PackageManager manager = context.getPackageManager();
        List<ResolveInfo> infoList = manager.queryIntentActivities(shareIntent, 0);
        return infoList;
    }

    /**
     * Each constructor stores its arguments before initViews and calls setTitleType afterwards,
     * since setTitleType uses the views found in initViews; all of them start with every title
     * view shown.
     */
    public LCSharePopupWindow(Context context) {
        // The sheet spans the full width and is as tall as its content.
        super(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.context = context;
        initViews();
        setTitleType(SHARE_WEIXIN_TYPE.FULL_TITLE);
    }

    public LCSharePopupWindow(Context context, int type, String title) {
        super(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.context = context;
        shareTitle = title;
        shareType = type;
        initViews();
        setTitleType(SHARE_WEIXIN_TYPE.FULL_TITLE);
    }

    public LCSharePopupWindow(Context context, int type, String title, String desc) {
        super(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.context = context;
        shareTitle = title;
        shareDesc = desc;
        shareType = type;
        initViews();
        setTitleType(SHARE_WEIXIN_TYPE.FULL_TITLE);
    }

    public LCSharePopupWindow(Context context, int type, String title, String desc, String imageUrl) {
        super(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.context = context;
        shareTitle = title;
        shareDesc = desc;
        shareImageUrl = imageUrl;
        shareType = type;
        initViews();
        setTitleType(SHARE_WEIXIN_TYPE.FULL_TITLE);
    }

    /**
     * Buttons missing from the inflated layout come back null from findViewById and are skipped.
     * The link, QR code and share_qqspace buttons get listeners but are hidden here.
     */
    private void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.live_play_share, null);
        animatedContent = rootView.findViewById(R.id.animated_content);
        TextView weiXin = (TextView) rootView.findViewById(R.id.share_weixin);
        TextView momentsView = (TextView) rootView.findViewById(R.id.share_moments);
        TextView weiboView = (TextView) rootView.findViewById(R.id.share_weibo);
        TextView qqView = (TextView) rootView.findViewById(R.id.share_qq);
        TextView linkView = (TextView) rootView.findViewById(R.id.share_link);

        TextView qrView = (TextView) rootView.findViewById(R.id.share_qrcode);
        TextView qqSpaceView = (TextView) rootView.findViewById(R.id.share_qqspace);
        TextView saveLocalView = (TextView) rootView.findViewById(R.id.share_save_local);
        titleDivider = rootView.findViewById(R.id.share_title_divider);
        timeText = (TextView) rootView.findViewById(R.id.share_time);
        subTitleText = (TextView) rootView.findViewById(R.id.share_sub_title);
        extraText = (TextView) rootView.findViewById(R.id.share_extra_title);

        // Set up click listener
        if (weiXin != null) {
            weiXin.setOnClickListener(this);
        }
        if (momentsView != null) {
            momentsView.setOnClickListener(this);
        }
        if (weiboView != null) {
            weiboView.setOnClickListener(this);
        }
        if (qqView != null) {
            qqView.setOnClickListener(this);
        }
        if (linkView != null) {
            linkView.setOnClickListener(this);
            linkView.setVisibility(View.GONE);
        }
        if (qrView != null) {
            qrView.setOnClickListener(this);
            qrView.setVisibility(View.GONE);
        }
        if (qqSpaceView != null) {
            qqSpaceView.setOnClickListener(this);
            qqSpaceView.setVisibility(View.GONE);
        }
        if (saveLocalView != null) {
            saveLocalView.setOnClickListener(this);
        }
        // Tapping the sheet outside the buttons also goes to onClick, whose first step dismisses.
        rootView.setOnClickListener(this);
        setContentView(rootView);

        // click the space area to dismiss
        setFocusable(true);
        setBackgroundDrawable(new PaintDrawable(android.graphics.Color.TRANSPARENT));
        update();
    }

    @Override
    public void dismiss() {
        // The listener's callbacks do nothing, and super.dismiss runs right after the out
        // animation starts.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.share_popup_out);
        animatedContent.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });

        super.dismiss();
    }

    public void setResultCallback(OperationCallback callback) {
        resultCallback = callback;
    }

    public void setShareListener(ShareListener listener) {
        shareListener = listener;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // showAtBottom and showAt both pass through here, so every way of showing the sheet plays
        // the in animation first.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.share_popup_in);
        animatedContent.startAnimation(animation);
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // arg1 must hold a string resource id; each sender in this class sets it from R.string or
        // from onError's messageResId. Returning true marks the message handled.
        String message = context.getString(msg.arg1);
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        return true;
    }

    /**
     * These setters only store values, which take effect at the next button tap, so they may be
     * called after the sheet is shown.
     */
    public void setShareDesc(String desc) {
        this.shareDesc = desc;
    }

    public void setShareImageUrl(String imageUrl) {
        this.shareImageUrl = imageUrl;
    }

    public void setShareTitle(String title) {
        this.shareTitle = title;
    }

    /**
     * nowDis is a millisecond offset from now: for example, 3,600,000 shows the time one hour
     * ahead and a negative value shows a past time, formatted with the default locale and time
     * zone.
     */
    public void setTimeFromNow(long nowDis) {
        long currentTime = System.currentTimeMillis();
        Date showDate = new Date(currentTime + nowDis);
        String pattern = "yyyy-MM-dd HH:mm";
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        String date = format.format(showDate);
        timeText.setText(date);
    }

    public void setTimeText(String date) {
        timeText.setText(date);
    }

    /**
     * For example, MAIN_TITLE keeps the divider but hides both text rows, while SUB_TITLE shows
     * only the sub title. update() reapplies the popup after the visibility change.
     */
    public void setTitleType(SHARE_WEIXIN_TYPE type) {
        switch (type) {
            case FULL_TITLE:
                titleDivider.setVisibility(View.VISIBLE);
                subTitleText.setVisibility(View.VISIBLE);
                extraText.setVisibility(View.VISIBLE);
                break;
            case MAIN_TITLE:
                titleDivider.setVisibility(View.VISIBLE);
                subTitleText.setVisibility(View.GONE);
                extraText.setVisibility(View.GONE);
                break;
            case SUB_TITLE:
                titleDivider.setVisibility(View.GONE);
                subTitleText.setVisibility(View.VISIBLE);
                extraText.setVisibility(View.GONE);
                break;
            case NO_TITLE:
            default:
                titleDivider.setVisibility(View.GONE);
                subTitleText.setVisibility(View.GONE);
                extraText.setVisibility(View.GONE);
                break;
        }

        update();
    }

    public void showAtBottom(View parent) {
        // Centered horizontally at the bottom of the parent's window, with no offset.
        showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onCanceled() {
        // Used only when no resultCallback was set; cancellation is reported through the same
        // message path as success and error.
        Message message = new Message();
        message.arg1 = R.string.share_canceled;
        MessageHelper.sendMessage(message, this);

    }

    @Override
    public void onClick(View v) {
        // Dismisses before anything else, so the sheet closes even when the tap stops at an
        // install check or matches no branch.
        dismiss();
        if (v == null) {
            return;
        }

        IShare share = ServiceProviders.getShareProvider();
        // An external resultCallback replaces this object's toast reporting entirely.
        OperationCallback shareCallback = (resultCallback == null) ? this : resultCallback;

        if (v.getId() == R.id.share_weixin) {
            // The first four buttons and share_qqspace check the target app's package and stop
            // with a toast if it is missing; the link and QR code buttons skip this check.
            if (!ShareAppUtil.isAppInstalled(context, "com.tencent.mm")) {
                Toast.makeText(context, context.getString(R.string.wechat_not_installed), Toast.LENGTH_SHORT).show();
                return;
            }
            // A set ShareListener takes over the whole share, so the title, description and image
            // are not sent to the provider from here.
            if (shareListener != null) {
                shareListener.onWeChatSelected();
                return;
            }
            // A non-empty image URL selects shareDeviceInfoWithCode with the URL, and null or
            // empty falls back to shareDeviceInfo. The later branches repeat this choice with
            // their own codes.
            boolean hasImage = !TextUtils.isEmpty(shareImageUrl);
            if (hasImage) {
                share.shareDeviceInfoWithCode(context, 1, shareType, shareTitle, shareDesc,
                        shareImageUrl, shareCallback);
            } else {
                share.shareDeviceInfo(context, 1, shareType, shareTitle, shareDesc,
                        shareCallback);
            }
        } else if (v.getId() == R.id.share_moments) {
            if (!ShareAppUtil.isAppInstalled(context, "com.tencent.mm")) {
                Toast.makeText(context, context.getString(R.string.wechat_not_installed), Toast.LENGTH_SHORT).show();
                return;
            }
            if (shareListener != null) {
                shareListener.onMomentsSelected();
                return;
            }
            boolean hasImage = !TextUtils.isEmpty(shareImageUrl);
            if (hasImage) {
                share.shareDeviceInfoWithCode(context, 2, shareType, shareTitle, shareDesc,
                        shareImageUrl, shareCallback);
            } else {
                share.shareDeviceInfo(context, 2, shareType, shareTitle, shareDesc, shareCallback);
            }
        } else if (v.getId() == R.id.share_weibo) {
            if (!ShareAppUtil.isAppInstalled(context, "com.sina.weibo")) {
                Toast.makeText(context, context.getString(R.string.weibo_not_installed), Toast.LENGTH_SHORT).show();
                return;
            }
            if (shareListener != null) {
                shareListener.onWeiboSelected();
                return;
            }
            boolean hasImage = !TextUtils.isEmpty(shareImageUrl);
            if (hasImage) {
                share.shareDeviceInfoWithCode(context, 3, shareType, shareTitle, shareDesc,
                        shareImageUrl, shareCallback);
            } else {
                share.shareDeviceInfo(context, 3, shareType, shareTitle, shareDesc, shareCallback);
            }
        } else if (v.getId() == R.id.share_qq) {
            if (!ShareAppUtil.isAppInstalled(context, "com.tencent.mobileqq")) {
                Toast.makeText(context, context.getString(R.string.qq_not_installed), Toast.LENGTH_SHORT).show();
                return;
            }
            if (shareListener != null) {
                shareListener.onQqSelected();
                return;
            }
            boolean hasImage = !TextUtils.isEmpty(shareImageUrl);
            if (hasImage) {
                share.shareDeviceInfoWithCode(context, 4, shareType, shareTitle, shareDesc, shareImageUrl,
                        shareCallback);
            } else {
                share.shareDeviceInfo(context, 4, shareType, shareTitle, shareDesc, shareCallback);
            }
        } else if (v.getId() == R.id.share_link) {
            if (shareListener != null) {
                shareListener.onLinkSelected();
                return;
            }
            boolean hasImage = !TextUtils.isEmpty(shareImageUrl);
            if (hasImage) {
                share.shareDeviceInfoWithCode(context, 6, shareType, shareTitle, shareDesc, shareImageUrl,
                        shareCallback);
            } else {
                share.shareDeviceInfo(context, 6, shareType, shareTitle, shareDesc, shareCallback);
            }
        } else if (v.getId() == R.id.share_qqspace) {
            if (!ShareAppUtil.isAppInstalled(context, "com.tencent.mobileqq")) {
                Toast.makeText(context, context.getString(R.string.qq_not_installed), Toast.LENGTH_SHORT).show();
                return;
            }
        } else if (v.getId() == R.id.share_qrcode) {
            if (shareListener != null) {
                shareListener.onQrSelected();
                return;
            }
            boolean hasImage = !TextUtils.isEmpty(shareImageUrl);
            if (hasImage) {
                share.shareDeviceInfoWithCode(context, 7, shareType, shareTitle, shareDesc, shareImageUrl,
                        shareCallback);
            } else {
                share.shareDeviceInfo(context, 7, shareType, shareTitle, shareDesc, shareCallback);
            }
        } else if (v.getId() == R.id.share_save_local) {
            // Save-local always uses shareDeviceInfo without the image URL and skips both the
            // install check and ShareListener.
            share.shareDeviceInfo(context, 8, shareType, shareTitle, shareDesc, shareCallback);
        }
    }

    @Override
    public void onCompleted() {
        Message message = new Message();
        message.arg1 = R.string.share_success;
        MessageHelper.sendMessage(message, this);
    }

    @Override
    public void onError(int errorCode, int messageResId) {
        Message message = new Message();
        message.arg1 = messageResId;
        MessageHelper.sendMessage(message, this);
    }

    /**
     * Same as showAtLocation, including the in animation.
     */
    public void showAt(View v, int location, int x, int y) {
        showAtLocation(v, location, x, y);
    }
}
