package com.mm.android.mobilecommon.storage.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class FileHelper {

    /**
     * Reads the whole file at path. A missing or unreadable file gives an empty array, so the
     * caller sends no data for it.
     */
    public static byte[] readFileBytes(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return new byte[0];
        }
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            e.printStackTrace();
            return new byte[0];
        }
    }
}
