/*
 * The build platform's part, as an example: a manager from the factory on a workspace that
 * stubs/make-workspace laid out, a complete app, a callback that prints each progress event and
 * the result, generateApkCode(), and a wait for onBuildFinished.
 *
 * Usage: java -cp <classpath> example/BuildExample.java TYPE TARGET_DIR TOOLS_DIR [ijm=false]
 *            [keystore=PATH password=PASSWORD alias=ALIAS]
 */
import com.lorlazo.custom.CustomManager;
import com.lorlazo.custom.CustomManager.CustomData;
import com.lorlazo.custom.factory.CustomManagerFactory;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class BuildExample {

    public static void main(String[] args) throws Exception {
        int type = Integer.parseInt(args[0]);
        String targetDir = args[1];
        Map<String, String> options = new HashMap<>();
        for (int i = 3; i < args.length; i++) {
            options.put(args[i].substring(0, args[i].indexOf('=')), args[i].substring(args[i].indexOf('=') + 1));
        }
        CustomManager manager = CustomManagerFactory.getCustomManager(type, "build-1", "", targetDir, args[2], "", null);

        boolean mobile = type == CustomManagerFactory.TERMINAL_TYPE_MOBILE || type == CustomManagerFactory.TERMINAL_TYPE_MOBILE_LIVEVOD;
        manager.setCustomData(CustomData.TYPE_INFO, "CUSTOM_BRAND_ID", "lorlazo");
        manager.setCustomData(CustomData.TYPE_INFO, "CUSTOM_APP_ID", mobile ? "rpm" : "btve");
        manager.setCustomData(CustomData.TYPE_INFO, "CUSTOM_VNO_ID", "vno1");
        manager.setCustomData(CustomData.TYPE_INFO, "CUSTOM_PACKAGE_NAME", "com.lorlazo.sample.tv");
        manager.setCustomData(CustomData.TYPE_INFO, "CUSTOM_APP_NAME", "Sample TV");
        manager.setCustomData(CustomData.TYPE_INFO, "CUSTOM_VERSION_NAME", "1.0.0");
        manager.setCustomData(CustomData.TYPE_INFO, "CUSTOM_USER_VERSION_CODE", "12");
        manager.setCustomData(CustomData.TYPE_INFO, "BASE_VERSION_CODE", "300");
        if (options.containsKey("keystore")) {
            manager.setCustomData(CustomData.TYPE_INFO, "CUSTOM_SIGN_FILE_PATH", options.get("keystore"));
            manager.setCustomData(CustomData.TYPE_INFO, "CUSTOM_STORE_PASSWORD", options.get("password"));
            manager.setCustomData(CustomData.TYPE_INFO, "CUSTOM_KEY_PASSWORD", options.get("password"));
            manager.setCustomData(CustomData.TYPE_INFO, "CUSTOM_SIGN_KEY_ALIAS", options.get("alias"));
        }
        manager.setCustomData(CustomData.TYPE_TEMPLATE, "template", "tv");
        manager.setCustomData(CustomData.TYPE_THEME, "theme", "dark");
        manager.setCustomData(CustomData.TYPE_COLORS, "colors", "blue");
        manager.setCustomData(CustomData.TYPE_SERVE_ADDRESS, "CUSTOM_PROD_AUTH_SERVERS", "https://auth.example/api");

        LinkedHashMap<String, String> english = new LinkedHashMap<>();
        english.put("app_name", "Sample TV");
        english.put("welcome", "Welcome");
        manager.setStrings("en", english);
        LinkedHashMap<String, String> spanish = new LinkedHashMap<>();
        spanish.put("app_name", "TV de ejemplo");
        spanish.put("welcome", "Bienvenido");
        manager.setStrings("es", spanish);
        manager.setColor("primary", "#1565C0");
        String images = new File(targetDir, "images").toURI().toString();
        manager.setLauncherIconUrl(images + "ic_launcher.png", null);
        manager.setLoadingBackgroundUrl(images + "main_bg.png");

        // the hardening stand-in listens nowhere; this points the tool at this machine
        manager.setIjmApi("http://127.0.0.1:9999/api");
        manager.enableIJM(!"false".equals(options.get("ijm")));

        CountDownLatch finished = new CountDownLatch(1);
        CustomManager.BuildResult[] result = new CustomManager.BuildResult[1];
        manager.setCallback(new CustomManager.CustomCallback() {
            @Override
            public void onProgress(CustomManager.Progress progress) {
                System.out.println(progress);
            }

            @Override
            public void onBuildFinished(CustomManager.BuildResult buildResult) {
                result[0] = buildResult;
                finished.countDown();
            }
        });
        manager.generateApkCode();
        finished.await();
        CustomManager.BuildResult r = result[0];
        System.out.println("isSucess=" + r.isSucess + " errCode=" + r.errCode + " errMsg=" + r.errMsg);
        System.out.println("prodAppPath=" + r.prodAppPath);
        System.out.println("originalApkPath=" + r.originalApkPath);
        System.out.println("debugInfoPath=" + r.debugInfoPath);
        System.exit(r.isSucess ? 0 : 1);
    }
}
