package com.lorlazo.custom.generator;

import com.lorlazo.custom.generator.model.CustomAttribute;
import com.lorlazo.custom.utils.CustomFilePathUtil;
import com.lorlazo.custom.utils.LogUtil;
import com.lorlazo.custom.utils.XmlFileUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LayoutGenerator {

    /**
     * For each entry, loads the layout from the main res layout folder, once per layout file, and
     * sets extra attributes on the element whose android:id matches. The result is saved under the
     * same name in the custom layout folder, and the main files are left unchanged.
     */
    public static void generateCustomLayout(CustomFilePathUtil customFilePathUtil, Map<String, CustomAttribute> map) {

        String mainResLayoutPath = customFilePathUtil.getMainResDir() + File.separator + "layout";
        String customResLayoutPath = customFilePathUtil.getCustomResDir() + File.separator + "layout";
        File customResLayoutFile = new File(customResLayoutPath);
        // The custom folder is created even when the main folder is missing and the method
        // returns.
        if (!customResLayoutFile.exists()) {
            customResLayoutFile.mkdirs();
        }
        File mainResLayoutFile = new File(mainResLayoutPath);
        if (!mainResLayoutFile.exists()) {
            LogUtil.d("Main res layout file is not exist.");
            return;
        }
        Map<String, Document> layoutDocuments = new HashMap<>();
        for (String key : map.keySet()) {
            CustomAttribute customAttribute = map.get(key);
            String layoutName = customAttribute.layoutFile;
            // layoutFile may omit the extension: "home" becomes "home.xml".
            if (!layoutName.endsWith(".xml")) {
                layoutName = layoutName + ".xml";
            }
            String layoutFilePath = mainResLayoutPath + File.separator + layoutName;
            Document layoutDocument = layoutDocuments.computeIfAbsent(layoutName, name -> XmlFileUtil.loadXmlFile(layoutFilePath));
            if (layoutDocument == null) {
                continue;
            }
            //Get customAttribute xml node
            NodeList nodesList = layoutDocument.getElementsByTagName("*");
            for (int i = 0; i < nodesList.getLength(); i++) {
                Node widget = nodesList.item(i);
                NamedNodeMap attributesMap = widget.getAttributes();
                //search id in targetXmlNode
                for (int j = 0; j < attributesMap.getLength(); j++) {
                    Node widgetAttribute = attributesMap.item(j);
                    //if found
                    if (widgetAttribute.getNodeName().equals("android:id") &&
                            widgetAttribute.getNodeValue().equals("@+id/" + customAttribute.id)) {
                        //Add each customAttribute
                        for (String attributeName : customAttribute.cunstomAttributes.keySet()) {
                            Element nodeElement = (Element) widget;
                            // setAttribute replaces an existing attribute of the same name.
                            nodeElement.setAttribute(attributeName, customAttribute.cunstomAttributes.get(attributeName));
                        }
                    }
                }
            }
            // Entries that name the same layout share its document, so each save holds them all.
            String newLayoutFilePath = customResLayoutPath + File.separator + layoutName;
            XmlFileUtil.saveLayoutXml(newLayoutFilePath, layoutDocument);
        }

    }


}
