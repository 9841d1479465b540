/*
 * Finds, sorts, downloads, deletes and inspects media files in local storage. Listing starts at
 * listFilesBySuffix, which walks directories recursively. groupFilesByDate and collectMediaPaths
 * sort that result by file name and append paths and MediaStore thumbnail paths to lists the
 * caller supplies. Dates come from the first eight characters of a file name. downloadImage
 * fetches through openUrlStream, which follows a limited number of redirects. The class keeps no
 * state of its own: every result goes into lists and maps passed in by the caller.
 */
package com.mm.android.mobilecommon.utils;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.mm.android.mobilecommon.helper.ScopedStorageManager;
import com.mm.android.mobilecommon.image.FileImageDecoder;
import com.mm.android.mobilecommon.provider.ContentUriProvider;
import com.nostra13.universalimageloader.core.assist.ContentLengthInputStream;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import lombok.SneakyThrows;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class MediaFileUtils {


    private static String normalizeLChannel(String fileName) {
        // The text from the first "_L_" up to the next underscore (or the end of the name) is
        // replaced with "_L_0", so "cam_L_12_x.jpg" becomes "cam_L_0_x.jpg".
        int pos = fileName.indexOf("_L_");
        //find the end of the channel part that follows _L_
        int end = pos + 3;
        while(end < fileName.length() && fileName.charAt(end) != '_') {
            end++;
        }
        try {
            // When "_L_" is absent, indexOf gives -1, substring(-1, end) throws, and the catch
            // returns the name unchanged. replace swaps every occurrence of the matched text, not
            // only the first.
            return fileName.replace(fileName.substring(fileName.indexOf("_L_"), end), "_L_0");
        } catch(Exception e) {
            //ignore -if there is an error return the str we got in
            return fileName;
        }
    }

    public static void downloadImage(String url,
                                     String localFile, FileImageDecoder fileImageDecoder) throws IOException {
        // The remote stream is opened before the local file is touched, so a failed request leaves
        // no file behind.
        InputStream imageStream = openUrlStream(url);
        File file = new File(localFile);
        // An existing file is not an error here, because the FileOutputStream below truncates it
        // anyway.
        file.createNewFile();
        try (OutputStream os = new BufferedOutputStream(new FileOutputStream(file), 1024)) {
            IoUtils.copyStream(imageStream, os, null, 1024);
            IoUtils.closeSilently(os);
        }  finally {
            // The remote stream is closed whether or not the copy succeeded.
            IoUtils.closeSilently(imageStream);
            if (null != fileImageDecoder) {
                // When a decoder is given, the file it returns is copied back over localFile, so
                // the decoded content ends up under the original name.
                file = fileImageDecoder.fileImageDecode(file);
                FileInputStream inputStream = new FileInputStream(file);
                FileOutputStream outputStream = new FileOutputStream(localFile);
                IoUtils.copyStream(inputStream, outputStream, null);
                file.renameTo(new File(localFile));
                IoUtils.closeSilently(inputStream);
                IoUtils.closeSilently(outputStream);
            }
        }
    }

    /**
     * Appends each file's path and thumbnail path to the two lists. It also buckets the paths by
     * the date that parseDateFromPath returns. Files are sorted by name in descending order first,
     * so files sharing a date prefix sit together and one pass can close a bucket each time the
     * date changes.
     */
    public static void groupFilesByDate(Context context, List<String> sourcePaths,
                                        ArrayList<String> sourceUrls,
                                        ArrayList<String> thumbNailImgPaths,
                                        HashMap<String, ArrayList<String>> filesByDate,
                                        String imageSextension) {

        // Null or empty input leaves every output collection untouched.
        if (sourcePaths == null || sourcePaths.isEmpty()) {
            return;
        }

        List<File> files = new ArrayList<>();
        for (String sourcePath : sourcePaths) {
            listFilesBySuffix(sourcePath, files, imageSextension);
        }

        /* Sort files by name in descending order */
        sortFilesByNameDesc(files);

        String beforeDate = "";
        ArrayList<String> dateList = new ArrayList<>();
        int numOfFiles = files.size();

        for (int i = 0; i < numOfFiles; i++) {

            File file = files.get(i);

            if (file.isDirectory()) {
                listFilesSorted(file.getPath(), sourceUrls, imageSextension);
                continue;
            }

            sourceUrls.add(file.getPath());
            String thumbNailImgPath = resolveMediaPath(context, file.getPath());
            thumbNailImgPaths.add(thumbNailImgPath);

            String currentPath = file.getPath();
            String currentDate = parseDateFromPath(currentPath);

            // The first file seeds beforeDate, so it starts a bucket instead of flushing an empty
            // one.
            if (TextUtils.isEmpty(beforeDate)) {
                beforeDate = currentDate;
            }

            // Example: sorted names 20240102_b, 20240102_a, 20240101_c. The first two share the
            // list for "2024-01-02". At the third, that list is stored and a new list starts,
            // which the last-index check stores under "2024-01-01".
            if (currentDate.equals(beforeDate)) {
                dateList.add(currentPath);
            } else {
                filesByDate.put(beforeDate, dateList);
                dateList = new ArrayList<>();
                dateList.add(currentPath);
            }

            // The last file has no later file to trigger a flush, so the open list is stored here.
            if (i == (numOfFiles - 1)) {
                filesByDate.put(currentDate, dateList);
            }
            beforeDate = currentDate;
        }
    }

    /**
     * Appends three entries per matched file, index for index: the absolute path, its
     * ScopedStorageManager-resolved form, and the thumbnail path found for that resolved form. The
     * order comes from sortFilesByDateAndIndex.
     */
    public static void collectMediaPaths(Context context, List<String> sourcePaths,
                                         ArrayList<String> sourceUrls,
                                         ArrayList<String> scopedSourceUrls,
                                         ArrayList<String> thumbNailImgPaths,
                                         String videoSextension,
                                         String imageExtension1,
                                         String imageExtension2) {

        List<File> files = new ArrayList<>();

        for (String sourcePath : sourcePaths) {
            listFilesBySuffix(sourcePath, files, imageExtension1);
            listFilesBySuffix(sourcePath, files, videoSextension);
        }

        /* Sort */
        sortFilesByDateAndIndex(files);

        for (File file : files) {
            String path = file.getAbsolutePath();
            sourceUrls.add(path);

            // The path is resolved before the thumbnail lookup, so MediaStore is queried with the
            // scoped form while sourceUrls keeps the raw absolute path.
            path = ScopedStorageManager.resolvePath(path);
            scopedSourceUrls.add(path);

            String thumbNailImgPath = resolveMediaPath(context, path);
            thumbNailImgPaths.add(thumbNailImgPath);
        }
    }

    /**
     * Sort files in descending order by name
     * @param files list of files to be sorted
     */
    private static void sortFilesByNameDesc(List<File> files) {
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                // Passing the arguments in swapped order to String.compareTo gives descending
                // order, so "20240102_x" comes before "20240101_y".
                return f2.getName().compareTo(f1.getName());
            }
        });
    }

    /**
     * Sort files in 2 ways:
     *  1. In descending order by name, where the first name parts differ
     *  2. In descending order by index, where the first name parts are the same
     *
     * @param files list of files to be sorted
     */
    private static void sortFilesByDateAndIndex(List<File> files) {
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                // Each name loses ".mp4" and is split on "_". The first field decides the order,
                // and the sixth field, read as an integer, breaks ties. The arrays come from the
                // opposite files, so n1 - n2 puts the larger index first: "a_1_2_3_4_7.mp4" comes
                // before "a_1_2_3_4_3.mp4".
                String[] f1Vars = f2.getName().replace(".mp4", "").split("_");
                String[] f2Vars = f1.getName().replace(".mp4", "").split("_");

                if (!f1Vars[0].equals(f2Vars[0])) {
                    //compare the names
                    return f2.getName().compareTo(f1.getName());
                } else {
                    //compare the indexes
                    int n1 = f1Vars.length < 6 ? 0 : Integer.parseInt(f1Vars[5]);
                    int n2 = f2Vars.length < 6 ? 0 : Integer.parseInt(f2Vars[5]);

                    return n1 - n2;
                }
            }
        });
    }

    /**
     * A missing path returns false. A regular file is removed directly, and anything else is
     * removed recursively.
     */
    public static boolean deletePath(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return false;
        } else {
            if (file.isFile()) {
                return deleteRegularFile(path);
            } else {
                return deleteDirectory(path);
            }
        }
    }
    
    /**
     * Makes sure the destination directory and the target file exist, then copies the asset over
     * it in 1 KiB chunks. Any IOException, such as an unknown asset name, is logged and returns
     * false.
     */
    public static boolean copyAsset(Context context, String fileName, String dstPath) {
        try {
            File path = new File(dstPath);
            if (!(path.exists() || path.mkdirs())) {
                return false;
            }

            File file = new File(path, fileName);
            if (!(file.exists() || file.createNewFile())) {
                return false;
            }

            InputStream is = context.getAssets().open(fileName);
            FileOutputStream fos = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int read;
            while ((read = is.read(buffer)) > 0) {
                fos.write(buffer, 0, read);
            }
            fos.close();
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
    

    /**
     * Deletes children depth first and the directory itself last, and stops at the first failure,
     * so part of the tree can remain.
     */
    private static boolean deleteDirectory(String sPath) {
        // Add the trailing a seperator if it does not exist.
        if (!sPath.endsWith(File.separator)) {
            sPath = sPath + File.separator;
        }

        File d = new File(sPath);
        if (!d.exists() || !d.isDirectory()) {
            return false;
        }

        boolean flag = true;
        File[] files = d.listFiles();
        // An empty directory, or one whose listing fails, returns false and is left in place.
        if (null == files || 0 == files.length) {
            return false;
        }

        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                flag = deleteRegularFile(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            } else {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            }
        }

        if (!flag) {
            return false;
        }

        return d.delete();
    }

    private static boolean deleteRegularFile(String sPath) {
        boolean flag = false;
        File file = new File(sPath);

        // Returns true for any existing regular file, whatever file.delete() reports.
        if (file.isFile() && file.exists()) {
            file.delete();
            flag = true;
        }
        return flag;
    }

    public static HttpURLConnection openHttpConnection(String urlString) throws IOException {
        // Every character outside the listed set is percent-encoded. URL syntax and existing %XX
        // escapes pass through, while spaces become %20. The connection is only created here, not
        // yet connected.
        String weibsitestr = Uri.encode(urlString, "@#&=*+-_.,:!?()/~'%");
        URL url = new URL(weibsitestr);
        return (HttpURLConnection) url.openConnection();
    }

    protected static InputStream openUrlStream(String url) throws IOException {
        int redirectCount = 0, MAX_REDIRECT_COUNT = 3;
        HttpURLConnection conn = openHttpConnection(url);
        // Any 3xx status reopens at the Location header, at most three times. For example, 301
        // then 302 then 200 uses two hops. After the third hop a further 3xx response is read as
        // it is.
        while (conn.getResponseCode() / 100 == 3 && redirectCount < MAX_REDIRECT_COUNT) {
            conn = openHttpConnection(conn.getHeaderField("Location"));
            redirectCount++;
        }

        InputStream imageStream;
        try {
            // getInputStream throws for error statuses, so that case is handled by the catch.
            imageStream = conn.getInputStream();
        } catch (IOException e) {
            // drain the error body so the connection can be released
            InputStream errorStream = conn.getErrorStream();
            if (errorStream != null) {
                IoUtils.readAndCloseStream(errorStream);
            }
            throw e;
        }
        int contentLength = conn.getContentLength();

        // The wrapper carries the Content-Length, which is -1 when the server sends none.
        imageStream = new ContentLengthInputStream(new BufferedInputStream(imageStream, 1024), contentLength);
        return imageStream;
    }

    public static void deleteFile(String name) {
        File f = new File(name);
        if (f.exists())
            f.delete();
    }

    public static void createDirIfMounted(String path) {
        // Nothing is created unless external storage is in the MEDIA_MOUNTED state. mkdirs also
        // creates any missing parent directories.
        String state = Environment.getExternalStorageState();
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        File dirPath = new File(path);
        if (!dirPath.exists()) {
            dirPath.mkdirs();// create dir
        }
    }

    public static void renameFile(String src, String dst) {
        File srcFile = new File(src);
        File dstFile = new File(dst);
        // The boolean from renameTo is dropped, so the caller cannot tell whether the rename
        // happened.
        srcFile.renameTo(dstFile);
    }

    /**
     * check the path and list all files whose names end with or contain the extension [recursively]
     *
     * @param path in abs address
     * @param list to output to
     * @param visitExtension the extension to look for
     */
    public static void listFilesBySuffix(String path, List<File> list,
                                         final String visitExtension) {
        // A null path adds nothing.
        if (null == path) {
            return;
        }
        File file = new File(path);
        // A path that is not a directory, including one that does not exist, is matched with a
        // case-sensitive endsWith. Entries inside a directory are matched differently, by the
        // filter below.
        if (!file.isDirectory()) {
            if (path.endsWith(visitExtension)) {
                list.add(file);
            }
            return;
        }

        File[] files = file.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                // Only the file name is lowercased, not visitExtension, so ".mp4" matches "A.MP4"
                // but ".MP4" matches nothing. The contains test also accepts names such as
                // "x.mp4.tmp".
                return (file.getName().toLowerCase().endsWith(visitExtension) || file.getName().toLowerCase().contains(visitExtension));
            }
        });

        if (null == files) {
            return;
        }

        // Only subdirectories whose own names pass the filter are walked into; others are skipped
        // entirely.
        for (File f : files) {
            if (f.isDirectory()) {
                listFilesBySuffix(f.getPath(), list, visitExtension);
            } else {
                list.add(f);
            }
        }
    }

    private static Uri getFileUri(File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getDeclaredMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return Uri.parse("file://" + file.getAbsolutePath());
    }

    public static long getAvailableStorageSize() {
        // Returns 0 when external storage is not mounted. Otherwise it returns availableBlocks ×
        // blockSize in long arithmetic, for example 1,000,000 blocks × 4096 bytes = 4,096,000,000.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize;
            long availableBlocks;
            // The long getters exist only from JELLY_BEAN_MR2 on, so older devices use the int
            // getters.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
                blockSize = stat.getBlockSizeLong();
                availableBlocks = stat.getAvailableBlocksLong();
            } else {
                blockSize = stat.getBlockSize();
                availableBlocks = stat.getAvailableBlocks();
            }
            return (availableBlocks * blockSize);
        }
        return 0;
    }


    /**
     * Rounds the float value to two decimal points value
     * 
     * @param d measures float value
     * @return float in two decimal points value
     */
    public static float roundToTwoDecimals(float d) {
        // The "##0.00" pattern keeps exactly two decimals, so 3.14159f is formatted as "3.14" and
        // parsed back to 3.14f.
        DecimalFormat twoDForm = new DecimalFormat("##0.00");
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        // The separator is forced to '.' because Float.parseFloat accepts only a dot. A locale
        // whose decimal separator is a comma would otherwise produce "3,14", and parsing would
        // fail.
        symbols.setDecimalSeparator('.');
        twoDForm.setDecimalFormatSymbols(symbols);
        return Float.parseFloat(twoDForm.format(d));
    }


    /**
     * Matches names that contain visitExtension, ignoring the name's case. It visits each
     * directory's entries in descending path order and appends the path strings. Any exception
     * ends the walk quietly and keeps whatever was already appended.
     */
    public static void listFilesContaining(String path, ArrayList<String> list, final String visitExtension) {
        if (null == path) {
            return;
        }
        try {
            File file = new File(path);
            File[] files = file.listFiles(new FileFilter() {
                @Override
                public boolean accept(File file) {
                    return file.getName().toLowerCase().contains(visitExtension);
                }
            });
    
            // listFiles returns null when the path is not a readable directory.
            if (null == files) {
                return;
            }
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File o1, File o2) {
                    // File.compareTo compares pathnames; swapping the arguments gives descending
                    // order.
                    return o2.compareTo(o1);
                }
            });
    
            for (File f : files) {
                if (f.isDirectory()) {
                    listFilesContaining(f.getPath(), list, visitExtension);
                } else {
                    list.add(f.getPath());
                }
            }
        } catch (Exception e) {
            //if error bail
        }


    }

    public static void listFilesSorted(String path, ArrayList<String> list, String visitExtension) {

        List<File> filesList = new ArrayList<>();
        // The whole recursive result is sorted by bare name, so files from different
        // subdirectories can interleave.
        listFilesBySuffix(path, filesList, visitExtension);

        /* Sort files in descending order */
        sortFilesByNameDesc(filesList);

        for (File file : filesList) {
            list.add(file.getAbsolutePath());

        }
    }

    /**
     *
     * @param name The file name of the video file
     * @return return the index of this video file (based on the indexed file name)
     */
    private static int parseIndexFromName(String name) {
        // Reads the text between the last underscore before the extension and the last four
        // characters. For "clip_20240101_12.mp4", idx starts on the '2', steps back to the
        // underscore and moves past it, so "12" gives 12. Non-numeric text gives 0. A name shorter
        // than four characters throws before reaching the try.
        int idx = name.length() - 5;
        while(idx >= 0 && name.charAt(idx) != '_') {
            idx--;
        }
        idx++;

        String numberText = name.substring(idx, name.length() - 4);

        try {
            return Integer.parseInt(numberText);
        } catch(Exception e) {
            return 0;
        }
    }

    public static Uri getContentUri(Context context, File file) {
        return ContentUriProvider.INSTANCE.getContentUri(context, file);
    }


    public static Uri getMediaUriOrFileUri(Context context, File file) {
        Uri result = getContentUriOrNull(context, file);
        return null == result ? getFileUri(file) : result;
    }


    /**
     * get content uri instead of file uri
     *
     * @return content uri, or file uri if no content uri is available
     */
    public static Uri getContentUriOrFileUri(Context context, File file) {
        Uri result = ContentUriProvider.INSTANCE.getContentUri(context, file);
        result = null == result ? getFileUri(file) : result;
        return result;
    }

    /**
     * get content uri instead of file uri
     *
     * @return content uri, or null if none is available
     */
    public static Uri getContentUriOrNull(Context context, File file) {
        return ContentUriProvider.INSTANCE.getContentUri(context, file);
    }

    public static boolean fileExists(String path) {

        File f = new File(path);
        return f.exists();

    }

    public static String parseDateFromPath(String path) {
        try {
            // Takes the eight characters after the last '/' and inserts dashes after the fourth
            // and sixth, so "/dcim/20240131_0815.jpg" gives "2024-01-31". The characters are not
            // checked to be digits. A name shorter than eight characters throws, is logged, and
            // gives "".
            int startIndex = path.lastIndexOf("/") + 1;

            StringBuilder builder = new StringBuilder();
            builder.append(path.substring(startIndex, startIndex + 4));
            builder.append("-");
            builder.append(path.substring(startIndex + 4, startIndex + 6));
            builder.append("-");
            builder.append(path.substring(startIndex + 6, startIndex + 8));

            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    private static String resolveMediaPath(Context context, String path) {
        // Runs two MediaStore lookups. The image row whose DATA equals the path supplies an _ID,
        // and the thumbnail row with that IMAGE_ID supplies the thumbnail's file path. A null
        // cursor, or no matching row in either query, returns the input path unchanged.
        String condition = MediaStore.Images.Media.DATA + " = ?";
        ContentResolver resolver = context.getContentResolver();

        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Images.Media._ID}, condition, new String[] {path}, null);

        if (cursor == null) {
            return path;
        }

        // When no image matches, id stays -1 and the thumbnail query filters on -1.
        int id = -1;
        if (cursor.moveToFirst()) {
            id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
        }
        cursor.close();

        condition = MediaStore.Images.Thumbnails.IMAGE_ID + " = '" + id + "'";

        cursor = resolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Images.Thumbnails.DATA}, condition, null, null);

        if (cursor == null) {
            return path;
        }

        if (cursor.moveToFirst()) {
            path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA));
        }
        cursor.close();

        return path;
    }

    @SneakyThrows
    public static void extractDurations(List<String> sourcePaths, List<String> durations) {

        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();

        String metadata;

        for (String sourcePath : sourcePaths) {

            try {
                // A path that cannot be opened is only logged, and the retriever is queried
                // anyway.
                mediaMetadataRetriever.setDataSource(sourcePath);
            } catch (Exception e) {
                e.printStackTrace();
            }

            metadata = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

            if (TextUtils.isEmpty(metadata)) {
                metadata = "0";
            }
            // A duration equal to the entry just before it is stored as "0", so "5000","5000"
            // becomes "5000","0". That entry may be one the caller placed in the list before the
            // call.
            if (!durations.isEmpty() && durations.get(durations.size() - 1).equals(metadata)) {
                metadata = "0";
            }

            durations.add(metadata);
        }

        mediaMetadataRetriever.release();
    }

    /**
     * extract video duration
     * @param sourcePaths    video paths(full length)
     * @param durations      video durations that extracted from the {sourcePaths}
     * @param tempDuration   cache of video duration
     */
    @SneakyThrows
    public static void extractDurationsCached(List<String> sourcePaths, List<String> durations, ConcurrentHashMap<String, String> tempDuration) {

        // Follows the same per-path rules as extractDurations. Paths already in tempDuration are
        // served from the map without being opened.
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();

        String metadata;

        for (String sourcePath : sourcePaths) {

            if (tempDuration.containsKey(sourcePath)) {
                String s = tempDuration.get(sourcePath);
                durations.add(s);
                continue;
            }

            try {
                mediaMetadataRetriever.setDataSource(sourcePath);
            } catch (Exception e) {
                e.printStackTrace();
            }

            metadata = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

            if (TextUtils.isEmpty(metadata)) {
                metadata = "0";
            }
            if (!durations.isEmpty() && durations.get(durations.size() - 1).equals(metadata)) {
                metadata = "0";
            }

            durations.add(metadata);
            //cache this duration, it will be used next time
            tempDuration.put(sourcePath,durations.get(durations.size()-1));
        }

        mediaMetadataRetriever.release();
    }

    /**
     * Renames the specified file.
     */
    public static boolean renameTo(String oldPath, String newPath) {
        // Returns renameTo's result. Unlike DbFileUtils.renameFile, this does not delete an
        // existing target first.
        return new File(oldPath).renameTo(new File(newPath));
    }
}
