/*
 * Runs the device settings screen that follows adding a device, where the device is named by
 * typing or by tapping preset labels and where the time zone, summer-time range and a default
 * switch are set. onCreateChildView binds the views, then onActivityCreated runs init, which makes
 * one AddDeviceTimeZonePresenter the click listener for every control, followed by initDate. The
 * presenter drives the screen back through the AddDeviceDetailView methods here: it reads and
 * writes field values, opens dialogs and navigates. Device data is shared through the
 * AddDeviceCache singleton, and the hub-pairing flag comes from the fragment arguments.
 */
package com.mm.android.adddevices.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.adddevices.activity.AddDevActivity;
import com.mm.android.adddevices.activity.SelectTimeZoneActivity;
import com.mm.android.adddevices.addinterface.AddDeviceDetailView;
import com.mm.android.adddevices.cache.AddDeviceCache;
import com.mm.android.adddevices.controller.AddDeviceTimeZonePresenter;
import com.mm.android.adddevices.helper.AddDeviceNavigator;
import com.mm.android.adddevices.helper.DevicePictureHelper;
import com.mm.android.logic.db.AddDeviceInfo;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.widget.ClearEditText;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.ralbera.dhcommonlib.helper.DeviceUtils;


import lib.app.core.ui.R;
import app.adddevices.popwindow.DeviceSuccessfullyAddedDialog;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * View half of the time-zone/settings step; holds no settings state beyond widget selection flags
 * and the two booleans below, leaving decisions to the presenter.
 */
public class TimeZoneFragment extends BaseAddDeviceFragment implements AddDeviceDetailView {
    /**
     * Created in init, so it is null until onActivityCreated; onActivityResult and the dialog
     * callbacks dereference it and rely on that order.
     */
    private AddDeviceTimeZonePresenter mController;
    private ImageView mDeviceImage;
    private LinearLayout mTimeZone;
    private TextView mTimeZoneUTC;
    private ImageView mSummerTimeSwitch;
    private LinearLayout mSummerTimeSelect;
    private TextView mDateTimeFrom;
    private TextView mDateTimeTo;
    private TextView mPreviewBtn;
    /**
     * Shown only for hub-paired battery cameras whose cached device info has no upgrade info; its
     * enabled state follows the name field.
     */
    TextView mAddAnotherBtn;
    private ImageView mDefSwitch;
    private ClearEditText mDevNameEdit;
    private TextView mLabel1;
    private TextView mLabel2;
    private TextView mLabel3;
    private TextView mLabel4;
    private TextView mLabel5;
    private TextView mLabel6;
    ConstraintLayout mMoreIconLayout;
    LinearLayout mMoreSettingLayout;
    RelativeLayout mTimeZoneRl;
    ScrollView mTimeZoneSc;
    TextView mCameraNamedTipTv;
    /**
     * Built in init in the fixed order label 1 to 6; selectLabelName walks it to mark the tapped
     * label.
     */
    List<TextView> mLabelList;
    ViewGroup mFlexboxLayout;

    /**
     * Read from the "hub_pair_param" argument in onCreateChildView, before init uses it to pick
     * the picture, tip text, title and button visibility.
     */
    private boolean isHubPairBatteryCamera = false;
    /**
     * Set by initDate, which runs after init, so only later callbacks such as the link-cameras
     * dialog can depend on it.
     */
    private boolean mIsComeFromMid;

    /**
     * Needs every view field bound by onCreateChildView; the hub and M1 checks run after the
     * defaults so they can hide the more-settings parts that the defaults leave showing.
     */
    private void init() {
        mDeviceImage.setImageResource(DevicePictureHelper.getPicWhenAddSuccess(AddDeviceCache.instance().getDeviceInfo(), isHubPairBatteryCamera));
        mDevNameEdit.addTextChangedListener(mTextWatcher);
        // One presenter instance handles clicks for every wired control and also receives this
        // fragment as its view.
        mController = new AddDeviceTimeZonePresenter(getActivity(), this);
        mTimeZone.setOnClickListener(mController);
        mSummerTimeSwitch.setOnClickListener(mController);
        mSummerTimeSelect.setOnClickListener(mController);
        mPreviewBtn.setOnClickListener(mController);
        mDefSwitch.setOnClickListener(mController);
        mLabel1.setOnClickListener(mController);
        mLabel2.setOnClickListener(mController);
        mLabel3.setOnClickListener(mController);
        mLabel4.setOnClickListener(mController);
        mLabel5.setOnClickListener(mController);
        mLabel6.setOnClickListener(mController);
        mMoreIconLayout.setOnClickListener(mController);
        mLabelList = new ArrayList<>();
        mLabelList.add(mLabel1);
        mLabelList.add(mLabel2);
        mLabelList.add(mLabel3);
        mLabelList.add(mLabel4);
        mLabelList.add(mLabel5);
        mLabelList.add(mLabel6);
        mCameraNamedTipTv.setText(isHubPairBatteryCamera ? R.string.hub_camera_name_tip : R.string.device_name_tip);
        if (isHubPairBatteryCamera) {
            showMoreSettingLayout(false);
        }
        // Visible only when the hub flag is set and the cached device has no upgrade info; every
        // other case hides it completely.
        mAddAnotherBtn.setVisibility(isHubPairBatteryCamera && AddDeviceCache.instance().getDeviceInfo().getUpgradeInfo() == null ? View.VISIBLE : View.GONE);
        mAddAnotherBtn.setOnClickListener(mController);

        // Summer time starts switched on, which also makes the date range row visible.
        setSumSwitch(true);
        if (isM1Device()) {
            showLHCAddedUi();
        }
        setDeviceNameLabel();
    }

    /**
     * Reads extras from the host activity's intent rather than the fragment arguments; missing
     * extras leave the flag false.
     */
    private void initDate() {
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            mIsComeFromMid = bundle.getBoolean("is_device_detail_param", false);
        }
    }

    /**
     * The serial number check decides whether the M1 layout, with both more-settings areas hidden,
     * is used.
     */
    private boolean isM1Device() {
        String sn = AddDeviceCache.instance().getDeviceInfo().getDeviceSerial();
        return AddDeviceNavigator.isL871t8OrL871t4Model(sn);
    }

    /**
     * Keeps the name field valid while typing: a trimmed non-empty name enables both buttons, and
     * special characters are stripped and the name is cut to the byte limit. The listener removes
     * itself before calling setText, because setText fires onTextChanged again and would recurse.
     * The comparison uses trimmed text, so typing "Cam " gives text "Cam" equal to result "Cam"
     * and the trailing space stays in the field; getDevName trims it later.
     */
    private final TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String text = s.toString().trim();
            if (!TextUtils.isEmpty(text)) {
                mPreviewBtn.setEnabled(true);
                mAddAnotherBtn.setEnabled(true);
                mAddAnotherBtn.setAlpha(1.f);
                mDevNameEdit.removeTextChangedListener(this);
                String result = StringUtils.removeSpecialChars(text);
                // The limit is 20 as measured by StringUtils.getByteLength, and indexAtWidth
                // supplies the cut point; this can differ from the 20-character LengthFilter that
                // setDevName installs.
                if(StringUtils.getByteLength(result) > 20){
                    result = String.valueOf(result.subSequence(0, StringUtils.indexAtWidth(result)));
                }

                // The field is rewritten only when sanitising changed something, and the cursor is
                // moved to the end so typing continues after the corrected text.
                if(!text.equals(result)){

                    mDevNameEdit.setText(result);
                    mDevNameEdit.setSelection(result.length());
                }

                mDevNameEdit.addTextChangedListener(this);
            } else {
                // An empty or whitespace-only name disables preview and add-another, and dims
                // add-another to half opacity.
                mPreviewBtn.setEnabled(false);
                mAddAnotherBtn.setEnabled(false);
                mAddAnotherBtn.setAlpha(.5f);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    public static TimeZoneFragment newInstance() {
        TimeZoneFragment fragment = new TimeZoneFragment();
        return fragment;
    }

    /**
     * The arguments may carry "hub_pair_param", which onCreateChildView reads.
     */
    public static TimeZoneFragment newInstance(Bundle bundle) {
        TimeZoneFragment fragment = new TimeZoneFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View onCreateChildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read before inflation so the hub flag is ready when init runs.
        Bundle args = getArguments();
        if (args != null) {
            isHubPairBatteryCamera = args.getBoolean("hub_pair_param", false);
            args.getString("hub_type_param", null);
        }
        // Only binds views here; listeners and initial state are applied later in init, once the
        // presenter exists.
        View view = inflater.inflate(R.layout.fragment_time_zone, container, false);
        mDeviceImage = (ImageView) view.findViewById(R.id.iv_device_img);
        mTimeZone = (LinearLayout) view.findViewById(R.id.ll_timezone);
        mTimeZoneUTC = (TextView) view.findViewById(R.id.tv_timezone_utc);
        mSummerTimeSwitch = (ImageView) view.findViewById(R.id.iv_sum_switch);
        mSummerTimeSelect = (LinearLayout) view.findViewById(R.id.ll_summer_time_select);
        mDateTimeFrom = (TextView) view.findViewById(R.id.tv_date_time_from);
        mDateTimeTo = (TextView) view.findViewById(R.id.tv_date_time_to);
        mPreviewBtn = (TextView) view.findViewById(R.id.tv_preview);
        mDefSwitch = (ImageView) view.findViewById(R.id.iv_def_switch);
        mDevNameEdit = (ClearEditText) view.findViewById(R.id.et_dev_name);
        mLabel1 = (TextView) view.findViewById(R.id.tv_label_1);
        mLabel2 = (TextView) view.findViewById(R.id.tv_label_2);
        mLabel3 = (TextView) view.findViewById(R.id.tv_label_3);
        mLabel4 = (TextView) view.findViewById(R.id.tv_label_4);
        mLabel5 = (TextView) view.findViewById(R.id.tv_label_5);
        mLabel6 = (TextView) view.findViewById(R.id.tv_label_6);
        mMoreIconLayout = (ConstraintLayout) view.findViewById(R.id.cl_more);
        mMoreSettingLayout = (LinearLayout) view.findViewById(R.id.ll_more_settings_layout);
        mTimeZoneRl = (RelativeLayout) view.findViewById(R.id.rl_time_zone);
        mTimeZoneSc = (ScrollView) view.findViewById(R.id.sv_time_zone);
        mCameraNamedTipTv = (TextView) view.findViewById(R.id.tv_camera_named_tip);
        mAddAnotherBtn = (TextView) view.findViewById(R.id.tv_add_another);
        mFlexboxLayout = (ViewGroup) view.findViewById(R.id.fl_label);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // init must come first because initDate does not touch views, while init needs the bound
        // views and creates the presenter.
        super.onActivityCreated(savedInstanceState);
        init();
        initDate();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded unfiltered, so the presenter must tell the time zone (150) and
        // summer time (151) requests apart itself.
        mController.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void hideProDialog() {
        hideProgressDialog();
    }

    @Override
    public void showProDialog(String title) {
        showProgressDialog(title, true);
    }

    @Override
    public boolean getSumSwitch() {
        return mSummerTimeSwitch.isSelected();
    }


    @Override
    public void setSumSwitch(boolean selected) {
        mSummerTimeSwitch.setSelected(selected);
        mSummerTimeSelect.setVisibility(selected ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTimeZoneUTC(String utc) {
        mTimeZoneUTC.setText(utc);
    }

    @Override
    public void setDateTimeFrom(String from) {
        mDateTimeFrom.setText(from);
    }

    @Override
    public void setDateTimeTo(String to) {
        mDateTimeTo.setText(to);
    }

    @Override
    public boolean getDefSwitch() {
        return mDefSwitch.isSelected();
    }

    @Override
    public void defSwitchChange(boolean check) {
        mDefSwitch.setSelected(check);
    }

    /**
     * Null or empty names are ignored and the current text is kept. The 20-character LengthFilter
     * is added after the text is set, so it limits only later edits.
     */
    @Override
    public void setDevName(String name) {
        if (TextUtils.isEmpty(name))
            return;
        mDevNameEdit.setText(name);
        mDevNameEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(20)});//最多可输入20个字符
    }

    @Override
    public String getDevName() {
        return mDevNameEdit.getText().toString().trim();
    }

    @Override
    public void showToastInfo(String info) {
        showToast(info);
    }

    @Override
    public void showToastInfo(String info, int duration) {
        showToast(info, duration);
    }

    @Override
    public void setNextText(int resId) {
        mPreviewBtn.setText(resId);
    }

    /**
     * A non-null deviceParam restarts AddDevActivity in hub-pair AP mode with a cleared cache and
     * that parameter; null opens a plain add flow. The add cache is kept before the current
     * activity finishes.
     */
    @Override
    public void gotoAddAnother(String deviceParam) {
        (deviceParam != null ? ARouter.getInstance().build("/adddevices/activity/AddDevActivity").withBoolean("hub_pair_param", true)
                .withBoolean("is_device_type_ap", true).withBoolean("CLEAN_ADD_CACHE", true).withString("device_param", deviceParam) :
                ARouter.getInstance().build("/adddevices/activity/AddDevActivity")).navigation();
        if (getActivity() instanceof AddDevActivity) {
            ((AddDevActivity) getActivity()).setKeepAddCache(true);
        }
        getActivity().finish();
    }

    @Override
    public void gotoSummerTime(String fromTime, String toTime, String deviceSer) {
        // Opens summer time with request code 151 and passes the presenter's England flag along
        // with the range and serial.
        ARouter.getInstance().build("/app/activity/SummerTimeActivity")
                .withBoolean("IN_ENGLAND", mController.isInEngland())
                .withString("from_time", fromTime)
                .withString("to_time", toTime)
                .withString("devSN", deviceSer)
                .navigation(getActivity(), 151);
    }

    /**
     * Request code 150 ties the selected time zone back to this fragment's onActivityResult;
     * "AreaIndex" carries the current selection.
     */
    @Override
    public void gotoTimeZone(int index) {
        Intent intent = new Intent(getActivity(), SelectTimeZoneActivity.class);
        intent.putExtra("AreaIndex", index);
        startActivityForResult(intent, 150);
    }

    @Override
    public boolean isHubCameraPair() {
        return isHubPairBatteryCamera;
    }

    /**
     * Does nothing when detached; otherwise it marks the AP flow as started on an AddDevActivity
     * host before finishing.
     */
    @Override
    public void viewFinish() {
        if (getActivity() != null) {
            if (getActivity() instanceof AddDevActivity) {
                ((AddDevActivity) getActivity()).setApFlowStarted(true);
            }
            getActivity().finish();
        }
    }

    @Override
    public void initTitle(@Nullable CommonTitle mTitle) {
        super.initTitle(mTitle);
        // The title resource depends on the hub flag; the first two arguments set the visibility
        // of the title's side views.
        mTitle.initView(View.GONE, View.VISIBLE, isHubPairBatteryCamera ? R.string.hub_camera_setting_title : R.string.device_setting_title);
    }

    /**
     * Both buttons finish the screen. The left button cancels the add first unless the screen was
     * opened from device detail; the right button posts the device-added event.
     */
    @Override
    public void showLinkCamerasDialog() {
        new LCAlertDialog.Builder(getContext()).setTitleRes(R.string.link_cameras_title).setMessageRes(R.string.link_cameras_message).
                setRightTextColor(R.color.dialog_button_text).setLeftTextColor(R.color.dialog_button_text).setLeftButton(
                R.string.link_cameras_left_button, new LCAlertDialog.ButtonClickListener() {
            @Override
            public void onButtonClick(LCAlertDialog dialog, int button, boolean isChecked) {
                if (!mIsComeFromMid) {
                    mController.cancelAddDevice();
                }
                viewFinish();
            }
        }).setRightButton(R.string.link_cameras_right_button, new LCAlertDialog.ButtonClickListener() {
            @Override
            public void onButtonClick(LCAlertDialog dialog, int button, boolean isChecked) {
                mController.postDeviceAddedEvent();
                viewFinish();
            }
        }).build().show(getActivity().getSupportFragmentManager(), null);
    }

    /**
     * The left button cancels the add and finishes. The right button reopens AddDevActivity in
     * hub-pair AP mode with the current device's SN as "device_param", the same chain
     * gotoAddAnother builds, keeping the add cache before finishing.
     */
    @Override
    public void showHubPairCamerasDialog() {
        new LCAlertDialog.Builder(getContext()).setTitleRes(R.string.hub_pair_cameras_title).setMessageRes(R.string.hub_pair_cameras_message).
                setRightTextColor(R.color.dialog_button_text).setLeftTextColor(R.color.dialog_button_text).setLeftButton(
                R.string.hub_pair_cameras_left_button, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int button, boolean isChecked) {
                        mController.cancelAddDevice();
                        viewFinish();
                    }
                }).setRightButton(R.string.hub_pair_cameras_right_button, new LCAlertDialog.ButtonClickListener() {
            @Override
            public void onButtonClick(LCAlertDialog dialog, int button, boolean isChecked) {
                ARouter.getInstance().build("/adddevices/activity/AddDevActivity").withBoolean("hub_pair_param", true)
                        .withBoolean("is_device_type_ap", true).withBoolean("CLEAN_ADD_CACHE", true).withString("device_param",
                        AddDeviceCache.instance().getDeviceInfo().getDeviceSN()).navigation();
                if (getActivity() instanceof AddDevActivity) {
                    ((AddDevActivity) getActivity()).setKeepAddCache(true);
                }
                getActivity().finish();
            }
        }).build().show(getActivity().getSupportFragmentManager(), null);
    }

    @Override
    public void showNvrDialog() {
        // Maps the dialog's three buttons to add another (plain flow, since the parameter is
        // null), finish, and opening the user web page.
        DeviceSuccessfullyAddedDialog dialog = new DeviceSuccessfullyAddedDialog(getActivity());
        dialog.setOnClickListener(new DeviceSuccessfullyAddedDialog.DeviceAddListener() {
            @Override
            public void onSelected(int id) {
                if (id == R.id.firstButton) {
                    gotoAddAnother(null);
                } else if (id == R.id.secondButton) {
                    viewFinish();
                } else if (id == R.id.thirdButton) {
                    AddDeviceNavigator.openUserWebPage(getActivity());
                }
            }
        });
        dialog.show();
    }

    /**
     * A non-hub device gets a fresh bundle holding its deviceId. A hub pairing reuses and mutates
     * the fragment arguments, which are null when the fragment was made with the no-argument
     * newInstance; in that case UPGRADE_INFO is not added.
     */
    @Override
    public void navToDeviceUpgrade() {
        Bundle bundle;
        if (!isHubPairBatteryCamera) {
            bundle = new Bundle();
            bundle.putString("deviceId", AddDeviceCache.instance().getDeviceInfo().getDeviceSN());
        } else {
            bundle = getArguments();
        }
        if (bundle != null)
            bundle.putSerializable("UPGRADE_INFO", AddDeviceCache.instance().getDeviceInfo().getUpgradeInfo());
        AddDeviceNavigator.showDeviceUpdate(this, bundle);
    }

    /**
     * Swaps the more icon for the full settings block, then scrolls to reveal it.
     */
    @Override
    public void showMoreSetting() {
        mMoreIconLayout.setVisibility(View.GONE);
        mMoreSettingLayout.setVisibility(View.VISIBLE);
        // Posted so the scroll view has been laid out and its measured height is current. For
        // example, a screen height of 2000 and a measured height of 1500 give scrollTo(0, 500).
        mTimeZoneSc.post(new Runnable() {
            @Override
            public void run() {
                int scrollHeight = DeviceUtils.getScreenHeight(getActivity()) - mTimeZoneSc.getMeasuredHeight();
                LogUtils.debug("scrollview", "scrollHeight-> " + scrollHeight);
                mTimeZoneSc.scrollTo(0, scrollHeight);
            }
        });

    }

    /**
     * Copies the tapped label's text into the name field, which triggers the text watcher's
     * sanitising and enables the buttons, and leaves only the matching label selected. An id that
     * matches no label just clears every selection.
     */
    @Override
    public void selectLabelName(int id) {
        if (mLabelList == null || mLabelList.isEmpty()) {
            return;
        }
        for (TextView view : mLabelList) {
            if (view == null) {
                continue;
            }
            if (view.getId() == id) {
                String text = view.getText().toString();
                mDevNameEdit.setText(text);
                mDevNameEdit.setSelection(text.length());
                view.setSelected(true);
            } else {
                view.setSelected(false);
            }
            view.setSelected(view.getId() == id);
        }
    }

    /**
     * Affects only the more icon; the expanded settings block keeps its current visibility.
     */
    @Override
    public void showMoreSettingLayout(boolean visible) {
        mMoreIconLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Hides both the more icon and the settings block, so the extra settings can't be reached.
     */
    public void showLHCAddedUi() {
        mMoreIconLayout.setVisibility(View.GONE);
        mMoreSettingLayout.setVisibility(View.GONE);
    }


    /**
     * Purely informational: a single confirm button with no listener.
     */
    @Override
    public void showHubSirenDisabledDialog() {
        new LCAlertDialog.Builder(getContext()).
                setTitleRes(R.string.hub_siren_disabled_title).
                setMessageRes(R.string.hub_siren_disabled_message).
                setLeftTextColor(R.color.dialog_button_text).
                setLeftButton(R.string.confirm, null).
                build().show(getActivity().getSupportFragmentManager(), null);
    }

    /**
     * Group models keep only labels 1 and 2, with label 2 renamed. Models listed in
     * isNoDeviceNameLabel hide the whole label area, and all others show it. The group check comes
     * first, so a model matching both keeps its labels.
     */
    private void setDeviceNameLabel() {
        AddDeviceInfo info = AddDeviceCache.instance().getDeviceInfo();
        if (DeviceHelper.isModelGroup(info.getDeviceModel())
                || DeviceHelper.isIpcL26Model(info.getDeviceSerial())
                || AddDeviceNavigator.isV261lcModel(info.getDeviceModel())
                || DeviceHelper.isW452adModel(info.getDeviceModel())) {
            mLabel2.setText(R.string.model_group_label);
            mFlexboxLayout.setVisibility(View.VISIBLE);
            mLabel3.setVisibility(View.GONE);
            mLabel4.setVisibility(View.GONE);
            mLabel5.setVisibility(View.GONE);
            mLabel6.setVisibility(View.GONE);
        } else if (isNoDeviceNameLabel(info)) {
            mFlexboxLayout.setVisibility(View.GONE);
        } else {
            mFlexboxLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null info returns false, which shows the labels. The AP branch needs both the AP flag and
     * one of the two listed models.
     */
    private boolean isNoDeviceNameLabel(AddDeviceInfo info) {
        if (info != null) {
            String sn = info.getDeviceSerial();
            String model = info.getDeviceModel();
            if (AddDeviceNavigator.isAy41trOrBg1Model(sn)
                    || AddDeviceNavigator.isH871t6Model(sn)
                    || DeviceHelper.isSpecialModel(model)
                    || AddDeviceNavigator.isRecorderType(info.getmClass())
                    || AddDeviceNavigator.hasNOrDPrefix(sn)
                    || AddDeviceNavigator.isL871t8OrL871t4Model(sn)
                    || (info.getIsAP() && (DeviceHelper.isAm41tkModel(info.getDeviceModel())
                    || DeviceHelper.isAk41tkModel(info.getDeviceModel())))) {
                return true;
            }
        }
        return false;
    }

}
