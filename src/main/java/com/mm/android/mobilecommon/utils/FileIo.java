/*
 * Reads and writes whole files as byte arrays with blocking streams. The two methods share only
 * the buffer-size constant and need no particular call order.
 */
package com.mm.android.mobilecommon.utils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileIo {
    public static final int BUFFER_SIZE = 1024;
    
    public static  void writeBytes(String fileName, byte[] content) throws IOException {
        // Creates the file or truncates an existing one, then writes exactly the given bytes.
        FileOutputStream fos = new FileOutputStream(fileName);
        fos.write(content);
        fos.close();
    }
    
    public static  byte[] readBytes(String fileName) throws IOException{
        File file = new File(fileName);
        // A missing path fails here with FileNotFoundException carrying the path, before any
        // stream is opened.
        if (!file.exists()) {
            throw new FileNotFoundException(fileName);
        }
        
        // The output buffer is sized to the file length up front, so it need not grow while the
        // file is copied.
        try (ByteArrayOutputStream bos = new ByteArrayOutputStream((int) file.length());
             BufferedInputStream in = new BufferedInputStream(new FileInputStream(file))) {
	            byte[] buf = new byte[BUFFER_SIZE];
	            int size = 0;
	            // Each pass reads up to BUFFER_SIZE bytes and appends them, until read returns -1
	            // at end of file.
	            while (-1 != (size = in.read(buf, 0, BUFFER_SIZE))){
	                bos.write(buf, 0, size);
	            }
        
	       return bos.toByteArray();
	       
        }catch (IOException e) {
            // The failure is logged and then rethrown, so callers still receive the IOException.
            e.printStackTrace();
            throw e;
        } 
    }
    
}
