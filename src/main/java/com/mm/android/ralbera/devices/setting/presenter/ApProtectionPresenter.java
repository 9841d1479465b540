/*
 * Loads and edits the guard plan and the "accessories" switch of one access point, identified by
 * its parent serial and its own serial, and pushes the results to a TimeSchedulerView. setView
 * must be called before any load or click, because the view field stays null until then. Each
 * request passes an anonymous BaseMessageHandler where what == 1 means success. The plan load and
 * switch change are bracketed by onAddSlot and onRemoveSlot.
 */
package com.mm.android.ralbera.devices.setting.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.view.View;

import com.mm.android.ralbera.devices.setting.view.contract.TimeSchedulerView;
import com.mm.android.ralbera.share.subscription.BaseSubscriptionHandler;
import com.mm.android.logic.db.ApInfo;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.base.BaseMessageHandler;
import com.mm.android.mobilecommon.entity.ApGuardPlanInfo;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.utils.ViewUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.api.config.ServiceProviders;

public class ApProtectionPresenter extends BaseSubscriptionHandler {

    private Context context;
    private TimeSchedulerView view;
    /**
     * Guard-plan slices grouped by their period. The map is not reset between loads, so each call
     * to loadProtectionRules adds its slices to any lists already stored.
     */
    private Map<String, ArrayList<TimeSlice>> timeSlices;
    private ApInfo apInfo;

    public ApProtectionPresenter(Activity context, ApInfo apInfo) {
        this.context = context;
        timeSlices = new HashMap<>();
        this.apInfo = apInfo;
    }

    public void loadProtectionRules() {
        view.onAddSlot();
        ServiceProviders.getApProvider().getGuardPlan(apInfo.getParentSn(), apInfo.getApSn(), new BaseMessageHandler(){
            @Override
            public void handleMessage(Message msg) {
                view.onRemoveSlot();
                if(msg.what == 1) {
                    List<TimeSlice> timeSliceList = ((ApGuardPlanInfo)msg.obj).getRules();
                    for(TimeSlice timeSlice : timeSliceList) {
                        String startDate = timeSlice.getBeginTime();
                        String endDate = timeSlice.getEndTime();
                        // A time is shortened only when both the begin and end times contain "T".
                        // Every "T" is removed and the first four characters are kept, for example
                        // "T083000" becomes "083000" and then "0830". Otherwise both times are
                        // stored unchanged.
                        if(startDate.contains("T") && endDate.contains("T")) {
                            startDate = startDate.replace("T", "").substring(0, 4);
                            endDate = endDate.replace("T", "").substring(0, 4);
                        }
                        timeSlice.setBeginTime(startDate);
                        timeSlice.setEndTime(endDate);
                    }
                    for(TimeSlice timeSlice : timeSliceList) {
                        ArrayList<TimeSlice> timeSlicesList;
                        // A new list is created the first time a period is seen. Later slices with
                        // the same period are added to that existing list.
                        if (timeSlices.get(timeSlice.getPeriod()) == null) {
                            timeSlicesList = new ArrayList<TimeSlice>();
                        } else {
                            timeSlicesList = timeSlices.get(timeSlice.getPeriod());
                        }
                        timeSlicesList.add(timeSlice);
                        timeSlices.put(timeSlice.getPeriod(), timeSlicesList);
                    }
                    view.showScheduleData(timeSlices);
                } else {
                    view.showToast(context.getResources().getString(R.string.common_network_exception));
                }
            }
        });
    }

    public void loadAccessories() {
        // Reads the "accessories" switch. On success obj is a boolean that sets whether the
        // schedule is enabled.
        ServiceProviders.getApProvider().getAbilitySwitch(apInfo.getParentSn(), apInfo.getApSn(), "accessories", new BaseMessageHandler(){
            @Override
            public void handleMessage(Message msg) {
                if(msg.what == 1) {
                    boolean printer = (boolean) msg.obj;
                    view.setScheduleEnabled(printer);
                } else {
                    view.showToast(context.getResources().getString(R.string.common_network_exception));
                }
            }
        });
    }

    /**
     * On success the view shows the requested state through setAllDayEnabled. On failure only a
     * network toast is shown, and the view keeps its previous state.
     */
    public void switchAccessories(final boolean enable) {
        view.onAddSlot();
        ServiceProviders serviceProviders = null;
        serviceProviders.getApProvider().setAbilitySwitch(apInfo.getParentSn(), apInfo.getApSn(), "accessories",
                enable, new BaseMessageHandler(){
            @Override
            public void handleMessage(Message msg) {
                view.onRemoveSlot();
                if(msg.what == 1) {
                    view.setAllDayEnabled(enable);
                } else {
                    view.showToast(context.getResources().getString(R.string.common_network_exception));
                }
            }
        });
    }

    public void setView(TimeSchedulerView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // A fast double click is dropped before it reaches the superclass. The config icon
        // requests the opposite of view.isScheduleSaved().
        if(ViewUtils2.isFastDoubleClick()) {
            return;
        }
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.title_left:
                view.viewFinish();
                break ;
            case R.id.protection_config_icon:
                switchAccessories(!view.isScheduleSaved());
                break;
            default:
                break ;
        }
    }
}
