/*
 * Reloads the local media cache on a background thread and then notifies an optional callback on
 * the UI thread. The type string picks the work: "photo" loads images, "video" loads videos, and
 * anything else, including the empty default from the two-argument constructor, reloads
 * everything.
 */
package com.mm.android.ralbera.me.localfile.export;

import android.os.AsyncTask;

import app.media.local.LocalMediaCache;

public class MediaSaveTask extends AsyncTask<Integer,Integer,Integer> {

    private SaveCallback callback;
    private LocalMediaCache exporter;
    private String type;
    public MediaSaveTask(LocalMediaCache exporter , SaveCallback callback){
        this.exporter = exporter;
        this.callback = callback;
        this.type = "";
    }
    public MediaSaveTask(LocalMediaCache exporter , String type, SaveCallback callback){
        this.exporter = exporter;
        this.callback = callback;
        this.type = type;
    }

    @Override
    protected Integer doInBackground(Integer... params) {
        if(type.equals("photo")) {
            exporter.loadImages();
        }else if (type.equals("video")) {
            exporter.loadVideos();
        }else{
            exporter.reload();
        }
        // The result is always null, and onPostExecute ignores it.
        return null;
    }

    @Override
    protected void onPostExecute(Integer aVoid) {
        if(callback != null){
            callback.onSaved();
        }
    }

    public interface SaveCallback{
        void onSaved();
    }
}
