/*
 * Starts album picking or camera capture for an activity and turns the returned result into a
 * saved image path. A caller starts pickFromAlbum or takePhoto, then passes the request code and
 * intent it gets back to handleResult, which runs an ImageLoadTask that calls decodeUri or renames
 * the camera's temp file. One shared instance holds the image directory and the current activity.
 */
package com.valvafen.ui.task;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.pelvavan.tools.supermoney.util.BitmapUtils;
import com.pelvavan.tools.supermoney.util.FileUtils;
import com.valvafen.R;
import com.valvafen.ui.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class TicketImageHelper {

    /**
     * Process-wide instance; the image directory is resolved only once, when it is first created.
     */
    private static TicketImageHelper instance;
    private static final String TEMP_FILE_NAME = "temp";
    String imageDir;
    private Activity activity;

    /**
     * Reuses the single instance but swaps in the given activity on every call, so later takePhoto
     * and decodeUri calls act on the latest caller.
     */
    public static TicketImageHelper getInstance(Activity activity) {
        if (instance == null) {
            instance = new TicketImageHelper(activity);
        } else {
            instance.activity = activity;
        }
        return instance;
    }

    private TicketImageHelper(Activity activity) {
        this.activity = activity;
        // If the directory cannot be made, the error is printed and imageDir stays null, which
        // takePhoto and decodeUri check before use.
        try {
            // imageDir is assigned only after the directory exists.
            String dir = FileUtils.getAppDirectory("/.valvafen/ticket-images/");
            FileUtils.ensureDirectory(dir);
            this.imageDir = dir;
        } catch (FileUtils.FileException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void pickFromAlbum(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // Request code 13 must match the album case in ImageLoadTask.
        activity.startActivityForResult(Intent.createChooser(intent, activity.getString(R.string.select_album)), 13);
    }

    public void takePhoto() {
        // Needs both a mounted SD card and an image directory; otherwise a toast is shown and no
        // camera is started.
        if (FileUtils.isSdCardMounted() && imageDir != null) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes to this fixed temp name; ImageLoadTask renames it on request code
            // 17, so a later capture overwrites a file that was never renamed.
            File img = new File(imageDir, TEMP_FILE_NAME);
            Uri uri = Uri.fromFile(img);
            intent.putExtra(MediaStore.Images.ImageColumns.ORIENTATION, 0);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            activity.startActivityForResult(intent, 17);
        } else {
            ToastUtil.showToast(activity, R.string.camera_sdcard_not_found);
        }
    }

    public void handleResult(int requestCode, Intent result, OnImageReadyListener listener) {
        // The thread pool executor lets this task run in parallel with other AsyncTasks instead of
        // queueing behind them on the default serial executor.
        new ImageLoadTask(this, listener, requestCode, result).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Re-encodes the picked image into imageDir and returns the new file path. Throws if the uri
     * cannot be opened or the image directory is not available.
     */
    public String decodeUri(Uri photoUri) throws FileNotFoundException {
        if (imageDir == null) {
            throw new FileNotFoundException("image directory not available");
        }
        InputStream in = (activity.getContentResolver()).openInputStream(photoUri);
        Bitmap chosenImage;
        try {
            chosenImage = BitmapFactory.decodeStream(in);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return BitmapUtils.saveBitmap(chosenImage, imageDir);
    }

    public interface OnImageReadyListener {
        public void onImageReady(String filePath);
    }
}
