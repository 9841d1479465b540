/*
 * Offers a multi-select list of chimes to relate to a doorbell and returns the chosen ones. The
 * presenter loads chimes into the adapter through showChimeList, and each selection change
 * reported by the adapter is copied into selectedChimes and toggles the save button. Saving hands
 * the selection to setChimes; the presenter answers through showChimeNames, which sets RESULT_OK
 * with the names and finishes. The add button opens a popup preset to the presenter's chime count,
 * and the index picked there goes to removeChimeAt.
 */
package com.mm.android.devicemodule.devicemanager.p_doorbell;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.contract2.ChimeListContract;
import com.mm.android.devicemodule.devicemanager.adapter.ChimeMultiSelectAdapter;
import com.mm.android.devicemodule.devicemanager.base.BaseManagerFragmentActivity;
import com.mm.android.devicemodule.devicemanager.presenter.RelateChimePresenter;
import com.mm.android.devicemodule.devicemanager.views.popwindow.CoverSourcePopup;
import com.mm.android.devicemodule.devicemanager.views.popwindow.PopWindowFactory;
import com.mm.android.mobilecommon.entity.RelateChimeInfo;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.ArrayList;
import java.util.List;

public class RelateNewChimeActivity<T extends ChimeListContract.ChimeListPresenter> extends BaseManagerFragmentActivity<T>
        implements ChimeListContract.ChimeListView, CommonTitle.OnTitleClickListener, View.OnClickListener, ChimeMultiSelectAdapter.OnChimeSelectionChangedListener {
    CommonTitle titleBar;
    ListView chimeList;
    ChimeMultiSelectAdapter chimeAdapter;
    TextView addButton;
    List<RelateChimeInfo> availableChimes;
    /**
     * Copy of the adapter's current selection; it is null until the first change and is never
     * handed back to the adapter.
     */
    List<RelateChimeInfo> selectedChimes;

    private PopWindowFactory popWindowFactory;
    private CoverSourcePopup chimePopWindow;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_relate_new_chime);
    }

    @Override
    protected View createTitleView() {
        titleBar = (CommonTitle) findViewById(R.id.title);
        titleBar.setupTitle(R.drawable.relate_title_back, R.string.title_right_text, R.string.relate_new_chime_title);
        titleBar.setOnTitleClickListener(this);
        return titleBar;
    }

    /**
     * The base class asks for exit confirmation only while at least one chime is selected.
     */
    @Override
    protected boolean shouldConfirmExit() {
        return selectedChimes != null && !selectedChimes.isEmpty();
    }
    @Override
    public void viewFinish() {
        finish();
    }

    @Override
    protected void initView() {
        super.initView();
        chimeList = (ListView) findViewById(R.id.relate_new_chime_list);
        addButton = (TextView) findViewById(R.id.relate_new_chime_add);
        addButton.setOnClickListener(this);
        availableChimes = new ArrayList<>();
        chimeAdapter = new ChimeMultiSelectAdapter(R.layout.item_relate_new_chime, availableChimes, this, this);
        chimeList.setAdapter(chimeAdapter);
        // Save starts disabled until onSelectionChanged reports a non-empty selection.
        setConfirmEnabled(false);
        mPresenter.loadChimes();
    }

    @Override
    public void onClick(View v) {
        if (v == addButton) {
            showChimePopWindow(mPresenter.getChimeCount());
        }
    }

    @Override
    public void onCommonTitleClick(int i) {
        switch (i) {
            case CommonTitle.ID_LEFT:
                onBackPressed();
                break;
            case CommonTitle.ID_RIGHT:
                // Guards setChimes against an empty or missing selection even if the right button
                // is reached while save is disabled.
                if (selectedChimes == null || selectedChimes.isEmpty()) return;
                mPresenter.setChimes(selectedChimes);
                break;
        }
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        // The concrete presenter is stored under the generic type T through an unchecked cast.
        mPresenter = (T) new RelateChimePresenter<>(this);
    }

    @Override
    protected void initData() {
        mPresenter.onNewIntent(getIntent());
    }

    @Override
    public void showChimeList(List<RelateChimeInfo> chimeInfos) {
        chimeAdapter.replaceItems(chimeInfos);
        chimeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSelectionChanged(List<RelateChimeInfo> chimes) {
        // Example: when the adapter reports two chimes, save is enabled and selectedChimes holds
        // those two; a later report of zero disables save and empties the list.
        setConfirmEnabled(chimes.size() > 0);
        if (selectedChimes == null) {
            selectedChimes = new ArrayList<>();
        } else {
            selectedChimes.clear();
        }
        selectedChimes.addAll(chimes);
    }

    @Override
    public void showChimeNames(ArrayList<String> names) {
        // The names go under CHIME_ID_LIST on the starting intent, which is sent back as the
        // result data.
        setResult(RESULT_OK, getIntent().putExtra("CHIME_ID_LIST", names));
        viewFinish();
    }

    private void showChimePopWindow(int number){
        if (popWindowFactory == null) {
            popWindowFactory = new PopWindowFactory();
        }
        // showPopup can return null, and in that case nothing further happens.
        chimePopWindow = (CoverSourcePopup) popWindowFactory.showPopup(this, PopWindowFactory.PopWindowType.ThirdPartyChime, null);
        if(chimePopWindow != null){
            // The popup is preselected with the presenter's current chime count, and the index the
            // user picks goes to removeChimeAt.
            chimePopWindow.selectMode(number);
            chimePopWindow.setSelectionListener(new CoverSourcePopup.SelectionListener() {
                @Override
                public void onSelected(int i) {
                    mPresenter.removeChimeAt(i);
                }
            });
        }
    }

    private void setConfirmEnabled(boolean enabled) {
        titleBar.setTitleEnabled(enabled, CommonTitle.ID_RIGHT);
    }
}
