/*
 * Shows a list of options in a full-screen picker and returns the user's choice to the caller
 * through the activity result. The caller passes the items, a title, an event id and a
 * multi-select flag as intent extras. readIntentExtras derives the starting selection from the
 * items' checked flags and wraps the items in a CommonSpinnerAdapter that renders each row. In
 * single mode a tap marks one row and closes the screen at once. In multi mode taps toggle rows,
 * and the screen closes only through back or the title bar's left button. Both result paths echo
 * the event id and put the selection under the same key.
 */
package com.mm.android.ralbera.share.views.spinner;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.lorex.R;

import java.util.ArrayList;

public class CommonSpinnerActivity extends BaseActivity {

    private CommonSpinnerAdapter adapter;
    private String title;
    private String eventId;
    private ArrayList<CommonSpinnerItem> items;
    private boolean multiSelect;
    /**
     * Index returned in single mode. It stays 0 when the list is null or empty, and on cancel it
     * still holds the position found on entry.
     */
    private int selectedPosition;
    /**
     * Row positions (not item ids) chosen in multi mode, in the order the rows were toggled on. It
     * starts from the items already checked on entry.
     */
    private ArrayList<Integer> selectedIds = new ArrayList<>();

    public final static String KEY_IS_MUT_SELECT = "isMutSelect";
    public final static String KEY_ITEMS = "items";
    public final static String KEY_EVENT_ID = "eventId";
    public final static String KEY_TITLE = "title";
    public final static String KEY_ITEM_SELECTED_IDS = "item_selected_ids";


    private void readIntentExtras() {
        multiSelect = getIntent().getBooleanExtra(KEY_IS_MUT_SELECT, false);
        items = (ArrayList<CommonSpinnerItem>) getIntent().getSerializableExtra(KEY_ITEMS);
        title = getIntent().getStringExtra(KEY_TITLE);
        eventId = getIntent().getStringExtra(KEY_EVENT_ID);
        // The selection is derived only when there is at least one item; otherwise both selection
        // fields keep their defaults.
        if (items != null && items.size() > 0) {
            if (multiSelect) {
                selectedIds = getCheckedPositions();
            } else {
                selectedPosition = getCheckedPosition();
            }
        }
        adapter = new CommonSpinnerAdapter(items, this);
    }

    private void initTitleBar() {
        View titleBar = findViewById(R.id.title_layout);
        TextView mTitleCenterTextView = (TextView) titleBar.findViewById(R.id.title_center);
        mTitleCenterTextView.setText(title);
        Button mLeftButton = ((Button) titleBar.findViewById(R.id.title_left));
        mLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In single mode, leaving without a tap reports a cancel, while multi mode treats
                // leaving as confirming the current toggles.
                if (multiSelect) {
                    finishWithMultiSelection(RESULT_OK);
                } else {
                    finishWithSingleSelection(RESULT_CANCELED);
                }
            }
        });
        Button mRightButton = ((Button) titleBar.findViewById(R.id.title_right));
        mRightButton.setVisibility(View.GONE);
    }

    private void initListView() {
        initTitleBar();
        ListView lv_actions = (ListView) findViewById(R.id.list);
        lv_actions.setAdapter(adapter);
        lv_actions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (multiSelect) {
                    CommonSpinnerItem item = (CommonSpinnerItem) adapter.getItem(position);
                    if (item.isChecked) {
                        item.isChecked = false;
                        // The Integer cast makes this remove the value rather than the element at
                        // that index. For example, with [0, 5], tapping row 5 removes the value 5
                        // instead of failing on index 5.
                        selectedIds.remove((Integer) position);
                    } else {
                        item.isChecked = true;
                        selectedIds.add(position);
                    }
                    // Redraws the rows so the check arrow follows the toggle.
                    adapter.notifyDataSetChanged();
                } else {
                    int count = adapter.getCount();
                    // Clears every other row so only the tapped one stays checked before the
                    // result is sent.
                    for (int i = 0; i < count; i++) {
                        CommonSpinnerItem item = (CommonSpinnerItem) adapter.getItem(i);
                        if (i == position) {
                            item.isChecked = true;
                        } else {
                            item.isChecked = false;
                        }
                    }
                    selectedPosition = position;
                    finishWithSingleSelection(RESULT_OK);
                }
            }
        });
    }

    /**
     * Returns the last checked index, or 0 when none is checked; for example, checks at 1 and 3
     * give 3.
     */
    public int getCheckedPosition() {
        int checkedPosition = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isChecked) {
                checkedPosition = i;
            }
        }

        return checkedPosition;
    }

    /**
     * Collects every checked index in ascending order.
     */
    public ArrayList<Integer> getCheckedPositions() {
        ArrayList<Integer> positions = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isChecked) {
                positions.add(i);
            }
        }
        return positions;
    }

    private void finishWithMultiSelection(int resultCode) {
        Intent intent = new Intent();
        Bundle extras = new Bundle();
        extras.putIntegerArrayList(KEY_ITEM_SELECTED_IDS, selectedIds);
        extras.putString(KEY_EVENT_ID, eventId);
        intent.putExtras(extras);
        setResult(resultCode, intent);
        finish();
        // Runs after finish to play the back transition instead of the default one.
        overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
    }

    private void finishWithSingleSelection(int resultCode) {
        Intent intent = new Intent();
        Bundle extras = new Bundle();
        // Same key as the multi-select list, but stored as a single int, so the caller must read
        // it according to the mode.
        extras.putInt(KEY_ITEM_SELECTED_IDS, selectedPosition);
        extras.putString(KEY_EVENT_ID, eventId);
        intent.putExtras(extras);
        setResult(resultCode, intent);
        finish();
        overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
    }

    @Override
    public void onBackPressed() {
        if (multiSelect) {
            finishWithMultiSelection(RESULT_OK);
        } else {
            finishWithSingleSelection(RESULT_CANCELED);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != savedInstanceState) {
            adapter = new CommonSpinnerAdapter(savedInstanceState, this);
        }
        setContentView(R.layout.spinner_list_layout);
        readIntentExtras();
        initListView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the adapter's items, including checked flags changed by taps.
        adapter.saveState(outState);
    }
}
