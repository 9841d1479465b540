/*
 * Lists a door lock's snap keys and lets the user open a key's details or request a new one.
 * initData reads the device and channel ids from the intent, sets up the adapter, checks the
 * channel's seniorConfigure ability and asks DeviceRepository for the keys, with the reply going
 * to the MessageHandler. On success the handler fills the list and shows the content; on failure
 * it shows an error and the retry layout. unusedKeyCount, set from each reply, gates the generate
 * button, and results from the setting and detail screens patch the local list before a fresh
 * load.
 */
package com.mm.android.devicemodule.devicemanager.p_doorlock;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.ralbera.R;
import core.mobile.app.common.error.ErrorMessageHelper;
import core.mobile.app.data.DeviceRepository;

import com.mm.android.devicemodule.devicemanager.adapter.SnapKeyAdapter;
import com.mm.android.devicemodule.devicemanager.entity.SnapKeyItem;
import com.mm.android.devicemodule.devicemanager.model.SnapKeyModel;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.SmartLockSnapKeyInfo;
import com.mm.android.mobilecommon.entity.SmartLockSnapKeyInfos;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.helper.DeviceAuthHelper;
import com.mm.android.mobilecommon.utils.ViewUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.report.sdk.SensorsDataAutoTrackHelper;
import com.mm.android.report.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class SnapKeyListActivity extends BaseFragmentActivity implements CommonTitle.OnTitleClickListener, SnapKeyAdapter.OnSnapKeyItemClickListener {
    private SnapKeyAdapter adapter;
    private Button generateButton;
    private String deviceId;
    private String channelId;
    private boolean hasAuthority;
    /**
     * Runs on each repository reply: what 1 is success with a SmartLockSnapKeyInfos in obj; any
     * other what is failure with the error code in arg1.
     */
    private MessageHandler handler = new MessageHandler() {
        @Override
        public void handleBusiness(Message msg) {
            SnapKeyListActivity.this.dismissProgress();
            // The count is reset first, so after a failure it stays 0 and openSnapKeySetting lets
            // new requests through.
            SnapKeyListActivity.this.unusedKeyCount = 0;
            if (msg.what == 1) {
                // The list is cleared and refilled in place, so the object shared with the adapter
                // and indexed by onItemClick stays the same.
                SnapKeyListActivity.this.snapKeyList.clear();
                SmartLockSnapKeyInfos smartLockSnapKeyInfos = (SmartLockSnapKeyInfos) msg.obj;
                SnapKeyListActivity.this.unusedKeyCount = smartLockSnapKeyInfos.getUnUsedKeyCount();
                SnapKeyListActivity.this.snapKeyList.addAll(smartLockSnapKeyInfos.getK5SnapKeyList());
                SnapKeyListActivity.this.updateList(SnapKeyListActivity.this.snapKeyList);
                SnapKeyListActivity.this.contentLayout.setVisibility(View.VISIBLE);
                SnapKeyListActivity.this.retryLayout.setVisibility(View.GONE);
                return;
            }
            SnapKeyListActivity snapKeyListActivity = SnapKeyListActivity.this;
            snapKeyListActivity.showError(ErrorMessageHelper.getMessage(msg.arg1, snapKeyListActivity));
            // An empty list only shows the empty view; updateList leaves the adapter's data
            // untouched in that case.
            SnapKeyListActivity.this.updateList(new ArrayList<>());
            SnapKeyListActivity.this.contentLayout.setVisibility(View.GONE);
            SnapKeyListActivity.this.retryLayout.setVisibility(View.VISIBLE);
        }
    };
    private ListView listView;
    public CommonTitle titleBar;
    /**
     * Created in initData together with the adapter and model; all three stay null if the device
     * or channel id is missing.
     */
    List<SmartLockSnapKeyInfo> snapKeyList;
    /**
     * Unused keys as last reported by the server, adjusted locally when keys are added or removed;
     * at 5 or more, new requests are refused.
     */
    private int unusedKeyCount;
    private TextView emptyView;
    private RelativeLayout contentLayout;
    private RelativeLayout retryLayout;
    private Button retryButton;
    private SnapKeyModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_snap_key_list);
        initView();
        initData();
    }

    private void initData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle.containsKey("device_id")) {
                this.deviceId = bundle.getString("device_id");
            }
            if (bundle.containsKey("channel_id")) {
                this.channelId = bundle.getString("channel_id");
            }
            // A missing or empty id stops setup before the model, list and adapter exist, so no
            // load happens.
            if (TextUtils.isEmpty(this.deviceId) || TextUtils.isEmpty(this.channelId)) {
                return;
            }
            this.model = new SnapKeyModel();
            this.snapKeyList = new ArrayList<>();
            this.adapter = new SnapKeyAdapter(this.snapKeyList, this);
            this.adapter.setOnItemClickListener(this);
            this.listView.setAdapter(this.adapter);
            checkAuthority();
            loadSnapKeys();
        }
    }

    private void checkAuthority() {
        boolean hasAbility = false;
        DHChannel dhChannel = this.model.getChannel(this.deviceId, this.channelId);
        // Authority requires the channel to exist, to have an ability and for that ability to
        // include seniorConfigure; any missing piece counts as no authority.
        if (dhChannel != null && dhChannel.getAbility() != null && DeviceAuthHelper.hasAbility(dhChannel, DHDevice.Function.seniorConfigure.name())) {
            hasAbility = true;
        }
        this.hasAuthority = hasAbility;
        if (!this.hasAuthority) {
            // Without authority the generate button is passed to setViewsVisible with false, and
            // its text gets a no-authority suffix.
            ViewUtils.setViewsVisible(this.hasAuthority, new View[]{this.generateButton});
            this.generateButton.setText(getString(R.string.device_manager_snap_key_obtain) + "(" + getString(R.string.common_no_authority) + ")");
        }
    }

    private void loadSnapKeys() {
        // The progress dialog stays up until the handler's reply, success or failure, dismisses
        // it; only the device id is sent.
        showProgress(R.layout.mobile_common_progressdialog_layout);
        DeviceRepository.getInstance().getSnapKeys(this.deviceId, this.handler);
    }

    private void initView() {
        this.titleBar = (CommonTitle) findViewById(R.id.title);
        CommonTitle commonTitle = this.titleBar;
        commonTitle.initView(R.drawable.mobile_common_title_back, 0, R.string.device_manager_snap_key);
        this.titleBar.setOnTitleClickListener(this);
        this.titleBar.setVisibleBottom(View.GONE);
        this.emptyView = (TextView) findViewById(R.id.snap_key_null);
        this.listView = (ListView) findViewById(R.id.snap_key_list);
        Button button = (Button) findViewById(R.id.generate_snapkey_btn);
        this.generateButton = button;
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Rapid repeat taps are ignored but still tracked.
                if (ViewUtils.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                SnapKeyListActivity.this.openSnapKeySetting();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        this.contentLayout = (RelativeLayout) findViewById(R.id.content_layout);
        this.retryLayout = (RelativeLayout) findViewById(R.id.retry_rl);
        Button button2 = (Button) findViewById(R.id.retry_get_snap_key);
        this.retryButton = button2;
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Retry repeats the same load, and the handler then switches back to the content
                // or retry layout.
                SnapKeyListActivity.this.loadSnapKeys();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onCommonTitleClick(int id) {
        if (id == 0) {
            finish();
        }
    }

    private void setEmptyVisible(boolean visible) {
        this.emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void updateList(List<SmartLockSnapKeyInfo> infoList) {
        // A non-empty list hides the empty view and pushes the data to the adapter; an empty one
        // only shows the empty view.
        if (infoList.size() > 0) {
            setEmptyVisible(false);
            this.adapter.setData(infoList);
            this.adapter.notifyDataSetChanged();
            return;
        }
        setEmptyVisible(true);
    }

    public void openSnapKeySetting() {
        // No more than five unused keys may exist before another can be requested; at five or
        // more, a toast is shown instead.
        if (this.unusedKeyCount >= 5) {
            showToast(R.string.device_manager_unused_snap_key_top);
            return;
        }
        Intent intent = new Intent(this, SnapKeySettingActivity.class);
        // Only the device id is passed on, under DEVICE_SNCODE; onActivityResult reads the
        // returned extras without checking request code 1.
        intent.putExtra("DEVICE_SNCODE", this.deviceId);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(this, SnapKeyDetailActivity.class);
        // Wraps the key at this position in a SnapKeyItem and sends it with its id and the device
        // and channel ids; the position must be valid in snapKeyList.
        intent.putExtra("SNAP_KEY_INFO", new SnapKeyItem(this.snapKeyList.get(position)));
        intent.putExtra("SNAP_KEY_INFO_ID", this.snapKeyList.get(position).getKeyId());
        intent.putExtra("device_id", this.deviceId);
        intent.putExtra("channel_id", this.channelId);
        startActivityForResult(intent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no extras nothing changes locally and no reload happens.
        if (data == null || data.getExtras() == null) {
            return;
        }
        Bundle bundle = data.getExtras();
        // A returned SNAP_KEY_INFO is a new key: it is marked not used, counted as unused and put
        // at the top of the list.
        if (bundle.containsKey("SNAP_KEY_INFO")) {
            SmartLockSnapKeyInfo snapKeyInfo = (SmartLockSnapKeyInfo) bundle.get("SNAP_KEY_INFO");
            if (snapKeyInfo != null) {
                snapKeyInfo.setStatus(SmartLockSnapKeyInfo.SnapKeyStatus.notUsed);
                this.unusedKeyCount++;
                this.snapKeyList.add(0, snapKeyInfo);
                updateList(this.snapKeyList);
            }
        }
        // A returned SNAP_KEY_INFO_ID names a key to drop: the first entry with that id is removed
        // and the unused count drops by one. For ids [a, b, c] and keyId b, position is 1 and b is
        // removed.
        if (bundle.containsKey("SNAP_KEY_INFO_ID")) {
            String keyId = (String) bundle.get("SNAP_KEY_INFO_ID");
            if (!TextUtils.isEmpty(keyId)) {
                int position = -1;
                int i = 0;
                while (true) {
                    if (i >= this.snapKeyList.size()) {
                        break;
                    }
                    if (!keyId.equals(this.snapKeyList.get(i).getKeyId())) {
                        i++;
                    } else {
                        position = i;
                        break;
                    }
                }
                if (position >= 0) {
                    this.snapKeyList.remove(position);
                    this.adapter.notifyDataSetChanged();
                    this.unusedKeyCount--;
                }
            }
        }
        // The local edits above show right away; this reload then replaces them with the server's
        // list and count.
        loadSnapKeys();
    }
}
