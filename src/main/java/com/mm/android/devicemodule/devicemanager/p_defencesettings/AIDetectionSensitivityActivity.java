/*
 * Lets the user pick one of three detection sensitivity levels (1 low, 2 middle, 3 high) for one
 * device channel and save it. onCreate reads the device serial, channel id and any current level
 * from the intent. If no level of 1 or more was passed, requestSensitivity queries the device.
 * When the channel has the "SMDHS" ability it uses the SMD route, which carries a text "human"
 * level; otherwise it uses the AI detection route, which carries a numeric car level.
 * originalSensitivity and selectedSensitivity are the shared state: taps change the selection, the
 * save button is enabled only while the two differ, and leaving with a difference asks for
 * confirmation. Saving follows the same ability split and, on success, returns the chosen level in
 * the "AI_CURRENT_SENSITIVITY" result extra and finishes.
 */
package com.mm.android.devicemodule.devicemanager.p_defencesettings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mm.android.common.customview.LCDialog;
import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.ability.util.DeviceAbilityUtils;
import com.mm.android.devicemodule.devicemanager.model.DeviceManageModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl;
import com.mm.android.mobilecommon.base.SlideBackActivity;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.AiDetectionInfo;
import com.mm.android.mobilecommon.entity.AiDetectionReqParams;
import com.mm.android.mobilecommon.entity.Sensitivity;
import com.mm.android.mobilecommon.entity.SmdDetectionInfo;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.utils.ToastUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import app.api.config.ServiceProviders;

import java.util.ArrayList;
import java.util.List;

/**
 * AI灵敏度设置界面
 */
public class AIDetectionSensitivityActivity extends SlideBackActivity implements CommonTitle.OnTitleClickListener,
        CommonTitle.OnTitleSaveEnabledListener, View.OnClickListener{
    /**
     * Right button is save; it is enabled only while the selection differs from the baseline, and
     * each change of that state also toggles swipe-back through onTitleSaveEnabledChanged.
     */
    private CommonTitle titleBar;
    /**
     * 灵敏度设置容器
     * */
    private LinearLayout sensitivityContainer;
    /**
     * 低灵敏度按钮
     * */
    private ImageButton lowButton;
    /**
     * 中灵敏度按钮
     * */
    private ImageButton middleButton;
    /**
     * 高灵敏度按钮
     * */
    private ImageButton highButton;
    /**
     * 加载时显示的进度条
     * */
    private ProgressBar progressBar;
    /**
     * 置空时提示
     * */
    private TextView emptyText;

    /**
     * Read from the "devSN" extra; together with channelId it is the key for the channel cache
     * lookup and every model call.
     */
    private String deviceSn;
    /**
     * Parsed to int from the "channel_id" string extra, then turned back into a string for each
     * request and cache lookup.
     */
    private int channelId;
    /**
     * 初始值
     * */
    private int originalSensitivity;
    /**
     * 当前选中的值
     * */
    private int selectedSensitivity;

    /**
     * Stays null when initData returns early on an empty serial; requestSensitivity checks for
     * that and shows the empty hint instead of querying.
     */
    protected DeviceManageModel model;
    /**
     * Holds the most recently shown confirm dialog.
     */
    private LCDialog dialog;

    /**
     * Values outside 1..6 return without touching any button. Values 1..3 clear all three buttons
     * and then select exactly one; for example, 2 leaves only the middle button selected. Values
     * 4..6 clear all three buttons and select none.
     */
    private void highlightSelected(int selected){
        if(selected < 1 || selected > 6){
            return;
        }
        lowButton.setSelected(false);
        middleButton.setSelected(false);
        highButton.setSelected(false);
        if(selected == 1){
            lowButton.setSelected(true);
        }else if(selected == 2){
            middleButton.setSelected(true);
        }else if(selected == 3){
            highButton.setSelected(true);
        }
    }

    // 对应用户设置、SMDHS查询查询、AI查询三个请求
    private MessageHandler setCallback = new MessageHandler() {
        @Override
        public void handleMessage(Message msg) {
            progressBar.setVisibility(View.GONE);
            // what == 1 is the success code. Both save routes report here, so the level returned
            // to the caller is the one currently selected.
            if(msg.what == 1){
                showToast(getResources().getString(R.string.sensitivitySaveSuccess));
                Intent intent = new Intent();
                intent.putExtra("AI_CURRENT_SENSITIVITY",selectedSensitivity);
                setResult(RESULT_OK,intent);
                finish();
            }else {
                progressBar.setVisibility(View.GONE);
                showToast(getResources().getString(R.string.sensitivitySaveFailed));
            }
        }
    };

    /**
     * AI/SMDHS查询的回调在各自的处理分支中回调
     */
    private MessageHandler queryCallback = new MessageHandler() {
        @Override
        public void handleMessage(Message msg) {
            progressBar.setVisibility(View.GONE);
            // Any result code other than 1 shows the empty hint and leaves the buttons hidden.
            if (msg.what == 1) {
                AiDetectionInfo info = (AiDetectionInfo) msg.obj;
                // Accepts the result only when a sensitivity object exists and its car level is
                // 1..3. For example, a car level of 0 or 4 shows the empty hint, and the container
                // stays in whatever state initViews set.
                if(info.getSensitivity()!=null && (info.getSensitivity()==null
                        || (info.getSensitivity().getCar()>=1 && info.getSensitivity().getCar()<=3))) {
                    emptyText.setVisibility(View.GONE);
                    sensitivityContainer.setVisibility(View.VISIBLE);
                    // Only the car level becomes the baseline; the human level in the reply is not
                    // read, although saving writes the same value to both.
                    originalSensitivity = info.getSensitivity().getCar();
                    highlightSelected(originalSensitivity);
                    selectedSensitivity = originalSensitivity;
                }else{
                    emptyText.setVisibility(View.VISIBLE);
                }
            }else {
                emptyText.setVisibility(View.VISIBLE);
            }
        }
    };

    private MessageHandler smdQueryCallback = new MessageHandler() {
        @Override
        public void handleMessage(Message msg) {
            progressBar.setVisibility(View.GONE);
            if (msg.what == 1) {
                // The SMD route returns the human level as text; parseSensitivityLevel turns it
                // into 1..3 before the same range check as the AI route.
                SmdDetectionInfo info = (SmdDetectionInfo) msg.obj;
                int sensitivity = parseSensitivityLevel(info.getHuman());
                // Because unrecognised text maps to 2, any non-null reply passes this check and
                // shows middle.
                if(sensitivity> 0 && sensitivity <4){
                    emptyText.setVisibility(View.GONE);
                    sensitivityContainer.setVisibility(View.VISIBLE);
                    originalSensitivity = sensitivity;
                    highlightSelected(originalSensitivity);
                    selectedSensitivity = originalSensitivity;
                }else{
                    emptyText.setVisibility(View.VISIBLE);
                }
            }else {
                emptyText.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Compares only the two ints; for example, with a baseline of 2, tapping middle again yields
     * false and keeps save disabled.
     */
    private boolean hasChanges(){
        return originalSensitivity != selectedSensitivity;
    }

    /**
     * Loads the current level from the device when the caller passed none. The result arrives
     * asynchronously in either smdQueryCallback or queryCallback, and each of them hides the
     * progress bar.
     */
    private void requestSensitivity(){
        if (model == null) {
            progressBar.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        AiDetectionReqParams reqParams = new AiDetectionReqParams();
        List<String> sensitivityKeys = new ArrayList<>();
        // A single "*" entry forms the key list sent on the AI route; the SMD route does not use
        // reqParams.
        sensitivityKeys.add("*");
        reqParams.setSensitivity(sensitivityKeys);
        DHChannel channel = ServiceProviders.getDeviceCacheManager().getChannel(deviceSn, ""+channelId);
        // The same ability check is made in saveSensitivity, so the level is read from and written
        // to the same configuration.
        if (DeviceAbilityUtils.hasChannelAbility(channel, "SMDHS")) {
            model.getSmdDetectionInfo(deviceSn,String.valueOf(channelId),"human",smdQueryCallback);
        }else{
            model.getAiDetection(deviceSn,String.valueOf(channelId),reqParams,queryCallback);
        }
    }

    /**
     * "Low" maps to 1, "Middle" to 2 and "High" to 3; any other text maps to 2.
     */
    private int parseSensitivityLevel(String level){
        switch (level){
            case "Low":
                return 1;
            case "Middle":
                return 2;
            case "High":
                return 3;
            default:
                return 2;
        }
    }

    /**
     * Must run before initViews, which reads originalSensitivity and may call requestSensitivity.
     * On an empty serial it returns before model is created, so originalSensitivity stays 0 and
     * initViews then shows the empty hint.
     */
    private void initData(){
        deviceSn = getIntent().getStringExtra("devSN");
        channelId = Integer.valueOf(getIntent().getStringExtra("channel_id"));
        if(TextUtils.isEmpty(deviceSn)){
            return;
        }
        // Defaults to -1 when the caller sends no level; since that is below 1, initViews fetches
        // the level from the device.
        originalSensitivity = getIntent().getIntExtra("AI_CURRENT_SENSITIVITY",-1);
        selectedSensitivity = originalSensitivity;
        model = new DeviceModelImpl();
    }

    /**
     * Runs after initViews because titleBar is bound there. Save starts disabled because nothing
     * has changed yet.
     */
    private void initTitle(){
        titleBar.initView(R.drawable.titleBack, R.string.save,R.string.aiSensitivityTitle);
        titleBar.setTitleEnabled(false,CommonTitle.ID_RIGHT);
        titleBar.setOnTitleClickListener(this);
        titleBar.setVisibleBottom(View.GONE);
        titleBar.setOnTitleSaveEnabledListener(this);
    }

    /**
     * A caller-supplied level of 1 or more is shown at once with no query. Otherwise the container
     * is hidden until a query callback reveals it.
     */
    private void initViews(){
        titleBar = findViewById(R.id.sensitivityTitle);
        sensitivityContainer = findViewById(R.id.sensitivityLayout);
        lowButton = findViewById(R.id.sensitivityLow);
        middleButton = findViewById(R.id.sensitivityMiddle);
        highButton = findViewById(R.id.sensitivityHigh);
        progressBar = findViewById(R.id.sensitivityProgress);
        emptyText = findViewById(R.id.sensitivityEmpty);
        if(originalSensitivity < 1){
            progressBar.setVisibility(View.VISIBLE);
            sensitivityContainer.setVisibility(View.GONE);
            requestSensitivity();
        }else{
            progressBar.setVisibility(View.GONE);
            sensitivityContainer.setVisibility(View.VISIBLE);
            highlightSelected(selectedSensitivity);
        }
        lowButton.setOnClickListener(this);
        middleButton.setOnClickListener(this);
        highButton.setOnClickListener(this);
    }

    /**
     * The positive button finishes without saving; the negative button only closes the dialog.
     */
    private void showDiscardDialog(){
        showConfirmDialog(AIDetectionSensitivityActivity.this,
                getResources().getString(R.string.dialogCancel),
                getResources().getString(R.string.dialogConfirm),
                getResources().getString(R.string.unsavedChangesTip),
                new LCDialog.DialogClickListener() {
                    @Override
                    public void onDialogClick(LCDialog dialogView, int Id) {
                        finish();
                    }
                });
    }
    /**
     * Builds an AiDetectionInfo with the same level for car and human, but sends it only on the AI
     * route. On the SMD route the level becomes text; for example, 3 becomes "High", and any value
     * outside 1..3 keeps "Middle". Both routes report to setCallback.
     */
    private void saveSensitivity(int currentSelected){
        progressBar.setVisibility(View.VISIBLE);
        AiDetectionInfo info = new AiDetectionInfo();
        Sensitivity sensitivity = new Sensitivity();
        sensitivity.setCar(currentSelected);
        sensitivity.setHuman(currentSelected);
        info.setSensitivity(sensitivity);
        DHChannel channel = ServiceProviders.getDeviceCacheManager().getChannel(deviceSn, ""+channelId);
        if (DeviceAbilityUtils.hasChannelAbility(channel, "SMDHS")) {
            SmdDetectionInfo smdInfo = new SmdDetectionInfo();
            String smdSensitivity = "Middle";
            switch (currentSelected){
                case 1:
                    smdSensitivity = "Low";
                    break;
                case 2:
                    smdSensitivity = "Middle";
                    break;
                case 3:
                    smdSensitivity = "High";
                    break;
            }
            smdInfo.setHuman(smdSensitivity);
            model.setSmdDetection(deviceSn,String.valueOf(channelId),smdInfo,setCallback);
        }else{
            model.setAiDetection(deviceSn,String.valueOf(channelId),info,setCallback);
        }
    }

    /**
     * The parameter names do not match their use: button is the message text, content is the
     * positive label wired to listener, and title is the negative label with no listener. A null
     * activity shows nothing.
     */
    public void showConfirmDialog(Activity activity, String title, String content,
                                                 String button, LCDialog.DialogClickListener listener) {
        if (activity == null) {
            return;
        }
        dialog = new LCDialog(activity, R.style.common_dialog_style);
        dialog.setMessage(button).setCancelable(true)
                .setPositiveButton(content, listener)
                .setNegativeButton(title, null).show();
    }

    @Override
    public void onClick(View v) {
        // Only the three level buttons are handled. Each tap sets 1..3, refreshes the highlight
        // and re-evaluates whether save is enabled.
        if(v.getId() == R.id.sensitivityLow || v.getId() == R.id.sensitivityMiddle || v.getId() == R.id.sensitivityHigh){
            if(v.getId() == R.id.sensitivityLow){
                selectedSensitivity = 1;
            }else if(v.getId() == R.id.sensitivityMiddle){
                selectedSensitivity = 2;
            }else if(v.getId() == R.id.sensitivityHigh){
                selectedSensitivity = 3;
            }
            highlightSelected(selectedSensitivity);
            titleBar.setTitleEnabled(hasChanges(),CommonTitle.ID_RIGHT);
        }
    }

    @Override
    public void onCommonTitleClick(int index) {
        switch (index){
            case CommonTitle.ID_LEFT:
                if (!hasChanges()) {
                    finish();
                    return;
                }
                showDiscardDialog();
                break;
            case CommonTitle.ID_RIGHT:
                if(selectedSensitivity < 1 || selectedSensitivity >6){
                    return;
                }
                saveSensitivity(selectedSensitivity);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before initData, initViews and initTitle run in that order, because
        // initViews binds the views that initTitle configures.
        setContentView(R.layout.activity_ai_detection_sensitivity);
        super.onCreate(savedInstanceState);
        initData();
        initViews();
        initTitle();
    }

    @Override
    protected void onDestroy() {
        // Each handler is released and nulled once, and the null checks skip any handler that is
        // already cleared.
        super.onDestroy();
        if (setCallback != null) {
            setCallback.release();
            setCallback = null;
        }
        if (queryCallback != null) {
            queryCallback.release();
            queryCallback = null;
        }
        if (smdQueryCallback != null) {
            smdQueryCallback.release();
            smdQueryCallback = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same rule as the left title button: with unsaved
        // changes it shows the discard dialog and consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK && hasChanges()) {
            showDiscardDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onTitleSaveEnabledChanged(boolean isTitleSaveEnabled) {
        // 封禁滑动返回逻辑
        setSwipeEnabled(!isTitleSaveEnabled);
    }

    public void showToast(final String message) {
        // Posts the toast to the UI thread and drops it if the activity is finishing. The y-offset
        // is three quarters of the screen height; for example, 1920 px gives 1920 / 4 * 3 = 1440,
        // on a black background with white text.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                ToastUtils.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, ScreenUtils.getScreenHeight(getApplicationContext()) / 4 * 3);
                ToastUtils.setBgColor(0xFF000000);
                ToastUtils.setMsgColor(0xFFFFFFFF);
                ToastUtils.showShort(message);
            }
        });
    }
}
