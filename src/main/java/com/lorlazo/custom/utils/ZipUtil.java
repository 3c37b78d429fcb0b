package com.lorlazo.custom.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtil {

    /**
     * Zips the files of dir, under their paths relative to dir, into zipPath.
     */
    public static void zipDir(String dir, String zipPath) {
        Path root = new File(dir).toPath();
        if (!Files.isDirectory(root)) {
            LogUtil.d("zip skipped, no such folder : " + dir);
            return;
        }
        File zipFile = new File(zipPath);
        zipFile.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile));
             Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                out.putNextEntry(new ZipEntry(root.relativize(file).toString().replace(File.separatorChar, '/')));
                Files.copy(file, out);
                out.closeEntry();
            }
        } catch (Exception e) {
            LogUtil.e("zip " + dir + " failed", e);
        }
    }
}
