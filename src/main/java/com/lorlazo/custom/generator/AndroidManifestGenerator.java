package com.lorlazo.custom.generator;

import com.lorlazo.custom.generator.model.AppConfig;
import com.lorlazo.custom.utils.CustomFilePathUtil;
import com.lorlazo.custom.utils.LogUtil;
import com.lorlazo.custom.utils.XmlFileUtil;

import java.io.File;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Adds a launcher entry per model config to the flavor's AndroidManifest.xml.
 */
public class AndroidManifestGenerator {

    private static final String LAUNCHER = "android.intent.category.LAUNCHER";

    /**
     * Without model configs the manifest stays as the theme copied it. With some, each model key
     * gets its splash style and an activity-alias of the launcher activity that uses the model's
     * icon, label and style.
     */
    public static void generate(CustomFilePathUtil pathUtil, AppConfig appConfig) {
        if (appConfig.getAppAppearance().isEmpty()) {
            return;
        }
        StylesGenerator.generateTheme(pathUtil, appConfig);

        String manifestPath = pathUtil.getCustomDir() + File.separator + "AndroidManifest.xml";
        Document document = XmlFileUtil.loadXmlFile(manifestPath);
        Element launcher = document == null ? null : findLauncherActivity(document);
        if (launcher == null) {
            LogUtil.e("no launcher activity in " + manifestPath);
            return;
        }
        for (String key : appConfig.getAppAppearance().keySet()) {
            Element alias = document.createElement("activity-alias");
            alias.setAttribute("android:name", launcher.getAttribute("android:name") + "_" + key);
            alias.setAttribute("android:targetActivity", launcher.getAttribute("android:name"));
            alias.setAttribute("android:icon", "@drawable/ic_launcher_" + key);
            alias.setAttribute("android:label", "@string/app_name_" + key);
            alias.setAttribute("android:theme", "@style/SplashTheme" + key.replace("_", ""));
            NodeList filters = launcher.getElementsByTagName("intent-filter");
            for (int i = 0; i < filters.getLength(); i++) {
                alias.appendChild(filters.item(i).cloneNode(true));
            }
            launcher.getParentNode().appendChild(alias);
        }
        XmlFileUtil.saveLayoutXml(manifestPath, document);
    }

    private static Element findLauncherActivity(Document document) {
        NodeList activities = document.getElementsByTagName("activity");
        for (int i = 0; i < activities.getLength(); i++) {
            Element activity = (Element) activities.item(i);
            NodeList categories = activity.getElementsByTagName("category");
            for (int j = 0; j < categories.getLength(); j++) {
                if (LAUNCHER.equals(((Element) categories.item(j)).getAttribute("android:name"))) {
                    return activity;
                }
            }
        }
        return null;
    }
}
