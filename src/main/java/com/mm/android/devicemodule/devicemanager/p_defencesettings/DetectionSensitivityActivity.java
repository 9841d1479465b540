/*
 * Lets the user pick a motion-detection sensitivity from six levels and save it. initData passes
 * the intent to the presenter, and initView posts presenter.saveMotionConfig 100 ms later. The
 * presenter fills the page through the view contract methods here: showMotionLevel,
 * showMotionCount, setMotionSwitch and setMotionVisible. Tapping a level button updates
 * selectedLevel and enables Save only while it differs from savedLevel. Save passes the level to
 * presenter.setMotionLevel, and showMotionRegion returns a level to the caller and closes the
 * page. Back, from the title bar or the key, asks for confirmation only when a pick is unsaved.
 */
package com.mm.android.devicemodule.devicemanager.p_defencesettings;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import app.api.config.ServiceProviders;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragmentActivity;
import com.mm.android.devicemodule.devicemanager.presenter.MotionDetectionPresenter;
import com.mm.android.devicemodule.contract2.MotionDetectContract;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.widget.CommonTitle;

/**
 * @desc 设备详情 移动侦测
 **/
public class DetectionSensitivityActivity<T extends MotionDetectContract.MotionDetectPresenter> extends BaseManagerFragmentActivity<T>
        implements MotionDetectContract.MotionDetectView, CommonTitle.OnTitleClickListener, View.OnClickListener {

    /**
     * Button n stands for level n; showMotionCount leaves exactly one of them selected.
     */
    protected ImageButton level1Button;
    protected ImageButton level2Button;
    protected ImageButton level3Button;
    protected ImageButton level4Button;
    protected ImageButton level5Button;
    protected ImageButton level6Button;

    /**
     * savedLevel is the level last reported through showMotionLevel, and selectedLevel is the
     * user's current pick. Both start at 0, and any difference between them counts as an unsaved
     * change.
     */
    protected int savedLevel;
    protected int selectedLevel;

    protected FrameLayout leftPanel;
    protected FrameLayout rightPanel;

    protected CommonTitle titleBar;

    /**
     * Confirm discards the pick by closing the page. Cancel is given no listener, so the user
     * stays on the page.
     */
    protected void showExitDialog() {
        new LCAlertDialog.Builder(this).setTitleRes(R.string.exit_without_saving_tip)
                .setLeftButton(R.string.common_cancel, null)
                .setRightButton(R.string.common_confirm, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog pDialog, int pWitchButton, boolean pAutoDismissChecked) {
                        finish();
                    }
                }).build().show(getSupportFragmentManager(),null);
    }

    private boolean isLevelChanged() {
        return savedLevel != selectedLevel;
    }

    private void handleBackAction() {
        if (!isLevelChanged()) {
            finish();
            return;
        }
        showExitDialog();
    }

    @Override
    public void showMotionLevel(int level) {
        // Setting both fields clears any pending change, so back closes without asking until the
        // user taps a different level.
        savedLevel = level;
        selectedLevel = level;
    }

    @Override
    public void showMotionRegion(int level) {
        // The level passed in goes back to the caller under DETECTION_SENSITIVITY_LEVEL with
        // RESULT_OK, and then the page closes.
        Intent intent = new Intent();
        intent.putExtra("DETECTION_SENSITIVITY_LEVEL", level);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void showMotionCount(int num) {
        // Values outside 1 to 6 leave the buttons unchanged, for example 0 before any level is
        // known.
        if (num < 1 || num > 6) {
            return;
        }
        // All six buttons are cleared first so only one highlight remains. For example,
        // showMotionCount(3) leaves only level3Button selected.
        level1Button.setSelected(false);
        level2Button.setSelected(false);
        level3Button.setSelected(false);
        level4Button.setSelected(false);
        level5Button.setSelected(false);
        level6Button.setSelected(false);
        ImageButton button = null;
        switch (num) {
            case 1:
                button = level1Button;
                break;
            case 2:
                button = level2Button;
                break;
            case 3:
                button = level3Button;
                break;
            case 4:
                button = level4Button;
                break;
            case 5:
                button = level5Button;
                break;
            case 6:
                button = level6Button;
                break;
            default:
                return;
        }
        button.setSelected(true);
    }

    @Override
    protected boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    public void setMotionSwitch(boolean isOpen) {
        // The two layouts are shown in turn: when detection is on, the level settings appear and
        // flSwitchLayout hides, and when it is off the reverse happens.
        findViewById(R.id.flSwitchLayout).setVisibility(isOpen ? View.GONE : View.VISIBLE);
        findViewById(R.id.llSettingLayout).setVisibility(isOpen ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        // Replaces the presenter set by the base class with a MotionDetectionPresenter, cast
        // unchecked to T.
        presenter = (T) new MotionDetectionPresenter<>(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ibLev1) {
            selectedLevel = 1;
        } else if (id == R.id.ibLev2) {
            selectedLevel = 2;
        } else if (id == R.id.ibLev3) {
            selectedLevel = 3;
        } else if (id == R.id.ibLev4) {
            selectedLevel = 4;
        } else if (id == R.id.ibLev5) {
            selectedLevel = 5;
        } else if (id == R.id.ibLev6) {
            selectedLevel = 6;
        }
        showMotionCount(selectedLevel);
        // Save is enabled only while the pick differs from savedLevel. With a saved level of 2,
        // tapping 4 enables Save and tapping 2 again disables it.
        titleBar.setTitleEnabled(isLevelChanged(), CommonTitle.ID_RIGHT);
    }

    @Override
    public void onCommonTitleClick(int i) {
        switch (i) {
            case CommonTitle.ID_LEFT:
                handleBackAction();
                break;
            case CommonTitle.ID_RIGHT:
                // The statistics event is reported on every Save tap, even when the range check
                // below skips the presenter call.
                ServiceProviders.getStatisticsProvider().reportEvent("E18_device_deviceDetail_setRemindSensibility",
                        "E18_device_deviceDetail_setRemindSensibility");
                // Keeps the presenter from receiving 0, which is the value held before any level
                // is reported or tapped.
                if (selectedLevel >= 1 && selectedLevel <= 6) {
                    presenter.setMotionLevel(selectedLevel);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the hardware back key so that handleBackAction decides whether
        // to close or ask.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackAction();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initData() {
        presenter.onNewIntent(getIntent());
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.ll_sport_detection_sensitivity_level);
    }

    @Override
    public void setMotionVisible(boolean visible) {
        leftPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
        rightPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initView() {
        super.initView();
        // The settings area stays hidden until setMotionSwitch reports that detection is on.
        findViewById(R.id.llSettingLayout).setVisibility(View.GONE);
        level1Button = (ImageButton) findViewById(R.id.ibLev1);
        level2Button = (ImageButton) findViewById(R.id.ibLev2);
        level3Button = (ImageButton) findViewById(R.id.ibLev3);
        level4Button = (ImageButton) findViewById(R.id.ibLev4);
        level5Button = (ImageButton) findViewById(R.id.ibLev5);
        level6Button = (ImageButton) findViewById(R.id.ibLev6);
        leftPanel = (FrameLayout) findViewById(R.id.llLeftLayout);
        rightPanel = (FrameLayout) findViewById(R.id.llRightLayout);
        level1Button.setOnClickListener(this);
        level2Button.setOnClickListener(this);
        level3Button.setOnClickListener(this);
        level4Button.setOnClickListener(this);
        level5Button.setOnClickListener(this);
        level6Button.setOnClickListener(this);
        // The presenter call runs 100 ms later on this thread's looper and is skipped if the page
        // was destroyed in the meantime.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isPageDestroyed()) {
                    presenter.saveMotionConfig();
                }
            }
        }, 100);
    }

    @Override
    protected View createTitleView() {
        titleBar = (CommonTitle) findViewById(R.id.ll_detection_sensitivity_level_commontitle);
        titleBar.initView(R.drawable.title_back_icon, R.string.webtween_Save,
                R.string.commontitle_title_sensitivity_level);
        titleBar.setOnTitleClickListener(this);
        // Save starts disabled because nothing has changed yet; onClick enables it once the pick
        // differs.
        titleBar.setTitleEnabled(false, CommonTitle.ID_RIGHT);
        titleBar.setVisibleBottom(View.GONE);
        return titleBar;
    }

}
