/*
 * Keeps in-memory lists of the app's saved images and videos, filled through MediaFileUtils from
 * the app's image and video folders, with an extra-storage folder first when one exists. Images
 * live in imagePaths, with a parallel imageDisplayPaths list and a pathsByFolder map from date
 * keys to paths. Videos live in videoPaths, with a parallel videoThumbnails list plus
 * companion-file lists. Selection methods turn BitSet positions into paths from these lists, and
 * the delete methods remove both the files and their list entries so indexes stay in step. Getters
 * hand out the live lists, so callers see later reloads and deletes.
 */
package app.media.local;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import app.api.config.ServiceProviders;

import com.mm.android.logic.utility.AppUtils;
import com.mm.android.mobilecommon.helper.ScopedStorageManager;
import com.mm.android.mobilecommon.utils.MediaFileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class LocalMediaCache {
    private static LocalMediaCache instance;
    /**
     * Maps a date key, as given by MediaFileUtils.parseDateFromPath, to the image paths in that
     * folder; it is passed to groupFilesByDate on each image load.
     */
    private HashMap<String, ArrayList<String>> pathsByFolder = new HashMap<String, ArrayList<String>>();
    /**
     * Maps a video path to its thumbnail. It is passed along whenever videoThumbnails is rebuilt
     * and is written by putThumbnail; no reload clears it, so entries outlive reloads.
     */
    public ConcurrentHashMap<String, String> thumbnailsByPath = new ConcurrentHashMap<>();
    private ArrayList<String> imagePaths = new ArrayList<String>();
    private ArrayList<String> imageDisplayPaths = new ArrayList<String>();
    private ArrayList<String> videoPaths = new ArrayList<String>();
    private ArrayList<String> videoThumbnails = new ArrayList<String>();
    private ArrayList<String> videoCompanionPaths = new ArrayList<String>();
    private ArrayList<String> videoCompanionThumbnails = new ArrayList<String>();
    /**
     * Static and replaced on every getInstance call, so the last caller's context is the one used
     * for MediaStore queries and loads.
     */
    private static Context appContext;

    /**
     * The timestamp is precise to the second, so two names made within the same second are equal.
     */
    public static String createImageFileName() {
        return AppUtils.getImageFolder() + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
    }

    public static synchronized LocalMediaCache getInstance(Context context) {
        // A null context falls back to the app provider's context; otherwise the application
        // context is kept, so no shorter-lived context is held.
        appContext = context == null ? ServiceProviders.getAppProvider().getAppContext() : context.getApplicationContext();
        if (instance == null) {
            instance = new LocalMediaCache();
        }
        return instance;
    }

    /**
     * Makes two MediaStore lookups: it finds the _ID of the image row whose DATA equals the path,
     * then the thumbnail row for that image id, and returns its _data path. A null cursor or no
     * thumbnail row returns the given path unchanged.
     */
    private String queryThumbnailPath(Context context, String imagePath) {
        String searchQuery = MediaStore.Images.Media.DATA + " = ?";
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, searchQuery, new String[]{imagePath}, null);
        if (cursor == null) {
            return imagePath;
        }
        // Stays -1 when no image row matches, so the second query then looks for image id -1.
        int thumbnail_id = -1;
        if (cursor.moveToFirst()) {
            thumbnail_id = cursor.getInt(cursor.getColumnIndex("_ID"));
        }
        cursor.close();

        String selection = MediaStore.Images.Thumbnails.IMAGE_ID + " = '" + thumbnail_id + "'";
        Cursor cursorb = cr.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Thumbnails.DATA}, selection, null, null);
        if (cursorb == null) {
            return imagePath;
        }
        if (cursorb.moveToFirst()) {
            imagePath = cursorb.getString(cursorb.getColumnIndex("_data"));
        }
        cursorb.close();
        return imagePath;
    }

    /**
     * srcPaths and displays are read in step by index, so displays must be at least as long. A
     * path whose file no longer exists is skipped entirely, and its list entries are left in
     * place.
     */
    public void deleteImages(List<String> srcPaths, List<String> displays) {
        for (int index = 0; index < srcPaths.size(); ++index) {
            String srcPath = srcPaths.get(index);
            String display = displays.get(index);
            File srcFile = new File(srcPath);
            if (srcFile.exists()) {
                this.imagePaths.remove(srcPath);
                srcFile.delete();
                String key = MediaFileUtils.parseDateFromPath(srcPath);
                // The path's date key must already be in pathsByFolder, or get() returns null
                // here.
                pathsByFolder.get(key).remove(srcPath);
                this.imageDisplayPaths.remove(display);
            }
        }
    }

    public void deleteVideos(List<String> videos) {
        for (String videoChosen : videos) {
            String videoThumbnailChosen = ScopedStorageManager.Companion.getCompanionPath(videoChosen);
            // The index is taken before videoPaths changes, so it points at the matching entry in
            // the parallel videoThumbnails list.
            int videoIndex = this.videoPaths.indexOf(videoChosen);
            if (this.videoPaths.size() != this.videoThumbnails.size()) {
                // Out of step, so the list is emptied and getVideoThumbnails() rebuilds it.
                this.videoThumbnails.clear();
            } else if (videoIndex >= 0) {
                this.videoThumbnails.remove(videoIndex);
            }
            this.videoPaths.remove(videoChosen);
            this.videoCompanionPaths.remove(videoThumbnailChosen);
            // The companion thumbnail entry is found through queryThumbnailPath, which falls back
            // to the companion path itself.
            this.videoCompanionThumbnails.remove(queryThumbnailPath(appContext, videoThumbnailChosen));
            File videoFile = new File(videoChosen);
            if (videoFile.exists()) {
                videoFile.delete();
            }
            File videoCompanionFile = new File(videoThumbnailChosen);
            if (videoCompanionFile.exists()) {
                videoCompanionFile.delete();
            }
        }
    }

    public void resetSelection(BitSet selectedItems) {
    }

    public ArrayList<String> getAllByFolder() {
        ArrayList<String> folderImages = new ArrayList<String>();
        Object[] keys = this.pathsByFolder.keySet().toArray();
        // Keys sort in reverse natural string order, so folders A, C, B come out as C, B, A, each
        // followed by all of its paths.
        Arrays.sort(keys, Collections.reverseOrder());
        Object[] sortedKeys = keys;
        int keyCount = keys.length;

        for (int keyIndex = 0; keyIndex < keyCount; ++keyIndex) {
            Object key = sortedKeys[keyIndex];
            ArrayList<String> values = this.pathsByFolder.get(key);
            folderImages.addAll(values);
        }

        return folderImages;
    }

    public String getImagePath(int position) {
        return this.imagePaths.get(position);
    }

    public ArrayList<String> getImagePaths() {
        return this.imagePaths;
    }

    public ArrayList<String> getImagesInFolder(String dateFolder) {
        // Returns null for a key with no folder.
        return this.pathsByFolder.get(dateFolder);
    }

    public ArrayList<String> getImageDisplayPaths() {
        return this.imageDisplayPaths;
    }

    /**
     * Gives zero or one item: the display path at imageAt, or an empty list when imageAt is out of
     * range, for example 5 with three paths.
     */
    public ArrayList<String> getImageAt(int imageAt) {
        ArrayList<String> displayRes = new ArrayList<String>();

        for (int index = 0; index < this.imageDisplayPaths.size(); ++index) {
            if (index != imageAt) continue;
            displayRes.add(this.imageDisplayPaths.get(index));
        }

        return displayRes;
    }

    public ArrayList<String> getSelectedDisplayPaths(BitSet selectedItemsIndexes) {
        // BitSet.length() is the highest set bit plus one, so only a selection past the list
        // throws. Results come out in reverse index order.
        if (selectedItemsIndexes.length() > this.imageDisplayPaths.size()) {
            throw new IllegalStateException("exception compare selected state size & path list size");
        } else {
            ArrayList<String> selectedDisplayPaths = new ArrayList<String>();
            for (int index = this.imageDisplayPaths.size() - 1; index >= 0; --index) {
                if (!selectedItemsIndexes.get(index)) {
                    continue;
                }

                selectedDisplayPaths.add(this.imageDisplayPaths.get(index));
            }

            return selectedDisplayPaths;
        }
    }

    /**
     * Uses the same bounds check and reverse order as getSelectedDisplayPaths, over imagePaths:
     * bits {0, 2} with three paths give [path 2, path 0], and bit 3 alone throws because length()
     * is 4.
     */
    public ArrayList<String> getSelectedImages(BitSet selectedItemsIndexes) {
        if (selectedItemsIndexes.length() > this.imagePaths.size()) {
            throw new IllegalStateException("exception compare selected state size & path list size");
        } else {
            ArrayList<String> selectedImagePaths = new ArrayList<String>();
            for (int index = this.imagePaths.size() - 1; index >= 0; --index) {
                if (!selectedItemsIndexes.get(index)) continue;
                selectedImagePaths.add(this.imagePaths.get(index));
            }

            return selectedImagePaths;
        }
    }

    /**
     * Works as getSelectedImages does, but the positions index videoPaths.
     */
    public ArrayList<String> getSelectedVideos(BitSet selectedItemsIndexes) {
        if (selectedItemsIndexes.length() > this.videoPaths.size()) {
            throw new IllegalStateException("exception compare selected state size & path list size");
        } else {
            ArrayList<String> selectedVideoPaths = new ArrayList<String>();
            for (int index = this.videoPaths.size() - 1; index >= 0; --index) {
                if (!selectedItemsIndexes.get(index)) continue;
                selectedVideoPaths.add(this.videoPaths.get(index));
            }

            return selectedVideoPaths;
        }
    }

    public String getThumbnail(String videoPath) {
        return this.thumbnailsByPath.get(videoPath);
    }

    public ArrayList<String> getVideoThumbnails() {
        // Rebuilds from videoPaths, with thumbnailsByPath passed along, whenever the list is empty
        // or its length differs from videoPaths.
        if (videoThumbnails.isEmpty() || this.videoPaths.size() != this.videoThumbnails.size()) {
            videoThumbnails.clear();
            MediaFileUtils.extractDurationsCached(this.videoPaths, this.videoThumbnails, this.thumbnailsByPath);
        }
        return videoThumbnails;
    }

    public ArrayList<String> getVideos() {
        return this.videoPaths;
    }

    public ArrayList<String> getVideoCompanionPaths() {
        return this.videoCompanionPaths;
    }

    public ArrayList<String> getVideoCompanionThumbnails() {
        return this.videoCompanionThumbnails;
    }

    public void putThumbnail(String key, String thumbnail) {
        this.thumbnailsByPath.put(key, thumbnail);
    }

    public void reload() {
        // Videos load before images, and each load clears only its own path lists.
        loadVideos();
        loadImages();
    }

    public void loadImages() {
        // pathsByFolder is not cleared here; it is handed to groupFilesByDate as it stands.
        this.imagePaths.clear();
        this.imageDisplayPaths.clear();
        boolean extra = ScopedStorageManager.Companion.hasExtraStorage();
        List<String> roots = new ArrayList<String>();
        if (extra) {
            roots.add(AppUtils.getExtraImageFolder(true));
        }
        roots.add(AppUtils.getImageFolder());

        MediaFileUtils.groupFilesByDate(appContext, roots, this.imagePaths, this.imageDisplayPaths, this.pathsByFolder, ".jpg");
    }

    public void loadVideos() {
        this.videoPaths.clear();
        this.videoThumbnails.clear();
        this.videoCompanionPaths.clear();
        this.videoCompanionThumbnails.clear();
        boolean extra = ScopedStorageManager.Companion.hasExtraStorage();
        List<String> roots = new ArrayList<String>();
        if (extra) {
            roots.add(AppUtils.getExtraVideoFolder(true));
        }
        roots.add(AppUtils.getVideoFolder());

        // The path and companion lists come from .dav, .mp4 and .jpg files under the roots, and
        // videoThumbnails is then filled to match videoPaths.
        MediaFileUtils.collectMediaPaths(appContext, roots, videoPaths, videoCompanionPaths, videoCompanionThumbnails, ".dav", ".mp4", ".jpg");
        MediaFileUtils.extractDurationsCached(videoPaths, videoThumbnails, thumbnailsByPath);
    }

}
