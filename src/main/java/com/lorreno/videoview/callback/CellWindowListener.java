/*
 * Callback invoked with a play window whenever that window is updated.
 */
package com.lorreno.videoview.callback;

import com.lorreno.videoview.PlayWindow2;

public interface CellWindowListener {
    void onCellWindowUpdate(PlayWindow2 playWindow);
}
