/*
 * Copies image files into Android resource folders and writes a rounded-rectangle shape drawable
 * as XML. Both copy methods first empty or create each target folder, then copy every source file
 * byte for byte under its own file name, logging and skipping sources that are missing or fail to
 * copy. The shape method builds the whole XML in memory, replaces any same-named file and writes
 * the text as UTF-8. No state is kept between calls.
 */
package com.lorlazo.custom.generator;

import com.lorlazo.custom.generator.model.CustomXMLDrawable;
import com.lorlazo.custom.utils.CustomFilePathUtil;
import com.lorlazo.custom.utils.LogUtil;
import com.lorlazo.custom.utils.TextUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DrawableGenerator {

    private static final String TAG = "DrawableGenerator";

    /**
     * drawabls maps a folder name under the custom res dir to a map from key to source file path;
     * the inner keys appear only in log messages.
     */
    public static void copyHDpiDrawableFile(CustomFilePathUtil pathUtil, Map<String, Map<String, String>> drawabls) {
        List<String> errorList = new ArrayList<String>();
        if (drawabls == null || drawabls.size() == 0) {
            return;
        }
        String destPath = pathUtil.getCustomResDir();
        // Every folder is cleared before any copying starts, so leftovers from an earlier run go
        // away and nothing copied in this call gets deleted.
        for (String destDrawableDir : drawabls.keySet()) {
            File drawableDir = new File(destPath, destDrawableDir);
            if (drawableDir.exists()) {
                for (File oldFile : drawableDir.listFiles()) {
                    oldFile.delete();
                }
            } else {
                // mkdir creates only the last folder, so the custom res dir itself has to exist
                // already.
                drawableDir.mkdir();
            }
        }
        for (String destDrawableDir : drawabls.keySet()) {
            Map<String, String> drawables = drawabls.get(destDrawableDir);
            for (String key : drawables.keySet()) {
                File sourceDrawable = new File(drawables.get(key));
                // The target keeps the source's file name, so two keys whose paths end in the same
                // name write the same target and the later one in iteration wins.
                File destDrawable = new File(destPath+File.separator+destDrawableDir, sourceDrawable.getName());
                try {
                    if (!sourceDrawable.exists()){
                        LogUtil.d(TAG + " try to process a drawable file - " + key + " but it's not exist.");
                        continue;
                    }
                    destDrawable.createNewFile();
                    try (FileInputStream in = new FileInputStream(sourceDrawable);
                         FileOutputStream out = new FileOutputStream(destDrawable)) {
                        // Copies in chunks of up to 1024 bytes, writing only the c bytes actually
                        // read, so a 2500-byte file goes out as 1024, 1024 and 452.
                        byte[] buffer = new byte[1024];
                        int c;
                        while ((c = in.read(buffer)) != -1) {
                            out.write(buffer, 0, c);
                        }
                    }
                } catch (java.io.FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    LogUtil.d(TAG + " try to process a drawable file - " + key
                            + " but failed.");
                    e.printStackTrace();
                }
            }
        }
    }

    public static void copyBitmapDrawable(String destPath,
                                          Map<String, CustomXMLDrawable> drawabls) {
        if (TextUtil.isEmpty(destPath) || drawabls == null
                || drawabls.size() == 0) {
            return;
        }
        // Here the target folder is always drawable-hdpi under destPath, and mkdirs also creates
        // missing parents.
        File drawableDir = new File(destPath, "drawable-hdpi");
        if (drawableDir.exists()) {
            for (File oldFile : drawableDir.listFiles()) {
                oldFile.delete();
            }
        } else {
            drawableDir.mkdirs();
        }
        for (String key : drawabls.keySet()) {
            File sourceDrawable = new File(drawabls.get(key).filePath);
            File destDrawable = new File(drawableDir,
                    sourceDrawable.getName());
            try {
                if (!sourceDrawable.exists()){
                    LogUtil.d(TAG + " try to process a drawable file - " + key + " but it's not exist.");
                    continue;
                }
                destDrawable.createNewFile();
                try (FileInputStream in = new FileInputStream(sourceDrawable);
                     FileOutputStream out = new FileOutputStream(destDrawable)) {
                    byte[] buffer = new byte[1024];
                    int c;
                    while ((c = in.read(buffer)) != -1) {
                        out.write(buffer, 0, c);
                    }
                }
            } catch (java.io.FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                LogUtil.d(TAG + " try to process a drawable file - " + key + " but failed.");
                e.printStackTrace();
            }
        }
    }

    /**
     * radius and solid are inserted as given, so radius 4dp and solid #FF0000 give <corners
     * android:radius="4dp"/> and <solid android:color="#FF0000"/>.
     */
    public static void generateRectangleDrawableFile(String destPath, String id, CustomXMLDrawable recDrawable) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
        buffer.append("<shape xmlns:android=\"http://schemas.android.com/apk/res/android\"\n    android:shape=\"rectangle\">");
        buffer.append("<corners android:radius=\"" + recDrawable.radius + "\"/>\n");
        buffer.append("<solid android:color=\"" + recDrawable.solid + "\"/>\n");
        buffer.append("</shape>");

        File targetFile = new File(destPath, id + ".xml");

        // Deleting first means the append-mode stream below starts from an empty file, so the file
        // holds only this buffer.
        if (targetFile.exists()) {
            targetFile.delete();
        }
        try {
            targetFile.createNewFile();
        } catch (IOException e) {
            LogUtil.d(TAG + " tries to make strings.xml, but failed");
            e.printStackTrace();
            return;
        }
        try (FileOutputStream os = new FileOutputStream(targetFile, true)) {
            os.write(buffer.toString().getBytes("utf-8"));
        } catch (Exception e) {
            LogUtil.d(TAG + " tries to write colors.xml, but failed");
            e.printStackTrace();
        }
    }
}
