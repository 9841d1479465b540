/*
 * Screen with one switch row for a linked siren, built on BaseSingleConfigActivity and driven by
 * LinkageSirenPresenter. initView sets up the row and asks the presenter for the current siren
 * state. Turning the switch on from the off state needs a confirmation dialog, while turning it
 * off goes straight to the presenter. In this class the row's switch, status text and spinner
 * change only through onSwitchStateChanged, onStatusTextSet and setLoading.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.p_subpage;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.contract2.ChannelSettingExtContract;
import com.mm.android.devicemodule.devicemanager.presenter.LinkageSirenPresenter;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.widget.CommonItem;

public class SirenConfigActivity<T extends LinkageSirenPresenter>
        extends BaseSingleConfigActivity
        implements CommonItem.ItemSwitchClickListener, ChannelSettingExtContract.View2 {


    protected CommonItem sirenItem;

    @Override
    T createPresenter() {
        // Siren calls elsewhere in this class cast the presenter field back to
        // LinkageSirenPresenter.
        return (T) new LinkageSirenPresenter(this);
    }

    @Override
    public void onStatusTextSet(int resId) {
        sirenItem.setNoArrowName(resId);
    }

    @Override
    public void onSwitchStateChanged(boolean state) {
        sirenItem.setSwitchSelected(state);
    }

    @Override
    protected boolean isSwipeEnabled() {
        return true;
    }

    private void showDisableConfirm() {
        LCAlertDialog.Builder builder = new LCAlertDialog.Builder(context);
        builder.setTitleRes(R.string.siren_confirm_title)
                .setMessageRes(R.string.siren_confirm_message)
                .setLeftButton(R.string.cancel, null)
                .setRightButton(R.string.confirm, new LCAlertDialog.ButtonClickListener() {
                            @Override
                            public void onButtonClick(LCAlertDialog dialog, int which, boolean ischecked) {
                                ((LinkageSirenPresenter) presenter).setLinkageSiren(true);
                                dialog.dismiss();
                            }
                        }
                );
        LCAlertDialog dialog = builder.build();
        // Only the buttons close the dialog; confirm asks the presenter to turn the siren on.
        dialog.setCancelOnTouchOutside(false);
        dialog.show(((FragmentActivity) context).getSupportFragmentManager(), null);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_siren_config);
    }

    @Override
    public void setLoading(boolean isLoading) {
        sirenItem.setLoadingVisible(isLoading);
    }

    @Override
    protected void initView() {
        super.initView();
        sirenItem = (CommonItem) findViewById(R.id.siren_item);
        sirenItem.setTitle(R.string.siren_title);
        sirenItem.setSubVisible(false);
        sirenItem.setOnSwitchClickListener(this);
        sirenItem.setDescription(R.string.siren_description);
        // The base class's action row is hidden, so the siren switch row is the only control on
        // the screen.
        actionItem.setVisibility(View.GONE);
        ((LinkageSirenPresenter) presenter).queryLinkageSiren();
    }

    @Override
    PageTexts createPageTexts() {
        // Supplies the title, centre title and unit texts the base class needs for its single-item
        // layout.
        return new PageTexts()
                .setItemTitle(getString(R.string.siren_item_title))
                .setCenterTitle(getString(R.string.siren_center_title))
                .setUnitText(getString(R.string.siren_unit));
    }

    @Override
    public void onCommonSwitchClick(View view) {
        if (view.getId() == R.id.siren_item) {
            // An unselected switch leads to the confirmation dialog and, on confirm, to
            // setLinkageSiren(true). A selected switch calls setLinkageSiren(false) without
            // asking. Neither path changes the switch here; onSwitchStateChanged does that.
            if (!sirenItem.isSwitchSelected()) {
                showDisableConfirm();
            } else {
                ((LinkageSirenPresenter) presenter).setLinkageSiren(false);
            }
        }
    }
}
