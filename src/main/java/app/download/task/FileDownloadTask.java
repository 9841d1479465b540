/*
 * Saves a list of recorded files one after another into a target folder, copying MP4 files through
 * ScopedStorageManager and converting other files to MP4 with ConvertManager. doInBackground
 * measures every file and starts only the first one. Each later file is started from
 * DownloadCallback when the current file reports 100 percent or ends, so currentIndex, the byte
 * totals and the counters are shared between the task and the callback. Progress is a
 * byte-weighted percentage across all files.
 */
package app.download.task;

import android.os.AsyncTask;

import com.mm.android.mobilecommon.helper.ScopedStorageManager;
import com.mm.android.mobilecommon.utils.DbFileUtils;
import com.mm.ralbera.dhcommonlib.convert.ConvertCallback;
import com.mm.ralbera.dhcommonlib.convert.ConvertManager;

import java.io.File;
import java.util.ArrayList;

public class FileDownloadTask extends AsyncTask<Integer, Integer, Integer> {
    // downloadListener2回调的状态参数
    public static final int STATUS_OK = 0;
    public static final int STATUS_CANCELED = 1;
    public static final int STATUS_ABORTED = 2;
    public static final int STATUS_PARTIAL = 3;
    private ConvertCallback callback;
    private ConvertManager downloader;
    private DownloadListener2 listener;
    /**
     * Holds the constructor's company argument and is used as the output directory.
     */
    private String savePath;
    private ArrayList<String> filePaths;
    private int doneCount;
    private int totalCount;
    private int currentIndex;
    /**
     * Sum of the lengths of the files that exist, used as the denominator of every progress
     * percentage.
     */
    private double totalBytes;
    private double downloadedBytes;
    private ArrayList<Long> fileSizes = new ArrayList<>();
    private boolean hasFailure = false;

    public FileDownloadTask(ArrayList<String> paths, String company, final DownloadListener2 listener) {
        this.filePaths = paths;
        this.savePath = company;
        downloader = new ConvertManager();
        callback = new DownloadCallback();
        this.listener = listener;
        this.totalCount = filePaths.size();
        this.doneCount = 0;
    }

    private void downloadAt(int index) {
        if (index >= filePaths.size()) {
            return;
        }
        String path = filePaths.get(index);

        // The name is the text between the last slash and the last dot, so /a/b/clip.dav gives
        // clip; a path with no dot throws here.
        String fileName = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
        if (DbFileUtils.isMp4File(path)) {
            boolean saved = ScopedStorageManager.saveFile(true, path);
            // A copied MP4 is reported as 100 percent so the same callback path moves on to the
            // next file; a failed copy is reported as code 6 and marks the batch as partial.
            if (saved) callback.handleProgress(100);
            else {
                hasFailure = true;
                callback.handleError(6);
            }
        } else
            downloader.convertToMp4(callback, path, savePath, fileName);
    }

    public void cancelDownload() {
        cancel(true);
        downloader.stopConvert();
    }

    @Override
    protected Integer doInBackground(Integer... integers) {
        downloadedBytes = 0;
        currentIndex = 0;
        File baseDir = new File(savePath);
        if (!baseDir.exists()) {
            baseDir.mkdirs();
        }

        // fileSizes is read by the same index as filePaths, so a missing path gets a size of 0
        // here.
        for (String file : filePaths) {
            File cur = new File(file);
            if (cur.exists()) {
                totalBytes += cur.length();
                fileSizes.add(cur.length());
            } else {
                fileSizes.add(0L);
            }
        }
        // Only the first file is started here; the callback chains the rest.
        downloadAt(currentIndex);

        return null;
    }

    @Override
    protected void onCancelled(Integer result) {
        listener.onFinished(STATUS_ABORTED, totalCount, doneCount);
    }

    @Override
    protected void onPostExecute(Integer result) {
        // Files still in progress report finished from the callback when the last one ends.
        if (currentIndex < filePaths.size()) return;
        listener.onFinished(hasFailure ? STATUS_PARTIAL : STATUS_OK, totalCount, doneCount);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (isCancelled()) return;
        listener.onProgress(values[0]);
    }

    public interface DownloadListener2 {
        void onFinished(int status, int totalCount, int doneCount);

        void onProgress(float percent);
    }

    private class DownloadCallback extends ConvertCallback {
        @Override
        public void handleError(int ret) {
            // 5、6：当前文件结束；2：出错；7：已停止
            switch (ret) {
                case 5:
                case 6: {
                    doneCount++;
                    // The batch ends when the file that ended is the last one; for example, with
                    // three paths that happens when currentIndex is 2.
                    if (currentIndex >= filePaths.size() - 1 && listener != null)
                        listener.onFinished(hasFailure ? STATUS_PARTIAL : STATUS_OK, totalCount, doneCount);
                    break;
                }
                // Code 2 only marks a failure, then reaches the shared step below that moves on to
                // the next file.
                case 2: {
                    hasFailure = true;
                    break;
                }
                case 7: {
                    // Code 7 cancels the task and returns before any next file is started.
                    cancel(true);
                    if (listener != null) {
                        listener.onFinished(STATUS_CANCELED, totalCount, doneCount);
                    }
                } return;
            }

            // 某一个文件错误并不停止全部下载
            if (currentIndex < filePaths.size()) {
                // Any error code other than 7 still counts this file's bytes and starts the next file, so one
                // failure does not stop the batch.
                downloadedBytes += fileSizes.get(currentIndex);
                downloadAt(++currentIndex);
            }
        }

        @Override
        public void handleProgress(int progress) {
            if (currentIndex >= filePaths.size()) {
                return;
            }
            // At 100 the file's bytes are added and the next file starts before the percentage is
            // computed, so the percentage below uses the new index.
            if (progress >= 100) {
                downloadedBytes += fileSizes.get(currentIndex);
                downloadAt(++currentIndex);
            }

            if (currentIndex < filePaths.size()) {
                long cur = fileSizes.get(currentIndex);
                // Example: with files of 100 and 300 bytes and the second at progress 50, (100 +
                // 300*50/100) / 400 * 100 gives 62.
                int percent = (int) ((downloadedBytes + cur * progress / 100L) / totalBytes * 100.0);
                publishProgress(percent);
            } else {
                downloader.stopConvert();
            }
        }
    }
}
