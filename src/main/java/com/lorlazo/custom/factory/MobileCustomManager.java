/*
 * Mobile flavor of CustomManager: it maps each drawable density folder to an icon width and treats
 * two launcher ids as app icons. transformAppIcon takes the icon already placed in
 * drawable-xxxhdpi and writes a scaled version into every other density folder. When scaling
 * throws, it copies the source unchanged instead.
 */
package com.lorlazo.custom.factory;

import com.lorlazo.custom.CustomManager;
import com.lorlazo.custom.utils.Const;
import com.lorlazo.custom.utils.FileUtil;
import com.lorlazo.custom.utils.ImageUtil;
import com.lorlazo.custom.utils.LogUtil;
import com.lorlazo.custom.utils.TextUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MobileCustomManager extends  CustomManager {

    /**
     * Maps each density folder name to its target icon width and is filled once by init. The
     * xxxhdpi entry is skipped because it is the source.
     */
    private Map<String,Integer> mIconMap = new HashMap<String,Integer>();

    public MobileCustomManager(int terminalType, String buildId,
                               String targetMd5, String targetDir,
                               String projectDir,
                               String flavorSourceDir, String toolsDir, String gitVersion, Map<String,String> params) throws Exception {
        super(terminalType, buildId, targetDir, projectDir, flavorSourceDir, toolsDir, params);
       // Runs after super returns, so the map is not yet filled while the superclass constructor
       // runs.
       init();
    }

    private void init() {
        mIconMap.put("drawable", Const.ICON_W_FOR_DPI);
        mIconMap.put("drawable-ldpi", Const.ICON_W_FOR_LDPI);
        mIconMap.put("drawable-mdpi", Const.ICON_W_FOR_MDPI);
        mIconMap.put("drawable-hdpi", Const.ICON_W_FOR_HDPI);
        mIconMap.put("drawable-xhdpi", Const.ICON_W_FOR_XHDPI);
        mIconMap.put("drawable-xxhdpi", Const.ICON_W_FOR_XXHDPI);
        mIconMap.put("drawable-xxxhdpi", Const.ICON_W_FOR_XXXHDPI);
    }

    @Override
    protected String getDefaultDpi() {
        return "drawable-hdpi";
    }

    @Override
    protected String getIconDefaultDpi() {
        return "drawable-xxxhdpi";
    }

    @Override
    protected boolean isAppIcon(String imgId) {
        if ("ic_launcher".equals(imgId) ||
                "ic_launcher_freetrial".equals(imgId)) {
            return true;
        }
        return false;
    }

    /**
     * Example: for "ic_launcher" and "png", it reads <resDir>/drawable-xxxhdpi/ic_launcher.png and
     * writes <resDir>/drawable-mdpi/ic_launcher.png at width Const.ICON_W_FOR_MDPI, and likewise
     * for the other five folders. Empty arguments or a missing source file make it do nothing.
     */
    @Override
    protected void transformAppIcon(String imgId, String imgFormat) {
        if (TextUtil.isEmpty(imgId) || TextUtil.isEmpty(imgFormat))
            return;

        String defaultIconPath = mCustomFilePathUtil.getCustomResDir() + File.separator + getIconDefaultDpi()
                + File.separator + imgId + "." + imgFormat;
        File defaultIcon = new File(defaultIconPath);
        if (!defaultIcon.exists()) return;

        String iconFolder = "";
        String iconPath = "";

        // HashMap order, so folders are processed in no fixed order; each iteration stands alone,
        // and one failure does not stop the rest.
        for (String dpi : mIconMap.keySet()) {
            if (getIconDefaultDpi().equals(dpi))
                continue;
            iconFolder = mCustomFilePathUtil.getCustomResDir() + File.separator + dpi;
            iconPath = iconFolder + File.separator + imgId + "." + imgFormat;
            try {
                ImageUtil.zoom(defaultIconPath, iconPath, mIconMap.get(dpi));
            } catch (Exception e) {
                LogUtil.e("transformAppIcon error", e);
                // 如果无法压缩，则直接拷贝默认的图片
                FileUtil.copyFile(defaultIconPath, iconFolder);
            }
        }

    }
}
