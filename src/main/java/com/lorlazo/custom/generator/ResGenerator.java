/*
 * Builds the custom res folder from a module's res folder. generate first runs the color,
 * dimension, app-property and integer generators on resDir. It then walks each listed subfolder
 * and hands every entry in it to copyFile, which removes any same-named target before delegating
 * the copy to FileUtil.
 */
package com.lorlazo.custom.generator;

import com.lorlazo.custom.utils.CustomFilePathUtil;
import com.lorlazo.custom.utils.FileUtil;
import com.lorlazo.custom.utils.LogUtil;
import com.lorlazo.custom.utils.TextUtil;

import java.io.File;

public class ResGenerator {

    /**
     * Subfolders of resDir that generate copies, in this order; folders not named here are
     * skipped.
     */
    public final static String[] SUPPORT_DRI = {
            "drawable",
            "drawable-hdpi",
            "drawable-xhdpi",
            "drawable-xxhdpi",
            "layout",
            "color",
            "anim",
            "raw",
            "values"
    };

    /*
     *resDir is path of the directory "res" of the module app
     */
    public static void generate(CustomFilePathUtil customFilePathUtil, String resDir) {

        // The check is on the text suffix only, so any path ending in res passes, and an empty
        // path returns before any generator runs.
        if (TextUtil.isEmpty(resDir) || !resDir.endsWith("res")) {
            LogUtil.d("resDir is empty, do not need to generate");
            return;
        }
        // generate values resources
        ColorGenerator.generate(customFilePathUtil, resDir);
        DimensGenerator.generate(customFilePathUtil, resDir);
        AppPropertiesGenerator.generate(customFilePathUtil, resDir);
        IntegerGenerator.generate(customFilePathUtil, resDir);
        //read mainRes dir
        String customDirPath = "";//res/drawables-hdpi
        String mainDirPath = "";
        for (String dir : SUPPORT_DRI) {
            mainDirPath = resDir + File.separator + dir;
            customDirPath = customFilePathUtil.getCustomResDir() + File.separator + dir;
            File mainFileDir = new File(mainDirPath);
            // A missing subfolder is skipped, so a res dir with none of them copies nothing.
            if (!mainFileDir.exists()) {
                LogUtil.d("no such dir, do not need to copy " + mainDirPath);
                continue;
            }
            File[] files = mainFileDir.listFiles();//files in the directory
            // listFiles returns null when the path is not a directory or cannot be read, for
            // example a plain file named like the folder.
            if (files == null) {
                LogUtil.d("not contain files, do not need to copy");
                continue;
            }
            //copy files
            for (File file : files) {

                copyFile(customDirPath, file);
            }
        }

    }

    /**
     * customDirPath is the target folder; a null or missing file, or an empty path or name,
     * returns without changes.
     */
    public static void copyFile(String customDirPath, File file) {
        if (TextUtil.isEmpty(customDirPath) || file == null || !file.exists()
                || TextUtil.isEmpty(file.getName())) {
            LogUtil.d("not file need to copy");
            return;
        }
        File customDir = new File(customDirPath);
        if (!customDir.exists()) {
            customDir.mkdirs();
        }
        String targetFilePath = customDirPath + File.separator + file.getName();//res/drawable-hdpi/toggle_slidable.png
        File targetFile = new File(targetFilePath);
        // Deleting first clears the way for FileUtil.copyFile, which receives the folder rather
        // than the target file path.
        if (targetFile.exists()) {
            targetFile.delete();
        }
        FileUtil.copyFile(file.getAbsolutePath(), customDirPath);

    }


}
