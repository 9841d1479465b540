/*
 * Four distinct single-bit flags, 1, 2, 4 and 8, that can be combined with OR.
 */
package com.mm.android.playmodule.ui;

public interface ViewFlags {
    int FLAG_FIRST = 0x01;
    int FLAG_SECOND = FLAG_FIRST << 1;
    int FLAG_FOURTH = FLAG_SECOND << 1;
    int FLAG_EIGHT = FLAG_FOURTH << 1;
}
