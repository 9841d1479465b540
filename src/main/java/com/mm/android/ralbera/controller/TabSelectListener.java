/*
 * Callback that receives the numeric id of the newly selected tab.
 */
package com.mm.android.ralbera.controller;

public interface TabSelectListener {
    void onTabSelected(int id);
}
