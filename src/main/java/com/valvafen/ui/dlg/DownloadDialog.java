/*
 * Non-cancelable progress dialog that shows itself and starts a download as soon as it is built.
 * Market links go to PackageUtils.openUrl instead; other URLs are saved by the shared Downloader
 * into an external directory. The Downloader reports back through the listener methods here, which
 * drive the progress bar, show errors and open the finished file. Its one button cancels the
 * download through RetryClickListener.
 */
package com.valvafen.ui.dlg;

import android.content.Context;

import com.pelvavan.tools.supermoney.util.Downloader;
import com.pelvavan.tools.supermoney.util.FileOpener;
import com.pelvavan.tools.supermoney.util.FileUtils;
import com.pelvavan.tools.supermoney.util.FileUtils2;
import com.pelvavan.tools.supermoney.util.PackageUtils;
import com.valvafen.R;
import com.valvafen.ui.ToastUtil;

import java.io.IOException;

public class DownloadDialog extends BaseCustomProgressDialog implements
        Downloader.DownloadListener {

    /**
     * Package-private so ClearCacheTask can cancel it; never assigned for market links.
     */
    Downloader downloader;
    private String url;

    private DownloadDialog(Context context) {
        super(context);
    }

    public DownloadDialog(Context context, String url) {
        this(context);
        this.url = url;
        // Back presses cannot close the dialog, so the button and the download callbacks decide
        // when it ends.
        setCancelable(false);
        setPositiveButton(R.string.btn_cancel, new RetryClickListener(this));
        // Shown before the download starts so progress callbacks update a visible dialog.
        show();
        startDownload();
    }

    private void startDownload() {
        if (url.startsWith("market://")) {
            PackageUtils.openUrl(getContext(), url);
        } else {
            downloader = Downloader.getInstance();
            try {
                String dirPath = FileUtils.getExternalPath("/.valvafen/");
                FileUtils.ensureDir(dirPath);
                // The file name is the URL's last segment; a URL ending in /app.apk saves as
                // app.apk in dirPath.
                String fileName = FileUtils2.getLastSegment(url);
                downloader.download(url, dirPath, fileName, this);
            } catch (IOException e) {
                // IO failures take the same path as errors the downloader reports: a toast, then
                // dismissal.
                onError(e);
            } catch (FileUtils.FileException e) {
                // FileException from the path helpers shows the sdcard-not-found toast only,
                // without dismissing.
                showSdcardNotFound();
            }
        }
    }

    @Override
    public void onProgress(long total, long done) {
        // done is measured against the total that onStart set as the maximum.
        setProgress((int) done);
    }

    @Override
    public void onStart(long total) {
        setProgress(0);
        setMax((int) total);
    }

    @Override
    public void onError(Exception e) {
        ToastUtil.showToast(getContext(), "下载失败:" + e.toString());
        this.dismiss();
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onComplete(String path) {
        // Dismissed before the file is opened, so the dialog is gone when the opener takes over.
        this.dismiss();
        FileOpener.open(getContext(), path);
    }

    protected void showSdcardNotFound() {
        ToastUtil.showToast(getContext(), R.string.camera_sdcard_not_found);
    }

}
