/*
 * Helpers for a barcode scanner: shared ZXing decode and encode hint maps, dp and sp to pixel
 * conversion, screen size and orientation, choosing the camera preview size nearest a target, and
 * turning NV21 preview frames, image files or content URIs into bitmaps or paths. All members are
 * static. The only state is the two hint maps, each filled once in a static block. Callers read
 * those maps directly, so a change to either one affects every decode or encode that passes it.
 */
package com.mm.android.dhqrscanner.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class ScanUtils {
    /**
     * Decode hints: try harder, read only PDF417 and QR codes, and treat text as UTF-8. The map is
     * public and mutable, so a change by one caller is seen by all.
     */
    public final static Map<DecodeHintType, Object> DECODE_HINTS = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);

    static {
        List<BarcodeFormat> allFormats = new ArrayList<BarcodeFormat>();
        allFormats.add(BarcodeFormat.PDF_417);
        allFormats.add(BarcodeFormat.QR_CODE);
        DECODE_HINTS.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        DECODE_HINTS.put(DecodeHintType.POSSIBLE_FORMATS, allFormats);
        DECODE_HINTS.put(DecodeHintType.CHARACTER_SET, "utf-8");
    }

    /**
     * Encode hints: UTF-8 text, the highest QR error correction level H, and no quiet-zone margin
     * around the code.
     */
    public final static Map<EncodeHintType, Object> ENCODE_HINTS = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);

    static {
        ENCODE_HINTS.put(EncodeHintType.CHARACTER_SET, "utf-8");
        ENCODE_HINTS.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        ENCODE_HINTS.put(EncodeHintType.MARGIN, 0);
    }

    public static final int UNIT_DIP = TypedValue.COMPLEX_UNIT_DIP;
    public static final int UNIT_SP = TypedValue.COMPLEX_UNIT_SP;

    private static final Pattern COMMA_PATTERN = Pattern.compile(",");

    /**
     * Scales by the display density and truncates with the int cast, so 1.5 dp at density 1.5
     * gives 2.25 px and returns 2.
     */
    public  static int dipToPx(Context context, float dipValue){
        return (int) TypedValue.applyDimension(UNIT_DIP, dipValue, context.getResources().getDisplayMetrics());
    }

    /**
     * The value named dipValue is treated as sp, so it is scaled by density and font scale and
     * then truncated the same way as in dipToPx.
     */
    public static int spToPx(Context context, float dipValue){
        return (int) TypedValue.applyDimension(UNIT_SP, dipValue, context.getResources().getDisplayMetrics());
    }

    /**
     * Splits the text on commas, scales each decimal by ten and returns the scaled entry nearest
     * to value, which must already be in tenths. For "1.0, 1.5" and 14, the candidates are 10 and
     * 15, and 15 wins. Any entry that fails to parse, including an empty string, returns value
     * unchanged. Because closestValue starts at 0, an entry wins only when it is strictly nearer
     * than the current winner, so ties keep the earlier entry.
     */
    public static int findClosestValue(CharSequence charSequence, int value){
        String[] values = COMMA_PATTERN.split(charSequence);
        double tempValue;
        int closestValue = 0;
        for (String val : values) {
            try {
                tempValue = Double.parseDouble(val.trim());
            } catch (NumberFormatException ignore) {
                return value;
            }

            // Truncates rather than rounds, so 1.55 becomes 15.
            int tempInt = (int) (10.0 * tempValue); // Set precision to .1
            if (Math.abs(value - tempInt) < Math.abs(value - closestValue)) {
                closestValue = tempInt;
            }
        }
        return closestValue;
    }

    /**
     * Compares the current width and height of the default display, so a square display counts as
     * not portrait.
     */
    public static boolean isPortrait(Context context){
        Point point = getScreenSize(context);
        return point.x<point.y;
    }

    /**
     * Scores each size by the sum of its width and height differences from point and keeps the
     * lowest, stopping early on an exact match; ties keep the first size listed. For a 1280x720
     * target, 1280x960 scores 240 and 1920x1080 scores 1000, so 1280x960 is chosen. An empty list
     * returns null.
     */
    public static Point findClosestCameraSize(List<Camera.Size> sizeList, Point point){
        int realWidth = 0, realHeight = 0, value, tempValue = Integer.MAX_VALUE;
        for(Camera.Size size : sizeList){
            value = Math.abs(size.width-point.x)+Math.abs(size.height-point.y);
            if(value == 0){
                realWidth = size.width;
                realHeight = size.height;
                break;
            } else if(value<tempValue){
                realHeight = size.height;
                realWidth = size.width;
                tempValue = value;
            }
        }
        // Null is also returned when the chosen size has a zero dimension.
        if(realHeight>0&&realWidth>0){
            return new Point(realWidth, realHeight);
        }
        return null;
    }

    /**
     * Compresses the NV21 frame to a full-quality JPEG in memory, then decodes that JPEG as
     * RGB_565, which uses two bytes per pixel. The data must hold an NV21 image of exactly width
     * by height.
     */
    public static Bitmap yuvToBitmap(byte[] data, int width, int height) {
        Bitmap bitmap = null;
        YuvImage image = new YuvImage(data, ImageFormat.NV21, width, height, null);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        image.compressToJpeg(new Rect(0, 0, width, height), 100, stream);
        byte[] byteArray = stream.toByteArray();
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, opt);
        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Reads only the bounds first, then decodes with a power-of-two sample size based on the
     * longer side. realSize / 800 is integer division done before the square root. For a 4000 px
     * side the ratio is 5, its root is 2.24, the ceiling is 3 and the sample is 8, giving 500 px.
     * Sides from 801 to 1599 px give a ratio of 1 and a sample of 2. Any exception is printed and
     * null is returned.
     */
    public static Bitmap decodeBitmapFromPath(String path){
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, this decode returns null and only fills in outWidth and
            // outHeight.
            bitmap = BitmapFactory.decodeFile(path, opt);
            opt.inJustDecodeBounds = false;
            int realSize = opt.outWidth>opt.outHeight ? opt.outWidth : opt.outHeight;
            int realSample = 1;
            if(realSize>800){
                double tempSize = realSize / 800;
                tempSize = Math.sqrt(tempSize);
                realSample = (int) Math.pow(2, Math.ceil(tempSize));
                Log.i("scanner", tempSize+"  "+ Math.ceil(tempSize)+"  realSample:"+realSample);
                realSample = realSample<1? 1 : realSample;
            }
            opt.inSampleSize = realSample;
            bitmap = BitmapFactory.decodeFile(path, opt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static Point getScreenSize(Context context){
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        Point point = new Point();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
            display.getSize(point);
        } else {
            point.set(display.getWidth(), display.getHeight());
        }
        return point;
    }

    /**
     * For file URIs and URIs with no scheme, returns the URI path. For content URIs, returns the
     * MediaStore DATA column of the first row. Any other scheme, a null or empty cursor, or a
     * missing column gives null.
     */
    public static String getFilePathFromUri(Context context, Uri uri){
        String result = null;
        String scheme = uri.getScheme();
        if(scheme==null || "file".equals(scheme)){
            result = uri.getPath();
        } else if("content".equals(scheme)){
            Cursor cur = context.getContentResolver().query(uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
            if (cur != null) {
                if (cur.moveToFirst()) {
                    int idx = cur.getColumnIndex(ImageColumns.DATA);
                    if (idx > -1) {
                        result = cur.getString(idx);
                    }
                }
                // Closes the cursor whether or not a row was found.
                cur.close();
            }
        }
        return result;
    }
}
