/*
 * Writes a resources XML file named sloading_style.xml into the custom values directory from a map
 * of loading-style entries. The map key of each entry becomes the base of its resource names. The
 * public method rebuilds the file from nothing: it makes sure the directory exists, recreates an
 * empty file, builds the whole XML in a buffer, then writes it once as UTF-8. The three private
 * helpers turn a key into a resource name by adding a fixed suffix. A null or empty map returns
 * early and leaves any existing file as it was.
 */
package com.lorlazo.custom.generator;

import com.lorlazo.custom.generator.model.SLoadingStyle;
import com.lorlazo.custom.utils.CustomFilePathUtil;
import com.lorlazo.custom.utils.LogUtil;
import com.lorlazo.custom.utils.TextUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

public class SLoadingStyleGenerator {
    private static final String TAG = "SLoadingStyleGenerator";

    public static void generateSloadingStyleXml(CustomFilePathUtil pathUtil,
                                                Map<String, SLoadingStyle> sloadingStyleMap) {
        // Returning here happens before any disk access, so a null or empty map neither creates
        // the values directory nor replaces an earlier sloading_style.xml.
        if (sloadingStyleMap == null || sloadingStyleMap.size() == 0) {
            LogUtil.d("sloadingStyleMap is empty, do not need to generate");
            return;
        }

        String valuesDir = pathUtil.getCustomValuesDir();
        String sLoadingStyleXmlPath = valuesDir + File.separator + "sloading_style.xml";
        //判断values目录是否存在，不存在则创建
        File valuesFile = new File(valuesDir);
        if (!valuesFile.exists()) {
            valuesFile.mkdirs();
        }
        File sLoadingStyleXmlFile = new File(sLoadingStyleXmlPath);
        try {
            // Deleting and recreating leaves an empty file, which matters because the stream below
            // opens in append mode; old content would otherwise stay ahead of the new XML.
            if (sLoadingStyleXmlFile.exists()) {
                sLoadingStyleXmlFile.delete();
            }
            sLoadingStyleXmlFile.createNewFile();
        } catch (IOException e) {
            // A failure here is only printed, and the method still goes on to build and write the
            // XML.
            e.printStackTrace();
        }

        StringBuffer buffer = new StringBuffer();
        buffer.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
                "<resources>\n");

        //写style和color
        for (String name : sloadingStyleMap.keySet()) {
            SLoadingStyle sloadignStyle = sloadingStyleMap.get(name);
            // For key "primary" this yields an integer named "primary_style" and colors
            // "primary_color" and "primary_extra_color"; an empty key gives empty names.
            String styleName = getStyleName(name);

            buffer.append("    ");
            // Every entry gets an integer element, while the two color elements below are written
            // only when their values are non-empty, so an entry produces one to three elements.
            buffer.append("<integer name=\"" + styleName + "\">" +
                    sloadignStyle.style + "</integer>\n");

            String colorName = getColorName(name);
            String extraColorName = getExtraColorName(name);
            if (!TextUtil.isEmpty(sloadignStyle.color)){
                buffer.append("    ");
                buffer.append("<color name=\"" + colorName + "\">" + sloadignStyle.color +
                        "</color>\n");
            }
            if (!TextUtil.isEmpty(sloadignStyle.extraColor)) {
                buffer.append("    ");
                buffer.append("<color name=\"" + extraColorName + "\">" + sloadignStyle.extraColor +
                        "</color>\n");
            }
        }


        buffer.append("</resources>");
        // Append mode writes onto the file that was just recreated empty, so the file ends up
        // holding exactly the buffer.
        try (FileOutputStream os = new FileOutputStream(sLoadingStyleXmlFile, true)) {
            os.write(buffer.toString().getBytes("utf-8"));
        } catch (Exception e) {
            LogUtil.e("SLoadingStyleGenerator tries to write colors.xml, but failed");
            e.printStackTrace();
        }
    }

    private static String getStyleName(String name) {
        if (TextUtil.isEmpty(name)) {
            return "";
        }
        return name + "_style";
    }

    private static String getColorName(String name) {
        if (TextUtil.isEmpty(name)) {
            return "";
        }
        return name + "_color";
    }

    private static String getExtraColorName(String name) {
        if (TextUtil.isEmpty(name)) {
            return "";
        }
        return name + "_extra_color";
    }
}
