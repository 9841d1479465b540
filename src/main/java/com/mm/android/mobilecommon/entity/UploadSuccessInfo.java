package com.mm.android.mobilecommon.entity;

/**
 * Reply of the upload server after a file upload: a result code (10000 for success) and where the
 * uploaded file can be downloaded.
 */
public class UploadSuccessInfo extends DataInfo {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data extends DataInfo {
        private String downloadUrl;

        public String getDownloadUrl() {
            return downloadUrl;
        }
    }
}
