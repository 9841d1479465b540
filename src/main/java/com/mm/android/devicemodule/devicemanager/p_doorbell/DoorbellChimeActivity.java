/*
 * Chime settings screen with two rows. Tapping the first row asks the presenter to clear its
 * selection, and tapping the second asks it to load items. A ringtone index returned by a launched
 * screen goes to presenter.selectItem, and the presenter answers through showSelectedCount, which
 * writes into the first row. initPresenter creates the presenter and initData gives it the
 * activity's intent.
 */
package com.mm.android.devicemodule.devicemanager.p_doorbell;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragmentActivity;
import com.mm.android.devicemodule.devicemanager.presenter.DoorbellChimePresenter;
import com.mm.android.devicemodule.contract2.SelectableListContract;
import com.mm.android.mobilecommon.widget.CommonItem;
import com.mm.android.mobilecommon.widget.CommonTitle;

public class DoorbellChimeActivity<T extends SelectableListContract.SelectableListPresenter>
        extends BaseManagerFragmentActivity<T>
        implements SelectableListContract.SelectableListView
        , CommonTitle.OnTitleClickListener
        , View.OnClickListener {

    @Override
    public void showItemName(String displayName) {

    }

    @Override
    public void showSelectedCount(int index) {
        // The int goes to CommonItem's int overload of setName, and the sub view is shown once a
        // value arrives.
        ringtoneItem.setName(index);
        ringtoneItem.setSubVisible(true);
    }

    CommonTitle titleBar;
    CommonItem ringtoneItem;
    CommonItem durationItem;
    CommonItem otherItem;


    @Override
    protected boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    public void initPresenter() {
        presenter = (T) new DoorbellChimePresenter(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results carrying data are used. The extra is read as an int despite its
        // name, with -1 only as a fallback since hasExtra was checked first.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (data.hasExtra("RINGTONE_NAME")) {
                int index = data.getIntExtra("RINGTONE_NAME", -1);
                presenter.selectItem(index);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Rows are matched by view id, the same ids initView used to find them.
        if (view.getId() == R.id.item_ringtone) {
            presenter.clearSelection();
        } else if (view.getId() == R.id.item_other) {
            presenter.loadItems();
        }
    }

    @Override
    public void onCommonTitleClick(int id) {
        switch (id) {
            // Only the left button is handled; it closes this screen.
            case CommonTitle.ID_LEFT:
                finish();
        }
    }

    @Override
    protected void initData() {
        presenter.onNewIntent(getIntent());
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.doorbell_chime_layout);
    }

    @Override
    protected void initView() {
        super.initView();
        titleBar = (CommonTitle) findViewById(R.id.title_bar);
        // These views exist only after initLayout has set the content view.
        ringtoneItem = (CommonItem) findViewById(R.id.item_ringtone);
        otherItem = (CommonItem) findViewById(R.id.item_other);
        // The rows open the third-party (wired) chime page and the Wi-Fi chime page.
        ringtoneItem.setTitle(R.string.link_third_party_chime_title);
        otherItem.setTitle(R.string.device_mgr_chime_link_chime_title);

        ringtoneItem.setOnClickListener(this);
        otherItem.setOnClickListener(this);
    }

    @Override
    protected View createTitleView() {
        // Finds the same view as initView but keeps it in a local, so the titleBar field is only
        // set by initView.
        CommonTitle titleBar = (CommonTitle) findViewById(R.id.title_bar);
        titleBar.setupTitle(R.drawable.device_detail_return, 0, R.string.device_mgr_choose_select);
        titleBar.setOnTitleClickListener(this);
        return titleBar;
    }


}
