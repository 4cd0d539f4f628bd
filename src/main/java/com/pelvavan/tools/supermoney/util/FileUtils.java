package com.pelvavan.tools.supermoney.util;

import java.io.File;
import java.io.IOException;

import android.os.Environment;

/**
 * 外部存储上的目录: 取得路径并确保目录存在.
 */
public class FileUtils {

    /** 外部存储不可用时抛出. */
    public static class FileException extends Exception {
        public FileException(String message) {
            super(message);
        }
    }

    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** 外部存储根目录下的相对路径, 如 "/.valvafen/cache/", 以 "/" 结尾. */
    public static String getExternalPath(String relative) throws FileException {
        if (!isSdCardMounted()) {
            throw new FileException("external storage is not mounted");
        }
        return normalizePath(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + relative);
    }

    /** 合并重复的 "/", 并以 "/" 结尾. */
    public static String normalizePath(String path) {
        String result = path.replaceAll("/{2,}", "/");
        return result.endsWith("/") ? result : result + "/";
    }

    /** 目录已在或建成时返回; 建不成时抛出 IOException. */
    public static void ensureDirectory(String path) throws FileException, IOException {
        File dir = new File(path);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + path);
        }
    }

    public static String getAppDirectory(String relative) throws FileException { return getExternalPath(relative); }
    public static String getStoragePath(String relative) throws FileException { return getExternalPath(relative); }
    public static String getSdcardPath(String relative) throws FileException { return getExternalPath(relative); }
    public static String getDirPath(String relative) throws FileException { return getExternalPath(relative); }
    public static String getStorageDir(String relative) throws FileException { return getExternalPath(relative); }

    public static void ensureDir(String path) throws FileException, IOException { ensureDirectory(path); }
    public static void createDirs(String path) throws FileException, IOException { ensureDirectory(path); }
    public static void createDirectory(String path) throws FileException, IOException { ensureDirectory(path); }
    public static void makeDirs(String path) throws FileException, IOException { ensureDirectory(path); }
    public static void mkdirs(String path) throws FileException, IOException { ensureDirectory(path); }
    public static void createDir(String path) throws FileException, IOException { ensureDirectory(path); }
}
