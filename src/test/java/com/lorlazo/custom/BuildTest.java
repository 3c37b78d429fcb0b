package com.lorlazo.custom;

import com.lorlazo.custom.CustomManager.CustomData;
import com.lorlazo.custom.factory.CustomManagerFactory;

import java.io.File;
import java.util.Map;
import java.util.zip.ZipFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static com.lorlazo.custom.Workspace.read;
import static com.lorlazo.custom.Workspace.run;
import static com.lorlazo.custom.Workspace.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Jobs 1, 2, 7 and 13 to 16: the manager, the request check, the properties and the build chain. */
public class BuildTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private static void assertStages(Workspace ws, String... stages) {
        for (String stage : stages) {
            assertTrue(stage + " in " + ws.events, ws.events.contains(stage));
        }
    }

    @Test
    public void buildsASignedApk() throws Exception {
        // flavor and env given, with no build parameters
        Workspace ws = new Workspace(0, temp.getRoot(), Workspace.TOOLS_DIR, Map.of("buildflavor", "Custom", "buildenv", "Prod")).completeApp();
        CustomManager.BuildResult result = ws.build();

        assertTrue(result.errMsg, result.isSucess);
        assertEquals(0, result.errCode);
        assertEquals("demo", result.appId);
        assertTrue(result.prodAppPath.endsWith("tvapp-customProd-release_sign.apk"));
        assertTrue(run("apksigner", "verify", result.prodAppPath), run("apksigner", "verify", result.prodAppPath).endsWith("exit=0"));
        assertTrue(new File(result.originalApkPath).isFile());
        assertStages(ws, "1:0:prepare resource success", "2:0:compile success", "3:0:resign success",
                "4:0:ijm success", "5:0:align success", "6:0:sign success");
        try (ZipFile debug = new ZipFile(result.debugInfoPath)) {
            assertNotNull(debug.getEntry("gradle.properties"));
            assertNotNull(debug.getEntry("AndroidManifest.xml"));
            assertNotNull(debug.getEntry("res/values/colors.xml"));
        }
        try (ZipFile apk = new ZipFile(result.prodAppPath)) {
            assertNotNull(apk.getEntry("res/values/colors.xml"));
            assertNotNull(apk.getEntry("res/layout/main.xml"));
        }
    }

    @Test
    public void buildsWithoutHardening() throws Exception {
        Workspace ws = new Workspace(2, temp.getRoot()).completeApp();
        ws.manager.enableIJM(false);
        CustomManager.BuildResult result = ws.build();

        assertTrue(result.errMsg, result.isSucess);
        assertTrue(result.prodAppPath.endsWith("app-hotPROD-release_sign.apk"));
        assertTrue(run("apksigner", "verify", result.prodAppPath).endsWith("exit=0"));
        assertStages(ws, "3:0:resign success", "5:0:align success", "6:0:sign success");
        assertFalse(ws.events.stream().anyMatch(event -> event.startsWith("4:")));
        assertTrue(read(ws.project("hotPROD.properties")).contains("IS_APP_HARDENED=0"));
    }

    @Test
    public void createsAManagerForEachTerminalType() throws Exception {
        for (int type = 0; type <= 3; type++) {
            Workspace ws = new Workspace(type, temp.newFolder("type" + type)).completeApp();
            ws.manager.enableIJM(false);
            assertTrue(ws.build().isSucess);
            assertTrue(ws.workspaceName(), ws.flavor("res/values/colors.xml").isFile());
        }
        assertTrue(new File(temp.getRoot(), "type0/tve3-app/tvapp/src/custom").isDirectory());
        assertTrue(new File(temp.getRoot(), "type3/mix-mobile/app/src/hot").isDirectory());
        try {
            CustomManagerFactory.getCustomManager(1, "task", "", temp.newFolder("empty").getPath(), Workspace.TOOLS_DIR, "", null);
            fail("no workspace, no manager");
        } catch (Exception e) {
            assertEquals("Project dir is not valid", e.getMessage());
        }
    }

    @Test
    public void refusesAnIncompleteRequest() throws Exception {
        String[][] cases = {
                {"app", "invalid app info!"},
                {"theme", "invalid template info!"},
                {"server", "invalid server info!"},
                {"sign", "invalid sign info!"},
        };
        for (String[] missing : cases) {
            Workspace ws = new Workspace(0, temp.newFolder(missing[0]));
            if (!missing[0].equals("app")) {
                ws.completeApp();
            }
            if (missing[0].equals("theme")) {
                ws.manager.setAppTheme("");
            } else if (missing[0].equals("server")) {
                ws.manager.addServerAddress("CUSTOM_PROD_AUTH_SERVERS", "");
            } else if (missing[0].equals("sign")) {
                ws.info("CUSTOM_SIGN_FILE_PATH", "/keys/own.jks");
            }
            CustomManager.BuildResult result = ws.build();
            assertFalse(result.isSucess);
            assertEquals(1, result.errCode);
            assertEquals(missing[1], result.errMsg);
        }
    }

    @Test
    public void writesTheGradleProperties() throws Exception {
        Workspace stb = new Workspace(0, temp.newFolder("stb")).completeApp();
        stb.info("CUSTOM_APP_ID", "btve");
        stb.manager.setCustomData(CustomData.TYPE_FUNCTION, "FUNCTION_VOD", "true");
        stb.manager.setCustomData(CustomData.TYPE_LAYOUT, "HOME_STYLE", "grid");
        stb.build();
        String properties = read(stb.project("gradle.properties"));
        assertTrue(properties, properties.startsWith("org.gradle.jvmargs=-Xmx2048m\nandroid.useAndroidX=true\nCUSTOM_APP_NAME=Test TV\n"));
        for (String line : new String[]{"CUSTOM_APP_ID=btve", "applicationId=com.lorlazo.test",
                "AUTH_SERVERS=https://auth.example/api", "FUNCTION_VOD=true", "HOME_STYLE=grid",
                "CUSTOM_UMENG_KEY=UMENG_APP_KEY_PLACEHOLDER", "CUSTOM_SIGNED_TYPE=1",
                "CUSTOM_CACHE_KEY_CIPHER=HhQfq/cngYC1RgyeMLq53SDLS8d0xDGiG3sTefIZtczHX5tmsHE2Pro+TFhnVd5yRNQ="}) {
            assertTrue(line, properties.contains(line + "\n"));
        }

        Workspace mobile = new Workspace(3, temp.newFolder("mobile")).completeApp();
        mobile.info("CUSTOM_APP_ID", "mobile_btv");
        mobile.build();
        String task = read(mobile.project("hotPROD.properties"));
        assertTrue(task, task.contains("CUSTOM_UMENG_KEY=UMENG_APP_KEY_PLACEHOLDER_2\n"));
        assertTrue(task, task.contains("CUSTOM_SIGNED_TYPE=2\n"));
        assertEquals("applicationId=com.lorlazo.test\nversionCode=12\nversionName=1.0.0\n", read(mobile.project("hot.properties")));
        assertFalse(read(mobile.project("gradle.properties")).contains("CUSTOM_APP_ID"));

        Workspace unwritable = new Workspace(2, temp.newFolder("unwritable")).completeApp();
        unwritable.project("hotPROD.properties").mkdir();
        assertEquals(7, unwritable.build().errCode);
        assertFalse(unwritable.events.toString(), unwritable.events.stream().anyMatch(event -> event.startsWith("2:")));
    }

    @Test
    public void reportsAFailingBuild() throws Exception {
        Workspace ws = new Workspace(0, temp.getRoot()).completeApp();
        write(ws.project("gradlew"), "#!/bin/sh\necho 'compile error'\necho 'BUILD FAILED'\nexit 1\n");
        CustomManager.BuildResult result = ws.build();
        assertFalse(result.isSucess);
        assertEquals(2, result.errCode);
        assertEquals("", result.prodAppPath);
    }

    @Test
    public void retriesASignThatKeepsFailing() throws Exception {
        // a zipalign that writes nothing, so that the sign stage finds no input
        File tools = temp.newFolder("tools");
        write(new File(tools, "zipalign"), "#!/bin/sh\nexit 0\n").setExecutable(true);
        Workspace ws = new Workspace(0, temp.newFolder("target"), tools.getPath() + File.separator, null).completeApp();
        ws.manager.enableIJM(false);
        ws.manager.setRetryCount(2);
        CustomManager.BuildResult result = ws.build();

        assertEquals(6, result.errCode);
        assertEquals(3, ws.events.stream().filter(event -> event.equals("6:6:sign failed")).count());
        assertEquals(3, ws.events.stream().filter(event -> event.equals("6:0:sign start")).count());
    }

    @Test
    public void signsWithTheCallersKeystore() throws Exception {
        File keystore = new File(temp.getRoot(), "own.jks");
        assertTrue(run("keytool", "-genkeypair", "-keystore", keystore.getPath(), "-storepass", "own'pass",
                "-keypass", "own'pass", "-alias", "own", "-keyalg", "RSA", "-keysize", "2048",
                "-dname", "CN=Caller Key").endsWith("exit=0"));
        Workspace ws = new Workspace(1, temp.newFolder("target")).completeApp();
        ws.info("CUSTOM_SIGN_FILE_PATH", keystore.getPath());
        ws.info("CUSTOM_STORE_PASSWORD", "own'pass");
        ws.info("CUSTOM_KEY_PASSWORD", "own'pass");
        ws.info("CUSTOM_SIGN_KEY_ALIAS", "own");
        CustomManager.BuildResult result = ws.build();

        assertTrue(result.errMsg, result.isSucess);
        String certs = run("apksigner", "verify", "--print-certs", result.prodAppPath);
        assertTrue(certs, certs.contains("CN=Caller Key") && certs.endsWith("exit=0"));
    }
}
