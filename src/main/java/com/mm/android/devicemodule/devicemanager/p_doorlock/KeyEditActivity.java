/*
 * Runs a screen for viewing and editing one door-lock key: its name, how many days it stays valid,
 * a daily use-time window, weekday periods, and a hijack alarm with a phone number and address.
 * The presenter takes the launching intent, loads the key shortly after the views are built, and
 * pushes values back through fillKeyInfo, setEditable, setSelectedPeriods and setUseTimeText. It
 * reads the user's input back through getName, getPhone, getAddress, getSelectedPeriods and
 * isHijackAlarmOn. Edits call presenter.setModified(true); together with canEdit and the title's
 * right view, that flag decides whether leaving asks to save first. The result goes back to the
 * caller through finishWithResult as a serializable key plus a delete flag.
 */
package com.mm.android.devicemodule.devicemanager.p_doorlock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.ralbera.R;
import core.app.shared.device.mvp.contract.KeyEditPresenter;
import core.app.shared.device.mvp.contract.KeyEditView;
import core.app.shared.device.mvp.presenter.KeyEditPresenterImpl;
import core.app.shared.widget.dialog.CommonAlertDialog;

import com.mm.android.devicemodule.devicemanager.adapter.NameRecommendAdapter;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragmentActivity;
import com.mm.android.devicemodule.devicemanager.views.PeriodView;
import com.mm.android.devicemodule.devicemanager.views.PeriodSelectDialog;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.entity.things.DevKeyInfo;
import com.mm.android.mobilecommon.entity.things.SecretKeyInfo;
import com.mm.android.mobilecommon.utils.LengthInputFilter;
import com.mm.android.mobilecommon.utils.RegexInputFilter;
import com.mm.android.mobilecommon.utils.ViewUtils;
import com.mm.android.mobilecommon.widget.ClearEditText;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.widget.SimpleTextWatcher;
import com.mm.android.report.sdk.SensorsDataAutoTrackHelper;
import com.mm.android.report.sdk.SensorsDataInstrumented;

import java.util.Calendar;
import java.util.List;

/**
 * Generic over the presenter type, but createPresenter always builds a KeyEditPresenterImpl, so a
 * subclass that wants another presenter must override it.
 */
public class KeyEditActivity<T extends KeyEditPresenter> extends BaseManagerFragmentActivity<T> implements KeyEditView, CommonTitle.OnTitleClickListener, View.OnClickListener {
    protected CommonTitle title;
    protected TextView submitButton;
    protected TextView validTimeText;
    protected TextView useTimeText;
    protected TextView moreOptionsText;
    protected LinearLayout validTimeContainer;
    protected LinearLayout timeSettingContainer;
    protected LinearLayout useTimeContainer;
    protected LinearLayout nameContainer;
    protected LinearLayout moreOptionsContainer;
    protected LinearLayout periodDayContainer;
    protected LinearLayout phoneContainer;
    protected LinearLayout addressContainer;
    protected PeriodView periodDay;
    protected ClearEditText nameEdit;
    protected ClearEditText phoneEdit;
    protected ClearEditText addressEdit;
    protected GridView nameRecommendGrid;
    protected ImageButton hijackAlarmSwitch;
    protected TextView hijackAlarmTip;
    protected LinearLayout switchContainer;

    @Override
    protected void initPresenterData() {
        // KeyListActivity launches this screen with DHCHANNEL_INFO and DEV_KEYS_KEY_INFO extras,
        // and this is where they reach the presenter.
        this.presenter.dispatchIntentData(this.getIntent());
    }

    @Override
    protected void initLayout() {
        this.setContentView(R.layout.activity_key_edit);
    }

    @Override
    public void createPresenter() {
        this.presenter = new KeyEditPresenterImpl<>(this);
    }

    @Override
    protected void initView() {
        super.initView();
        this.moreOptionsContainer = (LinearLayout)this.findViewById(R.id.key_edit_more_options_container);
        this.moreOptionsText = (TextView)this.findViewById(R.id.key_edit_more_options_tv);
        this.submitButton = (TextView)this.findViewById(R.id.submit_button);
        this.submitButton.setOnClickListener(this);
        // Submit starts disabled. It is enabled only when isSubmitEnabled passes, which is checked
        // after fillKeyInfo, on name or phone changes, and on a switch flip.
        this.submitButton.setEnabled(false);
        this.findViewById(R.id.key_edit_more_options_btn).setOnClickListener(this);
        this.initNameViews();
        this.initTimeViews();
        this.initHijackAlarmViews();
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!KeyEditActivity.this.isPageDestroyed()) {
                    KeyEditActivity.this.presenter.loadKeyInfo();
                }

            }
        }, 100L);
    }

    private void initNameViews() {
        this.nameContainer = (LinearLayout)this.findViewById(R.id.key_edit_name_container);
        this.nameEdit = (ClearEditText)this.findViewById(R.id.key_edit_name);
        this.nameRecommendGrid = (GridView)this.findViewById(R.id.key_edit_name_recommend_grid);
        // Four fixed suggestions. The click listener indexes the adapter's getNameResIds by grid
        // position, so the grid's item order must match this array.
        final int[] nameResIds = new int[]{R.string.device_manager_key_name_recommend_father, R.string.device_manager_key_name_recommend_mother, R.string.device_manager_key_name_recommend_children, R.string.device_manager_key_name_recommend_nanny};
        final NameRecommendAdapter adapter = new NameRecommendAdapter(this, nameResIds);
        this.nameRecommendGrid.setAdapter(adapter);
        this.nameRecommendGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A suggestion replaces the whole name rather than appending, and it counts as a
                // modification just like typing.
                KeyEditActivity.this.presenter.setModified(true);
                String name = KeyEditActivity.this.getString(adapter.getNameResIds()[position]);
                KeyEditActivity.this.nameEdit.setText(name);
                // The cursor goes to the trimmed length. That is never past the end, but it lands
                // before any trailing spaces.
                KeyEditActivity.this.nameEdit.setSelection(KeyEditActivity.this.nameEdit.getText().toString().trim().length());
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        // Name input passes through the pattern filter and then the 20-length filter, in the order
        // of this array.
        this.nameEdit.setFilters(new InputFilter[]{new RegexInputFilter("[^a-zA-Z0-9\\-\\_\\@\\s\\u4e00-\\u9fa5]"), new LengthInputFilter(20)});
    }

    private void initTimeViews() {
        this.timeSettingContainer = (LinearLayout)this.findViewById(R.id.key_edit_time_setting_container);
        this.validTimeText = (TextView)this.findViewById(R.id.period_valid_time);
        this.validTimeContainer = (LinearLayout)this.findViewById(R.id.period_valid_time_container);
        this.periodDayContainer = (LinearLayout)this.findViewById(R.id.period_day_container);
        this.periodDay = (PeriodView)this.findViewById(R.id.period_day);
        this.useTimeText = (TextView)this.findViewById(R.id.period_use_time);
        this.useTimeContainer = (LinearLayout)this.findViewById(R.id.period_use_time_container);
        this.validTimeContainer.setOnClickListener(this);
        this.useTimeContainer.setOnClickListener(this);
        // PeriodView calls this when the last chosen period is about to be cleared. It shows the
        // "date not empty" toast and returns false to the view.
        this.periodDay.setLastItemCancelListener(new PeriodView.LastItemCancelListener() {
            @Override
            public boolean onLastItemCancel(PeriodView.Period period) {
                KeyEditActivity.this.showToastInfo(R.string.device_manager_key_date_not_empty);
                return false;
            }
        });
    }

    private void initHijackAlarmViews() {
        this.hijackAlarmSwitch = (ImageButton)this.findViewById(R.id.hijack_alarm_switch_btn);
        this.hijackAlarmTip = (TextView)this.findViewById(R.id.hijack_alarm_tip);
        this.phoneEdit = (ClearEditText)this.findViewById(R.id.hijack_alarm_phone);
        this.phoneContainer = (LinearLayout)this.findViewById(R.id.hijack_alarm_phone_container);
        this.addressEdit = (ClearEditText)this.findViewById(R.id.hijack_alarm_address);
        this.addressContainer = (LinearLayout)this.findViewById(R.id.hijack_alarm_address_container);
        this.switchContainer = (LinearLayout)this.findViewById(R.id.hijack_alarm_switch_container);
        this.hijackAlarmSwitch.setOnClickListener(this);
        // The switch starts selected but not clickable. setEditable(true) makes it clickable, and
        // fillKeyInfo overwrites its state with the key's own value.
        this.hijackAlarmSwitch.setClickable(false);
        this.hijackAlarmSwitch.setSelected(true);
        // Android's LengthFilter caps the phone at 20 characters after the pattern filter runs.
        // The phone input type brings up a dial-pad keyboard.
        this.phoneEdit.setFilters(new InputFilter[]{new RegexInputFilter("[^0-9]"), new InputFilter.LengthFilter(20)});
        this.phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        this.addressEdit.setFilters(new InputFilter[]{new LengthInputFilter(120)});
    }

    @Override
    public void addTextWatchers() {
        this.phoneEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                KeyEditActivity.this.presenter.setModified(true);
                KeyEditActivity.this.submitButton.setEnabled(KeyEditActivity.this.isSubmitEnabled());
            }
        });
        this.addressEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                KeyEditActivity.this.presenter.setModified(true);
            }
        });
        this.nameEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                KeyEditActivity.this.presenter.setModified(true);
                KeyEditActivity.this.submitButton.setEnabled(KeyEditActivity.this.isSubmitEnabled());
            }
        });
        this.periodDay.setPeriodChangeListener(new PeriodView.PeriodChangeListener() {
            @Override
            public void onPeriodChanged(List<PeriodView.Period> periods) {
                KeyEditActivity.this.presenter.setModified(true);
            }
        });
    }

    @Override
    protected View createTitleView() {
        this.title = (CommonTitle)this.findViewById(R.id.key_edit_title);
        // The right-hand action starts empty (0). setEditable puts the delete icon there when
        // editing is allowed.
        this.title.setupTitle(R.drawable.mobile_common_title_back, 0, R.string.device_manager_key_edit);
        this.title.setOnTitleClickListener(this);
        return this.title;
    }

    @Override
    public void setEditable(boolean isEditable) {
        ViewUtils.setViewEnabled(this.nameContainer, isEditable);
        ViewUtils.setViewEnabled(this.validTimeContainer, isEditable);
        ViewUtils.setViewEnabled(this.useTimeContainer, isEditable);
        ViewUtils.setViewEnabled(this.periodDayContainer, isEditable);
        ViewUtils.setViewEnabled(this.nameRecommendGrid, isEditable);
        ViewUtils.setViewEnabled(this.phoneContainer, isEditable);
        ViewUtils.setViewEnabled(this.addressContainer, isEditable);
        this.title.setTitleRight(isEditable ? R.drawable.common_title_delete_selector : 0);
        this.submitButton.setVisibility(isEditable ? View.VISIBLE : View.GONE);
        this.nameEdit.setVisiableClearIcon(isEditable);
        this.nameEdit.setClearIconVisible(isEditable);
        this.validTimeText.setVisibility(isEditable ? View.VISIBLE : View.INVISIBLE);
        this.useTimeText.setVisibility(isEditable ? View.VISIBLE : View.INVISIBLE);
        this.hijackAlarmSwitch.setEnabled(isEditable);
        this.hijackAlarmSwitch.setClickable(isEditable);
        this.phoneEdit.setClearIconVisible(isEditable);
        this.phoneEdit.setVisiableClearIcon(isEditable);
        this.addressEdit.setVisiableClearIcon(isEditable);
        this.updateHijackAlarmVisibility();
    }

    @Override
    public String getAddress() {
        // All getters return trimmed text, so a field of only spaces reads as empty.
        return this.addressEdit.getText().toString().trim();
    }

    @Override
    public String getPhone() {
        return this.phoneEdit.getText().toString().trim();
    }

    @Override
    public List<PeriodView.Period> getSelectedPeriods() {
        return this.periodDay.getSelectedPeriods();
    }

    @Override
    public Context getContext() {
        return this;
    }

    public void closeActivity() {
        this.finish();
    }

    @Override
    public void fillKeyInfo(SecretKeyInfo keyInfo) {
        if (keyInfo != null) {
            this.nameEdit.setText(keyInfo.getName());
            this.nameEdit.setSelection(this.nameEdit.getText().toString().trim().length());
            // An effect time of -1 shows the permanent label. Any other value is printed as a
            // number followed by the day string; for example, 30 gives "30" plus the day text.
            String validTime = keyInfo.getEffectTime() == -1 ? this.getResources().getString(R.string.device_manager_key_valid_time_permanent) : keyInfo.getEffectTime() + this.getResources().getString(R.string.device_manager_day);
            this.validTimeText.setText(validTime);
            // The weekday-period row is hidden when validity is under 7 days, unless it is -1. So
            // 3 gives GONE, while 7 and -1 give VISIBLE. The valid-time dialog result uses the
            // same rule.
            this.periodDayContainer.setVisibility(keyInfo.getEffectTime() < 7 && keyInfo.getEffectTime() != -1 ? View.GONE : View.VISIBLE);
            this.hijackAlarmSwitch.setSelected(keyInfo.isbHijackAlarm());
            this.phoneEdit.setText(keyInfo.getPhone());
            this.addressEdit.setText(keyInfo.getLocation());
            // Setting the switch's selected state fires no listener, so visibility and the submit
            // state are refreshed by hand after all fields are filled.
            this.updateHijackAlarmVisibility();
            this.submitButton.setEnabled(this.isSubmitEnabled());
        }
    }

    @Override
    public void finishWithResult(boolean isDelete, DevKeyInfo dhKeysKeyInfo) {
        // This reuses the launching intent, so its original extras stay in the result. putExtras
        // merges the new bundle, and the DEV_KEYS_KEY_INFO entry is overwritten with the
        // presenter's key. KeyListActivity.onActivityResult reads these same two keys.
        Intent intent = this.getIntent();
        Bundle data = new Bundle();
        data.putSerializable("DEV_KEYS_KEY_INFO", dhKeysKeyInfo);
        data.putBoolean("DEV_KEYS_IS_DELETE", isDelete);
        intent.putExtras(data);
        this.setResult(RESULT_OK, intent);
        this.finish();
    }

    @Override
    public void setUseTimeText(String useTimeText) {
        this.useTimeText.setText(useTimeText);
    }

    @Override
    public void onDialogButtonClick(int which) {
        // Case 0 behaves exactly like onBackPressed, and case 2 asks before deleting. Any other
        // value is ignored.
        switch(which) {
            case 0:
                if (this.shouldConfirmSave()) {
                    this.showSaveConfirmDialog();
                } else {
                    this.closeActivity();
                }
                break;
            case 2:
                this.showDeleteConfirmDialog();
        }

    }

    @Override
    public void setSelectedPeriods(List<PeriodView.Period> periods) {
        this.periodDay.setSelectedPeriods(periods);
    }

    @Override
    public void hideSwitchContainer() {
        // The null check lets the presenter call this even before initView has looked the view up.
        if (this.switchContainer != null) {
            this.switchContainer.setVisibility(View.GONE);
        }

    }

    @Override
    public String getName() {
        return this.nameEdit.getText().toString().trim();
    }

    @Override
    public boolean isHijackAlarmOn() {
        return this.hijackAlarmSwitch.isSelected();
    }

    @Override
    public void onBackPressed() {
        if (this.shouldConfirmSave()) {
            this.showSaveConfirmDialog();
        } else {
            this.closeActivity();
        }

    }

    private boolean shouldConfirmSave() {
        // A save prompt needs all three conditions: the presenter allows editing, the title's
        // right text view is enabled, and something was changed. Otherwise leaving closes at once.
        return this.presenter.canEdit() && this.title.getTextViewRight().isEnabled() && this.presenter.isModified();
    }

    private boolean isNameEmpty() {
        return TextUtils.isEmpty(this.nameEdit.getText().toString().trim());
    }

    private boolean isPhoneEmpty() {
        return TextUtils.isEmpty(this.phoneEdit.getText().toString().trim());
    }

    private boolean isSubmitEnabled() {
        // With the alarm on, both name and phone are required; with it off, only the name is. For
        // example, alarm on, name "Mother" and an empty phone gives false.
        return this.hijackAlarmSwitch.isSelected() ? !this.isNameEmpty() && !this.isPhoneEmpty() : !this.isNameEmpty();
    }

    private void showDeleteConfirmDialog() {
        CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(this);
        builder.setTitle(R.string.common_delete);
        builder.setMessage(R.string.device_manager_key_delete_sure_message);
        builder.setNegativeButton(R.string.common_cancel, (CommonAlertDialog.OnButtonClickListener)null);
        // Confirming hands deletion to the presenter, and cancelling does nothing here.
        builder.setPositiveButton(R.string.common_confirm, new CommonAlertDialog.OnButtonClickListener() {
            @Override
            public void onClick(CommonAlertDialog dialog, int which, boolean isChecked) {
                if (KeyEditActivity.this.presenter != null) {
                    KeyEditActivity.this.presenter.deleteKey();
                }

            }
        });
        builder.create().show(this.getActivityFragmentManager(), (String)null);
    }

    private void showSaveConfirmDialog() {
        CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(this);
        builder.setTitle(R.string.device_manager_key_save_sure_message);
        // "No" closes and drops the edits. "Yes" saves through the presenter and does not close
        // here.
        builder.setNegativeButton(R.string.device_manager_no, new CommonAlertDialog.OnButtonClickListener() {
            @Override
            public void onClick(CommonAlertDialog dialog, int which, boolean isChecked) {
                KeyEditActivity.this.closeActivity();
            }
        });
        builder.setPositiveButton(R.string.device_manager_yes, new CommonAlertDialog.OnButtonClickListener() {
            @Override
            public void onClick(CommonAlertDialog dialog, int which, boolean isChecked) {
                if (KeyEditActivity.this.presenter != null) {
                    KeyEditActivity.this.presenter.saveKey();
                }

            }
        });
        builder.create().show(this.getActivityFragmentManager(), (String)null);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Dispatches by view id. Each path records the click with trackViewOnClick exactly once:
        // the two early returns call it themselves, and all other paths fall through to the final
        // call.
        int id = v.getId();
        if (id == R.id.submit_button) {
            if (this.presenter != null) {
                this.presenter.saveKey();
            }
        } else if (id == R.id.key_edit_more_options_btn) {
            // Toggles the more-options panel. The label text and the selected state follow the
            // panel's visibility.
            if (this.moreOptionsContainer.getVisibility() == View.VISIBLE) {
                this.moreOptionsContainer.setVisibility(View.GONE);
                this.moreOptionsText.setText(R.string.device_manager_key_more_options);
                this.moreOptionsText.setSelected(false);
            } else {
                this.moreOptionsContainer.setVisibility(View.VISIBLE);
                this.moreOptionsText.setText(R.string.device_manager_key_put_options);
                this.moreOptionsText.setSelected(true);
            }
        } else if (id == R.id.hijack_alarm_switch_btn) {
            // Flipping the alarm marks the key modified, tells the presenter, and swaps the rows.
            // Turning it on shows phone, address and tip and hides the time settings. The submit
            // rule then also requires a phone.
            this.presenter.setModified(true);
            boolean newSelected = !this.hijackAlarmSwitch.isSelected();
            this.hijackAlarmSwitch.setSelected(newSelected);
            this.presenter.setHijackAlarm(newSelected);
            this.updateHijackAlarmVisibility();
            this.submitButton.setEnabled(this.isSubmitEnabled());
        } else if (id == R.id.period_valid_time_container) {
            // A repeat tap within isFastDoubleClick's window, or a null presenter, leaves only the
            // click tracking.
            if (this.presenter != null && !ViewUtils.isFastDoubleClick()) {
                // The dialog opens with the current validity in days. Its result index is either a
                // day count or -1 for permanent, and the label and period row follow the same
                // rules as fillKeyInfo before the presenter stores the value.
                this.showValidTimeDialog(this.presenter.getValidTime(), new PeriodSelectDialog.Listener() {
                    @Override
                    public void onResult(int index, BaseDialogFragment dialog) {
                        KeyEditActivity.this.presenter.setModified(true);
                        if (index == -1) {
                            KeyEditActivity.this.validTimeText.setText(R.string.device_manager_key_valid_time_permanent);
                        } else {
                            KeyEditActivity.this.validTimeText.setText(index + KeyEditActivity.this.getResources().getString(R.string.device_manager_day));
                        }
                        KeyEditActivity.this.periodDayContainer.setVisibility(index < 7 && index != -1 ? View.GONE : View.VISIBLE);
                        KeyEditActivity.this.presenter.setValidTime(index);
                    }
                });
            } else {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
        } else if (id == R.id.period_use_time_container) {
            if (this.presenter != null && !ViewUtils.isFastDoubleClick()) {
                int beginHour = 0;
                int beginMinute = 0;
                int endHour = 0;
                int endMinute = 0;
                // Both presenter times must be non-null to seed the dialog; otherwise it opens at
                // 00:00–00:00.
                if (this.presenter.getBeginTime() != null && this.presenter.getEndTime() != null) {
                    beginHour = this.presenter.getBeginTime().get(Calendar.HOUR_OF_DAY);
                    beginMinute = this.presenter.getBeginTime().get(Calendar.MINUTE);
                    endHour = this.presenter.getEndTime().get(Calendar.HOUR_OF_DAY);
                    endMinute = this.presenter.getEndTime().get(Calendar.MINUTE);
                }

                this.showUseTimeDialog(beginHour, beginMinute, endHour, endMinute, new PeriodSelectDialog.PeriodSelectListener() {
                    @Override
                    public void onPeriodConfirmed(int beginHour, int beginMinute, int endHour, int endMinute, BaseDialogFragment dialog) {
                        // If the presenter's checkUseTime rejects the range, a toast appears and
                        // the dialog stays open for correction. Only a valid range is stored and
                        // dismisses the dialog.
                        if (!KeyEditActivity.this.presenter.checkUseTime(beginHour, beginMinute, endHour, endMinute)) {
                            KeyEditActivity.this.showToastInfo(R.string.device_manager_time_set_tenmin_error);
                        } else {
                            KeyEditActivity.this.presenter.setModified(true);
                            KeyEditActivity.this.presenter.setUseTime(beginHour, beginMinute, endHour, endMinute);
                            dialog.dismiss();
                        }
                    }
                });
            } else {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Holds the single rule for alarm-dependent visibility, and it is called from setEditable,
     * fillKeyInfo and the switch click. Alarm on shows phone, address and tip and hides
     * timeSettingContainer; alarm off does the reverse.
     */
    private void updateHijackAlarmVisibility() {
        boolean on = this.hijackAlarmSwitch.isSelected();
        this.phoneContainer.setVisibility(on ? View.VISIBLE : View.GONE);
        this.addressContainer.setVisibility(on ? View.VISIBLE : View.GONE);
        this.hijackAlarmTip.setVisibility(on ? View.VISIBLE : View.GONE);
        this.timeSettingContainer.setVisibility(on ? View.GONE : View.VISIBLE);
    }

    private void showValidTimeDialog(int validDays, PeriodSelectDialog.Listener listener) {
        PeriodSelectDialog periodSelectDialog = new PeriodSelectDialog();
        periodSelectDialog.setListener(listener);
        Bundle bundle = new Bundle();
        // Passes the current validity in days, where -1 means permanent.
        bundle.putInt("VALIDE_TIME", validDays);
        periodSelectDialog.setArguments(bundle);
        periodSelectDialog.show(this.getActivityFragmentManager(), "PeriodSelectDialog");
    }

    /**
     * Reuses PeriodSelectDialog with begin/end hour and minute arguments and a title instead of
     * the validity argument, under a different fragment tag.
     */
    private void showUseTimeDialog(int beginHour, int beginMinute, int endHour, int endMinute, PeriodSelectDialog.PeriodSelectListener listener) {
        PeriodSelectDialog timeSelectDialog = new PeriodSelectDialog();
        timeSelectDialog.setListener(listener);
        Bundle bundle = new Bundle();
        bundle.putInt("BEGIN_HOUR", beginHour);
        bundle.putInt("BEGIN_MINUTE", beginMinute);
        bundle.putInt("END_HOUR", endHour);
        bundle.putInt("END_MINUTE", endMinute);
        bundle.putString("commonSelectDialogTitle", this.getResources().getString(R.string.device_manager_key_use_time_period));
        timeSelectDialog.setArguments(bundle);
        timeSelectDialog.show(this.getActivityFragmentManager(), "K5TimeSelectDialog");
    }
}
