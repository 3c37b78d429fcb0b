/*
 * Gives tests a real build workspace and a manager bound to it. The first use of a type runs
 * stubs/make-workspace once into a cached temporary directory, and each Workspace copies that tree
 * into its own target. It then asks the factory for a manager and registers a callback that
 * records progress events and stores the final result. build() starts generation and blocks on a
 * latch until onBuildFinished fires, so it must be called at most once per instance. The path
 * helpers map the type to the project, module, flavor and repository folders the build writes.
 */
package com.lorlazo.custom;

import com.lorlazo.custom.CustomManager.CustomData;
import com.lorlazo.custom.factory.CustomManagerFactory;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertTrue;

/**
 * A workspace laid out by stubs/make-workspace in a temporary folder, with a manager from the
 * factory on it, as the build platform uses it.
 */
class Workspace {

    static final String TOOLS_DIR = System.getenv("ANDROID_HOME") + "/build-tools/debian/";
    /**
     * Maps each type to its laid-out tree and is filled only inside the synchronized laidOut, so
     * each type runs the script once per JVM.
     */
    private static final Map<Integer, Path> LAID_OUT = new HashMap<>();

    final File target;
    final int type;
    final CustomManager manager;
    /**
     * Copy-on-write because the callback may add events on a build thread while a test streams the
     * list.
     */
    final List<String> events = new CopyOnWriteArrayList<>();
    private final CountDownLatch finished = new CountDownLatch(1);
    /**
     * Written on the callback thread. build() reads it only after the latch opens, and the latch
     * makes the write visible.
     */
    private CustomManager.BuildResult result;

    Workspace(int type, File target) throws Exception {
        this(type, target, TOOLS_DIR, null);
    }

    Workspace(int type, File target, String toolsDir, Map<String, String> params) throws Exception {
        this.type = type;
        this.target = target;
        // The tree must be in place before the factory sees the target path.
        copy(laidOut(type), target.toPath());
        manager = CustomManagerFactory.getCustomManager(type, "task-1", "", target.getPath(), toolsDir, "", params);
        // Points the IJM API at a loopback address, so no outside host is contacted.
        manager.setIjmApi("http://127.0.0.1:9/api");
        manager.setCallback(new CustomManager.CustomCallback() {
            @Override
            public void onProgress(CustomManager.Progress progress) {
                // Stored as "eventId:errCode:message", so a test matches an event id with a prefix
                // such as "2:".
                events.add(progress.eventId + ":" + progress.errCode + ":" + progress.message);
            }

            @Override
            public void onBuildFinished(CustomManager.BuildResult buildResult) {
                result = buildResult;
                finished.countDown();
            }
        });
    }

    private static synchronized Path laidOut(int type) throws Exception {
        if (!LAID_OUT.containsKey(type)) {
            Path dir = Files.createTempDirectory("workspace" + type);
            String output = run("stubs/make-workspace", String.valueOf(type), dir.toString());
            // run() appends "exit=" and the code, so this checks that the script succeeded and
            // shows its whole output on failure.
            assertTrue(output, output.endsWith("exit=0"));
            LAID_OUT.put(type, dir);
        }
        return LAID_OUT.get(type);
    }

    private static void copy(Path from, Path to) throws Exception {
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                // Re-resolves each relative path under the target; the source root itself maps to
                // the target.
                Path dest = to.resolve(from.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(dest);
                } else {
                    // REPLACE_EXISTING lets the copy land on a target that already has files, and
                    // COPY_ATTRIBUTES keeps the file attributes from the laid-out tree.
                    Files.copy(file, dest, StandardCopyOption.COPY_ATTRIBUTES, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /** App info, template, theme, colour class and prod auth server: what checkEnvironment asks. */
    Workspace completeApp() {
        info("CUSTOM_BRAND_ID", "lorlazo");
        info("CUSTOM_APP_ID", "demo");
        info("CUSTOM_VNO_ID", "vno1");
        info("CUSTOM_PACKAGE_NAME", "com.lorlazo.test");
        info("CUSTOM_APP_NAME", "Test TV");
        info("CUSTOM_VERSION_NAME", "1.0.0");
        info("CUSTOM_USER_VERSION_CODE", "12");
        info("BASE_VERSION_CODE", "300");
        manager.setCustomData(CustomData.TYPE_TEMPLATE, "template", "tv");
        manager.setCustomData(CustomData.TYPE_THEME, "theme", "dark");
        manager.setCustomData(CustomData.TYPE_COLORS, "colors", "blue");
        manager.setCustomData(CustomData.TYPE_SERVE_ADDRESS, "CUSTOM_PROD_AUTH_SERVERS", "https://auth.example/api");
        return this;
    }

    void info(String key, String value) {
        manager.setCustomData(CustomData.TYPE_INFO, key, value);
    }

    CustomManager.BuildResult build() throws Exception {
        manager.generateApkCode();
        // Waits at most 180 seconds; a build that never calls onBuildFinished fails here instead
        // of hanging.
        assertTrue("no onBuildFinished", finished.await(180, TimeUnit.SECONDS));
        return result;
    }

    String workspaceName() {
        // Types 0 to 3 index the project folder names; any other type throws.
        return new String[]{"tve3-app", "tve3-mobile", "livevod-stb", "mix-mobile"}[type];
    }

    File project(String path) {
        return new File(target, workspaceName() + File.separator + path);
    }

    File module(String path) {
        // Types 0 and 1 use module "tvapp" and flavor "custom", types 2 and 3 "app" and "hot". For
        // type 0, flavor("res/x") resolves to target/tve3-app/tvapp/src/custom/res/x.
        return project((type < 2 ? "tvapp" : "app") + File.separator + path);
    }

    File flavor(String path) {
        return module("src" + File.separator + (type < 2 ? "custom" : "hot") + File.separator + path);
    }

    File repository(String path) {
        // For types 0 and 1 the repository names differ from the project names.
        String name = new String[]{"stb", "mobile", "livevod-stb", "mix-mobile"}[type];
        return new File(target, "repository" + File.separator + name + File.separator + path);
    }

    static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    static File write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** A PNG of that size, filled with that colour. */
    static File png(File file, int size, int rgb) throws Exception {
        // An RGB image without alpha, filled pixel by pixel so the colour is exact.
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < size; x++) {
            for (int y = 0; y < size; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        file.getParentFile().mkdirs();
        ImageIO.write(image, "png", file);
        return file;
    }

    static String url(File file) {
        return file.toURI().toString();
    }

    static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // stderr is merged into stdout and read to the end before waitFor, so a full pipe cannot
        // stall the script.
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        process.waitFor();
        return output + "exit=" + process.exitValue();
    }
}
