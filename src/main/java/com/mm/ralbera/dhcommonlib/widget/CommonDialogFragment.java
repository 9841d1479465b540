/*
 * Shows a two-button dialog whose icon, title, tips and button texts come from the fragment
 * arguments, and which reports button clicks by posting tagged EventPayload objects on the default
 * EventBus. onCreateView styles the window, dims the host activity, inflates and binds the views,
 * and then applyArguments fills them and wires the buttons. The Flag argument decides which tag
 * each button posts. The fragment stays registered on the bus from onCreate to onDestroy, so other
 * code can close it with a dismissDialog event, and onDismiss restores the activity's full
 * opacity.
 */
package com.mm.ralbera.dhcommonlib.widget;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.inject.ViewInjector;

import com.mm.android.common.baseclass.EventPayload;
import com.mm.ralbera.dhcommonlib.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommonDialogFragment extends DialogFragment {

    /**
     * Set from the Flag argument and used to pick the branch in both click handlers; a value no
     * case matches posts nothing, and the dialog is still dismissed.
     */
    private String flag;
    /**
     * The system settings action, opened by the right button when flag is settingFingerprint.
     */
    private static final String SETTINGS_ACTION = "android.settings.SETTINGS";

    //view
    private ImageView icon;
    private TextView titleView;
    private TextView tipsView;
    private TextView leftButton;
    private TextView rightButton;

    /**
     * Must run after bindViews because it writes into the bound views. With no arguments it
     * returns early, which leaves every view as inflated and the buttons with no click listeners.
     */
    private void applyArguments() {
        Bundle args = getArguments();
        if (args == null) return;

        // getInt yields 0 when commonIcon is absent, and 0 hides the icon.
        int resId = args.getInt("commonIcon");
        String title = args.getString("commonTitle");
        String tips = args.getString("commonTips");
        String leftText = args.getString("commonLeftBtnText");
        String rightText = args.getString("commonRightBtnText");
        flag = args.getString("Flag");

        if (resId == 0) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(resId);
        }

        // Each empty or missing text hides its view, so a bundle holding only commonRightBtnText
        // gives a dialog with a single button.
        setTextOrHide(titleView, title);
        setTextOrHide(tipsView, tips);
        setTextOrHide(leftButton, leftText);
        setTextOrHide(rightButton, rightText);

        setButtonListeners();
    }

    /**
     * TextUtils.isEmpty treats null and an empty string alike, and both give GONE.
     */
    private void setTextOrHide(TextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

    private void bindViews(View view) {
        icon = view.findViewById(R.id.fragment_common_dialog_icon);
        titleView = view.findViewById(R.id.fragment_common_dialog_title);
        tipsView = view.findViewById(R.id.fragment_common_dialog_tips);
        leftButton = view.findViewById(R.id.fragment_common_dialog_left_button);
        rightButton = view.findViewById(R.id.fragment_common_dialog_right_button);
    }

    private void setButtonListeners() {
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleLeftClick();
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleRightClick();
            }
        });
    }

    /**
     * Both click handlers dismiss after the switch, including when flag matches no case.
     */
    private void handleLeftClick() {
        // verifyFingerprint and tryAgain share one branch by falling through.
        switch (flag) {
            case "verifyFingerprint":
            case "tryAgain":
                //取消验证指纹
                EventBus.getDefault().post(new EventPayload("cancleVerifyFingerprint") {
                });
                break;

            case "notOpenFingerprint":
                EventBus.getDefault().post(new EventPayload("notOpenFingerprint") {
                });
                break;

            case "openFingerprint":
                //显示去设置页面提示框
                EventBus.getDefault().post(new EventPayload("showSettingAccountTip") {
                });
                break;
        }
        dismiss();
    }

    //处理右边按钮点击
    private void handleRightClick() {
        switch (flag) {
            // 点击开启指纹，验证指纹
            case "openFingerprint":
                EventBus.getDefault().post(new EventPayload("checkFingerprintEnrolled") {
                });
                break;

            case "showSettingAccountTip":
                //我知道了按钮
                EventBus.getDefault().post(new EventPayload("iKnow") {
                });
                break;

            // 关闭指纹
            case "closeFingerprint":
                EventBus.getDefault().post(new EventPayload("closeFingerprint") {
                });
                break;

            case "upTpMaxixumWrongTimes":
                EventBus.getDefault().post(new EventPayload("gotoUsePwdLogin") {
                });
                break;

            case "settingFingerprint":
                Intent intent = new Intent(SETTINGS_ACTION);
                // FLAG_ACTIVITY_NEW_TASK starts the settings screen in its own task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(intent);
                break;
        }
        dismiss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy; while registered, onMessageEvent can close the
        // dialog.
        EventBus.getDefault().register(this);
        // Theme 0 keeps the default dialog theme. The style is set here, before the dialog is
        // created.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // A transparent window background leaves only the inflated layout's own drawing visible.
        getDialog().getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        // Only touches outside the dialog are blocked from closing it; the back key is not
        // affected by this call.
        getDialog().setCanceledOnTouchOutside(false);
        // Makes the whole host activity window 70% opaque while the dialog shows; onDismiss sets
        // it back to 1.
        setWindowAlpha(0.7F);
        View v = inflater.inflate(R.layout.fragment_common_dialog, null);
        ViewInjector.inject(this, v);
        // Views must be bound before applyArguments dereferences them.
        bindViews(v);
        applyArguments();
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Restores the alpha lowered in onCreateView before the base class finishes the dismissal.
        setWindowAlpha(1F);
        super.onDismiss(dialog);
    }

    private void setWindowAlpha(float alpha) {
        // Does nothing while the fragment is not attached to an activity.
        if (getActivity() == null) {
            return;
        }
        WindowManager.LayoutParams params = getActivity().getWindow()
                .getAttributes();
        params.alpha = alpha;
        getActivity().getWindow().setAttributes(params);
    }

    /**
     * MAIN thread mode delivers events on the UI thread, where dismiss can run; tags other than
     * dismissDialog are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventPayload payload) {
        if (payload.getTag().equals("dismissDialog")) {
            dismiss();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Callers get no signal when show fails this way.
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            // state already saved; the dialog is not shown
        }
    }

    @Override
    public void dismiss() {
        // Click handlers and dismissDialog events both close the dialog through this wrapper, so a
        // late dismiss is dropped instead of throwing.
        try {
            super.dismiss();
        } catch (IllegalStateException e) {
            // state already saved; ignore
        }
    }

}
