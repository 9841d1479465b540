/*
 * Lets the user pick one of three schedule modes (work, common or custom), each edited in its own
 * fragment, and return the resulting slices. initView reads the slices and day position from the
 * intent and picks the starting mode: custom with the selector hidden in senior mode, otherwise
 * whatever the presenter infers from the slices. It then builds all three fragments, shows the
 * starting one and checks its radio button. Radio changes switch the visible fragment through
 * setMode. Save sends the visible fragment's slices to validatePeriods, and the presenter answers
 * through showPeriods, which returns them and finishes. Back and the left title button go through
 * confirmExit.
 */
package com.mm.android.devicemodule.devicemanager.p_perioddetail;

import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.IdRes;
import androidx.fragment.app.FragmentTransaction;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.ability.util.DeviceAbilityUtils;
import com.mm.android.devicemodule.contract2.PeriodModeContract;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragmentActivity;
import com.mm.android.devicemodule.devicemanager.helper.DeviceConstant.PeriodSettingMode;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.ArrayList;
import java.util.List;

public abstract class PeriodSettingActivity<T extends PeriodModeContract.PeriodModePresenter> extends BaseManagerFragmentActivity<T> implements PeriodModeContract.PeriodModeView, CommonTitle.OnTitleClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Set once in initView; confirmExit compares it with currentMode to detect a mode change.
     */
    protected PeriodSettingMode initialMode;
    protected RadioGroup modeGroup;
    protected WorkModeSettingFragment workFragment;
    protected CommonModeSettingFragment commonFragment;
    protected CustomModeSettingFragment customFragment;
    /**
     * Written only by setMode; Save and confirmExit read it to find the visible fragment.
     */
    protected PeriodSettingMode currentMode;

    @Override
    public void showMode(PeriodSettingMode mode) {
        // Any mode other than work or common checks the custom radio. When check changes the
        // selection it fires onCheckedChanged, which calls setMode again with the same mode.
        int id;
        if (mode == PeriodSettingMode.work) {
            id = R.id.work_mode_radio;
        } else if (mode == PeriodSettingMode.common) {
            id = R.id.common_mode_radio;
        } else {
            id = R.id.custom_mode_radio;
        }
        modeGroup.check(id);
    }

    @Override
    public void showPeriods(List<TimeSlice> slices) {
        Intent intent = new Intent();
        // The cast requires the presenter to pass an ArrayList so it can go in as a Serializable
        // extra; any other List type throws ClassCastException here.
        intent.putExtra("TIME_SLICES_LIST", (ArrayList) slices);
        setResult(RESULT_OK, intent);
        viewFinish();
    }

    @Override
    public void applyPeriods(PeriodSettingMode mode, List<TimeSlice> slices, int periodPos) {
        // All three fragments are rebuilt on each call. Only the fragment for the given mode gets
        // the slices, the other two start from empty lists, and only the custom fragment receives
        // the day position.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mode == PeriodSettingMode.work) {
            workFragment = WorkModeSettingFragment.newInstance((ArrayList) slices);
            commonFragment = CommonModeSettingFragment.newInstance(new ArrayList());
            customFragment = CustomModeSettingFragment.newInstance(new ArrayList(), periodPos);
        } else if (mode == PeriodSettingMode.common) {
            workFragment = WorkModeSettingFragment.newInstance(new ArrayList());
            commonFragment = CommonModeSettingFragment.newInstance((ArrayList) slices);
            customFragment = CustomModeSettingFragment.newInstance(new ArrayList(), periodPos);
        } else {
            workFragment = WorkModeSettingFragment.newInstance(new ArrayList());
            commonFragment = CommonModeSettingFragment.newInstance(new ArrayList());
            customFragment = CustomModeSettingFragment.newInstance((ArrayList) slices, periodPos);
        }
        // replace first clears whatever fragments the container held, then the other two are added
        // on top. All three stay attached, and setMode shows one and hides the rest.
        transaction.replace(R.id.mode_fragment_container, workFragment);
        transaction.add(R.id.mode_fragment_container, commonFragment);
        transaction.add(R.id.mode_fragment_container, customFragment);
        transaction.commit();
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // The presenter reads its own extras from the launching intent.
        mPresenter.onNewIntent(intent);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_period_setting);
    }

    /**
     * Subclasses build the presenter; initPresenter casts it to T without a check.
     */
    public abstract PeriodModeContract.PeriodModePresenter createPresenter();

    @Override
    public void initPresenter() {
        mPresenter = (T) createPresenter();
    }

    @Override
    protected void initView() {
        super.initView();
        // Modes other than work or common fall through to the custom fragment, matching how
        // setMode picks the visible fragment.
        findViewById(R.id.save_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<TimeSlice> slices;
                if (currentMode == PeriodSettingMode.work) {
                    slices = workFragment.getSlices();
                } else if (currentMode == PeriodSettingMode.common) {
                    slices = commonFragment.getSlices();
                } else {
                    slices = customFragment.getSlices();
                }
                mPresenter.validatePeriods(slices);
            }
        });
        modeGroup = findViewById(R.id.mode_radio_group);
        modeGroup.setOnCheckedChangeListener(this);
        List<TimeSlice> slices = null;
        int periodPos = 0;
        // With no extras, slices stays null and the position defaults to 0.
        if (getIntent() != null && getIntent().getExtras() != null) {
            slices = (List<TimeSlice>) getIntent().getExtras().getSerializable("TIME_SLICES_LIST");
            periodPos = getIntent().getExtras().getInt("PERIOD_POS");
        }
        // Finishing before any fragment exists; the return keeps a null list away from the
        // presenter and applyPeriods.
        if (slices == null) {
            viewFinish();
            return;
        }
        // In senior mode the mode is always custom and the selector and its divider are hidden, so
        // the user cannot switch modes.
        if (DeviceAbilityUtils.isSeniorMode()) {
            initialMode = PeriodSettingMode.custom;
            modeGroup.setVisibility(View.GONE);
            findViewById(R.id.mode_group_divider).setVisibility(View.GONE);
        } else {
            initialMode = mPresenter.getPeriodMode(slices);
        }
        // applyPeriods must run before setMode, because setMode shows and hides the fragment
        // fields that applyPeriods assigns. showMode then syncs the radio, and its listener calls
        // setMode again with the same mode.
        applyPeriods(initialMode, slices, periodPos);
        setMode(initialMode);
        showMode(initialMode);
    }

    @Override
    protected View createTitleView() {
        CommonTitle title = findViewById(R.id.period_setting_title_bar);
        // This bar has no right-side action; onCommonTitleClick handles only the left button.
        title.initView(R.drawable.title_back, 0, R.string.period_setting_title);
        title.setOnTitleClickListener(this);
        title.setVisibleBottom(View.GONE);
        return title;
    }

    @Override
    public void viewFinish() {
        finish();
    }

    @Override
    public void setMode(PeriodSettingMode mode) {
        // Set before the transaction, so Save and confirmExit see the new mode at once, before the
        // commit runs.
        currentMode = mode;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (mode == PeriodSettingMode.work) {
            ft.show(workFragment);
            ft.hide(commonFragment);
            ft.hide(customFragment);
        } else if (mode == PeriodSettingMode.common) {
            ft.show(commonFragment);
            ft.hide(workFragment);
            ft.hide(customFragment);
        } else {
            ft.show(customFragment);
            ft.hide(commonFragment);
            ft.hide(workFragment);
        }
        ft.commit();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // An unknown checked id falls back to work.
        PeriodSettingMode mode = PeriodSettingMode.work;
        if (checkedId == R.id.work_mode_radio) {
            mode = PeriodSettingMode.work;
        } else if (checkedId == R.id.common_mode_radio) {
            mode = PeriodSettingMode.common;
        } else if (checkedId == R.id.custom_mode_radio) {
            mode = PeriodSettingMode.custom;
        }
        setMode(mode);
    }

    @Override
    public void onBackPressed() {
        // Back never finishes the screen directly; confirmExit decides whether to ask first.
        confirmExit();
    }

    @Override
    public void onCommonTitleClick(int position) {
        switch (position) {
            case CommonTitle.ID_LEFT:
                confirmExit();
                break;
            default:
                break;
        }
    }

    // asks before leaving when the mode or the shown fragment's slices were changed
    protected void confirmExit() {
        // Modes are compared by name, ignoring case. For example, starting in common and switching
        // to work sets the flag at once, and the fragment is not consulted; only when the mode is
        // unchanged does the visible fragment's isValidTime decide.
        boolean isValid = !initialMode.name().equalsIgnoreCase(currentMode.name());
        if (!isValid) {
            BaseModeSettingFragment fragment;
            if (currentMode == PeriodSettingMode.work) {
                fragment = workFragment;
            } else if (currentMode == PeriodSettingMode.common) {
                fragment = commonFragment;
            } else {
                fragment = customFragment;
            }
            isValid = fragment.isValidTime();
        }
        // Confirming finishes without calling setResult, so the caller receives no slices from
        // this screen.
        if (isValid) {
            new LCAlertDialog.Builder(this)
                    .setTitleRes(R.string.discard_changes_tip)
                    .setLeftButton(R.string.cancel, null)
                    .setRightButton(R.string.confirm, new LCAlertDialog.ButtonClickListener() {
                        @Override
                        public void onButtonClick(LCAlertDialog dialog, int buttonId, boolean isChecked) {
                            finish();
                        }
                    })
                    .build()
                    .show(getSupportFragmentManager(), null);
        } else {
            finish();
        }
    }
}
