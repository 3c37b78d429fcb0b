package com.lorlazo.custom.generator;

import com.lorlazo.custom.utils.CustomFilePathUtil;
import com.lorlazo.custom.utils.XmlFileUtil;

import java.io.File;

public class ColorClassGenerator {

    /**
     * Merges the colours of colorRepositoryDir/colorName/colors.xml into the flavor's colors.xml.
     * A missing file leaves everything as it is.
     */
    public static void generateColorClass(CustomFilePathUtil pathUtil, String colorRepositoryDir, String colorName) {
        String colorClassPath = colorRepositoryDir + File.separator + colorName + File.separator + "colors.xml";
        ColorGenerator.generate(pathUtil, XmlFileUtil.getMap(colorClassPath));
    }
}
