package com.mm.android.data.local.store;

import android.content.Context;

import com.mm.android.logic.db.DatabaseHelper;

/**
 * The signed-in user's local data store on the phone. init opens the user's local database, so
 * the screens after the main page read cached devices, channels and messages from it.
 */
public class LocalDataManager {

    private static final LocalDataManager INSTANCE = new LocalDataManager();

    private LocalDataManager() {
    }

    public static LocalDataManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        DatabaseHelper.getHelper(context.getApplicationContext());
    }
}
