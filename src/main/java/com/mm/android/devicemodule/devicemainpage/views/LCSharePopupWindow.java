/*
 * Bottom-anchored popup that offers share targets for a title and content, and hands the chosen
 * target to a share service or a caller-supplied callback. The constructor inflates the panel,
 * wires the buttons and root view to onClick and applies the full-title layout; setEndTime and
 * setTitleType can then adjust it before showAtBottom. A click always dismisses the popup first;
 * for app-based targets it then checks that the target package is installed. For most targets it
 * then calls either the matching ShareCallback method or IShare with a per-button channel code,
 * sourceType, title, content and, when shareUrl is set, the URL. Showing and dismissing each start
 * a panel animation.
 */
package com.mm.android.devicemodule.devicemainpage.views;

import android.content.Context;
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

import com.mm.android.ralbera.R;
import common.base.module.widget.popup.BasePopupWindow;
import common.base.module.widget.share.ShareListener;
import common.base.module.provider.DeviceRepository;

import com.mm.android.mobilecommon.utils.DateFormatHelper;
import com.mm.android.report.sdk.SensorsDataAutoTrackHelper;
import com.mm.android.report.sdk.SensorsDataInstrumented;
import com.mm.android.unifiedapimodule.share.IShare;

import java.util.Date;

/**
 * Acts as the click listener for every button and for the root view, and as the fallback
 * ShareListener when none is set.
 */
public class LCSharePopupWindow extends BasePopupWindow implements View.OnClickListener, Handler.Callback, ShareListener {

    private TextView shareTitleView;
    private TextView endTimeView;
    private TextView cancelView;
    private View seedShareTitleLayout;
    private View popupLayout;
    private String content;
    private String title;
    /**
     * Passed unchanged as the source argument of every IShare call; the constructor overwrites the
     * default of 2.
     */
    private int sourceType = 2;
    private final Context context;

    public void setContent(String content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Title layouts applied by setTitleType; each constant picks which of the title area, share
     * title and cancel views are visible.
     */
    public enum SHARE_WEIXIN_TYPE {
        /**
         * 完整标题
         */
        FULL_TITLE,

        /**
         * 主标题
         */
        MAIN_TITLE,

        /**
         * 副标题
         */
        SUB_TITLE,

        /**
         * 无标题
         */
        NO_TITLE,
    }

    /**
     * When non-empty, every button that can reach IShare except share_link calls
     * shareDeviceInfoWithCode and passes this value along; share_link ignores it.
     */
    private String shareUrl;
    /**
     * Listener handed to IShare; when it is null, onClick passes this popup instead.
     */
    private ShareListener shareListener;
    /**
     * When set, takes the place of the IShare call for each button except share_qq and share_link,
     * and runs after any install check.
     */
    private ShareCallback shareCallback;

    /**
     * Width matches the parent and height wraps the panel. initViews must run before setTitleType,
     * which reads the views it assigns, so the popup starts in the FULL_TITLE layout.
     */
    public LCSharePopupWindow(Context context, int sourceType, String title, String content) {
        super(context, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.context = context;
        this.title = title;
        this.content = content;
        this.sourceType = sourceType;
        initViews();
        setTitleType(SHARE_WEIXIN_TYPE.FULL_TITLE);
    }

    private void initViews() {

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so this view becomes the popup's whole content; it gets its own
        // click listener below.
        View view = inflater.inflate(R.layout.device_live_pop_seed_share_layout, null);
        popupLayout = view.findViewById(R.id.popup_layout);
        TextView shareFri = (TextView) view.findViewById(R.id.share_fri);
        TextView moment = (TextView) view.findViewById(R.id.share_moment);
        TextView sinaWeibo = (TextView) view.findViewById(R.id.share_sina_weibo);
        TextView qqZone = (TextView) view.findViewById(R.id.share_qq_zone);
        TextView email = (TextView) view.findViewById(R.id.share_email);
        TextView message = (TextView) view.findViewById(R.id.share_message);
        TextView qq = (TextView) view.findViewById(R.id.share_qq);
        TextView link = (TextView) view.findViewById(R.id.share_link);
        seedShareTitleLayout = view.findViewById(R.id.seed_share_title_layout);
        endTimeView = (TextView)view.findViewById(R.id.end_time);
        shareTitleView =(TextView) view.findViewById(R.id.share_title);
        cancelView = (TextView) view.findViewById(R.id.tv_cancel);

        // Each button is null-checked, so a layout without one of these ids still builds.
        if (shareFri != null) {
            shareFri.setOnClickListener(this);
        }

        if (moment != null) {
            moment.setOnClickListener(this);
        }

        if (sinaWeibo != null) {
            sinaWeibo.setOnClickListener(this);
        }

        if (qqZone != null) {
            qqZone.setOnClickListener(this);
        }

        // The email, SMS and share_qq buttons keep their listeners but start hidden.
        if (email != null) {
            email.setOnClickListener(this);
            email.setVisibility(View.GONE);
        }

        if (message != null) {
            message.setOnClickListener(this);
            message.setVisibility(View.GONE);
        }

        if (qq != null) {
            qq.setOnClickListener(this);
            qq.setVisibility(View.GONE);
        }

        if (link != null) {
            link.setOnClickListener(this);
        }

        // A tap on the root outside any button reaches onClick with an id that matches no branch,
        // so it only dismisses and records the click.
        view.setOnClickListener(this);
        setContentView(view);
        setFocusable(true);
        // Color 0 is fully transparent, so only the inflated panel is visible.
        PaintDrawable bgColor = new PaintDrawable(0);
        setBackgroundDrawable(bgColor);
        update();
    }

    /**
     * leftTime is milliseconds from now; for 3,600,000 the label shows the month, day and clock
     * time one hour ahead. It needs endTimeView, which initViews assigns during construction.
     */
    public void setEndTime(long leftTime) {
        long expiredTime = leftTime + System.currentTimeMillis();
        Date date = new Date(expiredTime);
        String formatDate = DateFormatHelper.getDateFormat("MM月dd日 HH:mm").format(date);
        endTimeView.setText(formatDate);
    }

    public void showAtBottom(View view) {
        // Bottom-centered with no offset; the passed view only supplies the window to attach to.
        showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,0);
    }

    //设置Title
    public void setTitleType(SHARE_WEIXIN_TYPE type) {
        // FULL_TITLE shows the title area, share title and cancel; MAIN_TITLE shows only the title
        // area; SUB_TITLE shows only the share title; NO_TITLE falls to default and hides all
        // three.
        switch (type) {
            case FULL_TITLE: {
                seedShareTitleLayout.setVisibility(View.VISIBLE);
                shareTitleView.setVisibility(View.VISIBLE);
                cancelView.setVisibility(View.VISIBLE);
                break;
            }

            case MAIN_TITLE: {
                seedShareTitleLayout.setVisibility(View.VISIBLE);
                shareTitleView.setVisibility(View.GONE);
                cancelView.setVisibility(View.GONE);
                break;
            }

            case SUB_TITLE: {
                seedShareTitleLayout.setVisibility(View.GONE);
                shareTitleView.setVisibility(View.VISIBLE);
                cancelView.setVisibility(View.GONE);
                break;
            }

            default: {
                seedShareTitleLayout.setVisibility(View.GONE);
                shareTitleView.setVisibility(View.GONE);
                cancelView.setVisibility(View.GONE);
                break;
            }

        }
        // Re-applies the popup's state so a change made while it is showing takes effect.
        update();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // add anim when showing
        Animation anim = AnimationUtils.loadAnimation(context
                , R.anim.device_base_pop_portrait_enter);
        // The enter animation starts on the panel before the window is shown, so the panel
        // animates in as it appears.
        popupLayout.startAnimation(anim);
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void dismiss() {
        // add anim when dismissing
        Animation anim = AnimationUtils.loadAnimation(context,
                R.anim.device_base_pop_portrait_exit);
        // Starts the exit animation on the panel and then dismisses through the base class right
        // away; the listener callbacks do nothing.
        popupLayout.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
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

    @Override
    public boolean handleMessage(Message msg) {
        // Treats arg1 as a string resource id and shows that text as a long toast; without a
        // context it reports the message as unhandled.
        if (context == null) {
            return false;
        }
        String message = context.getString(msg.arg1);
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Runs before any routing, so every click closes the popup, including one on the root or
        // in a branch that returns early.
        dismiss();

        // Each early return calls trackViewOnClick first, so each click is recorded exactly once.
        if (v == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        IShare share = DeviceRepository.getShare();

        ShareListener listener = (null != shareListener) ? shareListener : this;
        if (context == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        int id = v.getId();
        // Each branch pairs a button id with a channel code for IShare: share_message 7,
        // share_email 6, share_fri 1, share_moment 2, share_qq_zone 4, share_sina_weibo 3,
        // share_link 8. A set ShareCallback is called instead, and a non-empty shareUrl selects
        // shareDeviceInfoWithCode.
        if (id == R.id.share_message) {
            if (shareCallback != null) {
                shareCallback.shareBySms();
            } else {
                if (TextUtils.isEmpty(shareUrl)) {
                    share.shareDeviceInfo(context, 7, sourceType, title, content, listener);
                } else {
                    share.shareDeviceInfoWithCode(context, 7, sourceType, title, content, shareUrl, listener);
                }
            }
        } else if (id == R.id.share_email) {
            if (shareCallback != null) {
                shareCallback.shareByEmail();
            } else {
                if (TextUtils.isEmpty(shareUrl)) {
                    share.shareDeviceInfo(context, 6, sourceType, title, content, listener);
                } else {
                    share.shareDeviceInfoWithCode(context, 6, sourceType, title, content, shareUrl, listener);
                }
            }
        } else if (id == R.id.share_qq) {
            // When the package is missing, a short toast names the problem and the click ends
            // here.
            if (!AppInstallUtils.isAppInstalled(context, "com.tencent.mobileqq")) {
                Toast.makeText(context, context.getString(R.string.device_live_share_not_install_qq_zone), Toast.LENGTH_SHORT).show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
        } else if (id == R.id.share_fri) {
            // The share_fri and share_moment buttons check the same package before sharing.
            if (!AppInstallUtils.isAppInstalled(context, "com.tencent.mm")) {
                Toast.makeText(context, context.getString(R.string.device_live_share_not_install_weixin), Toast.LENGTH_SHORT).show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            if (shareCallback != null) {
                shareCallback.shareToFriend();
            } else {
                if (TextUtils.isEmpty(shareUrl)) {
                    share.shareDeviceInfo(context, 1, sourceType, title, content, listener);
                } else {
                    share.shareDeviceInfoWithCode(context, 1, sourceType, title, content, shareUrl, listener);
                }
            }
        } else if (id == R.id.share_moment) {
            if (!AppInstallUtils.isAppInstalled(context, "com.tencent.mm")) {
                Toast.makeText(context, context.getString(R.string.device_live_share_not_install_weixin), Toast.LENGTH_SHORT).show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (shareCallback != null) {
                shareCallback.shareToMoments();
            } else {
                if (TextUtils.isEmpty(shareUrl)) {
                    share.shareDeviceInfo(context, 2, sourceType, title, content, listener);
                } else {
                    share.shareDeviceInfoWithCode(context, 2, sourceType, title, content, shareUrl, listener);
                }
            }
        } else if (id == R.id.share_qq_zone) {
            if (!AppInstallUtils.isAppInstalled(context, "com.tencent.mobileqq")) {
                Toast.makeText(context, context.getString(R.string.device_live_share_not_install_qq_zone), Toast.LENGTH_SHORT).show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (shareCallback != null) {
                shareCallback.shareToQqZone();
            } else {
                if (TextUtils.isEmpty(shareUrl)) {
                    share.shareDeviceInfo(context, 4, sourceType, title, content, listener);
                } else {
                    share.shareDeviceInfoWithCode(context, 4, sourceType, title, content, shareUrl, listener);
                }
            }
        } else if (id == R.id.share_sina_weibo) {
            if (!AppInstallUtils.isAppInstalled(context, "com.sina.weibo")) {
                Toast.makeText(context, context.getString(R.string.device_live_share_not_install_sina_weibo), Toast.LENGTH_SHORT).show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (shareCallback != null) {
                shareCallback.shareToSinaWeibo();
            } else {
                if (TextUtils.isEmpty(shareUrl)) {
                    share.shareDeviceInfo(context, 3, sourceType, title, content, listener);
                } else {
                    share.shareDeviceInfoWithCode(context, 3, sourceType, title, content, shareUrl, listener);
                }
            }

        } else if (id == R.id.share_link) {
            // The link button skips the install check, ShareCallback and shareUrl, and always uses
            // shareDeviceInfo.
            share.shareDeviceInfo(context, 8, sourceType, title, content, listener);
        }

        // Reached after every branch that does not return early, including ids that match no
        // branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Caller-supplied replacement for the IShare calls; onClick invokes one method per button,
     * after that button's install check.
     */
    public interface ShareCallback {
        /**
         * 短信
         */
        void shareBySms();

        /**
         * 邮件
         */
        void shareByEmail();

        /**
         * 微信好友
         */
        void shareToFriend();

        /**
         * 微信朋友圈
         */
        void shareToMoments();

        /**
         * 新浪微博
         */
        void shareToSinaWeibo();

        /**
         * QQ空间
         */
        void shareToQqZone();
    }
}
