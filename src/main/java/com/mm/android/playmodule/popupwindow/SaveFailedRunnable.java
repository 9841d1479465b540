/*
 * Reports a failed image save to the task's SaveCallback, if one was given; SaveImageTask posts it
 * to the UI thread.
 */
package com.mm.android.playmodule.popupwindow;

class SaveFailedRunnable implements Runnable {
    final SaveImageTask task;

    SaveFailedRunnable(SaveImageTask saveImageTask) {
        this.task = saveImageTask;
    }

    public void run() {
        if (this.task.callback != null) {
            this.task.callback.onSaveFailed();
        }
    }
}
