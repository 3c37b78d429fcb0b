/*
 * Adds one splash-screen style per configured app appearance to a styles.xml resource file under
 * the custom values directory. When the file is absent it first writes an empty resources
 * skeleton, so existing files keep their content and only gain new styles. The file is then parsed
 * with external entities and DTD loading turned off. Each style is appended under the root
 * resources element and the document is saved after each one.
 */
package com.lorlazo.custom.generator;

import com.lorlazo.custom.generator.model.AppAppearance;
import com.lorlazo.custom.generator.model.AppConfig;
import com.lorlazo.custom.utils.CustomFilePathUtil;
import com.lorlazo.custom.utils.LogUtil;
import com.lorlazo.custom.utils.XmlFileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class StylesGenerator {
	private static final String LOG_TAG = "StylesGenerator";
	private static final String FILE_NAME = "styles.xml";

	public static void generateTheme(CustomFilePathUtil customFilePathUtil, AppConfig appConfig) {
		Map<String, AppAppearance> appearanceMap = appConfig.getAppAppearance();
		// Returning here means no directory or file is created when there are no appearances.
		if(appearanceMap == null || appearanceMap.isEmpty()) {
			LogUtil.d(LOG_TAG + " appearanceMap is empty, no need to generate");
			return;
		}

		String fileSrcDirectory = customFilePathUtil.getCustomValuesDir();
		String targetXmlPath = fileSrcDirectory + File.separator + FILE_NAME;

		File targetFile = new File(targetXmlPath);
		if (!targetFile.exists()) {
			File dirFile = new File(fileSrcDirectory);
			if (!dirFile.exists()) {
				boolean ret = dirFile.mkdirs();
				// If the directory cannot be created, the method stops before writing anything.
				if (!ret) {
					LogUtil.e(LOG_TAG + "generate failed: can not make target dir");
					return;
				}
			}

			StringBuilder buffer = new StringBuilder();
			buffer.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n").append("<resources>\n")
					.append("</resources>");
			// Append mode is used, but the file did not exist just before, so this write is its
			// whole content.
			try (FileOutputStream os = new FileOutputStream(targetFile, true)) {
				os.write(buffer.toString().getBytes(StandardCharsets.UTF_8));
			} catch (Exception e) {
				LogUtil.e(LOG_TAG + " tries to write styles.xml, but failed");
				e.printStackTrace();
				// Returning stops a half-written file from being parsed.
				return;
			}
		}

		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// do not resolve external entities or DTDs
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document = builder.parse(targetXmlPath);

			for(Map.Entry<String, AppAppearance> entry : appearanceMap.entrySet()) {
				// adds <style name="SplashTheme<key>"> with a windowBackground item per appearance
				String modelKey = entry.getKey().replace("_", "");
				AppAppearance value = entry.getValue();
				// Entries with a null appearance get no style.
				if(value == null) {
					continue;
				}

				try {
					Element newStyleElement = document.createElement("style");
					newStyleElement.setAttribute("name", "SplashTheme" + modelKey);
					newStyleElement.setAttribute("parent", "@style/Theme.AppCompat.NoActionBar");

					Element newItemElement = document.createElement("item");
					newItemElement.appendChild( document.createTextNode("@drawable/startup_bg_" + entry.getKey()) );
					newItemElement.setAttribute("name", "android:windowBackground");

					newStyleElement.appendChild(newItemElement);

					// The first resources element is the root, whether the file came from the
					// skeleton or already existed.
					Node rootNode = document.getElementsByTagName("resources").item(0);
					rootNode.appendChild(newStyleElement);
					// Saving inside the loop keeps earlier styles on disk even if a later entry
					// fails.
					XmlFileUtil.saveLayoutXml(targetXmlPath, document);
				} catch (Exception e) {
					LogUtil.e(LOG_TAG + " add style failed");
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			LogUtil.e(LOG_TAG + " add styles failed");
			e.printStackTrace();
		}
	}

	
}
