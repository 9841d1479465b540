/*
 * Lets the user choose phone, email or Google authenticator as the two-step verification method
 * and continue to the matching screen. The verification info comes from the launching intent or
 * the account provider, and its type number sets the starting selectedType. Once the selection
 * differs from that number, swipe-back is turned off and back asks for confirmation. Next opens
 * GetCodeActivity with a new info object for phone or email, or GoogleAuthenticatorAct with the
 * loaded info.
 */
package com.mm.android.usermodule.verify;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.api.config.ServiceProviders;

import com.mm.android.ralbera.R;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.TwoVerifyStatusInfo;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.widget.CommonTitle;

@Route(path = "/UserModule/activity/TwoVerifySelectActivity")
public class TwoVerifySelectActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Tab numbers are compared with selectedType and with the info's getTypeToNumber result.
     */
    private static int TAB_PHONE = 0;
    private static int TAB_EMAIL = 1;
    private static int TAB_GOOGLE = 2;
    private CommonTitle titleBar;
    private ImageView phoneIcon;
    private ImageView emailIcon;
    private ImageView googleIcon;
    private ConstraintLayout phoneLayout;
    private ConstraintLayout emailLayout;
    private TextView nextButton;
    private boolean isDestroyed;
    TwoVerifyStatusInfo verifyInfo;
    /**
     * -1 means no tab is chosen. Any value other than the three tab numbers leaves every row as it
     * was and disables Next.
     */
    private int selectedType = -1;
    private boolean isSelectionLocked;
    private ConstraintLayout googleLayout;

    @Override
    public void onMessageEvent(BaseEvent eventObj) {
        super.onMessageEvent(eventObj);
        // The event text must be non-null because equals is called on it. The named event closes
        // this screen.
        String eventText = eventObj.getText();

        if (eventText.equals("USER_TWO_VERIFY_ACCOUNT")) {
            finish();
        }
    }

    @Override
    protected boolean isSwipeEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {

        // If the selection is unchanged, back behaves normally; otherwise the exit dialog decides.
        boolean infoChanged = isVerifyInfoChanged();
        if (infoChanged) {
            showExitConfirmDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        // The icon and the row layout of each method map to the same tab. Next is handled on its
        // own, and any other view is ignored.
        int type = 0;
        if (view.getId() == R.id.phone_layout || view.getId() == R.id.phone_icon) {
            type = TAB_PHONE;
        } else if (view.getId() == R.id.next_button) {
            goToVerifyInput();
            return;
        } else if (view.getId() == R.id.email_icon || view.getId() == R.id.email_layout) {
            type = TAB_EMAIL;
        } else if (view.getId() == R.id.google_layout || view.getId() == R.id.google_icon) {
            type = TAB_GOOGLE;
        } else {
            return;
        }

        updateSelection(type);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_two_verify_select);
        // Views must be bound before loadVerifyInfo, because updateSelection changes their
        // selected and enabled states, and setupTitleBar uses titleBar.
        bindViews();
        setupTitleBar();
        loadVerifyInfo();
    }

    private void goToVerifyInput() {
        Intent intent;
        TwoVerifyStatusInfo twoVerifyStatusInfo;
        String type;
        // The Google screen gets the loaded verifyInfo itself. The address screen gets a new object
        // that carries only the state, an account marker and the type.
        if (selectedType == TAB_GOOGLE) {
            twoVerifyStatusInfo = this.verifyInfo;
            intent = new Intent(this, GoogleAuthenticatorAct.class);
            intent.putExtra("USER_TWO_VERIFY_INFO", twoVerifyStatusInfo);
            this.verifyInfo.setType("googleAuthenticatorType");
        } else {
            intent = new Intent(this, GetCodeActivity.class);
            twoVerifyStatusInfo = new TwoVerifyStatusInfo();
            twoVerifyStatusInfo.setState(this.verifyInfo.getState());
            if (selectedType == TAB_PHONE) {
                twoVerifyStatusInfo.setAccount("1");
                type = "phone";
            } else {
                twoVerifyStatusInfo.setAccount("@");
                type = "email";
            }

            twoVerifyStatusInfo.setType(type);
            intent.putExtra("USER_TWO_VERIFY_INFO", twoVerifyStatusInfo);
        }
        // startActivity leaves this screen open; it closes on the account event or on back.
        startActivity(intent);
    }

    private void loadVerifyInfo() {
        // Without extras the info is read from the account provider.
        Bundle bundle = getIntent().getExtras();

        // An intent that has extras but no such entry also yields null and falls back to the
        // provider.
        this.verifyInfo = bundle == null ? null : (TwoVerifyStatusInfo) bundle.getSerializable("USER_TWO_VERIFY_INFO");
        if (this.verifyInfo == null) {
            this.verifyInfo = ServiceProviders.getAccountProvider().getTwoVerifyStatusInfo();
        }

        // Applying the loaded type makes isVerifyInfoChanged false at first, so swipe-back starts
        // enabled.
        selectedType = this.verifyInfo.getTypeToNumber();
        updateSelection(selectedType);
    }

    protected boolean isVerifyInfoChanged() {
        // If the info's number is 1 and the user picks the phone tab (0), this returns true.
        return this.selectedType != this.verifyInfo.getTypeToNumber();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestroyed = true;
    }

    private void setupTitleBar() {
        titleBar.initView(R.drawable.title_back, 0, R.string.two_verify_select_title);
        titleBar.setVisibleByPosition(false, CommonTitle.ID_RIGHT);
        // The left title button goes through onBackPressed, so it gets the same confirmation as
        // the system back key.
        titleBar.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onCommonTitleClick(int position) {
                switch (position) {
                    case CommonTitle.ID_LEFT:
                        onBackPressed();
                        break;
                    case CommonTitle.ID_RIGHT:
                        if (selectedType == TAB_PHONE) {
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void bindViews() {
        titleBar = (CommonTitle) findViewById(R.id.title);
        phoneIcon = (ImageView) findViewById(R.id.phone_icon);
        emailIcon = (ImageView) findViewById(R.id.email_icon);
        phoneLayout = (ConstraintLayout) findViewById(R.id.phone_layout);
        emailLayout = (ConstraintLayout) findViewById(R.id.email_layout);
        nextButton = (TextView) findViewById(R.id.next_button);
        googleIcon = (ImageView) findViewById(R.id.google_icon);
        googleLayout = (ConstraintLayout) findViewById(R.id.google_layout);

        nextButton.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        emailLayout.setOnClickListener(this);
        phoneIcon.setOnClickListener(this);
        emailIcon.setOnClickListener(this);
        googleIcon.setOnClickListener(this);
        googleLayout.setOnClickListener(this);
    }

    private void updateSelection(int selectionId) {
        // selectedType is set first so that isVerifyInfoChanged sees the new choice when
        // swipe-back is toggled. Next is enabled here and is switched off only by the later
        // branches.
        selectedType = selectionId;
        nextButton.setEnabled(true);
        setSwipeEnabled(!isVerifyInfoChanged());
        // Each known tab marks its own icon and layout as selected and clears the other two rows.
        if (selectionId == TAB_PHONE) {
            phoneIcon.setSelected(true);
            phoneLayout.setSelected(true);
            emailIcon.setSelected(false);
            emailLayout.setSelected(false);
            googleLayout.setSelected(false);
            googleIcon.setSelected(false);
        } else if (selectionId == TAB_EMAIL) {
            phoneIcon.setSelected(false);
            phoneLayout.setSelected(false);
            emailIcon.setSelected(true);
            emailLayout.setSelected(true);
            googleLayout.setSelected(false);
            googleIcon.setSelected(false);
        } else if (selectionId == TAB_GOOGLE) {
            phoneIcon.setSelected(false);
            phoneLayout.setSelected(false);
            emailIcon.setSelected(false);
            emailLayout.setSelected(false);
            googleLayout.setSelected(true);
            googleIcon.setSelected(true);
            // Next stays disabled when the Google authenticator is already set
            if (!verifyInfo.isGoogle()) {
                return;
            }
            nextButton.setEnabled(false);
        } else {
            // Unknown ids disable Next and leave the row selection unchanged.
            nextButton.setEnabled(false);
        }
    }

    private void showExitConfirmDialog() {
        // Confirming finishes the activity without applying the changed selection. The cancel
        // button has no listener attached.
        new LCAlertDialog.Builder(this).setTitleRes(R.string.two_verify_exit_tip).setRightButton(R.string.dialog_confirm, new LCAlertDialog.ButtonClickListener() {
            @Override
            public void onButtonClick(LCAlertDialog dialog, int whichButton, boolean isCheck) {
                finish();
            }
        }).setLeftButton(R.string.dialog_cancel, null).build().show(getSupportFragmentManager(), "");
    }
}
