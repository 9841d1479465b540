/*
 * Activity for a channel's light settings: a column of switch and value rows that the presenter
 * shows, hides and fills. initPresenter installs a SmartLightPresenter, and initView looks up
 * every row and wires clicks and switches to this activity. initData then hands over the intent
 * and starts initLightSettings. The presenter calls back through IChannelSwitchView, naming rows
 * by integer codes (1 schedule, 2 light switch, 4 sleep, 8 mode, 16 gear, 64 range). Row taps open
 * pickers or presenter navigation, switch taps ask for the opposite state, and the gear screen's
 * result returns through onActivityResult.
 */
package com.mm.android.devicemodule.devicemanager.p_setting;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragmentActivity;
import com.mm.android.devicemodule.devicemanager.presenter.SmartLightPresenter;
import com.mm.android.devicemodule.mvp.contract.channelswitch.IChannelSwitchPresenter;
import com.mm.android.devicemodule.mvp.contract.channelswitch.IChannelSwitchView;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.dialog.SingleWheelPickerDialog;
import com.mm.android.mobilecommon.widget.CommonItem;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.widget.WidgetExtensionKt;
import com.mm.android.mobilecommon.widget.setting.BaseSettingItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

/**
 * T is the presenter type; initPresenter assigns a SmartLightPresenter cast to T.
 */
public class LightSettingActivity<T extends IChannelSwitchPresenter> extends BaseManagerFragmentActivity<T> implements IChannelSwitchView, View.OnClickListener, CommonTitle.OnTitleClickListener, CommonItem.ItemSwitchClickListener {

    CommonItem scheduleItem;
    private TextView hintText;
    private TextView noticeText;
    CommonItem modeItem;
    CommonItem gearItem;
    CommonItem lightSwitchItem;
    CommonItem sleepItem;
    CommonItem periodItem;
    private  TextView footerText;
    CommonItem rangeItem;
    /**
     * Three deterrence-light rows, which showDeterrenceLightItems walks in this top-to-bottom
     * order.
     */
    BaseSettingItem firstSettingItem;
    BaseSettingItem secondSettingItem;
    BaseSettingItem lastSettingItem;

    CommonTitle titleBar;

    SingleWheelPickerDialog wheelPickerDialog;

    /**
     * Every given switch row reports to onCommonSwitchClick.
     */
    private void setSwitchListeners(CommonItem... items){
        for(CommonItem item : items){
            item.setOnSwitchClickListener(this);
        }
    }

    /**
     * Picker over presenter.getColorNames(), opened from the range row with getColorIndex()
     * preselected. The chosen index goes to setIndicatorColor.
     */
    private void showModePicker(int selectedIndex){
        WidgetExtensionKt.showCommonPickerByNameList(this, (this.getResources()).getString(R.string.mode_picker_title), Arrays.asList(this.presenter.getColorNames()),
                selectedIndex, 160, true, (new Function1<Integer, Boolean>() {
                    @Override
                    public Boolean invoke(Integer index) {
                        LightSettingActivity.this.presenter.setIndicatorColor(index);
                        return true;
                    }
                }));
    }

    /**
     * Picker over presenter.getModeNames(), opened from the mode row with getFlickerIndex()
     * preselected. The chosen index goes to setWhiteLightMode.
     */
    private void showLevelPicker(int selectedIndex){
        WidgetExtensionKt.showCommonPickerByNameList(this, (this.getResources()).getString(R.string.level_picker_title), Arrays.asList(this.presenter.getModeNames()),
                selectedIndex, 160, true, (new Function1<Integer, Boolean>() {
                    @Override
                    public Boolean invoke(Integer index) {
                        LightSettingActivity.this.presenter.setWhiteLightMode(index);
                        return true;
                    }
                }));
    }

    /**
     * The mode row follows the schedule switch. It is shown with a spinner and queried only when
     * the switch is on and the presenter reports Wlm support; otherwise it is hidden.
     */
    private void setModeLoading(boolean enabled){
        if(enabled && this.presenter.isSupportWlm()) {
            this.modeItem.setVisibility(View.VISIBLE);
            this.modeItem.setLoadingVisible(true);
            this.presenter.queryWhiteLightMode();
        } else {
            this.modeItem.setVisibility(View.GONE);
        }
    }

    /**
     * The range row follows the sleep switch the same way, with an indicator colour query and Inlm
     * support.
     */
    private void setRangeLoading(boolean enabled) {
        if(enabled && this.presenter.isSupportInlm()) {
            this.rangeItem.setVisibility(View.VISIBLE);
            this.footerText.setVisibility(View.VISIBLE);
            this.rangeItem.setLoadingVisible(true);
            this.presenter.queryIndicatorColor();
        } else {
            this.rangeItem.setVisibility(View.GONE);
            this.footerText.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Every given view reports to onClick.
     */
    private void setClickListeners(View... views){
        for(View view : views){
            view.setOnClickListener(this);
        }
    }

    private void setPeriodVisibility(int visibility){
        this.periodItem.setVisibility(visibility);
    }

    @Override
    public void showInllItem(boolean visible){
        // Sleep row, whose switch in turn drives the range row through updateSwitchState.
        this.sleepItem.setVisibility(visible?View.VISIBLE:View.GONE);
    }

    @Override
    public void showWhnlItem(boolean visible){
        // Light switch row, whose switch in turn drives the period row.
        this.lightSwitchItem.setVisibility(visible?View.VISIBLE:View.GONE);
    }

    /**
     * Maps a row code to its row: 1 schedule, 2 light switch, 4 sleep, 8 mode, 16 gear, 64 range.
     * Any other code, such as 32, leaves the screen unchanged.
     */
    @Override
    public void showItemLoading(int type, boolean loading){
        CommonItem item;
        switch (type){
            case 1:
                item = this.scheduleItem;
                break;
            case 2:
                item = this.lightSwitchItem;
                break;
            case 4:
                item = this.sleepItem;
                break;
            case 8:
                item = this.modeItem;
                break;
            case 16:
                item = this.gearItem;
                break;
            case 64:
                item = this.rangeItem;
                break;
            default:
                return;
        }

        item.setLoadingVisible(loading);
    }

    @Override
    public void updateSwitchState(int type, boolean selected){
        switch (type){
            case 1:
                this.scheduleItem.setSwitchSelected(selected);
                // Schedule on shows and queries the mode row; off hides it.
                this.setModeLoading(selected);
                // Without the WLSCHEDULE ability the period row is left as it is. Example: type 1,
                // selected true, ability present and Wltm supported makes the period row visible,
                // while selected false hides it.
                if(!this.presenter.getChannel().hasAbilityInDevice("WLSCHEDULE")) {
                    return;
                }
                this.setPeriodVisibility(selected&&this.presenter.isSupportWltm()?View.VISIBLE:View.GONE);
                break;
            case 2:
                this.lightSwitchItem.setSwitchSelected(selected);
                // The light switch drives the period row by the same rule but with no ability
                // check.
                this.setPeriodVisibility(selected&&this.presenter.isSupportWltm()?View.VISIBLE:View.GONE);
                break;
            case 4:
                this.sleepItem.setSwitchSelected(selected);
                // The sleep switch shows or hides the range row.
                this.setRangeLoading(selected);
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    public void showDeterrenceLightItems(boolean showFirst, boolean showSecond, boolean showLast){
        // Each row is paired with its flag, so the loop can set visibility and remember the later
        // visible row. Example: true, true, false shows the first two rows and hides the second
        // row's divider; all false touches no divider.
        Pair firstPair = new Pair(this.firstSettingItem, showFirst);
        Pair secondPair = new Pair(this.secondSettingItem, showSecond);
        Pair lastPair = new Pair(this.lastSettingItem, showLast);
        List pairs = new ArrayList();
        pairs.add(firstPair);
        pairs.add(secondPair);
        pairs.add(lastPair);
        Iterator iterator = pairs.iterator();

        // The last visible item hides its bottom divider
        BaseSettingItem lastVisibleItem = null;
        // The outer loop body runs once and leaves at the break.
        while(true){

            while(iterator.hasNext()) {
                Pair pair = (Pair) iterator.next();
                BaseSettingItem item = (BaseSettingItem) pair.component1();
                boolean visible = ((Boolean) pair.component2()).booleanValue();
                item.setVisibility(visible?View.VISIBLE:View.GONE);
                if (visible) {
                    lastVisibleItem = item;
                }
            }

            if(lastVisibleItem != null) {
                lastVisibleItem.setShowBottomDivider(false);
            }
            break;
        }
    }


    @Override
    public void showLinkageWhiteLightItem(boolean visible){
        // The schedule row and its hint text appear and vanish together.
        this.scheduleItem.setVisibility(visible?View.VISIBLE:View.GONE);
        this.hintText.setVisibility(visible?View.VISIBLE:View.GONE);
    }

    @Override
    public void showLightModeItem(boolean visible){
        // Gear row: taps open the presenter's light mode setting, and its value returns through
        // onActivityResult.
        this.gearItem.setVisibility(visible?View.VISIBLE:View.GONE);
    }

    /**
     * Same row codes as showItemLoading; the string resource goes to the row's setNoArrowName.
     */
    @Override
    public void showItemError(int type, int nameResId){
        CommonItem item;
        switch (type){
            case 1:
                item = this.scheduleItem;
                break;
            case 2:
                item = this.lightSwitchItem;
                break;
            case 4:
                item = this.sleepItem;
                break;
            case 8:
                item = this.modeItem;
                break;
            case 16:
                item = this.gearItem;
                break;
            case 64:
                item = this.rangeItem;
                break;
            default:
                return;
        }

        item.setNoArrowName(nameResId);
    }

    @Override
    public void initPresenter() {
        // Base setup runs first, then the presenter field is replaced with a SmartLightPresenter
        // bound to this view.
        super.initPresenter();
        this.presenter = (T) new SmartLightPresenter<>(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        // 202 is the gear request code. A missing extra defaults to
        // -1, which fails the check below, so nothing changes.
        if(requestCode == 202 && resultCode == RESULT_OK && data != null){
            int gearValue = data.getIntExtra("GEAR_CONFIG_VALUE", -1);
            if( gearValue >= 0 ){
                // Example: an extra of 3 shows "3" on the gear row and sends 3 to setLightMode; 0
                // also passes the check.
                this.gearItem.setName(""+gearValue);
                this.presenter.setLightMode(gearValue);
            }
        }
    }

    @Override
    public void onClick(View view){
        // Routes row taps by view id. Both deterrence rows call goToDeterrenceLightSetting, with
        // true only for the second row; the last row goes to smart light mode.
        if(view.getId() == R.id.mode_item){
            this.showLevelPicker(this.presenter.getFlickerIndex());
        } else if(view.getId() == R.id.gear_item){
            this.presenter.goToLightModeSetting();
        } else if(view.getId() == R.id.period_item){
            this.presenter.goToSchedulePlan();
        } else if(view.getId() == R.id.range_item){
            this.showModePicker(this.presenter.getColorIndex());
        } else if(view.getId() == R.id.first_setting_item){
            this.presenter.goToDeterrenceLightSetting(false);
        } else if(view.getId() == R.id.second_setting_item){
            this.presenter.goToDeterrenceLightSetting(true);
        } else if(view.getId() == R.id.last_setting_item){
            this.presenter.goToSmartLightMode();
        }
    }

    @Override
    public void onCommonSwitchClick(View view){
        // The switch asks for the opposite of its shown state. The item itself is not changed
        // here, and updateSwitchState updates it later.
        if(view.getId() == R.id.schedule_item){
            this.presenter.setLinkageWhiteLight(!this.scheduleItem.isSwitchSelected());
        } else if(view.getId() == R.id.light_switch_item){
            this.presenter.setWhnl(!this.lightSwitchItem.isSwitchSelected());
        } else if(view.getId() == R.id.sleep_item){
            this.presenter.setInll(!this.sleepItem.isSwitchSelected());
        }
    }

    @Override
    public void onCommonTitleClick(int viewId){
        // Only the left (back) button acts, finishing the activity.
        if(viewId == CommonTitle.ID_LEFT){
            this.finish();
        }
    }

    @Override
    protected void initData() {
        // The intent reaches the presenter before initLightSettings runs.
        this.presenter.onNewIntent(this.getIntent());
        // The rows are shown once the presenter knows the channel (initView runs before initData).
        this.presenter.initLightSettings();
    }

    @Override
    public void showLinkageWhiteLightHint(boolean visible){
        // Controls noticeText, which is separate from the hintText that follows the schedule row.
        this.noticeText.setVisibility(visible?View.VISIBLE:View.GONE);
    }

    @Override
    protected void initLayout(){
        this.setContentView(R.layout.activity_light_setting);
    }

    @Override
    protected void initView() {
        super.initView();
        // All views are looked up and listeners attached before initLightSettings (initData). The
        // presenter's callbacks use these fields and would fail on null.
        this.scheduleItem = this.findViewById(R.id.schedule_item);
        this.hintText = this.findViewById(R.id.hint_text);
        this.noticeText = this.findViewById(R.id.notice_text);
        this.modeItem = this.findViewById(R.id.mode_item);
        this.gearItem = this.findViewById(R.id.gear_item);
        this.lightSwitchItem = this.findViewById(R.id.light_switch_item);
        this.periodItem = this.findViewById(R.id.period_item);
        this.sleepItem = this.findViewById(R.id.sleep_item);
        this.rangeItem = this.findViewById(R.id.range_item);
        this.footerText = this.findViewById(R.id.footer_text);
        this.firstSettingItem = this.findViewById(R.id.first_setting_item);
        this.secondSettingItem = this.findViewById(R.id.second_setting_item);
        this.lastSettingItem = this.findViewById(R.id.last_setting_item);
        // Every row starts hidden (layout); the presenter shows those the channel supports.
        this.scheduleItem.setTitle(R.string.linkage_white_light_title);
        this.modeItem.setTitle(R.string.white_light_mode_title);
        this.gearItem.setTitle(R.string.light_mode_title);
        this.lightSwitchItem.setTitle(R.string.light_setting_switch_title);
        this.periodItem.setTitle(R.string.light_schedule_title);
        this.sleepItem.setTitle(R.string.indicator_light_title);
        this.rangeItem.setTitle(R.string.light_color_title);
        this.firstSettingItem.setNameText(this.getString(R.string.deterrence_light_title));
        this.secondSettingItem.setNameText(this.getString(R.string.light_strip_title));
        this.lastSettingItem.setNameText(this.getString(R.string.light_strip_mode_title));
        // Tap rows go to onClick; the three switch rows go to onCommonSwitchClick instead.
        this.setClickListeners(new View[]{this.modeItem, this.gearItem, this.periodItem, this.rangeItem, this.firstSettingItem, this.secondSettingItem, this.lastSettingItem});
        this.setSwitchListeners(new CommonItem[]{this.scheduleItem, this.lightSwitchItem, this.sleepItem});
        // Every switch row starts with its switch enabled.
        this.scheduleItem.setSwitchEnable(true);
        this.lightSwitchItem.setSwitchEnable(true);
        this.sleepItem.setSwitchEnable(true);
    }

    /**
     * Only the value rows carry text: 8 mode, 16 gear, 64 range. Codes 1, 2 and 4 are ignored
     * here.
     */
    @Override
    public void updateItemText(int type, String name){
        CommonItem item;
        switch (type){
            case 8:
                item = this.modeItem;
                break;
            case 16:
                item = this.gearItem;
                break;
            case 64:
                item = this.rangeItem;
                break;
            default:
                return;
        }

        item.setName(name);
    }

    @Override
    protected View createTitleView() {
        // Back icon and no right icon; left clicks reach onCommonTitleClick.
        this.titleBar = this.findViewById(R.id.light_title);
        this.titleBar.initView(R.drawable.title_back, 0, R.string.light_setting_title);
        this.titleBar.setOnTitleClickListener(this);
        this.titleBar.setVisibleBottom(View.GONE);
        return this.titleBar;
    }

    /**
     * Shows one confirm button with no listener attached, through the support fragment manager
     * with no tag.
     */
    @Override
    public void showDependencyError(){
        (new LCAlertDialog.Builder(this)).setMessageRes(R.string.light_setting_tip).setLeftTextColor(R.color.tip_button_color).setLeftButton(R.string.common_confirm,null).build().show(this.getSupportFragmentManager(),null);
    }
}
