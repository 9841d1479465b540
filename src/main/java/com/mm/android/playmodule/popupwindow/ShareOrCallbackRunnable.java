/*
 * Finishes a successful download on the UI thread: a share opens the chooser for the saved file,
 * and any other save tells the SaveCallback.
 */
package com.mm.android.playmodule.popupwindow;

class ShareOrCallbackRunnable implements Runnable {
    final SaveImageTask task;

    ShareOrCallbackRunnable(SaveImageTask saveImageTask) {
        this.task = saveImageTask;
    }

    public void run() {
        if (this.task.useLanguage) {
            try {
                // A failed share is only logged, and no callback fires.
                this.task.popup.shareImage(this.task.filePath);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        if (this.task.callback != null) {
            this.task.callback.onSaveSuccess();
        }
    }
}
