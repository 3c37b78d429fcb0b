package com.lorlazo.custom.generator;

import com.lorlazo.custom.utils.CustomFilePathUtil;
import com.lorlazo.custom.utils.FileUtil;
import com.lorlazo.custom.utils.TextUtil;

import java.io.File;

public class DefaultLangGenerator {

    /**
     * Keeps the app's default language: when it is not "en", the string files of
     * repositoryDir/values-defaultLang are copied into the flavor's values folder.
     */
    public static void generate(CustomFilePathUtil pathUtil, String repositoryDir, String defaultLang) {
        if (TextUtil.isEmpty(defaultLang) || "en".equals(defaultLang)) {
            return;
        }
        FileUtil.copyFolder(repositoryDir + File.separator + "values-" + defaultLang, pathUtil.getCustomValuesDir());
    }
}
