/*
 * Shows a configurable guide dialog with up to two buttons. Its icon, title, tips and button
 * labels come from a Bundle that FingerprintNavigator.startGuide stores under HELP_TO_ACT.
 * onCreate inflates the layout; bindViews then sizes the dialog and finds the views, and
 * bindIntentContent fills them and attaches the click listeners. The Flag string read from that
 * Bundle later decides what each button posts on the EventBus. The back key is ignored, so the
 * dialog closes through its buttons or on return from system settings. Destroying it records in
 * PrefsStore that the guide was shown.
 */
package com.mm.android.usermodule.fingerPrint;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.ralbera.R;

import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.eventbus.event.auth.FingerprintEvent;
import com.mm.android.mobilecommon.utils.PrefsStore;

import org.greenrobot.eventbus.EventBus;

public class FingerprintGuideActivity extends BaseFragmentActivity {
    /**
     * Matched in onActivityResult to recognise the return from the settings screen started by the
     * right button.
     */
    public static final int REQUEST_CODE_SETTINGS =0x09;
    private TextView tipsView;
    private TextView titleView;
    private TextView leftButton;
    private TextView rightButton;
    private TextView subtitleView;
    private TextView footerView;
    private ImageView iconView;
    private LinearLayout buttonBar;
    /**
     * The scenario key copied from the Bundle; both button handlers switch on it.
     */
    private String flag;
    /**
     * Standard Intent action that opens the system Settings app.
     */
    private static final String ACTION_SETTINGS = "android.settings.SETTINGS";

    private void bindIntentContent() {
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra(FingerprintNavigator.HELP_TO_ACT);
        // Without the bundle the views keep their layout defaults, flag stays null and no click
        // listeners are attached.
        if (bundle == null) {
            return;
        }
        int iconId = bundle.getInt("commonIcon");
        String title = bundle.getString("commonTitle");
        String tips = bundle.getString("commonTips");
        String leftBtnText = bundle.getString("commonLeftBtnText");
        String rightBtnText = bundle.getString("commonRightBtnText");
        flag = bundle.getString("Flag");

        // An icon id of 0 means no image, so the title is shown instead. setTextOrHide below runs
        // afterwards and sets the title's visibility again from its text, so with an icon the
        // title stays hidden only when its text is empty.
        if (iconId == 0) {
            iconView.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.GONE);
            iconView.setImageResource(iconId);
        }

        setTextOrHide(titleView, title);
        setTextOrHide(tipsView, tips);
        setTextOrHide(rightButton, rightBtnText);
        // The left button goes through setButtonText, which also applies the guide_left_text
        // colour.
        setButtonText(leftButton, leftBtnText, rightBtnText);

        // The divider shows only while both buttons are visible. For example, SECOND_TO_ACT passes
        // an empty left label, so the left button and the divider are hidden.
        if (View.GONE == leftButton.getVisibility() || View.GONE == rightButton.getVisibility()) {
            findViewById(R.id.guide_button_divider).setVisibility(View.GONE);
        }

        // Listeners are attached only after flag has been read above, because both handlers switch
        // on it.
        setupClickListeners();
    }

    private void bindViews() {
        View view = findViewById(R.id.dialog_content);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Dialog width is three quarters of the screen: 1080 px gives 810.
        layoutParams.width = getResources().getDisplayMetrics().widthPixels * 3 / 4;
        view.setLayoutParams(layoutParams);

        titleView = (TextView) findViewById(R.id.tv_guide_title);
        tipsView = (TextView) findViewById(R.id.tv_guide_tips);
        iconView = (ImageView) findViewById(R.id.iv_guide_icon);
        rightButton = (TextView) findViewById(R.id.tv_guide_right);
        leftButton = (TextView) findViewById(R.id.tv_guide_left);
        buttonBar = (LinearLayout) findViewById(R.id.ll_guide_buttons);
    }

    /**
     * Posts an event chosen by flag and then always finishes; "second" and any unknown flag only
     * close the dialog.
     */
    private void handleLeftAction() {
        switch (flag) {
            case "first":
                EventBus.getDefault().post(new FingerprintEvent(FingerprintEvent.TO_CANCEL_DIALOG));
                break;
            case "second":
                break;
            case "third":
                EventBus.getDefault().post(new FingerprintEvent(FingerprintEvent.FIRST_OPEN_DIALOG_FINISH));
                break;
            default:
                break;
        }

        finish();
    }

    /**
     * Most flags post an event and fall through to finish. Two cases return early instead: one has
     * already finished, the other must stay open until settings returns.
     */
    private void handleRightAction() {
        switch (flag) {
            case "UP_TO_MAXIXUM_WRONG_TIMES":
                // Closes first and then posts TO_LOGIN_ACTIVITY; LoginBiometicActivity handles
                // that event by logging out when fingerprint login is on and then closing.
                finish();

                EventBus.getDefault().post(new FingerprintEvent(FingerprintEvent.TO_LOGIN_ACTIVITY));
                return;
            case "first":
                EventBus.getDefault().post(new FingerprintEvent(FingerprintEvent.FIRST_OPEN_DIALOG));
                break;
            case "second":
                EventBus.getDefault().post(new FingerprintEvent(FingerprintEvent.FIRST_OPEN_DIALOG_FINISH));
                break;
            case "third":
                // The dialog stays open while settings runs; onActivityResult finishes it on
                // return.
                Intent intent = new Intent(ACTION_SETTINGS);
                startActivityForResult(intent, REQUEST_CODE_SETTINGS);
                return;
            case "FORBIT_BIOMETIC":
                EventBus.getDefault().post(new FingerprintEvent(FingerprintEvent.FORBID_FP));
                break;
            default:
                break;
        }

        finish();
    }

    private void setupClickListeners() {
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleLeftAction();
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleRightAction();
            }
        });
    }

    private void setTextOrHide(TextView view, String text) {
        // TextUtils.isEmpty treats null and "" alike, so both a missing Bundle key and an empty
        // label hide the view.
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(text);
        }
    }

    private void setButtonText(TextView button, String text, String backupText) {
        if (TextUtils.isEmpty(text)) {
            button.setVisibility(View.GONE);
        } else {
            button.setVisibility(View.VISIBLE);
            button.setText(text);
        }
        // The colour is applied even when the button ends up hidden.
        button.setTextColor(getResources().getColor(R.color.guide_left_text));
    }

    @Override
    protected boolean isSwipeEnabled() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so any return from settings posts FIRST_OPEN_DIALOG and
        // closes the guide.
        if (requestCode==REQUEST_CODE_SETTINGS){
            EventBus.getDefault().post(new FingerprintEvent(FingerprintEvent.FIRST_OPEN_DIALOG));
            finish();
        }
    }

    /**
     * The empty body does not call super, so the back key never dismisses the guide.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {//如果 API< 26 强制竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_fingerprint_guide);

        bindViews();
        // Must follow bindViews, because it writes into the views found there.
        bindIntentContent();
    }

    @Override
    protected void onDestroy() {
        // Marks the guide as seen on every destroy, whichever button closed it.
        PrefsStore.getInstance(this).putBoolean("device_finger_guide", true);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
