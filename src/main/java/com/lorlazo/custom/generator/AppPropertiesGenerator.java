/*
 * Merges string entries into appproperties.xml under the custom resource values directory. The
 * source-dir overload reads entries from the source's values/appproperties.xml into a map and
 * passes it to the map overload. That overload creates the target with an empty resources root if
 * needed, overwrites the text of elements whose name attribute matches a key, appends new string
 * elements for the remaining keys, and saves the document.
 */
package com.lorlazo.custom.generator;

import com.lorlazo.custom.utils.CustomFilePathUtil;
import com.lorlazo.custom.utils.LogUtil;
import com.lorlazo.custom.utils.TextUtil;
import com.lorlazo.custom.utils.XmlFileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class AppPropertiesGenerator {

    private static final String LOG_TAG = "AppPropertiesGenerator";

    private static final String FILE_NAME = "appproperties.xml";
    private static final String ELEMENT_NAME = "string";

    /**
     * Returns without changes when sourceDir is empty or its values/appproperties.xml does not
     * exist.
     */
    public static void generate(CustomFilePathUtil pathUtil, String sourceDir) {

        String sourceXmlPath = sourceDir + File.separator + "values" + File.separator + FILE_NAME;

        if (TextUtil.isEmpty(sourceDir)) {
            LogUtil.d(LOG_TAG + "source path is empty, no need to generate");
            return;
        }

        File sourceFile = new File(sourceXmlPath);
        if (!sourceFile.exists()) {
            LogUtil.d(LOG_TAG + " source path not exist, no need to generate " + sourceXmlPath);
            return;
        }

        Map<String, String> newMap = XmlFileUtil.getMap(sourceXmlPath);

        generate(pathUtil, newMap);
    }


    /**
     * Consumes newMap: matched keys are removed during the update, so on return the caller's map
     * holds only the keys that were appended as new elements.
     */
    public static void generate(CustomFilePathUtil pathUtil, Map<String, String> newMap) {

        String targetXmlDirectory = pathUtil.getCustomResDir() + File.separator + "values";
        String targetXmlPath = targetXmlDirectory + File.separator + FILE_NAME;

        if (newMap == null || newMap.size() == 0) {
            LogUtil.d(LOG_TAG + " map is empty, no need to generate");
            return;
        }

        File targetFile = new File(targetXmlPath);
        if (!targetFile.exists()) {
            File dirFile = new File(targetXmlDirectory);
            if (!dirFile.exists()) {
                boolean ret = dirFile.mkdirs();
                if (!ret) {
                    LogUtil.e(LOG_TAG + "generate failed: can not make target dir");
                    return;
                }
            }

            // The skeleton gives loadXmlFile a valid document with an empty resources root to
            // merge into.
            StringBuffer buffer = new StringBuffer();
            buffer.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n")
                    .append("<resources>\n")
                    .append("</resources>");
            try (FileOutputStream os = new FileOutputStream(targetFile, true)) {
                os.write(buffer.toString().getBytes("utf-8"));
            } catch (Exception e) {
                LogUtil.e(LOG_TAG + " tries to write colors.xml, but failed");
                e.printStackTrace();
                return;
            }
        }

        Document document = XmlFileUtil.loadXmlFile(targetXmlPath);
        if (document == null) {
            LogUtil.e(LOG_TAG + "Generate failed ,target file maybe empty,please check it! ");
            return;
        }

        Element root = document.getDocumentElement();

        // "*" selects every descendant element, nested ones included, in document order.
        NodeList nodesList = root.getElementsByTagName("*");

        for (int i = 0; i < nodesList.getLength(); i++) {
            Node node = nodesList.item(i);
            String targetItemName = ((Element) node).getAttribute("name");

            // For example, with map {a=1, b=2} and an existing element named a, a's text becomes 1
            // and b=2 is appended later as a new string element.
            if (newMap.containsKey(targetItemName)) {
                Text newText = document.createTextNode(newMap.get(targetItemName));
                // Only the first child is replaced; any further children of the element stay.
                Node oldText = node.getChildNodes().item(0);
                // 空元素没有文本子节点, 直接追加
                if (oldText == null) {
                    node.appendChild(newText);
                } else {
                    node.replaceChild(newText, oldText);
                }
                newMap.remove(targetItemName);
            }
        }

        // A four-space text node is added before the appended elements, even when no keys remain.
        root.appendChild(document.createTextNode("    "));

        for (String extra : newMap.keySet()) {
            Element newElement = XmlFileUtil.createElement(document, ELEMENT_NAME, extra, newMap.get(extra));
            root.appendChild(newElement);
        }

        XmlFileUtil.saveLayoutXml(targetXmlPath, document);
    }

}
