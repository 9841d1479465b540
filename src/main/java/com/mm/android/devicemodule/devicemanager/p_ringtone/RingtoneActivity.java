/*
 * A settings screen with a ringtone row and a volume row. Each row is shown only when the
 * presenter allows it, and each opens a wheel picker. Setting up a row also starts a presenter
 * load (loadRings or playPreview). The presenter then calls the view methods back to toggle
 * loading indicators, set row text and dismiss any open picker. A tap on a row whose text equals
 * the load_failed string retries that load instead of opening a picker. The presenter is created
 * in initPresenter and gets the launching intent in initData.
 */
package com.mm.android.devicemodule.devicemanager.p_ringtone;

import android.view.View;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragmentActivity;
import com.mm.android.devicemodule.devicemanager.presenter.RingtonePresenter;
import com.mm.android.devicemodule.contract2.RingtoneSettingsContract;
import com.mm.android.mobilecommon.dialog.SingleWheelPickerDialog;
import com.mm.android.mobilecommon.entity.ring.RingstoneConfig;
import com.mm.android.mobilecommon.widget.CommonItem;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.ArrayList;

public class RingtoneActivity<T extends RingtoneSettingsContract.RingtoneSettingsPresenter> extends BaseManagerFragmentActivity<T> implements RingtoneSettingsContract.RingtoneSettingsView, CommonTitle.OnTitleClickListener {

    private CommonItem ringtoneItem;
    private CommonItem volumeItem;
    /**
     * Kept so that showRingUrl can dismiss it. It stays null until showVolumePicker first runs.
     */
    private SingleWheelPickerDialog volumePickerDialog;
    /**
     * Dismissed by showRingTitle. It stays null until showRingtonePicker first opens a picker.
     */
    private SingleWheelPickerDialog ringtonePickerDialog;

    @Override
    protected boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    public void showRingSaved() {

        // Turns off the volume row's loading indicator, which showRingError turns on.
        volumeItem.setLoadingVisible(false);
    }

    @Override
    public void showDownloading() {
        // showRingtoneList turns this indicator off again.
        ringtoneItem.setLoadingVisible(true);
    }

    @Override
    public void showRingTitle(String title) {

        ringtoneItem.setName(title);

        if (ringtonePickerDialog != null) {
            ringtonePickerDialog.dismiss();
        }
    }

    @Override
    public void showRingUrl(String url) {
        volumeItem.setName(url);

        if (volumePickerDialog != null) {
            volumePickerDialog.dismiss();
        }
    }

    @Override
    public void showRingError() {
        volumeItem.setLoadingVisible(true);
    }

    @Override
    public void showRingDefault() {
        ringtoneItem.setName(R.string.load_failed);
    }


    @Override
    public void hideRingDialog() {
        volumeItem.setName(R.string.load_failed);
    }

    @Override
    public void showRingtoneList() {
        ringtoneItem.setLoadingVisible(false);
    }


    @Override
    public void onCommonTitleClick(int id) {

        if (id == CommonTitle.ID_LEFT) {
            finish();
        }
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        // Assigned after super.initPresenter(), so this RingtonePresenter is the one the screen
        // uses from here on. The unchecked cast relies on it fitting T.
        presenter = (T) new RingtonePresenter<>(this);
    }

    @Override
    protected void initData() {
        presenter.onNewIntent(getIntent());
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_ringtone);
    }

    @Override
    protected void initView() {
        super.initView();
        ringtoneItem = (CommonItem) findViewById(R.id.ringtone_item);
        volumeItem = (CommonItem) findViewById(R.id.ring_volume_item);

        // Each row is either set up, which also starts its load, or hidden. A hidden row never
        // gets a click handler.
        if (presenter.isRingSelectable()) {
            setupRingtoneItem();
        } else {
            ringtoneItem.setVisibility(View.GONE);
        }

        if (presenter.isRingEnabled()) {
            setupVolumeItem();
        } else {
            volumeItem.setVisibility(View.GONE);
        }

    }

    private void setupVolumeItem() {
        volumeItem.setTitle(R.string.ring_volume);
        volumeItem.setBottomLineVisible(false);

        volumeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // hideRingDialog puts the load_failed text here, so a tap after that calls
                // playPreview again instead of opening the picker.
                if (volumeItem.getName().equals(getString(R.string.load_failed))) {
                    presenter.playPreview();
                } else {
                    showVolumePicker();
                }
            }
        });

        // Disabled while the presenter reports a ring playing. This is read only once, at setup.
        volumeItem.setItemEnable(!presenter.isRingPlaying());
        volumeItem.setTitleEnable(true);

        presenter.playPreview();
    }

    private void showVolumePicker() {

        // Lists getRingNames() with getRingIndex() preselected. On confirm, the wheel's selected
        // position goes to setRingIndex.
        volumePickerDialog = SingleWheelPickerDialog.newInstance(getResources().getString(R.string.ring_volume), "",
                presenter.getRingNames(), presenter.getRingIndex());

        volumePickerDialog.setConfirmClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int index = volumePickerDialog.getSelectedIndex();
                presenter.setRingIndex(index);
            }
        });
        volumePickerDialog.show(getSupportFragmentManager(), "SelectRingVolumeDialog");
    }

    private void setupRingtoneItem() {

        ringtoneItem.setTitle(R.string.ringtone);
        ringtoneItem.setBottomLineVisible(true);
        ringtoneItem.setBottomLineLeftMargin(15);
        ringtoneItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showRingDefault writes load_failed here, so a tap after a failure calls
                // loadRings again.
                if (ringtoneItem.getName().equals(getString(R.string.load_failed))) {
                    presenter.loadRings();
                } else {
                    showRingtonePicker();
                }

            }
        });
        ringtoneItem.setItemEnable(!presenter.isRingPlaying());
        ringtoneItem.setTitleEnable(true);
        presenter.loadRings();
    }

    private void showRingtonePicker() {
        // No picker opens while the list is null or empty, so a tap does nothing until loadRings
        // has filled it.
        if (presenter.getRingtoneList() == null || presenter.getRingtoneList().isEmpty()) {

            return;
        }
        // Names are copied in list order, so the wheel position chosen in the dialog matches a
        // position in getRingtoneList().
        ArrayList<String> ringtoneNameList = new ArrayList<>();
        for (RingstoneConfig.RingBean bean : presenter.getRingtoneList()) {
            ringtoneNameList.add(bean.getName());
        }
        ringtonePickerDialog = SingleWheelPickerDialog
                .newInstance(getResources().getString(R.string.ringtone), "",
                        ringtoneNameList, presenter.getRingCount());

        ringtonePickerDialog.setConfirmClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int index = ringtonePickerDialog.getSelectedIndex();
                // The chosen position goes to setRingVolume. getRingCount() gave the initial
                // selection.
                presenter.setRingVolume(index);
            }
        });
        ringtonePickerDialog.show(getSupportFragmentManager(), "SelectRingDialog");
    }

    @Override
    protected View createTitleView() {

        // Built from the layout's own title view. Only the left button is handled, in
        // onCommonTitleClick.
        CommonTitle title = (CommonTitle) findViewById(R.id.title);
        title.initView(R.drawable.title_back, 0, R.string.ringtone);
        title.setOnTitleClickListener(this);
        title.setVisibleBottom(View.GONE);
        return title;
    }


}
