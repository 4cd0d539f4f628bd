package com.pelvavan.tools.supermoney.util;

import android.os.Handler;
import android.os.Looper;

import com.pelvavan.tools.framework.FileUploader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL over HTTP into a file on a background thread and reports on the main thread.
 * The bytes go to name + ".part", renamed to name once complete, so the name only ever holds a
 * whole file.
 */
public class Downloader {
    public interface DownloadListener {
        /** total: the length in bytes, -1 when the server does not give it. */
        void onStart(long total);

        void onProgress(long total, long done);

        void onComplete(String path);

        void onError(Exception e);

        void onCancel();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final FileUploader.UploadListener uploadListener;
    private volatile boolean cancelled;

    public Downloader(FileUploader.UploadListener listener) {
        this.uploadListener = listener;
    }

    public static Downloader getInstance() {
        return new Downloader(null);
    }

    public void download(String url, String dir, String name, DownloadListener listener) throws IOException {
        start(new URL(url), 0, new File(dir, name), listener);
    }

    /**
     * Reports to the constructor's listener. offset: bytes of name + ".part" kept from an earlier
     * try; the rest is asked for with a Range header.
     */
    public void download(String url, long offset, final String dir, final String name) throws IOException {
        start(new URL(url), offset, new File(dir, name), new DownloadListener() {
            public void onStart(long total) {
            }

            public void onProgress(long total, long done) {
                uploadListener.onUploadProgress(done, total);
            }

            public void onComplete(String path) {
                uploadListener.onUploadSuccess(dir, name);
            }

            public void onError(Exception e) {
                uploadListener.onUploadError(e);
            }

            public void onCancel() {
            }
        });
    }

    /** Stops the running download; its part file is deleted and onCancel follows. */
    public void cancel() {
        cancelled = true;
    }

    private void start(final URL url, final long offset, final File file, final DownloadListener listener) {
        cancelled = false;
        new Thread("Downloader") {
            @Override
            public void run() {
                File part = new File(file.getPath() + ".part");
                try {
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    if (offset > 0) {
                        conn.setRequestProperty("Range", "bytes=" + offset + "-");
                    }
                    int code = conn.getResponseCode();
                    if (code / 100 != 2) {
                        conn.disconnect();
                        throw new IOException("HTTP " + code);
                    }
                    // A server that ignores the Range header sends the whole file again.
                    boolean append = offset > 0 && code == HttpURLConnection.HTTP_PARTIAL;
                    long length = conn.getContentLength();
                    long done = append ? offset : 0;
                    final long total = length < 0 ? -1 : length + done;
                    post(listener, 0, total, 0, null);
                    InputStream in = conn.getInputStream();
                    OutputStream out;
                    try {
                        out = new FileOutputStream(part, append);
                    } catch (IOException e) {
                        in.close();
                        conn.disconnect();
                        throw e;
                    }
                    try {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            if (cancelled) {
                                break;
                            }
                            out.write(buffer, 0, n);
                            done += n;
                            post(listener, 1, total, done, null);
                        }
                    } finally {
                        out.close();
                        in.close();
                        conn.disconnect();
                    }
                    if (cancelled) {
                        part.delete();
                        post(listener, 3, total, done, null);
                    } else if (!part.renameTo(file)) {
                        throw new IOException("cannot write " + file);
                    } else {
                        post(listener, 2, total, done, null);
                    }
                } catch (IOException e) {
                    post(listener, 4, 0, 0, e);
                }
            }

            /** what: 0 start, 1 progress, 2 complete, 3 cancel, 4 error. */
            private void post(final DownloadListener l, final int what, final long total, final long done,
                    final Exception e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        switch (what) {
                            case 0: l.onStart(total); break;
                            case 1: l.onProgress(total, done); break;
                            case 2: l.onComplete(file.getPath()); break;
                            case 3: l.onCancel(); break;
                            default: l.onError(e); break;
                        }
                    }
                });
            }
        }.start();
    }
}
