package com.lorlazo.custom.generator;

import com.lorlazo.custom.utils.LogUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ShareKeyGenerator {

    /**
     * The key is the whole content of the file.
     */
    public static void injectShareKey(String path, String key) {
        try {
            File file = new File(path);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), key.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            LogUtil.e("inject share key failed : " + path, e);
        }
    }
}
