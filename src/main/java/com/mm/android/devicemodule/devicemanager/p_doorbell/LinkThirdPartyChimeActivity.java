/*
 * Lets the user pick one of two chime modes (1 or 2) for one device channel and write that pick to
 * the device. onCreate binds the views, sets up the title bar, then reads the device, channel and
 * starting mode from the intent extras; a missing or out-of-range mode is fetched from the device
 * instead. selectMode compares each pick with originalMode to set hasChanges and to enable the
 * save button. Saving calls setDeviceIntFlag and returns the mode to the caller. Both device calls
 * share one progress popup and the modeHandler field, and their answers are dropped once
 * isDestroyed is set.
 */
package com.mm.android.devicemodule.devicemanager.p_doorbell;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.api.config.ServiceProviders;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.base.views.BasePopupWindow;
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl;
import com.mm.android.devicemodule.devicemanager.views.popwindow.PopWindowFactory;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;

/**
 * 关联第三方铃声
 */
public class LinkThirdPartyChimeActivity extends BaseFragmentActivity implements View.OnClickListener, CommonTitle.OnTitleSaveEnabledListener {

    private CommonTitle titleBar;

    private ImageView modeTwoIcon;
    private ImageView modeOneIcon;
    private ConstraintLayout modeTwoLayout;
    private ConstraintLayout modeOneLayout;
    private View ringtoneDivider;

    private String deviceId;
    private String channelId;
    /**
     * 0 means no mode chosen, and the save handler refuses to send it; -1 comes from a missing
     * extra.
     */
    private int selectedMode = 0;
    /**
     * Mode the page started with, taken from the extras or from the device; any pick that differs
     * from it counts as a change.
     */
    private int originalMode = 0;
    /**
     * Stays null when the device or channel id is missing, which makes the save button do nothing.
     */
    private DeviceModelImpl modeChooser;
    /** The answer of the mode request under way: the task holds it only weakly (BusinessOnSubscribe), so the page keeps it. */
    private MessageHandler modeHandler;
    /**
     * Set in onDestroy so that device answers arriving later do not touch the finished page.
     */
    private boolean isDestroyed;
    /**
     * True while selectedMode differs from originalMode; onBackPressed uses it to decide whether
     * to ask before leaving.
     */
    private boolean hasChanges;

    private BasePopupWindow progressPopup;
    private PopWindowFactory popWindowFactory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link_third_party_chime);
        initViews();
        initTitle();
        initData();
    }

    private void initViews(){
        titleBar = (CommonTitle) findViewById(R.id.link_chime_title);
        modeTwoIcon = (ImageView) findViewById(R.id.mode_two_icon);
        modeOneIcon = (ImageView) findViewById(R.id.mode_one_icon);
        modeTwoLayout = (ConstraintLayout) findViewById(R.id.mode_two_layout);
        modeOneLayout = (ConstraintLayout) findViewById(R.id.mode_one_layout);
        ringtoneDivider = findViewById(R.id.ringtone_divider);

        // Each row and its icon pick the same mode, so a tap anywhere on either part selects it.
        modeTwoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectMode(2);
            }
        });
        modeOneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectMode(1);
            }
        });
        modeTwoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectMode(2);
            }
        });
        modeOneIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectMode(1);
            }
        });
    }

    private void initTitle(){
        titleBar.setupTitle(R.drawable.link_chime_title_back, R.string.title_right_text,
                R.string.link_third_party_chime_title);
        // Save stays disabled until selectMode sees a mode different from originalMode.
        titleBar.setTitleEnabled(false, CommonTitle.ID_RIGHT);
        titleBar.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onCommonTitleClick(int i) {
                if (i == CommonTitle.ID_LEFT) {
                    // Routing the back icon through onBackPressed gives it the same
                    // unsaved-changes prompt as the system back key.
                    onBackPressed();
                } else if (i == CommonTitle.ID_RIGHT) {
                    // Nothing is sent when no mode is picked or when initData returned before
                    // creating modeChooser.
                    if (selectedMode == 0 || modeChooser == null)
                        return;
                    showProgressDialog();
                    // Assigning the new handler to modeHandler keeps it reachable until the answer
                    // arrives; it replaces any earlier request's handler.
                    modeChooser.setDeviceIntFlag(deviceId, channelId, selectedMode, modeHandler = new MessageHandler() {
                        @Override
                        public void handleBusiness(Message msg) {
                            if (isDestroyed) return;
                            cancelProgressDialog();
                            // what == 1 is success with a Boolean in obj; any other value carries
                            // a BusinessException.
                            if (msg.what == 1) {
                                Boolean needReboot = (Boolean) msg.obj;
                                // The page closes only when obj is true; when it is false the
                                // progress popup goes away and the page stays open.
                                if (needReboot) {
                                    showToastRes(R.string.link_third_party_chime_saved_tip);
                                    // The starting intent is reused as result data, so the caller
                                    // gets its own extras back plus RINGTONE_NAME holding the
                                    // saved mode number.
                                    Intent data = getIntent();
                                    data.putExtra("RINGTONE_NAME", selectedMode);
                                    setResult(RESULT_OK, data);
                                    // The half-second wait leaves the toast visible before the
                                    // page finishes.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            finish();
                                        }
                                    }, 500);
                                }
                            } else {
                                BusinessException e = (BusinessException) msg.obj;
                                showToastText(ErrorMessageUtils.getErrorMessage(e));
                            }
                        }
                    });
                }
            }
        });
        titleBar.setOnTitleSaveEnabledListener(this);

    }

    private void initData(){
        Bundle extras = getIntent().getExtras();
        // Without extras, or without both ids below, the page shows no selection and saving is
        // impossible.
        if(extras == null) return;
        deviceId = extras.getString("device_id");
        channelId = extras.getString("channel_id");
        if(TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(channelId)) return;

        // For devices matched by isB241ajcDevice, only the mode-one row is offered.
        if(DeviceHelper.isB241ajcDevice(ServiceProviders.getDeviceCacheManager().getDevice(deviceId))){
            modeTwoLayout.setVisibility(View.GONE);
        }

        modeChooser = new DeviceModelImpl();
        // -1 marks a missing extra; it and any value other than 0, 1 or 2 make the page ask the
        // device.
        int mode = extras.getInt("mode", -1);
        selectedMode = mode;
        if (selectedMode != 0 &&
                selectedMode != 1 &&
                selectedMode != 2
        ) {
            // The fetch is posted to run 500 ms later on the looper of the thread running
            // onCreate.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showProgressDialog();
                    modeChooser.getDeviceModeValue(deviceId, channelId, modeHandler = new MessageHandler() {
                        @Override
                        public void handleBusiness(Message msg) {
                            if (isDestroyed) return;
                            cancelProgressDialog();
                            if (msg.what == 1) {
                                Integer mode = (Integer) msg.obj;
                                // originalMode takes whatever the device answers, but only 1 or 2
                                // becomes the on-screen choice; other values leave nothing
                                // highlighted, and selectedMode keeps the out-of-range extra.
                                originalMode = mode;
                                if (mode == 1 ||
                                        mode == 2) {
                                    selectedMode = mode;
                                    selectMode(selectedMode);
                                }
                            } else {
                                BusinessException e = (BusinessException) msg.obj;
                                showToastText(ErrorMessageUtils.getErrorMessage(e));
                            }
                        }
                    });
                }
            }, 500);
        } else {
            // A valid extra becomes the baseline directly; for 0, selectMode highlights neither
            // row and leaves save disabled.
            originalMode = mode;
            selectMode(mode);
        }
    }

    @Override
    public void onClick(View v) {
        // Either mode-two id maps to 2; every other view id maps to 1.
        selectMode(v.getId() == R.id.mode_two_layout || v.getId() == R.id.mode_two_icon ?
                2 : 1);
    }

    /**
     * Example: with originalMode 1, selectMode(2) sets hasChanges to true, enables save and
     * highlights row two; a later selectMode(1) sets hasChanges back to false and disables save.
     */
    private void selectMode(int selectedMode){
        if(selectedMode != originalMode){
            hasChanges = true;
            titleBar.setTitleEnabled(true, CommonTitle.ID_RIGHT);
        }else{
            hasChanges = false;
            titleBar.setTitleEnabled(false, CommonTitle.ID_RIGHT);
        }
        this.selectedMode = selectedMode;
        // Values other than 1 or 2 still update the flags and selectedMode but leave the
        // highlighting as it was.
        if(selectedMode == 2) {
            modeTwoIcon.setSelected(true);
            modeTwoLayout.setSelected(true);
            modeOneIcon.setSelected(false);
            modeOneLayout.setSelected(false);
        }else if(selectedMode == 1){
            modeTwoIcon.setSelected(false);
            modeTwoLayout.setSelected(false);
            modeOneIcon.setSelected(true);
            modeOneLayout.setSelected(true);
        }
    }

    /**
     * Confirming discards the pick by finishing; the left button has no listener and only closes
     * the dialog.
     */
    private void showUnsavedChangesDialog(){
        new LCAlertDialog.Builder(this)
                .setTitleRes(R.string.exit_unsaved_dialog_title)
                .setRightButton(R.string.exit_unsaved_dialog_confirm, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int viewId, boolean isChecked) {
                        finish();
                    }
                })
                .setLeftButton(R.string.exit_unsaved_dialog_cancel, null)
                .build().show(getSupportFragmentManager(), "");
    }

    protected boolean hasUnsavedChanges() {
        return hasChanges;
    }

    /**
     * progressPopup stays set; showProgressDialog dismisses it again before showing a new one.
     */
    public void cancelProgressDialog() {
        if (progressPopup != null) {
            progressPopup.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        if (hasUnsavedChanges()) {
            showUnsavedChangesDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a popup still open when the page goes away; the factory is dropped only in
        // that case.
        if (progressPopup != null) {
            progressPopup.dismiss();
            progressPopup = null;
            popWindowFactory = null;
        }
        isDestroyed = true;
    }

    @Override
    public void onTitleSaveEnabledChanged(boolean enable) {
        // Swiping is turned off whenever the save button becomes enabled and turned back on when
        // it is disabled.
        setSwipeEnabled(!enable);
    }

    public void showProgressDialog() {
        // Dismissing first keeps at most one progress popup showing when requests overlap.
        if (progressPopup != null) {
            progressPopup.dismiss();
        }
        if (popWindowFactory == null) {
            popWindowFactory = new PopWindowFactory();
        }
        try {
            progressPopup = popWindowFactory.showDropDownPopup(this, titleBar);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
