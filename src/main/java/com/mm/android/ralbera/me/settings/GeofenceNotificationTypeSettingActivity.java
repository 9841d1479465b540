/*
 * Lets the user choose between home (in) and away (out) geofence notification settings. Each text
 * opens GeofenceNotificationSettingActivity with channelOperateType set to "geofenceInOprate" or
 * "geofenceOutOprate". That activity uses the value to pick its title, hint and notification type.
 * The title shows a centered heading with the right button hidden.
 */
package com.mm.android.ralbera.me.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.ui.inject.BindView;

import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.common.title.TitleClickListener;
import com.mm.android.lorex.R;

public class GeofenceNotificationTypeSettingActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.me_settings_geofence_notification_type_title)
    private CommonTitle titleBar;
    @BindView(R.id.me_settings_geofence_in_notification)
    private TextView inNotificationText;
    @BindView(R.id.me_settings_geofence_out_notification)
    private TextView outNotificationText;


    private void init() {
    }

    private void initViews() {
        titleBar.setTitleTextCenter(getResources().getString(R.string.me_home_and_away_settings));
        titleBar.setRightVisibility(false);
        // The listener ignores which part of the title was clicked, so any title click closes the
        // page.
        titleBar.setOnTitleClickListener(new TitleClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        inNotificationText.setOnClickListener(this);
        outNotificationText.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {

            case R.id.me_settings_geofence_in_notification: {
                intent = new Intent(this, GeofenceNotificationSettingActivity.class);
                // These extra values must match the strings compared in
                // GeofenceNotificationSettingActivity. Any other value makes that page use the
                // "away" type.
                intent.putExtra("channelOperateType", "geofenceInOprate");
                startActivity(intent);
            }
            break;
            case R.id.me_settings_geofence_out_notification: {
                intent = new Intent(this, GeofenceNotificationSettingActivity.class);
                intent.putExtra("channelOperateType", "geofenceOutOprate");
                startActivity(intent);
            }
            break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.geofence_type_setting);
        super.onCreate(savedInstanceState);
        init();
        initViews();
    }
}
