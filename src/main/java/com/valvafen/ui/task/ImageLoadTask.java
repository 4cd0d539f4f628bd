/*
 * Turns the result of an album pick or a camera capture into an image file path on a background
 * thread, then hands that path to a listener on the main thread. doInBackground resolves the path
 * by request code and onPostExecute passes it on. The path is null when nothing could be resolved,
 * and the listener may be null, in which case the result is dropped.
 */
package com.valvafen.ui.task;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileNotFoundException;

class ImageLoadTask extends AsyncTask<Void, Void, String> {
    final TicketImageHelper helper;
    final TicketImageHelper.OnImageReadyListener callback;
    final int requestCode;
    final Intent data;

    ImageLoadTask(TicketImageHelper helper, TicketImageHelper.OnImageReadyListener callback, int requestCode, Intent data) {
        this.helper = helper;
        this.callback = callback;
        this.requestCode = requestCode;
        this.data = data;
    }

    @Override
    protected String doInBackground(Void... params) {
        return resolveImagePath(params);
    }

    @Override
    protected void onPostExecute(String result) {
        deliverResult(result);
    }

    protected void deliverResult(String result) {
        if (callback != null) {
            callback.onImageReady(result);
        }
    }

    protected String resolveImagePath(Void[] params) {
        String path = null;
        // Request code 13 is the one pickFromAlbum uses and 17 the one takePhoto uses; any other
        // code leaves path null.
        switch (requestCode) {
            case 13:
                if (data != null) {
                    Uri photoUri = data.getData();
                    if (photoUri != null) {
                        String filePath;
                        try {
                            // decodeUri re-encodes the picked image into the image directory; a
                            // FileNotFoundException is printed and leaves path null.
                            filePath = helper.decodeUri(photoUri);
                            path = filePath;
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case 17:
                // The camera wrote to the temp file; give it a unique name.
                String imgName = System.currentTimeMillis() + ".original";
                // Looks for the fixed temp file that takePhoto asked the camera to write; if it
                // does not exist, path stays null.
                File tempFile = new File(helper.imageDir, "temp");
                if (tempFile.exists()) {
                    File newFile = new File(helper.imageDir, imgName);
                    tempFile.renameTo(newFile);
                    path = newFile.getPath();

                }
                break;
        }
        return path;
    }
}
