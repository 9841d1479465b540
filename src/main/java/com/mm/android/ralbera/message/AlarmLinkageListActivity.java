/*
 * Lists the cameras linked to a gateway alarm message, which arrives in the intent as
 * "apAlarmMessage", and plays back a chosen camera's recording in a fragment stacked over the
 * list. initView fills in the alarm time, type and device name and creates the presenter. The
 * presenter handles title clicks, list item clicks, the loading view and the ignore button.
 * initView then asks it to load the list. The presenter reports back through hideLoadingView,
 * showLoading, showLinkagePlayback and exit.
 */
package com.mm.android.ralbera.message;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.mm.android.common.baseclass.BaseFragmentActivity;
import com.mm.android.ralbera.message.presenter.AlarmLinkageListPresenter;
import com.mm.android.ralbera.message.view.AlarmLinkageListView;
import com.mm.android.ralbera.share.views.CommonLoadingView;
import com.mm.android.logic.db.ApAlarmMessage;
import com.mm.android.logic.db.ApInfo;
import com.mm.android.logic.db.ApInfoManager;
import com.mm.android.logic.db.GeneralAlarmMessage;
import com.mm.android.logic.params.AlarmTypes;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.Iterator;

import lib.ui.core.base.inject.ViewId;

public class AlarmLinkageListActivity extends BaseFragmentActivity implements AlarmLinkageListView {

    @ViewId(R.id.linkage_camera_list)
    private ListView linkageCameraList;

    @ViewId(R.id.ignore_sound_light)
    private TextView ignoreSoundLight;
    private AlarmLinkageListPresenter presenter;
    @ViewId(R.id.linkage_list_alarm_type)
    private TextView alarmTypeText;
    @ViewId(R.id.linkage_list_alarm_time)
    private TextView alarmTimeText;
    @ViewId(R.id.linkage_list_title)
    private CommonTitle title;
    @ViewId(R.id.linkage_camera_list_loading)
    private CommonLoadingView loadingView;
    /**
     * Null only when the intent carries no message; in that case the screen closes before a
     * presenter is created.
     */
    private ApAlarmMessage alarmMessage;

    private void initView() {
        ApAlarmMessage apAlarmMessage = (ApAlarmMessage) getIntent().getSerializableExtra("apAlarmMessage");
        this.alarmMessage = apAlarmMessage;
        // Returning here leaves the presenter null, which is why onDestroy checks it.
        if (apAlarmMessage == null) {
            exit();
            return;
        }
        this.alarmTimeText.setText(apAlarmMessage.getAlarmTime());
        this.alarmTypeText.setText(AlarmTypes.getAlarmTypeName(this, this.alarmMessage.getAlarmType()));
        this.presenter = new AlarmLinkageListPresenter(this, this.alarmMessage, this);
        this.title.setVisibleRight(View.GONE);
        this.title.setVisibleLeft(View.VISIBLE);
        this.title.setTitleLeft(R.drawable.common_title_back);
        this.title.setTitleTextCenter(this.alarmMessage.getAlarmDeviceName());
        this.title.setOnTitleClickListener(this.presenter);
        this.linkageCameraList.setOnItemClickListener(this.presenter);
        this.loadingView.setLoadingHandler(this.presenter);
        // The ignore button is only shown when the gateway has an alarm bell
        boolean hasAlarmBell = false;
        // Scans the accessories of the alarm's gateway and stops at the first one whose type,
        // lowercased, is "alarmbell". For example, "AlarmBell" matches.
        Iterator<ApInfo> it = ApInfoManager.getInstance().getApInfos(this.alarmMessage.getAccessoryGatewayId()).iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            } else if ("alarmbell".equals(it.next().getApType().toLowerCase())) {
                hasAlarmBell = true;
                break;
            }
        }
        if (hasAlarmBell) {
            this.ignoreSoundLight.setVisibility(View.VISIBLE);
            this.ignoreSoundLight.setOnClickListener(this.presenter);
        } else {
            this.ignoreSoundLight.setVisibility(View.GONE);
        }
        // Loading starts only after every listener is attached, so results and clicks reach the
        // presenter.
        this.presenter.loadLinkageList();
    }

    @Override
    public void hideLoadingView() {
        this.loadingView.stopLoading();
    }

    @Override
    public void exit() {
        finish();
    }

    @Override
    public void showLinkagePlayback(GeneralAlarmMessage generalAlarmMessage) {
        // The chosen camera's message takes the list message's alarm time. The fragment goes on
        // the back stack, so Back closes playback and returns to the list.
        if (this.alarmMessage != null && generalAlarmMessage != null) {
            generalAlarmMessage.setAlarmTime(this.alarmMessage.getAlarmTime());
            AlarmLinkagePlaybackFragment fragment = AlarmLinkagePlaybackFragment.newInstance(generalAlarmMessage);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.ap_message_linkage_playback, fragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    @Override
    public void showLoading() {
        showProgressDialog("", false);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        setContentView(R.layout.message_alarm_linkage_list);
        super.onCreate(bundle);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter can be null here if initView exited early for a missing message.
        if (this.presenter != null) {
            this.presenter.release();
        }
    }
}
