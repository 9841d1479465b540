/*
 * A settings screen where the user picks a gear level from 1 to 5, or off (0), for one device
 * setting, and saves it through GearConfigPresenter. initPresenter creates the presenter and hands
 * it the launching intent. initView binds the buttons and asks the presenter to apply the gear,
 * and initGearView, called through the view interface, records the starting value and adapts the
 * layout to the calling screen. Each tap updates currentValue and the highlighted button. Save
 * sends the level to the presenter, and onGearSetSuccess returns it to the caller and closes.
 * Leaving with an unsaved change first asks for confirmation.
 */
package com.mm.android.devicemodule.devicemanager.p_gerasettings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragmentActivity;
import com.mm.android.devicemodule.devicemanager.presenter.GearConfigPresenter;
import com.mm.android.devicemodule.mvp.contract.channelinfo.IChannelInfoPresenter;
import com.mm.android.devicemodule.mvp.contract.channelinfo.IChannelInfoView;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.eventbus.event.ActionEvent;
import com.mm.android.mobilecommon.widget.AverageLinearLayout;
import com.mm.android.mobilecommon.widget.CommonTitle;

import org.greenrobot.eventbus.EventBus;

public class GearCurrencySettingActivity<T extends IChannelInfoPresenter> extends BaseManagerFragmentActivity<T> implements IChannelInfoView, CommonTitle.OnTitleClickListener, View.OnClickListener {

    private GearConfigPresenter presenter;
    protected ImageButton option1Button;
    protected ImageButton option2Button;
    protected ImageButton option3Button;
    protected ImageButton option4Button;
    protected ImageButton option5Button;
    protected ImageButton offButton;
    protected CommonTitle titleBar;
    protected FrameLayout rowLayout1;
    protected FrameLayout rowLayout2;
    protected FrameLayout rowLayout3;
    protected FrameLayout rowLayout4;
    protected TextView tipText;
    protected TextView labelText1;
    protected TextView labelText2;
    protected TextView labelText3;
    protected TextView labelText4;
    protected TextView descText1;
    protected TextView descText2;
    /**
     * Value shown when the page opened; together with currentValue it decides whether there is an
     * unsaved change.
     */
    private int initialValue;
    private int currentValue;
    private AverageLinearLayout averageLayout1;
    private LinearLayout volumeLayout;
    private AverageLinearLayout averageLayout2;

    /**
     * Confirming closes the page without saving; cancel just dismisses the dialog and keeps the
     * user here.
     */
    private void showDiscardDialog() {
        new LCAlertDialog.Builder(this)
                .setTitle(R.string.gear_setting_exit_tip)
                .setCancelButton(R.string.common_cancel, null)
                .setConfirmButton(R.string.common_confirm, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int button, boolean isChecked) {
                        GearCurrencySettingActivity.this.finish();
                    }
                })
                .create()
                .show(getSupportFragmentManager(), null);
    }

    /**
     * A change counts only if the final pick differs from the start. Picking 4 and then back to 2
     * when the page opened at 2 counts as no change.
     */
    private boolean isChanged() {
        return initialValue != currentValue;
    }

    private void handleBackPress() {
        if (!isChanged()) {
            finish();
        } else {
            showDiscardDialog();
        }
    }

    @Override
    public void showSelectedGear(int level) {

        // Values outside 0..5 are ignored, so the current highlight is left as it is.
        if (level < 0 || level > 5)
            return;

        // All six buttons are cleared first so exactly one stays selected.
        option1Button.setSelected(false);
        option2Button.setSelected(false);
        option3Button.setSelected(false);
        option4Button.setSelected(false);
        option5Button.setSelected(false);
        offButton.setSelected(false);

        ImageButton selectedButton;
        if (level == 1) {
            selectedButton = option1Button;
        } else if (level == 2) {
            selectedButton = option2Button;
        } else if (level == 3) {
            selectedButton = option3Button;
        } else if (level == 4) {
            selectedButton = option4Button;
        } else if (level == 5) {
            selectedButton = option5Button;
        } else {
            // Only level 0 reaches here, because the range check above already rejected everything
            // else.
            selectedButton = offButton;
        }

        selectedButton.setSelected(true);
    }

    @Override
    public void onGearSetSuccess(int level) {

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The same level goes both into the result intent for the caller and into the bundle
        // carried by the EventBus event under the same key.
        intent.putExtra("GEAR_CONFIG_VALUE", level);
        bundle.putInt("GEAR_CONFIG_VALUE", level);

        setResult(Activity.RESULT_OK, intent);

        EventBus.getDefault().post(new ActionEvent("GEAR_CONFIG_VALUE", bundle));

        // Finishing here skips the unsaved-change check, because the value is now stored.
        finish();
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        // The presenter must exist before initView runs, because initView calls
        // presenter.applyGear.
        presenter = new GearConfigPresenter(this);
        // applyGear in initView reads the device and the current gear from the intent.
        handleIntent();
    }

    @Override
    public void onClick(View view) {
        // A click from any other view leaves currentValue unchanged but still refreshes the
        // highlight and the Save state.
        int id = view.getId();
        if (id == R.id.gear_level_1_button) {
            currentValue = 1;
        } else if (id == R.id.gear_level_2_button) {
            currentValue = 2;
        } else if (id == R.id.gear_level_3_button) {
            currentValue = 3;
        } else if (id == R.id.gear_level_4_button) {
            currentValue = 4;
        } else if (id == R.id.gear_level_5_button) {
            currentValue = 5;
        } else if (id == R.id.gear_off_button) {
            currentValue = 0;
        }
        showSelectedGear(currentValue);
        // Save is enabled only while the pick differs from the start. Starting at 3 and tapping
        // level 3 leaves it disabled.
        titleBar.setTitleEnabled(isChanged(), CommonTitle.ID_RIGHT);
    }

    @Override
    public void onCommonTitleClick(int id) {
        if (id == CommonTitle.ID_LEFT) {
            handleBackPress();
        } else if (id == CommonTitle.ID_RIGHT && currentValue >= 0 && currentValue <= 5) {
            presenter.setGear(currentValue);
        }
    }

    private void handleIntent() {
        presenter.onNewIntent(getIntent());
    }

    @Override
    protected boolean shouldConfirmExit() {
        // Reports an unsaved change exactly when isChanged does.
        return isChanged();
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_gear_currency_setting);
    }

    @Override
    protected void initView() {
        super.initView();
        View tips;
        // Each button gets this activity as its listener, so onClick maps the view id back to a
        // level.
        offButton = (ImageButton) findViewById(R.id.gear_off_button);
        option1Button = (ImageButton) findViewById(R.id.gear_level_1_button);
        option2Button = (ImageButton) findViewById(R.id.gear_level_2_button);
        option3Button = (ImageButton) findViewById(R.id.gear_level_3_button);
        option4Button = (ImageButton) findViewById(R.id.gear_level_4_button);
        option5Button = (ImageButton) findViewById(R.id.gear_level_5_button);
        offButton.setOnClickListener(this);
        option1Button.setOnClickListener(this);
        option2Button.setOnClickListener(this);
        option3Button.setOnClickListener(this);
        option4Button.setOnClickListener(this);
        option5Button.setOnClickListener(this);
        tips = findViewById(R.id.gear_off_tip);
        tipText = (TextView) tips;
        tips = findViewById(R.id.gear_row_1);
        rowLayout1 = (FrameLayout) tips;
        tips = findViewById(R.id.gear_row_4);
        rowLayout4 = (FrameLayout) tips;
        tips = findViewById(R.id.gear_row_2);
        rowLayout2 = (FrameLayout) tips;
        tips = findViewById(R.id.gear_row_3);
        rowLayout3 = (FrameLayout) tips;
        tips = findViewById(R.id.gear_label_1);
        labelText1 = (TextView) tips;
        tips = findViewById(R.id.gear_label_2);
        labelText2 = (TextView) tips;
        tips = findViewById(R.id.gear_label_3);
        labelText3 = (TextView) tips;
        tips = findViewById(R.id.gear_label_4);
        labelText4 = (TextView) tips;
        tips = findViewById(R.id.gear_desc_start);
        descText1 = (TextView) tips;
        tips = findViewById(R.id.gear_desc_end);
        descText2 = (TextView) tips;

        // These views are needed by initGearView, so they must be bound before the presenter calls
        // back.
        volumeLayout = (LinearLayout) findViewById(R.id.volume_layout);
        averageLayout1 = (AverageLinearLayout) findViewById(R.id.gear_average_layout_1);
        averageLayout2 = (AverageLinearLayout) findViewById(R.id.gear_average_layout_2);

        presenter.applyGear();
    }

    @Override
    protected View createTitleView() {
        titleBar = (CommonTitle) findViewById(R.id.common_title);
        // Save starts disabled because nothing has changed yet. initGearView later sets the centre
        // title for each source screen.
        titleBar.initView(R.drawable.gear_title_back_icon, R.string.common_save, 0);
        titleBar.setOnTitleClickListener(this);
        titleBar.setTitleEnabled(false, CommonTitle.ID_RIGHT);
        titleBar.setVisibleBottom(View.GONE);
        return titleBar;
    }

    // Adapts title, visible rows and texts to the screen that opened this page
    @Override
    public void initGearView(int setValue, String title) {
        // Both values start equal, so isChanged is false until the user taps a different level.
        this.initialValue = setValue;
        this.currentValue = setValue;

        // Matching ignores case, and title must be non-null. A string that matches no branch
        // leaves the default layout and skips the invalidate calls.
        if (title.equalsIgnoreCase("is_from_notification_chime")) {
            titleBar.setTitleCenter(R.string.notification_chime_title);
        } else if (title.equalsIgnoreCase("is_from_sound_srien")) {
            titleBar.setTitleCenter(R.string.siren_volume_title);
            // The siren screen keeps the full layout and returns before the invalidate calls
            // below.
            return;
        } else if (title.equalsIgnoreCase("is_from_sound_talk")) {
            titleBar.setTitleCenter(R.string.talk_volume_title);
            // Talk volume has no off option, so the off button and its tip are hidden along with
            // the first two rows.
            offButton.setVisibility(View.GONE);
            tipText.setVisibility(View.GONE);
            rowLayout1.setVisibility(View.GONE);
            rowLayout2.setVisibility(View.GONE);
        } else if (title.equalsIgnoreCase("is_from_light_setting")) {
            titleBar.setTitleCenter(R.string.light_setting_title);
            rowLayout1.setVisibility(View.GONE);
            rowLayout2.setVisibility(View.GONE);
            rowLayout4.setVisibility(View.GONE);
            rowLayout3.setVisibility(View.GONE);
            descText1.setText(R.string.gear_start_desc);
            descText2.setText(R.string.gear_end_desc);
        } else if (title.equalsIgnoreCase("is_from_ds11_volume")) {
            titleBar.setTitleCenter(R.string.ds11_volume_title);
            // This branch returns early, so it invalidates both evenly spaced layouts itself
            // instead of relying on the shared calls at the end.
            averageLayout1.invalidate();
            averageLayout2.invalidate();
            volumeLayout.setVisibility(View.GONE);
            rowLayout1.setVisibility(View.GONE);
            rowLayout2.setVisibility(View.GONE);
            rowLayout4.setVisibility(View.GONE);
            rowLayout3.setVisibility(View.GONE);
            labelText1.setText(R.string.ds11_volume_label_1);
            labelText2.setText(R.string.ds11_volume_label_2);
            labelText3.setText(R.string.ds11_volume_label_3);

            ViewGroup.LayoutParams params = labelText3.getLayoutParams();
            if (params != null) {
                // Lets the third label size to its own text instead of the width set in the
                // layout.
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                labelText3.setLayoutParams(params);
            }

            labelText4.setText(R.string.ds11_volume_label_4);
            int txtSize = getResources().getDimensionPixelSize(R.dimen.ds11_volume_label_text_size);
            // getDimensionPixelSize already returns pixels, so the size is applied with the pixel
            // unit to avoid scaling it a second time.
            labelText1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) txtSize);
            labelText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) txtSize);
            labelText3.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) txtSize);
            labelText4.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) txtSize);
            return;
        } else if (title.equalsIgnoreCase("is_from_quick_response_time")) {
            titleBar.setTitleCenter(R.string.quick_response_time_title);
            offButton.setVisibility(View.GONE);
            tipText.setVisibility(View.GONE);
            rowLayout1.setVisibility(View.GONE);
            rowLayout2.setVisibility(View.GONE);
            descText1.setText(R.string.gear_start_desc);
            descText2.setText(R.string.gear_end_desc);
        } else {
            return;
        }

        // Reached only by the chime, talk, light and quick-response branches, after their rows and
        // texts have been changed.
        averageLayout1.invalidate();
        averageLayout2.invalidate();
    }
}
