/*
 * Runs each build against a loopback HTTP server that serves files from the test's own "served"
 * folder, so every image, video and mapping URL goes through a real download. Each test writes its
 * source files into that folder first. It then lays out a Workspace, hands the manager http() URLs
 * and builds. Last, it checks which files land in the flavor, which error code ends the build and
 * which progress events were recorded. The server is started before and stopped after every test,
 * so tests share no port or files.
 */
package com.lorlazo.custom;

import com.lorlazo.custom.CustomManager.CustomData;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.jcodec.api.awt.AWTSequenceEncoder;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static com.lorlazo.custom.Workspace.png;
import static com.lorlazo.custom.Workspace.read;
import static com.lorlazo.custom.Workspace.url;
import static com.lorlazo.custom.Workspace.write;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 8 to 10: images, the boot video and the repair package's mapping file. */
public class DownloadTest {

    /**
     * Each test gets a fresh temporary root; the served folder and every target workspace live
     * under it and are deleted afterwards.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private HttpServer server;
    private File served;

    @Before
    public void serve() throws Exception {
        served = temp.newFolder("served");
        // Port 0 lets the system pick a free port, which http() reads back from the bound address;
        // backlog 0 asks for the default queue length.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The request path is resolved against the served folder, so "/icon.png" maps to
            // served/icon.png.
            File file = new File(served, exchange.getRequestURI().getPath());
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            // A missing file answers 404 with an empty body. A length of -1 tells HttpServer that
            // no body follows, which a plain 404 needs so the client does not wait for bytes.
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /**
     * Uses the port the server actually bound, so URLs stay valid whatever port the system chose.
     */
    private String http(String name) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name;
    }

    private static int width(File image) throws Exception {
        return ImageIO.read(image).getWidth();
    }

    @Test
    public void downloadsImagesIntoTheFlavor() throws Exception {
        png(new File(served, "icon.png"), 96, 0x00FF00);
        png(new File(served, "bg.jpg"), 32, 0x0000FF);
        Workspace ws = new Workspace(0, temp.newFolder("target")).completeApp();
        // A null trial URL still yields an ic_launcher_freetrial.png in each density folder, as
        // the loop below checks.
        ws.manager.setLauncherIconUrl(http("icon.png"), null);
        ws.manager.setBitmapUrl("welcome_bg", http("bg.jpg"));
        ws.manager.setLoadingBackgroundUrl(http("bg.jpg"));
        // bg.jpg holds PNG bytes, yet the outputs keep the .jpg name from the URL. The loading
        // background is written as main_bg.
        ws.manager.setCustomData(CustomData.TYPE_RESOURCE, "stopplay", http("bg.jpg"));
        CustomManager.BuildResult result = ws.build();

        assertEquals(0, result.errCode);
        // Default executor threads are named "pool-N-thread-M". A non-daemon one still alive after
        // the build would keep the JVM running, so its absence shows the download pool was shut
        // down.
        assertFalse("an idle download pool keeps the process alive", Thread.getAllStackTraces().keySet().stream()
                .anyMatch(thread -> thread.getName().startsWith("pool-") && !thread.isDaemon()));
        byte[] icon = Files.readAllBytes(new File(served, "icon.png").toPath());
        for (String dpi : new String[]{"drawable", "drawable-mdpi", "drawable-hdpi", "drawable-xxxhdpi"}) {
            // For type 0 the launcher icon is copied byte for byte into each density, with no
            // rescaling.
            assertArrayEquals(dpi, icon, Files.readAllBytes(ws.flavor("res/" + dpi + "/ic_launcher.png").toPath()));
            assertTrue(ws.flavor("res/" + dpi + "/ic_launcher_freetrial.png").exists());
        }
        for (String name : new String[]{"welcome_bg", "main_bg", "stopplay"}) {
            assertTrue(name, ws.flavor("res/drawable-hdpi/" + name + ".jpg").exists());
        }
    }

    @Test
    public void scalesTheMobileLauncherIconToEachDensity() throws Exception {
        png(new File(served, "icon.png"), 512, 0x00FF00);
        // Re-encodes the same 512-pixel image as JPEG, so the trial icon keeps a .jpg extension
        // through the build.
        ImageIO.write(ImageIO.read(new File(served, "icon.png")), "jpg", new File(served, "trial.jpg"));
        Workspace ws = new Workspace(1, temp.newFolder("target")).completeApp();
        ws.manager.setLauncherIconUrl(http("icon.png"), http("trial.jpg"));
        ws.build();

        // For type 1 the 512-pixel source is scaled per density: xxxhdpi stays 512, xxhdpi 144,
        // hdpi 72 and ldpi 36, while the trial icon in plain drawable is 96.
        assertEquals(512, width(ws.flavor("res/drawable-xxxhdpi/ic_launcher.png")));
        assertEquals(144, width(ws.flavor("res/drawable-xxhdpi/ic_launcher.png")));
        assertEquals(72, width(ws.flavor("res/drawable-hdpi/ic_launcher.png")));
        assertEquals(36, width(ws.flavor("res/drawable-ldpi/ic_launcher.png")));
        assertEquals(96, width(ws.flavor("res/drawable/ic_launcher_freetrial.jpg")));
    }

    @Test
    public void endsWithTheDownloadOrFormatError() throws Exception {
        Workspace missing = new Workspace(0, temp.newFolder("missing")).completeApp();
        // The served folder has no nothing.png, so the download gets a 404.
        missing.manager.setLoadingBackgroundUrl(http("nothing.png"));
        CustomManager.BuildResult result = missing.build();
        assertFalse(result.isSucess);
        // A failed download ends the build with error code 8 and isSucess false.
        assertEquals(8, result.errCode);

        // Text saved under a .png name downloads fine but cannot be decoded as an image.
        write(new File(served, "fake.png"), "this is no png");
        Workspace fake = new Workspace(0, temp.newFolder("fake")).completeApp();
        fake.manager.setLauncherIconUrl(http("fake.png"), null);
        result = fake.build();
        // A bad image format ends the build with code 10 instead. No progress event with id 2 is
        // recorded, going by the "eventId:errCode:message" strings Workspace stores.
        assertEquals(10, result.errCode);
        assertFalse(fake.events.stream().anyMatch(event -> event.startsWith("2:")));
    }

    @Test
    public void takesTheBootVideoFrames() throws Exception {
        File video = new File(served, "boot.mp4");
        AWTSequenceEncoder encoder = AWTSequenceEncoder.create25Fps(video);
        // Four 64x48 frames at 25 fps, two red then two blue, make the first frame red and the
        // last blue.
        for (int rgb : new int[]{0xFF0000, 0xFF0000, 0x0000FF, 0x0000FF}) {
            BufferedImage frame = new BufferedImage(64, 48, BufferedImage.TYPE_3BYTE_BGR);
            for (int x = 0; x < 64; x++) {
                for (int y = 0; y < 48; y++) {
                    frame.setRGB(x, y, rgb);
                }
            }
            encoder.encodeImage(frame);
        }
        encoder.finish();
        Workspace ws = new Workspace(0, temp.newFolder("target")).completeApp();
        ws.manager.setCustomData(CustomData.TYPE_VIDEO, "bootvideo", http("boot.mp4"));
        ws.build();

        // The video itself is copied unchanged into res/raw.
        assertArrayEquals(Files.readAllBytes(video.toPath()), Files.readAllBytes(ws.flavor("res/raw/bootvideo.mp4").toPath()));
        BufferedImage first = ImageIO.read(ws.flavor("res/drawable-hdpi/bootvideo_curtain.jpg"));
        BufferedImage last = ImageIO.read(ws.flavor("res/drawable-hdpi/video_finish_bg.jpg"));
        // Both extracted frames come out at 1920x1080 whatever the video's own 64x48 size.
        assertEquals(1920, first.getWidth());
        assertEquals(1080, last.getHeight());
        // The centre pixel's red channel (bits 16 to 23) must exceed 200 for the first frame, and
        // the blue channel (low byte) for the last. The margin allows for lossy video and JPEG
        // encoding.
        assertTrue(Integer.toHexString(first.getRGB(960, 540)), (first.getRGB(960, 540) >> 16 & 0xFF) > 200);
        assertTrue(Integer.toHexString(last.getRGB(960, 540)), (last.getRGB(960, 540) & 0xFF) > 200);
        // A boot video also sets CUSTOM_BOOT_LOAD_TYPE=1 in the project's gradle.properties.
        assertTrue(read(ws.project("gradle.properties")).contains("CUSTOM_BOOT_LOAD_TYPE=1"));
    }

    @Test
    public void fallsBackToTheMainBackgroundForAnUndecodableVideo() throws Exception {
        // Text saved as an mp4 downloads but cannot be decoded into frames.
        write(new File(served, "broken.mp4"), "no video");
        png(new File(served, "bg.png"), 32, 0x0000FF);
        Workspace ws = new Workspace(0, temp.newFolder("target")).completeApp();
        ws.manager.setLoadingBackgroundUrl(http("bg.png"));
        ws.manager.setLoadingVideoUrl(http("broken.mp4"), null);
        ws.build();

        byte[] background = Files.readAllBytes(new File(served, "bg.png").toPath());
        // When frames cannot be taken, both the curtain and the finish image are byte copies of
        // the loading background, keeping its .png extension.
        assertArrayEquals(background, Files.readAllBytes(ws.flavor("res/drawable-hdpi/bootvideo_curtain.png").toPath()));
        assertArrayEquals(background, Files.readAllBytes(ws.flavor("res/drawable-hdpi/video_finish_bg.png").toPath()));
    }

    @Test
    public void repairPackageAppliesTheMappingWithoutHardening() throws Exception {
        write(new File(served, "mapping.txt"), "com.lorlazo.A -> a:\n");
        Workspace ws = new Workspace(0, temp.newFolder("target")).completeApp();
        // Marks the build as a repair package and passes the mapping file's URL.
        ws.manager.setPackageInfo(true, http("mapping.txt"));
        // Hardening is asked for too, yet the assertions below expect the repair package to turn
        // it off.
        ws.manager.enableIJM(true);
        CustomManager.BuildResult result = ws.build();

        assertTrue(result.isSucess);
        // The mapping file is saved unchanged as mapping/mapping.txt inside the module.
        assertEquals("com.lorlazo.A -> a:\n", read(ws.module("mapping/mapping.txt")));
        String rules = read(ws.module("proguard-rules.pro"));
        // The rules must end with the close of a keep block, followed by an -applymapping line
        // that points at the saved file.
        assertTrue(rules, rules.endsWith("{ *; }\n-applymapping mapping/mapping.txt\n"));
        // Exactly one -keep line is expected in the rules, so the repair build does not add keep
        // rules of its own.
        assertEquals(1, Arrays.stream(rules.split("\n")).filter(line -> line.startsWith("-keep")).count());
        assertTrue(read(ws.project("gradle.properties")).contains("IS_APP_HARDENED=0"));
        // IS_APP_HARDENED=0 and the absence of any event with id 4 together show that the
        // hardening step did not run.
        assertFalse(ws.events.toString(), ws.events.stream().anyMatch(event -> event.startsWith("4:")));
    }
}
