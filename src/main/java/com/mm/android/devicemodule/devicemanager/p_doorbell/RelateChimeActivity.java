/*
 * Shows the chimes related to a doorbell in a list and passes user actions to a presenter. The
 * presenter is built in initPresenter and given the intent in initData, and it pushes lists back
 * through showChimes. Tapping a chime asks for confirmation before setRelateChime, the add button
 * calls saveChime, and a RESULT_OK answer to request 205 goes to handleResult.
 */
package com.mm.android.devicemodule.devicemanager.p_doorbell;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.contract2.RelateChimeContract;
import com.mm.android.devicemodule.devicemanager.adapter.RelateChimeAdapter;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragmentActivity;
import com.mm.android.devicemodule.devicemanager.presenter.ChimeRelatePresenter;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.RelateChimeInfo;
import com.mm.android.mobilecommon.widget.CommonItem;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.ArrayList;
import java.util.List;

public class RelateChimeActivity<T extends RelateChimeContract.RelateChimePresenter> extends BaseManagerFragmentActivity<T>
        implements RelateChimeContract.RelateChimeView, CommonTitle.OnTitleClickListener, View.OnClickListener, RelateChimeAdapter.RelateChimeListener {
    CommonTitle titleBar;
    RelateChimeAdapter chimeAdapter;
    List<RelateChimeInfo> chimes;
    ListView chimeList;
    ImageView addButton;
    CommonItem addChimeItem;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_relate_chime);
    }

    @Override
    protected View createTitleView() {
        titleBar = (CommonTitle) findViewById(R.id.title);
        titleBar.setupTitle(R.drawable.relate_title_back, 0, R.string.relate_chime_title);
        titleBar.setOnTitleClickListener(this);
        titleBar.setVisibleBottom(View.GONE);
        return titleBar;
    }

    @Override
    protected void initView() {
        super.initView();
        addChimeItem = (CommonItem) findViewById(R.id.relate_chime_item);
        addButton = (ImageView) findViewById(R.id.relate_chime_add);
        chimeList = (ListView) findViewById(R.id.relate_chime_list);
        // The add-chime item is hidden here, so on this screen adding goes through addButton.
        addChimeItem.setVisibility(View.GONE);
        addButton.setOnClickListener(this);
        // This list is passed to the adapter at construction, and showChimes refills it in place
        // instead of replacing it.
        chimes = new ArrayList<>();
        chimeAdapter = new RelateChimeAdapter(R.layout.item_relate_chime, chimes, this, this);
        chimeList.setAdapter(chimeAdapter);

        // removeChime runs 100 ms after the views are set up, posted to the looper of the thread
        // running initView.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mPresenter.removeChime();
            }
        }, 100);
    }

    @Override
    public void onClick(View v) {
        if (v == addChimeItem) {
            mPresenter.loadChime();
        } else if (v == addButton) {
            mPresenter.saveChime();
        }
    }

    @Override
    public void onCommonTitleClick(int i) {
        if (i == CommonTitle.ID_LEFT) {
            finish();
        }
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        // The concrete presenter is stored under the generic type T through an unchecked cast.
        mPresenter = (T) new ChimeRelatePresenter<>(this);
    }


    @Override
    protected void initData() {
        mPresenter.onNewIntent(getIntent());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and results that are not RESULT_OK are ignored.
        if (resultCode == RESULT_OK && requestCode == 205) {
            mPresenter.handleResult(data);
        }
    }

    @Override
    public void showChimes(List<RelateChimeInfo> list) {
        // Null or empty input clears the list so that stale chimes disappear; otherwise the whole
        // contents are replaced with the new list.
        if (list != null && !list.isEmpty()) {
            if (chimes == null) {
                chimes = new ArrayList<>();
            } else {
                chimes.clear();
            }
            chimes.addAll(list);
        } else {
            chimes.clear();
        }
        chimeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBellClick(final RelateChimeInfo chime) {
        // The left button has no listener and only dismisses; the final chime parameter makes the
        // right button relate exactly the tapped chime.
        BaseDialogFragment mAlertDialog = new LCAlertDialog.Builder(this)
                .setTitleRes(R.string.relate_chime_dialog_title)
                .setLeftButton(R.string.relate_chime_dialog_left, null)
                .setRightButton(R.string.relate_chime_dialog_right, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog jbCommonAlertDialog, int which, boolean isChecked) {
                        mPresenter.setRelateChime(chime);
                    }
                })
                .build();
        // The dialog's class name serves as its fragment tag.
        mAlertDialog.show(getSupportFragmentManager(), mAlertDialog.getClass().getName());
    }
}
