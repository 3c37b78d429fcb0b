package com.lorlazo.custom.generator;

import com.lorlazo.custom.generator.model.AppConfig;
import com.lorlazo.custom.utils.EncryptedStringUtil;
import com.lorlazo.custom.utils.LogUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Writes the app's config into gradle properties files as key=value lines.
 */
public class ConfigsGenerator {

    /**
     * Writes every basic app config, server, function and layout-style entry. Returns 1 when
     * written and 0 when the file can't be written.
     */
    public static int generateGradleConfig(String path, AppConfig appConfig, boolean enableE2ee) {
        Map<String, String> configMap = new LinkedHashMap<>();
        configMap.putAll(appConfig.getBasicAppConfig());
        configMap.putAll(appConfig.getServerMap());
        configMap.putAll(appConfig.getFunctionMap());
        configMap.putAll(appConfig.getDisplayLayoutStyleMap());
        if (enableE2ee) {
            configMap.replaceAll((key, value) -> EncryptedStringUtil.handleEncryptedStringToProperties(value));
        }
        return writeProperties(path, configMap);
    }

    /**
     * The flavor's properties for types 2 and 3: its application id and version.
     */
    public static void generateFlavorConfig(String path, AppConfig appConfig) {
        Map<String, String> configMap = new LinkedHashMap<>();
        configMap.put("applicationId", appConfig.getPackageName());
        configMap.put("versionCode", appConfig.getVersionCode());
        configMap.put("versionName", appConfig.getVersionName());
        writeProperties(path, configMap);
    }

    // replaces the line of a key already in the file, keeps its other lines and appends the rest
    private static int writeProperties(String path, Map<String, String> configMap) {
        try {
            File file = new File(path);
            List<String> lines = new ArrayList<>();
            if (file.exists()) {
                for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                    String key = line.contains("=") ? line.substring(0, line.indexOf('=')).trim() : null;
                    if (key != null && configMap.containsKey(key)) {
                        line = key + "=" + configMap.remove(key);
                    }
                    lines.add(line);
                }
            }
            for (Map.Entry<String, String> entry : configMap.entrySet()) {
                lines.add(entry.getKey() + "=" + entry.getValue());
            }
            Files.write(file.toPath(), lines, StandardCharsets.UTF_8);
            return 1;
        } catch (Exception e) {
            LogUtil.e("write properties failed : " + path, e);
            return 0;
        }
    }
}
