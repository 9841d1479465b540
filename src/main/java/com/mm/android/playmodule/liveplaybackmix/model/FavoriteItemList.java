/*
 * Holds a copy of the given FavAdapterItemBean list; later changes to the argument list don't
 * reach items.
 */
package com.mm.android.playmodule.liveplaybackmix.model;

import com.mm.android.playmodule.liveplaybackmix.entity.FavAdapterItemBean;

import java.util.ArrayList;

public class FavoriteItemList {
    public ArrayList<FavAdapterItemBean> items = new ArrayList<>();

    public FavoriteItemList(ArrayList<FavAdapterItemBean> items) {
        this.items.clear();
        this.items.addAll(items);
    }
}
