package com.mm.android.common.baseclass;

import android.content.Context;
import android.widget.ImageView;

import com.mm.android.mobilecommon.image.DisplayImageOptions;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.mm.android.mobilecommon.image.ImageLoaderConfig;
import com.mm.android.mobilecommon.image.DownloadWorkerImpl;
import com.nostra13.universalimageloader.utils.L;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ImageLoaderHelper {
    private static DownloadWorkerImpl imageLoader;

    public  static  void  displayFileImage(Context context ,ImageView view,String name){
        if (imageLoader==null){
            initImageLoader(context);
        }
        imageLoader.displayImage("file://"+name ,view);
    }

    public  static void   displayFileImageWithCallback(Context context,ImageView view,String name
    ,DisplayImageOptions option){
        if (imageLoader==null){
            initImageLoader(context);
        }
        imageLoader.displayImage("file://"+name ,view,option);
    }

    private static void initImageLoader(Context context) {
        imageLoader = DownloadWorkerImpl.getInstance();
        // Cache names come from the MD5 generator, with five worker threads and a 5 MB cache (5 *
        // 1024 * 1024 = 5,242,880 bytes), caching on.
        ImageLoaderConfig config =ImageLoaderConfig.builder(context).fileNameGenerator(new Md5FileNameGenerator()).threadPoolSize(5).cacheSize(5 * 1024 * 1024).cacheEnabled(true).build();
        imageLoader.init(config);
    }

    public static class Md5FileNameGenerator implements FileNameGenerator {
        private static final String HASH_ALGORITHM = "MD5";
        /**
         * Base 36, the digits 0-9 plus the letters a-z, gives a short string usable as a file
         * name.
         */
        private static final int RADIX = 10 + 26;

        @Override
        public String generate(String imageUri) {
            byte[] md5 = getMD5(imageUri.getBytes());
            // BigInteger reads the digest as a signed two's-complement number, so abs() removes a
            // possible minus sign before the base-36 conversion.
            BigInteger bi = new BigInteger(md5);
            return bi.abs().toString(RADIX);
        }

        private byte[] getMD5(byte[] data) {
            byte[] hash = null;
            try {
                MessageDigest digest = MessageDigest.getInstance(HASH_ALGORITHM);
                digest.update(data);
                hash = digest.digest();
            } catch (NoSuchAlgorithmException e) {
                L.e(e);
            }
            return hash;
        }
    }

    /**
     * Does nothing before the first display call has created the worker.
     */
    public  static void pause(){
        if (imageLoader!=null&&imageLoader.isInited()){
            imageLoader.pause();
        }
    }

    public static void resume(){
        if (imageLoader!=null&&imageLoader.isInited()){
              imageLoader.resume();
        }
    }
}
