/*
 * Merges integer resources into integer.xml under the values folder of the custom res dir. The
 * first generate reads name–value pairs from values/integer.xml of a given res dir and hands them
 * to the second. That one creates a bare resources file if needed, overwrites the text of elements
 * whose name attribute matches a key, and appends an integer element for each remaining key before
 * saving.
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

public class IntegerGenerator {

    private static final String LOG_TAG = IntegerGenerator.class.getSimpleName();
    // all integers are stored into:
    private static final String FILE_NAME = "integer.xml";
    private static final String ELEMENT_NAME = "integer";

    /**
     * resDir is a res folder; if its values/integer.xml is missing, the call ends without touching
     * the target.
     */
    public static void generate(CustomFilePathUtil customFilePathUtil, String resDir) {
        String sourceXmlPath = resDir + File.separator + "values" + File.separator + FILE_NAME;
        if (TextUtil.isEmpty(resDir)) {
            LogUtil.d(LOG_TAG + "source path is empty, no need to generate");
            return;
        }
        File sourceFile = new File(sourceXmlPath);
        if (!sourceFile.exists()) {
            LogUtil.d(LOG_TAG + "source path not exist, no need to generate");
            return;
        }
        Map<String, String> newMap = XmlFileUtil.getMap(sourceXmlPath);
        generate(customFilePathUtil, newMap);
    }

    /**
     * Mutates newMap: matched keys are removed, so afterwards it holds only the names that were
     * appended.
     */
    public static void generate(CustomFilePathUtil customFilePathUtil, Map<String, String> newMap) {
        String targetXmlDirectory = customFilePathUtil.getCustomResDir() + File.separator + "values";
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
            // A new file gets an empty resources root so loadXmlFile has an element to work on.
            StringBuffer buffer = new StringBuffer();
            buffer.append("<resources>\n").append("</resources>");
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
        //search existing codes
        NodeList nodesList = root.getElementsByTagName("*");
        for (int i = 0; i < nodesList.getLength(); i++) {
            Node node = nodesList.item(i);
            //get the item's name attribute
            String targetItemName = ((Element) node).getAttribute("name");
            //如果找到，修改为new value
            if (newMap.containsKey(targetItemName)) {
                // For example, with <integer name="a">1</integer> in the file and {a=2, b=3} in
                // the map, a's first child text becomes 2 and b is appended below.
                Text newText = document.createTextNode(newMap.get(targetItemName));
                node.replaceChild(newText, node.getChildNodes().item(0));
                // Removing the key keeps it from being appended again as a duplicate.
                newMap.remove(targetItemName);
            }
        }
        //append new integers
        root.appendChild(document.createTextNode("    "));
        for (String extra : newMap.keySet()) {
            Element newElement = XmlFileUtil.createElement(document, ELEMENT_NAME, extra, newMap.get(extra));
            root.appendChild(newElement);
        }
        XmlFileUtil.saveLayoutXml(targetXmlPath, document);
        return;
    }
}
