/*
 * Deletes files, checks free space and formats sizes for external storage. deleteFileOrDirectory
 * picks deleteFile or the recursive deleteDirectory by path type. hasEnoughStorage compares
 * getAvailableExternalBytes with a fixed floor of 20 × 1024 × 1024 = 20,971,520 bytes. The format
 * helpers divide bytes by powers of 1024 and print two or one decimal places.
 */
package com.mm.android.mobilecommon.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.text.DecimalFormat;

public class StorageUtils {

    public final static long minStorageBytes = 20 * 1024 * 1024;

    // 删除目录 (包括:目录里的所有文件)
    private static boolean deleteDirectory(String fileName) {
        boolean flag = false;

        if (!fileName.endsWith(File.separator)) {
            fileName = fileName + File.separator;
        }

        File dirFile = new File(fileName);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }

        flag = true;
        File[] files = dirFile.listFiles();
        // listFiles gives an empty array for an empty directory, which falls through to the delete
        // below; this null branch returns true and leaves the directory in place.
        if (files == null) { // 空目录
            return true;
        }

        // Children are deleted depth first, and the loop stops at the first failure, returning
        // false with later entries and the directory itself left undeleted.
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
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
        return dirFile.delete();
    }

    // 删除对应的文件
    private static boolean deleteFile(String fileName) {
        boolean result = false;
        File file = new File(fileName);
        if (file.isFile() && file.exists()) {
            // The result records only that the path was an existing file; the boolean from
            // delete() is not checked.
            file.delete();
            result = true;
        }
        return result;
    }

    // 删除文件（或目录）
    public static boolean deleteFileOrDirectory(String filePath) {
        boolean result = false;

        File targetFile = new File(filePath);
        if (!targetFile.exists()) {
            return result;
        }

        if (targetFile.isFile()) {
            result = deleteFile(filePath);
        } else {
            result = deleteDirectory(filePath);
        }

        return result;
    }

    /**
     * 格式化使用率,保留一位小数
     * @param usedSize 已使用空间
     * @param totalSize 总空间大小
     * @return String
     */
    public static String formatUsagePercent(Long usedSize, Long totalSize) {
        // Example: used 1 and total 3 give 33.3. String.format uses the default locale, so the
        // decimal mark may be a comma. A total of 0 gives Infinity or NaN, and a null argument
        // throws on unboxing.
        double d = usedSize / (double)totalSize;
        return String.format("%.1f", (d * 100));
    }

    // 返回外部存储的可用空间
    @SuppressWarnings("deprecation")
	public static long getAvailableExternalBytes() {
        try {
            File path = Environment.getExternalStorageDirectory();
            StatFs statFs = new StatFs(path.getPath());
            long blockSize = statFs.getBlockSize();
            long blocks = statFs.getAvailableBlocks();
            // Free bytes are the block size times the available block count. If StatFs rejects the
            // path, the method reports 0, which hasEnoughStorage treats as not enough.
            return blockSize * blocks;
        } catch (IllegalArgumentException e) {
            // 设备未插卡的情况下 可能会抛出 SDCard exceptions
            return 0;
        }
    }

    public static String formatGigabytes(long sizeBytes) {
       return new DecimalFormat("0.00").format(sizeBytes / (1024F * 1024F * 1024F));
    }

    public static String formatGigabytesShort(long sizeBytes) {
        return new DecimalFormat("0.0").format(sizeBytes / (1024F * 1024F * 1024F));
    }

    // 将大小转换为M G T
    public static String formatStorageSize(long sizeBytes) {

        int magnitude = 20;
        // The shifts test the size in MiB, then GiB, and stopping at 40 makes TB the largest unit.
        // Example: 5 GiB gives 5120 MiB, which exceeds 1024, so magnitude becomes 30; 5 GiB does
        // not exceed 1024, so it prints 5.00GB. Exactly 1024 MiB stays at 20 and prints 1024.00MB.
        while ((sizeBytes >> magnitude) > 1024) {
            magnitude += 10;
            if (magnitude == 40) {
                break;
            }
        }

        String result = null;
        DecimalFormat format = new DecimalFormat("0.00");
        if (magnitude == 20) {
            result = format.format(sizeBytes / (1024F * 1024F));
            result = result.concat("MB");
        } else {
            float temp = sizeBytes / (1024F * 1024F * 1024F);
            if (magnitude == 30) {
                result = format.format(temp);
                result = result.concat("GB");
            } else {
                temp = temp / 1024F;
                result = format.format(temp);
                result = result.concat("TB");
            }
        }
        return result;
    }

    //判断剩余空间是否足够
    @SuppressWarnings("deprecation")
	public static boolean hasEnoughStorage() {
        long availdCount = StorageUtils.getAvailableExternalBytes();
        if (availdCount < minStorageBytes) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

}
