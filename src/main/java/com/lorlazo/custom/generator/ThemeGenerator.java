/*
 * Resets the custom directory and fills it from one theme folder of a repository. The theme's
 * AndroidManifest.xml goes into the custom directory and its res folder into the custom res
 * directory.
 */
package com.lorlazo.custom.generator;

import com.lorlazo.custom.utils.CustomFilePathUtil;
import com.lorlazo.custom.utils.FileUtil;
import com.lorlazo.custom.utils.TextUtil;

import java.io.File;

/**
 * Copy /res & /AndroidManifest.xml
 */

public class ThemeGenerator {

    public static final String BASE_FLAVOR = "base";

    public static void copyFlavorSourceRes(CustomFilePathUtil pathUtil,
                                           String repositoryPath, String themeName) {
        String customDir = pathUtil.getCustomDir();
        File targetFile = new File(customDir);
        // The custom directory is deleted and recreated before any argument checks, so an empty
        // repository path or theme name still leaves it empty.
        FileUtil.deleteFile(targetFile);
        targetFile.mkdirs();

        if (TextUtil.isEmpty(repositoryPath) || TextUtil.isEmpty(themeName)) {
            return;
        }

        String themeDir = repositoryPath + File.separator + themeName;
        File themeDirFile = new File(themeDir);
        // A missing theme folder is reported on standard output and nothing is copied.
        if (!themeDirFile.exists() || !themeDirFile.isDirectory()) {
            System.out.println("Copy theme source res failed, theme dir is invalid. dir : " +
                    repositoryPath + " ; theme : " + themeName);
            return;
        }

        FileUtil.copyFile(themeDir + File.separator + "AndroidManifest.xml",
                customDir);

        FileUtil.copyFolder(themeDir + File.separator + "res",
                pathUtil.getCustomResDir());
    }
}
