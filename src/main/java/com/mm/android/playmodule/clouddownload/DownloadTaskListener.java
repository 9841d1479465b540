/*
 * Callback contract for a download task's lifecycle changes, error codes, and progress given as
 * downloaded size, total size and percentage.
 */
package com.mm.android.playmodule.clouddownload;

public interface DownloadTaskListener {

    void onStart();
    void onPause();
    void onResume();
    void onStop();
    void onError(int errorCode);
    void onProgressUpdate(long downloadedSize, long totalSize, int percentage);

}
