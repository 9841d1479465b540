/*
 * Declares a list view and presenter. The presenter loads items, selects one by position, starts,
 * cancels and saves an edit, and clears the selection. The view shows a selected count and an item
 * name.
 */
package com.mm.android.devicemodule.contract2;

import com.mm.android.mobilecommon.base.mvp.BaseView;
import com.mm.android.mobilecommon.base.mvp.PresenterContract;

public interface SelectableListContract {
    interface SelectableListView extends BaseView {
        void showSelectedCount(int count);

        void showItemName(String name);
    }

    interface SelectableListPresenter extends PresenterContract {
        void loadItems();

        void selectItem(int position);

        void startEdit();

        void cancelEdit();

        void saveItems();

        void clearSelection();
    }
}
