/*
 * Volume picker that lists five level labels in SoundVolumeView and saves the chosen one through
 * DeviceSoundVolumePresenter. Each selection updates selectedIndex and enables the title's Save
 * button only when the presenter reports a change. Save sends the label at that index to the
 * presenter, and onVolumeSet returns the label to the caller under "SOUND_VOLUME" and closes.
 * Leaving after an unsaved user selection asks for confirmation first. A LoadSir service wraps the
 * content so it can swap in a no-internet page, whose reload asks the presenter for the volume
 * again.
 */
package com.mm.android.devicemodule.devicemanager.p_abalarmsound;

import android.view.View;
import android.widget.LinearLayout;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.callback.SuccessCallback;
import com.kingja.loadsir.core.Convertor;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.contract2.PasswordContract;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragmentActivity;
import com.mm.android.devicemodule.devicemanager.presenter.DeviceSoundVolumePresenter;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.loadsir.NoInternetCallback;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.ArrayList;
import java.util.List;

public class SoundVolumeActivity<T extends PasswordContract.Presenter> extends BaseManagerFragmentActivity<T> implements PasswordContract.View2, CommonTitle.OnTitleClickListener, SoundVolumeView.OnVolumeSelectListener {

    private LoadService loadService;
    private LinearLayout contentLayout;

    private CommonTitle titleBar;
    private SoundVolumeView soundVolumeView;

    /**
     * Five labels filled in initView; list positions are the indexes used by the view, by
     * setSelectedIndex and by Save.
     */
    private List<String> volumeNames = new ArrayList<>();
    /**
     * Stays 0 until setSelectedIndex accepts an index; Save reads the label at this position.
     */
    private int selectedIndex;

    @Override
    protected boolean isStatusBarEnabled() {
        return false;
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        mPresenter = (T) new DeviceSoundVolumePresenter<>(this);
    }

    @Override
    public void onBackPressed() {
        // 判断是否要确认对话框
        if (shouldConfirmExit()) {
            showExitConfirmDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected boolean shouldConfirmExit() {
        // Confirmation is needed only after the user has picked a level in the view; a null view
        // means no prompt.
        return isSoundViewChanged();
    }

    /**
     * 是否弹出确认保存对话框
     */
    private boolean isSoundViewChanged() {
        return soundVolumeView != null && soundVolumeView.isUserSelected();
    }
    // 显示确认退出对话框
    private void showExitConfirmDialog() {
        // OK closes without saving; the left button has no listener.
        new LCAlertDialog.Builder(this)
                .setTitleRes(R.string.ib_dialog_title)
                .setMessageRes(R.string.ib_save_volume_tip)
                .setRightButton(R.string.ib_ok, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int viewId, boolean isChecked) {
                        SoundVolumeActivity.this.finish();
                    }
                })
                .setLeftButton(R.string.ib_cancel, null)
                .build().show(getSupportFragmentManager(), "");
    }

    //      监听声音级别选中变化
    @Override
    public void onVolumeSelected(int index) {
        // Any index other than -1 maps to the content page through the convertor in
        // initLoadService; -1 shows the no-internet page, and setSelectedIndex then ignores it.
        loadService.showWithConvertor(index);
        setSelectedIndex(index);
        soundVolumeView.setCurrentIndex(index);
    }

    // 根据声音名称获取对应下标
    @Override
    public int indexOfVolume(String label) {
        // Returns -1 for a label that is not among the five, which setSelectedIndex rejects.
        return volumeNames.indexOf(label);
    }

    // 根据选中下标更新标题栏右侧按钮状态
    @Override
    public void setSelectedIndex(int index) {
        // The bounds match the five labels, so an out-of-range index changes neither Save nor
        // selectedIndex. Example: for index 2, Save is enabled only if isVolumeChanged(2) is true,
        // and selectedIndex becomes 2 either way.
        if (-1 < index && index < 5) {
            titleBar.setTitleEnabled(mPresenter.isVolumeChanged(index), CommonTitle.ID_RIGHT);
            selectedIndex = index;
        }
    }

    // 监听点击左右事件 - 左：返回；右：保存选中的音量
    @Override
    public void onCommonTitleClick(int i) {
        switch (i) {
            case CommonTitle.ID_LEFT:
                onBackPressed();
                break;
            case CommonTitle.ID_RIGHT:
                // Save starts disabled in createTitleView, so it only responds after
                // setSelectedIndex has enabled it.
                mPresenter.setVolume(volumeNames.get(selectedIndex));
                break;
            default:
                break;
        }
    }

    // 用户选中后，返回回调（需要立即关闭）
    @Override
    public void onVolumeSet(String volume) {        // 直接返回
        // The key matches what AbAlarmSoundActivity reads in onActivityResult; the launching
        // intent's other extras are returned with it.
        setResult(RESULT_OK, getIntent().putExtra("SOUND_VOLUME", volume));
        finish();
    }

    @Override
    protected void initData() {
        mPresenter.onNewIntent(getIntent());
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.go_disarm_activity2);
    }

    // 初始化 - 获取当前设备声音，并显示出来（用户操作时需要更新）
    @Override
    protected void initView() {
        super.initView();
        // 初始化显示数据
        volumeNames.add(getResources().getString(R.string.ib_sound_volume_1));
        volumeNames.add(getResources().getString(R.string.ib_sound_volume_2));
        volumeNames.add(getResources().getString(R.string.ib_sound_volume_3));
        volumeNames.add(getResources().getString(R.string.ib_sound_volume_4));
        volumeNames.add(getResources().getString(R.string.ib_sound_volume_5));
        // 初始化声音更换视图
        soundVolumeView = (SoundVolumeView) findViewById(R.id.sound_volume_picker_view);
        soundVolumeView.setSelectSoundVolumeListener(this);

        // After 150 ms, the launching extras, including the current label under "SOUND_VOLUME",
        // are handed to restoreState.
        soundVolumeView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 回显当前的声音值
                mPresenter.restoreState(getIntent().getExtras());
            }
        }, 150);

        contentLayout = (LinearLayout) findViewById(R.id.lay_change_passwd_root_view);
        initLoadService();
    }

    // 设置顶部标题
    @Override
    protected View createTitleView() {
        titleBar = (CommonTitle) findViewById(R.id.common_title);
        titleBar.initView(R.drawable.com_selector_title_back, R.string.ib_common_save, R.string.ib_settings_sound_volume);
        titleBar.setOnTitleClickListener(this);
        // Save stays disabled until a selection differs according to isVolumeChanged.
        titleBar.setTitleEnabled(false, CommonTitle.ID_RIGHT);
        titleBar.setVisibleBottom(View.GONE);
        return titleBar;
    }
    // 初始化加载状态视图，并注册重新加载监听器
    private void initLoadService() {
        loadService = new LoadSir
                .Builder()
                .addCallback(new NoInternetCallback())
                .setDefaultCallback(SuccessCallback.class)
                .build()
                .register(contentLayout, new Callback.OnReloadListener() {
                    @Override
                    public void onReload(View v) {
                        // Rapid repeated taps are dropped before the volume is requested again.
                        if (ViewUtils2.isFastDoubleClick()) {
                            return;
                        }
                        // 重试校验
                        mPresenter.getVolume();
                    }
                }, new Convertor<Integer>() {
                    // 监听当前showView的变化
                    @Override
                    public Class<? extends Callback> map(Integer showView) {
                        // 加载页面错误，自动加载错误View
                        if (showView == -1) {
                            // 断网
                            return NoInternetCallback.class;
                        }
                        return SuccessCallback.class;
                    }
                });
    }
}
