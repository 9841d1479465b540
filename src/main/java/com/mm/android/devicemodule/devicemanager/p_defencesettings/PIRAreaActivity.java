/*
 * Edits a set of on/off areas and a radius percentage shown in a PIRAreaView. initData gives the
 * intent to the presenter and then sizes the area map: 3 areas when isSnapshotAllowed is true, 5
 * otherwise. initView posts a delayed presenter.saveSnapshotSelection call, and the presenter
 * answers through showSnapshotSelection, which copies the states and radius into the area view,
 * seek bar and percent label. User edits in the area view or the seek bar enable Save and set
 * hasChanged, so shouldConfirmExit asks before leaving. Save sends the radius and states to
 * setSnapshotSelection.
 */
package com.mm.android.devicemodule.devicemanager.p_defencesettings;

import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.contract2.SnapshotSelectContract;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragmentActivity;
import com.mm.android.devicemodule.devicemanager.presenter.PirAreaPresenter;
import com.mm.android.devicemodule.devicemanager.views.PIRAreaView;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.mobilecommon.widget.VerticalSeekBar;

/**
 * pir region activity.
 *
 */
public class PIRAreaActivity<T extends SnapshotSelectContract.SnapshotSelectPresenter> extends BaseManagerFragmentActivity<T>
        implements SnapshotSelectContract.SnapshotSelectView, PIRAreaView.AreaChangeListener, View.OnClickListener {
    PIRAreaView areaView;
    VerticalSeekBar radiusSeekBar;
    TextView percentText;
    TextView tipText;
    View saveButton;

    /**
     * Keyed by area index from 0. initAreaStates creates it, showSnapshotSelection refills it in
     * place, and Save replaces it with the view's states.
     */
    private SparseBooleanArray areaStates;
    private static final int STATE_COUNT_REDUCED = 3;
    private static final int STATE_COUNT_DEFAULT = 5;

    /**
     * When setSnapshotEnabled turns this off, taps on back and save are ignored.
     */
    protected boolean clickEnabled = true;
    /**
     * The first onProgressChanged call does not enable Save or set hasChanged; later calls do.
     */
    private boolean firstProgress = true;

    private boolean hasChanged = false;

    private void loadAreaData(){
        // Runs 100 ms later on the looper of the thread that calls it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.saveSnapshotSelection();
            }
        }, 100);
    }

    private void initAreaStates() {
        // For example, when isSnapshotAllowed is true, keys 0 to 2 are created, all set to false.
        int stateCount = presenter.isSnapshotAllowed() ? STATE_COUNT_REDUCED : STATE_COUNT_DEFAULT;
        areaStates = new SparseBooleanArray();
        for (int i = 0; i < stateCount; i++) {
            areaStates.put(i, false);
        }
        areaView.setStates(areaStates);
    }

    private void updateTipVisibility(SparseBooleanArray hasSelected) {
        // indexOfValue(true) is -1 when no area is on. In that case the tip shows and the seek bar
        // dims to 0.7 alpha; otherwise the tip hides and the alpha is 1.
        tipText.setVisibility(-1 == hasSelected.indexOfValue(true) ? View.VISIBLE : View.GONE);
        setSeekBarAlpha(-1 == hasSelected.indexOfValue(true) ? 0.7F : 1F);
    }

    public void setSeekBarAlpha(float alpha) {
        radiusSeekBar.setAlpha(alpha);
        radiusSeekBar.invalidate();
    }

    @Override
    public void showSnapshotSelection(SparseBooleanArray states, int radius) {
        // A null or empty reply keeps the current states and radius.
        if (null == states || 0 == states.size()) {
            return;
        }

        // Entries are re-keyed 0 to size-1 by position, but each value is read with get(i). That
        // is the value stored under key i, or false where that key is absent.
        areaStates.clear();
        for (int i = 0; i < states.size(); i++) {
            areaStates.put(i, states.get(i));
        }

        // A reply with every area off shows an error toast but is still applied.
        if (-1 == states.indexOfValue(true)) {
            showToastInfo(R.string.OnDataSources_Unknown_error);
        }
        areaView.setStates(areaStates);
        areaView.setRadius(radius);
        radiusSeekBar.setProgress(radius);
        areaView.setMotionAreaRadius(radius);
        // The label is set directly as well, because setProgress with an unchanged value does not
        // notify the listener.
        percentText.setText(radius + "%");

        // 未选中任何区域时显示提示，并调暗半径滑块
        updateTipVisibility(states);
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        presenter = (T) new PirAreaPresenter<>(this);
    }

    @Override
    public void onClick(View v) {
        if (!clickEnabled) {
            return;
        }
        if (v.getId() == R.id.roi_save) {
            // The view's current states replace areaStates before sending, so what is sent matches
            // what the user sees.
            areaStates = areaView.getStates();
            presenter.setSnapshotSelection(radiusSeekBar.getProgress(), areaStates);
        } else if (v.getId() == R.id.roi_back) {

            onBackPressed();
        }
    }

    @Override
    protected void initData() {
        presenter.onNewIntent(getIntent());
        // The area count depends on the device, which the presenter has only once it has the intent.
        initAreaStates();
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.ill_act_roi);
    }

    @Override
    public void setSnapshotEnabled(boolean isEnabled) {
        clickEnabled = isEnabled;
    }

    @Override
    protected void initView() {
        super.initView();
        areaView = (PIRAreaView) findViewById(R.id.av_header_roi);
        radiusSeekBar = (VerticalSeekBar) findViewById(R.id.sb_header_showCheck);
        percentText = (TextView) findViewById(R.id.tv_header_percent);
        tipText = (TextView) findViewById(R.id.roi_tips);
        tipText.setOnClickListener(this);
        areaView.setListener(this);
        loadAreaData();
        // Captured once so that each new margin is computed from the original value and does not
        // build up across calls.
        final int baseBottomMargin = ((RelativeLayout.LayoutParams)percentText.getLayoutParams()).bottomMargin;
        radiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!firstProgress) {
                    if (null != saveButton) {
                        ViewUtils2.setViewsEnabledWithAnimation(true, saveButton);
                        hasChanged = true;
                    }
                }
                firstProgress = false;

                areaView.setMotionAreaRadius(progress);
                if (null == radiusSeekBar || null == percentText) {
                    return;
                }

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) percentText.getLayoutParams();
                // The label follows the thumb: base + (barHeight * progress - labelHeight *
                // progress) / max, using integer division per term. For example, base 10, bar 500,
                // label 40, max 100 and progress 50 gives 10 + 250 - 20 = 240.
                int bottomMargin = baseBottomMargin + radiusSeekBar.getHeight() * progress / radiusSeekBar.getMax()
                        - percentText.getHeight() * progress / radiusSeekBar.getMax();
                lp.bottomMargin = bottomMargin;
                percentText.setLayoutParams(lp);
                percentText.setText(progress + "%");
            }
        });
    }

    @Override
    protected View createTitleView() {
        findViewById(R.id.roi_back).setOnClickListener(this);
        saveButton=findViewById(R.id.roi_save);
        saveButton.setOnClickListener(this);
        // Save starts disabled until an area or the radius is changed.
        ViewUtils2.setViewsEnabledWithAnimation(false, saveButton);
        // No title view is returned; the back and save views from the layout act as the title and
        // are wired here.
        return null;
    }

    @Override
    protected boolean shouldConfirmExit() {
        // hasChanged is never cleared in this class, so once any edit is made, leaving always asks
        // for confirmation.
        return hasChanged;
    }

    @Override
    public void viewFinish() {
        finish();
    }

    @Override
    public void onAreaStatesChanged(SparseBooleanArray hasSelected, boolean isSelectedAll) {
        if (null != saveButton) {
            ViewUtils2.setViewsEnabledWithAnimation(true, saveButton);
            hasChanged = true;
        }

        // Selecting every area forces the radius to 100%.
        if (isSelectedAll) {
            radiusSeekBar.setProgress(100);
            percentText.setText("100%");
        }

        // 未选中任何区域时显示提示，并调暗半径滑块
        updateTipVisibility(hasSelected);
    }
}
