/*
 * STB flavor of CustomManager: both default densities are drawable-hdpi, and the banner counts as
 * an app icon alongside the two launcher ids. transformAppIcon copies the hdpi icon unchanged into
 * every other density folder, with no scaling.
 */
package com.lorlazo.custom.factory;

import com.lorlazo.custom.CustomManager;
import com.lorlazo.custom.utils.Const;
import com.lorlazo.custom.utils.FileUtil;
import com.lorlazo.custom.utils.TextUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class StbCustomManager extends CustomManager {

    /**
     * Only the keys are read here, to list the target folders; the widths are set the same way as
     * in the mobile manager.
     */
    private Map<String, Integer> mIconMap = new HashMap<String, Integer>();

    public StbCustomManager(int terminalType, String buildId,
                            String targetMd5, String targetDir,
                            String projectDir,
                            String flavorSourceDir, String toolsDir, String gitVersion, Map<String, String> customParams ) throws Exception {
        super(terminalType, buildId, targetDir, projectDir, flavorSourceDir, toolsDir, customParams);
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
        return "drawable-hdpi";
    }

    @Override
    protected boolean isAppIcon(String imgId) {
        if ("ic_launcher".equals(imgId) ||
                "ic_launcher_freetrial".equals(imgId) ||
                "ic_banner".equals(imgId)) {
            return true;
        }
        return false;
    }

    /**
     * Example: "ic_banner" with "png" copies <resDir>/drawable-hdpi/ic_banner.png into drawable,
     * drawable-ldpi, drawable-mdpi, drawable-xhdpi, drawable-xxhdpi and drawable-xxxhdpi. Empty
     * arguments or a missing source file do nothing.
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

        for (String dpi : mIconMap.keySet()) {
            if (getIconDefaultDpi().equals(dpi))
                continue;
            iconFolder = mCustomFilePathUtil.getCustomResDir() + File.separator + dpi;
            FileUtil.copyFile(defaultIconPath, iconFolder);
        }

    }
}
