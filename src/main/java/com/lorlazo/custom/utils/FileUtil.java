package com.lorlazo.custom.utils;

import java.io.File;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Executor;

/**
 * File copies and resource downloads. A missing source is logged and skipped, never thrown.
 */
public class FileUtil {

    /**
     * Called once per download, on the executor's thread.
     */
    public interface DownloadCallback {
        void onFnished(boolean success, String format);
    }

    /**
     * Copies the file into destDir, which is created when missing.
     */
    public static void copyFile(String srcPath, String destDir) {
        File src = new File(srcPath);
        copyFile(src, destDir + File.separator + src.getName());
    }

    /**
     * Copies the file to destPath.
     */
    public static void copyFile(File src, String destPath) {
        if (!src.isFile()) {
            LogUtil.d("copy skipped, no such file : " + src.getPath());
            return;
        }
        try {
            File dest = new File(destPath);
            dest.getParentFile().mkdirs();
            Files.copy(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception e) {
            LogUtil.e("copy " + src.getPath() + " to " + destPath + " failed", e);
        }
    }

    /**
     * Merges srcDir into destDir recursively; files of the same name are replaced.
     */
    public static void copyFolder(String srcDir, String destDir) {
        File[] files = new File(srcDir).listFiles();
        if (files == null) {
            LogUtil.d("copy skipped, no such folder : " + srcDir);
            return;
        }
        new File(destDir).mkdirs();
        for (File file : files) {
            if (file.isDirectory()) {
                copyFolder(file.getPath(), destDir + File.separator + file.getName());
            } else {
                copyFile(file, destDir + File.separator + file.getName());
            }
        }
    }

    public static void deleteFile(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    public static String getDrawableUrlFormat(String url) {
        return getUrlFormat(url);
    }

    public static String getVideoUrlFormat(String url) {
        return getUrlFormat(url);
    }

    // the extension of the url's path: http://host/a/icon.png?v=1 gives png
    private static String getUrlFormat(String url) {
        if (TextUtil.isEmpty(url)) {
            return "";
        }
        String path;
        try {
            path = new URI(url).getPath();
        } catch (Exception e) {
            path = url;
        }
        if (path == null) {
            return "";
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dotIndex = name.lastIndexOf('.');
        return dotIndex < 0 ? "" : name.substring(dotIndex + 1);
    }

    public static void downloadDrawable(Executor executor, String url, String dir, String id, String format,
                                        DownloadCallback callback) {
        download(executor, url, dir, id + "." + format, format, callback);
    }

    public static void downloadStartingVideo(Executor executor, String url, CustomFilePathUtil pathUtil,
                                             DownloadCallback callback) {
        String format = getVideoUrlFormat(url);
        download(executor, url, pathUtil.getCustomVideoDir(), "bootvideo." + format, format, callback);
    }

    public static void downloadMappingTxtWithUrl(Executor executor, String url, CustomFilePathUtil pathUtil,
                                                 DownloadCallback callback) {
        download(executor, url, pathUtil.getCustomApplyMappingDir(), "mapping.txt", "txt", callback);
    }

    private static void download(Executor executor, String url, String dir, String fileName, String format,
                                 DownloadCallback callback) {
        executor.execute(() -> {
            boolean success = false;
            try (InputStream in = new URL(url).openStream()) {
                new File(dir).mkdirs();
                Files.copy(in, new File(dir, fileName).toPath(), StandardCopyOption.REPLACE_EXISTING);
                success = true;
            } catch (Exception e) {
                LogUtil.e("download " + url + " failed", e);
            }
            callback.onFnished(success, format);
        });
    }
}
