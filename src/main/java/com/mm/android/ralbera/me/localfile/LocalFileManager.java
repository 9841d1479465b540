/*
 * Keeps in-memory lists of local snapshot images and recorded videos, scanned from the app's
 * snapshot and record directories, and builds timestamped paths for new recordings and snapshots.
 * One shared instance comes from getInstance. loadImages and loadVideos, or refresh for both,
 * clear the lists and let MediaFileUtils fill them; the getters return these same list objects, so
 * callers see later reloads and deletions. The selection helpers map a BitSet of grid positions to
 * entries of those lists, and deleteFiles removes images from disk and from the image lists and
 * the per-date map.
 */
package com.mm.android.ralbera.me.localfile;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import app.api.config.ServiceProviders;

import com.mm.android.logic.utility.AppUtils;
import com.mm.android.mobilecommon.utils.MediaFileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

public class LocalFileManager {
	public static final String DAV_EXT = ".dav";
    public static final String JPG_EXT = ".jpg";
    public static final String MP4_EXT = ".mp4";
    private static LocalFileManager sInstance;
    private static Context appContext;

    /**
     * Maps a date key, as produced by MediaFileUtils.parseDateFromPath for a path, to the image
     * paths filed under it; groupFilesByDate fills it and deleteFiles looks entries up by the same
     * key.
     */
    private HashMap<String, ArrayList<String>> filesByDir = new HashMap();
    private ArrayList<String> imagePaths = new ArrayList();
    private ArrayList<String> imageThumbs = new ArrayList();
    private ArrayList<String> mp4Paths = new ArrayList();
    private ArrayList<String> videoPaths = new ArrayList();
    private ArrayList<String> videoThumbs = new ArrayList();

    /**
     * The .dav clip and its .jpg cover share one timestamp stem; the format has one-second
     * resolution, so two calls within the same second return the same pair.
     */
    public static String[] newRecordFilePaths() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String timeStr = format.format(new Date());
        return new String[]{AppUtils.getRecordDir() + timeStr + DAV_EXT, AppUtils.getRecordDir() + timeStr + JPG_EXT};
    }

    public static String newPhotoFilePath() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String timeStr = format.format(new Date());
        return AppUtils.getSnapshotDir() + timeStr + JPG_EXT;
    }

    /**
     * The context is replaced on every call, using the application context or the provider's
     * context when null, while the instance is created only once; later loads use whichever
     * context was set last.
     */
    public static synchronized LocalFileManager getInstance(Context context) {
    	appContext = context == null ? ServiceProviders.getAppProvider().getAppContext() : context.getApplicationContext();
    	if(sInstance == null){
    		sInstance =  new LocalFileManager();
    	}
    	return sInstance;
    }

    /**
     * Two MediaStore lookups: the _id of the image row whose _data equals filePath, then the _data
     * of the thumbnail row for that id; a null cursor or a missing thumbnail row returns filePath
     * itself. With no matching image, imgId stays -1 and the second query runs with that value.
     */
    private String queryThumbnailPath(Context context, String filePath) {
        String where = "_data = ?";
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, where, new String[]{filePath}, null);
        if (cursor == null) {
            return filePath;
        }
        int imgId = -1;
        if (cursor.moveToFirst()) {
            imgId = cursor.getInt(cursor.getColumnIndex("_ID"));
        }
        cursor.close();
        where = "image_id = '" + imgId + "'";
        cursor = cr.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, new String[]{"_data"}, where, null, null);
        if (cursor == null) {
            return filePath;
        }
        String thumbnailPath = filePath;
        if (cursor.moveToFirst()) {
            thumbnailPath = cursor.getString(cursor.getColumnIndex("_data"));
        }
        cursor.close();
        return thumbnailPath;
    }

    /**
     * Pairs imgPaths[i] with thumbPaths[i], so thumbPaths must be at least as long as imgPaths.
     * Paths whose file is already gone are skipped and keep their list entries; removal is by
     * value, so only the first copy of a duplicate path is removed.
     */
    public void deleteFiles(ArrayList<String> imgPaths, ArrayList<String> thumbPaths) {
        int i = 0;
        while (i < imgPaths.size()) {
            String imgPath = (String) imgPaths.get(i);
            String thumb = (String) thumbPaths.get(i);
            File file = new File(imgPath);
            if (file.exists()) {
                this.imagePaths.remove(imgPath);
                file.delete();
                ((ArrayList) this.filesByDir.get(MediaFileUtils.parseDateFromPath(imgPath))).remove(imgPath);
                this.imageThumbs.remove(thumb);
            }
            i++;
        }
    }

    public void onSelectionChanged(BitSet selectState) {
    }

    public String getImagePath(int position) {
        return (String) this.imagePaths.get(position);
    }

    public ArrayList<String> getImagePaths() {
        return this.imagePaths;
    }

    public ArrayList<String> getFilesInDir(String date) {
        return (ArrayList) this.filesByDir.get(date);
    }

    public ArrayList<String> getImageThumbs() {
        return this.imageThumbs;
    }

    /**
     * Bit i stands for imageThumbs[i]. The loop runs from the last index down, so the result is
     * reversed: bits {0, 2} over [a, b, c] give [c, a]; an empty BitSet gives an empty list.
     */
    public ArrayList<String> getSelectedImageThumbs(BitSet selectState) {
        // BitSet.size() is capacity in bits, counted in multiples of 64, not the number of set
        // bits. BitSet.length() is the highest set bit plus one, so only a selection past the list throws.
        if (selectState.length() > this.imageThumbs.size()) {
            throw new IllegalStateException("exception compare selected state size & path list size");
        }
        ArrayList<String> items = new ArrayList();
        for (int i = this.imageThumbs.size() - 1; i >= 0; i--) {
            if (selectState.get(i)) {
                items.add(this.imageThumbs.get(i));
            }
        }
        return items;
    }

    /**
     * Same mapping and reversed order as getSelectedImageThumbs, over imagePaths.
     */
    public ArrayList<String> getSelectedImagePaths(BitSet selectState) {
        if (selectState.length() > this.imagePaths.size()) {
            throw new IllegalStateException("exception compare selected state size & path list size");
        }
        ArrayList<String> items = new ArrayList();
        for (int i = this.imagePaths.size() - 1; i >= 0; i--) {
            if (selectState.get(i)) {
                items.add(this.imagePaths.get(i));
            }
        }
        return items;
    }

    /**
     * Same mapping and reversed order, over videoPaths.
     */
    public ArrayList<String> getSelectedVideoPaths(BitSet selectState) {
        if (selectState.length() > this.videoPaths.size()) {
            throw new IllegalStateException("exception compare selected state size & path list size");
        }
        ArrayList<String> items = new ArrayList();
        for (int i = this.videoPaths.size() - 1; i >= 0; i--) {
            if (selectState.get(i)) {
                items.add(this.videoPaths.get(i));
            }
        }
        return items;
    }

    public ArrayList<String> getVideoPaths() {
        return this.videoPaths;
    }

    public ArrayList<String> getVideoThumbs() {
        return this.videoThumbs;
    }

    public ArrayList<String> getMp4Paths() {
        return this.mp4Paths;
    }

    public void refresh() {
        loadVideos();
        loadImages();
    }

    /**
     * Only the snapshot directory is scanned, and only .jpg files are collected.
     */
    public void loadImages() {
        this.imagePaths.clear();
        this.imageThumbs.clear();
        MediaFileUtils.groupFilesByDate(appContext, Collections.singletonList(AppUtils.getSnapshotDir()), this.imagePaths, this.imageThumbs, this.filesByDir, JPG_EXT);
    }

    public void loadVideos() {
        this.videoPaths.clear();
        this.videoThumbs.clear();
        this.mp4Paths.clear();
        // Scans the record directory for the .dav, .mp4 and .jpg extensions; MediaFileUtils sorts
        // the results into the video path, thumbnail and mp4 lists.
        MediaFileUtils.collectMediaPaths(appContext, Collections.singletonList(AppUtils.getRecordDir()), this.videoPaths, this.videoThumbs, this.mp4Paths, DAV_EXT, MP4_EXT, JPG_EXT);
    }
}
