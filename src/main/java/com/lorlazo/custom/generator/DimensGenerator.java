package com.lorlazo.custom.generator;

import com.lorlazo.custom.utils.CustomFilePathUtil;
import com.lorlazo.custom.utils.XmlFileUtil;

import java.io.File;
import java.util.Map;

/**
 * Generate dimens.xml
 */
public class DimensGenerator {

    private static final String FILE_NAME = "dimens.xml";
    private static final String ELEMENT_NAME = "dimen";

    /**
     * Merges resDir/values/dimens.xml into the flavor's dimens.xml.
     */
    public static void generate(CustomFilePathUtil pathUtil, String resDir) {
        generate(pathUtil, XmlFileUtil.getMap(resDir + File.separator + "values" + File.separator + FILE_NAME));
    }

    public static void generate(CustomFilePathUtil pathUtil, Map<String, String> newMap) {
        ColorGenerator.merge(pathUtil, FILE_NAME, ELEMENT_NAME, newMap);
    }
}
