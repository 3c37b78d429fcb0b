package com.lorlazo.custom.generator;

import com.lorlazo.custom.utils.CustomFilePathUtil;
import com.lorlazo.custom.utils.LogUtil;
import com.lorlazo.custom.utils.XmlFileUtil;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Generate colors.xml
 */
public class ColorGenerator {

    private static final String LOG_TAG = "ColorGenerator";
    private static final String FILE_NAME = "colors.xml";
    private static final String ELEMENT_NAME = "color";

    /**
     * Merges resDir/values/colors.xml into the flavor's colors.xml.
     */
    public static void generate(CustomFilePathUtil pathUtil, String resDir) {
        generate(pathUtil, XmlFileUtil.getMap(resDir + File.separator + "values" + File.separator + FILE_NAME));
    }

    public static void generate(CustomFilePathUtil pathUtil, Map<String, String> newMap) {
        merge(pathUtil, FILE_NAME, ELEMENT_NAME, newMap);
    }

    /**
     * Replaces the value of each element of that name already in the flavor's values/fileName and
     * appends the others; the file is created when missing.
     */
    static void merge(CustomFilePathUtil pathUtil, String fileName, String elementName, Map<String, String> newMap) {
        if (newMap == null || newMap.isEmpty()) {
            LogUtil.d(LOG_TAG + " map is empty, no need to generate " + fileName);
            return;
        }
        String targetXmlPath = pathUtil.getCustomValuesDir() + File.separator + fileName;
        Map<String, String> extraMap = new LinkedHashMap<>(newMap);
        try {
            Document document = XmlFileUtil.loadXmlFile(targetXmlPath);
            if (document == null) {
                document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
                document.appendChild(document.createElement("resources"));
            }
            Element root = document.getDocumentElement();
            NodeList nodesList = root.getElementsByTagName(elementName);
            for (int i = 0; i < nodesList.getLength(); i++) {
                Element element = (Element) nodesList.item(i);
                String value = extraMap.remove(element.getAttribute("name"));
                if (value != null) {
                    element.setTextContent(value);
                }
            }
            for (String extra : extraMap.keySet()) {
                root.appendChild(XmlFileUtil.createElement(document, elementName, extra, extraMap.get(extra)));
            }
            XmlFileUtil.saveLayoutXml(targetXmlPath, document);
        } catch (Exception e) {
            LogUtil.e(LOG_TAG + " generate " + fileName + " failed", e);
        }
    }
}
