/*
 * Shows a read-only summary of the signed-in user before export. A list header holds the nickname,
 * country and masked email, followed by a numbered list of the serial codes of cached devices. The
 * export button opens UserChangeActivity, and the screen closes on the back title or when the bus
 * delivers an event with text "accountInfoExport". initViews must add the header before
 * loadDeviceList sets the adapter.
 */
package com.mm.android.usermodule.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.ralbera.R;
import app.googleauth.MeasureUtils;
import app.api.config.ServiceProviders;

import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.base.StorageProvider;
import com.mm.android.mobilecommon.base.adapter.BaseListAdapter;
import com.mm.android.mobilecommon.common.CommonViewHolder;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.utils.CountryHelper;
import com.mm.android.mobilecommon.utils.TextSecurityUtils;
import com.mm.android.mobilecommon.widget.CircleImageView;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.usermodule.bind.UserChangeActivity;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountInfoExportActivity extends BaseFragmentActivity implements CommonTitle.OnTitleClickListener, View.OnClickListener {

    private ListView accountList;
    /**
     * Items for the list adapter: one serial code per cached device, or the single "none" string
     * when there are none.
     */
    private List<String> snCodes;


    private void loadDeviceList() {
        snCodes = new ArrayList<>();
        List<UniDeviceInfo> deviceInfoList = ServiceProviders.getDeviceCacheProvider().getDeviceList(false, false);
        for (UniDeviceInfo deviceInfo : deviceInfoList) {
            snCodes.add(deviceInfo.getSnCode());
        }
        // The placeholder keeps the list from showing only the header when no devices are cached.
        if (snCodes.size() == 0) {
            snCodes.add(getString(R.string.common_none));
        }
        BaseListAdapter listAdapter = new BaseListAdapter<String>(R.layout.account_info_export_item, snCodes, this) {
            @Override
            public void bindView(final CommonViewHolder adapterHolder, String item, int position, ViewGroup parent) {
                TextView nameView = (TextView) adapterHolder.getView(R.id.item_text);
                // The placeholder is printed as is; any other item gets a one-based number, so
                // position 0 with serial "ABC" becomes "1. ABC".
                nameView.setText(getString(R.string.common_none).equals(item) ? getString(R.string.common_none) : ((position + 1) + ". " + item));
            }
        };
        accountList.setAdapter(listAdapter);
    }


    private void initTitleBar() {
        CommonTitle commonTitle = (CommonTitle) findViewById(R.id.common_title);
        commonTitle.initView(R.drawable.title_back_icon, 0, R.string.user_account_info_title_text);
        commonTitle.setOnTitleClickListener(this);
    }

    private void initViews() {
        initTitleBar();
        accountList = (ListView) findViewById(R.id.account_list);
        // With a null parent the root layout params from the header XML are dropped, and ListView
        // applies its own defaults.
        View accountInfoView = LayoutInflater.from(this).inflate(R.layout.account_info_export_header, null);
        // Added before the adapter is set, which ListView requires on older platform versions;
        // isSelectable false keeps taps on the header from counting as item clicks.
        accountList.addHeaderView(accountInfoView, null, false);
        CircleImageView avatarImage = (CircleImageView) accountInfoView.findViewById(R.id.account_avatar);
        TextView userNickNameText = (TextView) accountInfoView.findViewById(R.id.account_nick_name);
        TextView userCountryText = (TextView) accountInfoView.findViewById(R.id.account_country);
        TextView userEmailText = (TextView) accountInfoView.findViewById(R.id.account_email);
        ((Button) findViewById(R.id.export_button)).setOnClickListener(this);
        UniUserInfo userInfo = ServiceProviders.getAccountProvider().getUserInfo();
        userNickNameText.setText(userInfo.getNickName());
        // An empty or null country shows "--" instead of a looked-up name.
        userCountryText.setText(!TextUtils.isEmpty(userInfo.getCountry()) ? CountryHelper.getCountryName(userInfo.getCountry()) : "--");
        // Only a masked form of the email is shown.
        userEmailText.setText(TextSecurityUtils.maskEmail(userInfo.getEmail()));
        loadDeviceList();

    }


    @Override
    protected boolean isSwipeEnabled() {
        return true;
    }

    @NonNull
    @Override
    public StorageProvider getStatusBarConfig() {
        return StorageProvider.StorageProviderHolder.INSTANCE;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.export_button) {
            UserChangeActivity.start(this, MeasureUtils.makeMeasureSpec(View.MeasureSpec.EXACTLY, 7));
        }
    }


    @Override
    public void onCommonTitleClick(int id) {
        if (id == CommonTitle.ID_LEFT) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_info_export_activity);
        initViews();

    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent baseEvent) {
        super.onMessageEvent(baseEvent);

        // Matching ignores case; super runs first so the base class still handles every event.
        if (baseEvent != null && baseEvent.getText() != null && "accountInfoExport".equalsIgnoreCase(baseEvent.getText())) {
            finish();
        }
    }

}
