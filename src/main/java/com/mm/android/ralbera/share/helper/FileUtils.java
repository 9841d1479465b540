/*
 * Deletes a file or a directory tree by path. deletePath sends a file to deleteFile and a
 * directory to deleteDirectory, which recurses depth-first and removes the directory itself only
 * after its contents. A path that does not exist yields false.
 */
package com.mm.android.ralbera.share.helper;

import java.io.File;

public class FileUtils {
    public static boolean deletePath(String path) {
        boolean flag = false;
        File file = new File(path);
        if (!file.exists()) {
            return flag;
        } else {
            if (file.isFile()) {
                return deleteFile(path);
            } else {
                return deleteDirectory(path);
            }
        }
    }

    /**
     * Stops at the first child that fails and returns false, leaving the remaining children and
     * the directory in place; a null from listFiles() returns true without deleting the directory.
     */
    private static boolean deleteDirectory(String dir) {
        if (!dir.endsWith(File.separator))
            dir = dir + File.separator;

        File dirFile = new File(dir);
        if (!dirFile.exists() || !dirFile.isDirectory())
            return false;
        boolean flag = true;
        File[] files = dirFile.listFiles();
        if (files == null) {
            return true;
        }
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag)
                    break;
            } else {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag)
                    break;
            }
        }

        //删除当前目录
        if (!flag)
            return false;
        if (dirFile.delete()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true whenever the path is an existing file; the boolean from delete() is not
     * consulted.
     */
    private static boolean deleteFile(String path) {
        boolean flag = false;
        File file = new File(path);

        if (file.isFile() && file.exists()) {
            file.delete();
            flag = true;
        }
        return flag;
    }
}
