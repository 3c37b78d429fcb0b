package com.lorlazo.custom.generator;

import com.lorlazo.custom.generator.model.CustomDrawableSelector;
import com.lorlazo.custom.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class DrawableSelectorGenerator {

    /**
     * Writes desPath/<id>.xml as a selector. Android picks the first item whose states match, so
     * item order decides which drawable shows: the disabled item comes first. focusedDrawable is
     * used for both the disabled and the focused items.
     */
    public static void generateDrawableSelectorFile(String desPath, String id, CustomDrawableSelector recDrawable) {

        StringBuffer buffer = new StringBuffer();
        buffer.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
        buffer.append("<selector xmlns:android=\"http://schemas.android.com/apk/res/android\">\n");
        buffer.append("<item android:state_enabled=\"false\" android:drawable=\"" + recDrawable.focusedDrawable + "\"/>\n");
        buffer.append("<item android:state_focused=\"false\" android:drawable=\"" + recDrawable.normalDrawable + "\"/>\n");
        buffer.append("<item android:state_focused=\"true\" android:drawable=\"" + recDrawable.focusedDrawable + "\"/>\n");
        buffer.append("</selector>");

        File targetFile = new File(desPath, id + ".xml");

        // Removed first because the stream below appends, and old content would otherwise stay
        // ahead of the new XML.
        if (targetFile.exists()) {
            targetFile.delete();
        }
        try {
            targetFile.createNewFile();
        } catch (IOException e) {
            LogUtil.e("DrawableSelectorGenerator tries to make drawable selector : id.xml, but failed");
            e.printStackTrace();
            return;
        }
        try (FileOutputStream os = new FileOutputStream(targetFile, true)) {
            os.write(buffer.toString().getBytes("utf-8"));
        } catch (Exception e) {
            LogUtil.e("DrawableSelectorGenerator tries to write colors.xml, but failed");
            e.printStackTrace();
        }
    }
}
