package com.pelvavan.tools.framework;

/**
 * Holds the listener of a file transfer. Downloader reports a download through it.
 */
public class FileUploader {
    public interface UploadListener {
        /** The stored file's folder (ending in "/") and name; joined they give its path. */
        void onUploadSuccess(String dir, String name);

        void onUploadProgress(long current, long count);

        void onUploadError(Exception error);
    }
}
