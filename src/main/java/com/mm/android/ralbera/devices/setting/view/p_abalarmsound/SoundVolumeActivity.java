/*
 * Picker screen for the alarm sound volume, with five levels whose colors, names and tips sit in
 * three parallel lists. SoundVolumeView reports taps to onLevelSelected, which updates the
 * coloured label and tip and enables Save only when presenter.canSelect allows that level. The
 * presenter receives the launch extras once the view has been posted, and selectItem moves both
 * the view and the LoadSir state. Save passes the chosen level name to presenter.onInput, and
 * showTitle returns the result under "SOUND_VOLUME" and finishes. LoadSir wraps the content
 * layout, so index -1 shows a no-internet page whose reload calls presenter.onReset.
 */
package com.mm.android.ralbera.devices.setting.view.p_abalarmsound;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.callback.SuccessCallback;
import com.kingja.loadsir.core.Convertor;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.mm.android.ralbera.contract.SearchContract;
import com.mm.android.ralbera.devicealarm.SoundVolumePresenter;
import com.mm.android.ralbera.devices.setting.base.BaseManagerFragmentActivity;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.loadsir.NoInternetCallback;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.ArrayList;
import java.util.List;

public class SoundVolumeActivity<T extends SearchContract.SearchPresenter> extends BaseManagerFragmentActivity<T>
        implements SearchContract.SearchView, CommonTitle.OnTitleClickListener, SoundVolumeView.SelectSoundVolumeListener {

    private LoadService loadService;

    private CommonTitle titleBar;
    private TextView volumeText;
    private TextView volumeTipText;
    private SoundVolumeView volumeView;
    private LinearLayout contentLayout;
    /**
     * Index into the parallel lists, last set by onLevelSelected; it is 0 until any level is
     * accepted.
     */
    private int selectedIndex;
    /**
     * Parallel lists indexed 0..4 holding text colour, display name and tip string id. Their order
     * must match the five labels drawn by SoundVolumeView.
     */
    private List<Integer> levelColors = new ArrayList<>();
    private List<String> levelNames = new ArrayList<>();
    private List<Integer> levelTipIds = new ArrayList<>();

    @Override
    protected View createProgressView() {
        titleBar = (CommonTitle) findViewById(R.id.title);
        // Save is position 2 and stays disabled until a selected level passes presenter.canSelect.
        titleBar.initTitle(R.drawable.mobile_common_title_back, R.string.common_save, R.string.device_manager_sound_volume);
        titleBar.setOnTitleClickListener(this);
        titleBar.setTitleEnabled(false, 2);
        titleBar.setVisibleBottom(View.GONE);
        return titleBar;
    }

    @Override
    public int findPosition(String name) {
        // indexOf yields -1 for a name that is not one of the five level strings, for example a
        // null or unexpected value.
        return levelNames.indexOf(name);
    }

    @Override
    protected void initData() {
        presenter.onNewIntent(getIntent());
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_sound_volume);
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        presenter = new SoundVolumePresenter<>(this);
    }

    @Override
    protected void initView() {
        super.initView();

        levelColors.add(R.color.device_manager_sound_volume_50_color);
        levelColors.add(R.color.device_manager_sound_volume_60_color);
        levelColors.add(R.color.device_manager_sound_volume_70_color);
        levelColors.add(R.color.device_manager_sound_volume_80_color);
        levelColors.add(R.color.device_manager_sound_volume_90_color);
        levelNames.add(getResources().getString(R.string.device_manager_sound_volume_50));
        levelNames.add(getResources().getString(R.string.device_manager_sound_volume_60));
        levelNames.add(getResources().getString(R.string.device_manager_sound_volume_70));
        levelNames.add(getResources().getString(R.string.device_manager_sound_volume_80));
        levelNames.add(getResources().getString(R.string.device_manager_sound_volume_90));
        levelTipIds.add(R.string.device_manager_sound_volume_50_tip);
        levelTipIds.add(R.string.device_manager_sound_volume_60_tip);
        levelTipIds.add(R.string.device_manager_sound_volume_70_tip);
        levelTipIds.add(R.string.device_manager_sound_volume_80_tip);
        levelTipIds.add(R.string.device_manager_sound_volume_90_tip);

        volumeText = (TextView) findViewById(R.id.sound_volume);
        volumeTipText = (TextView) findViewById(R.id.sound_volume_tip);
        volumeView = (SoundVolumeView) findViewById(R.id.sound_volume_view);
        volumeView.setSelectSoundVolumeListener(this);
        // Posting defers restoreState until after the current UI-thread pass, so SoundVolumeView
        // can have a measured width when its index is applied.
        volumeView.post(new Runnable() {
            @Override
            public void run() {
                presenter.restoreState(getIntent().getExtras());
            }
        });

        contentLayout = (LinearLayout) findViewById(R.id.sound_volume_parent_layout);
        initLoadSir();
    }

    private void initLoadSir() {
        loadService = new LoadSir.Builder().addCallback(new NoInternetCallback())
                .setDefaultCallback(SuccessCallback.class).build()
                .register(contentLayout, new Callback.OnReloadListener() {
                    @Override
                    public void onReload(View v) {

                        // Drops rapid repeated taps so a single reload does not trigger onReset
                        // twice.
                        if (ViewUtils2.isFastDoubleClick()) {
                            return;
                        }

                        presenter.onReset();
                    }
                }, new Convertor<Integer>() {

                    @Override
                    public Class<? extends Callback> map(Integer type) {
                        Class<? extends Callback> status = SuccessCallback.class;
                        // Only -1 maps to the no-internet page; any other value, including level
                        // indices 0..4, shows the content.
                        if (type == -1) {
                            status = NoInternetCallback.class;
                        }
                        return status;
                    }
                });
    }

    private boolean checkPresenterState() {
        return presenter.hasResult();
    }

    @Override
    public void selectItem(int index) {
        // One index drives three things. With -1, LoadSir shows no-internet, onLevelSelected
        // ignores it, and SoundVolumeView skips drawing the thumb and selected dot.
        loadService.showWithConvertor(index);
        onLevelSelected(index);
        volumeView.setCurrentIndex(index);
    }

    @Override
    public void onCommonTitleClick(int id) {
        if (id == 0) {
            onBackPressed();
        } else if (id == 2) {
            // Sends the name of the last accepted level, or the first level if none was accepted
            // yet.
            presenter.onInput(levelNames.get(selectedIndex));
        }
    }

    @Override
    public void showTitle(String title) {
        Intent data = getIntent();
        // Returns the launching intent with the level text added; AbAlarmSoundActivity reads this
        // key in onActivityResult.
        setResult(RESULT_OK, data.putExtra("SOUND_VOLUME", title));
        finish();
    }

    @Override
    protected boolean needsQuitConfirm() {
        // Whether leaving needs confirmation follows presenter.hasResult().
        return checkPresenterState();
    }

    @Override
    public void onLevelSelected(int index) {
        // Bounds match the five-entry lists. Out-of-range indices change nothing, leaving Save,
        // selectedIndex and the labels as they were.
        if (-1 < index && index < 5) {
            titleBar.setTitleEnabled(presenter.canSelect(index), 2);
            selectedIndex = index;
            volumeText.setTextColor(getResources().getColor(levelColors.get(index)));
            volumeText.setText(levelNames.get(index));
            volumeTipText.setText(levelTipIds.get(index));
        }
    }
}
