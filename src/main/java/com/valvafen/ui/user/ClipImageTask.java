/*
 * Writes a clipped bitmap to a cache file on a background thread. On the main thread it then
 * passes the saved path to ClipImageActivity.uploadIcon. If saving failed, it closes the loading
 * dialog and shows an upload error instead. doInBackground and onPostExecute only delegate to
 * saveClipImage and onImageSaved.
 */
package com.valvafen.ui.user;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.pelvavan.tools.supermoney.util.BitmapUtils;
import com.pelvavan.tools.supermoney.util.FileUtils;
import com.valvafen.R;
import com.valvafen.ui.ToastUtil;

import java.io.IOException;

class ClipImageTask extends AsyncTask<Void, Void, String> {

    private final ClipImageActivity activity;

    private final Bitmap bitmap;

    ClipImageTask(ClipImageActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    protected String doInBackground(Void... params) {
        return saveClipImage(params);
    }

    @Override
    protected void onPostExecute(String filePath) {
        onImageSaved(filePath);
    }

    /**
     * Runs on the worker thread and ignores its params. The cache directory is ensured before the
     * write because the file is saved into it.
     */
    protected String saveClipImage(Void... params) {
        try {
            String directory = FileUtils.getExternalPath("/.valvafen/cache/");
            FileUtils.ensureDirectory(directory); // 确保目录存在
            return BitmapUtils.saveBitmapToFile(bitmap, directory,
                    "clip-image.png");
        } catch (FileUtils.FileException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // On a file error, null is returned: the loading dialog closes with the upload error.
        return null;
    }

    /**
     * Runs on the main thread, so it may touch the dialog and start the upload. A null path stops
     * here and no upload is attempted.
     */
    protected void onImageSaved(String filePath) {
        if (filePath == null) {
            activity.loadingDialog.dismiss();
            ToastUtil.showToast(activity, R.string.upload_user_icon_error);
            return;
        }
        activity.uploadIcon(filePath);
    }
}
