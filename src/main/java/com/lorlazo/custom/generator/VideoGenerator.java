/*
 * Copies a list of video files into the raw subdirectory of targetDir, first deleting whatever
 * files raw already holds. Each source is copied byte for byte in 1024-byte chunks under its own
 * file name.
 */
package com.lorlazo.custom.generator;

import com.lorlazo.custom.utils.LogUtil;
import com.lorlazo.custom.utils.TextUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Copies video files into the raw resource directory
 */

public class VideoGenerator {
    private static final String TAG = "VideoGenerator";

    public static void generateVideo(String targetDir, List<String> videoList) {
        if (TextUtil.isEmpty(targetDir) || videoList == null ||
                videoList.size() == 0) {
            return;
        }
        File videoDirFile = new File(targetDir, "raw");
        // Existing contents are cleared only when there is something to copy, since empty input
        // returns above.
        if (videoDirFile.exists()) {
            for (File oldFile : videoDirFile.listFiles()) {
                oldFile.delete();
            }
        } else {
            videoDirFile.mkdirs();
        }
        for (String videoSrc : videoList) {
            // Missing sources and read or write failures are logged per file, and the loop
            // continues with the next video.
            try {
                File srcFile = new File(videoSrc);
                if (!srcFile.exists()) {
                    LogUtil.d(TAG + " try to process a drawable file - " + videoSrc + " but it's not exist.");
                    continue;
                }
                File destFile = new File(videoDirFile, srcFile.getName());
                // createNewFile leaves an existing file in place; the output stream opened below
                // then truncates it before writing.
                destFile.createNewFile();
                try (FileInputStream in = new FileInputStream(srcFile);
                     FileOutputStream out = new FileOutputStream(destFile)) {
                    int c;
                    byte[] buffer = new byte[1024];
                    while ((c = in.read(buffer)) != -1) {
                        out.write(buffer, 0, c);
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                LogUtil.e(TAG + " try to process a drawable file - " + videoSrc + " but failed.");
                e.printStackTrace();
            }
        }
    }
}
