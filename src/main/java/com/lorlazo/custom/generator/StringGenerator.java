/*
 * Merges translated string and string-array resources into per-language strings.xml files under
 * the custom res directory. generateStringMap walks a directory tree and parses each XML file it
 * finds. It records that file's strings and arrays in the static mStringsMap, keyed by the text
 * after "values-" in the file's directory path. copyStringRes runs that walk and then passes the
 * collected map to generate. generate creates each target file if needed, overwrites elements
 * whose names it knows, appends the rest and saves the document.
 */
package com.lorlazo.custom.generator;

import com.lorlazo.custom.generator.model.CustomStrings;
import com.lorlazo.custom.utils.CustomFilePathUtil;
import com.lorlazo.custom.utils.FileUtil;
import com.lorlazo.custom.utils.LogUtil;
import com.lorlazo.custom.utils.TextUtil;
import com.lorlazo.custom.utils.XmlFileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Generate strings.xml
 */

public class StringGenerator {
    private static final String LOG_TAG = "StringGenerator";
    private static final String FILE_NAME = "strings.xml";

    public static final String ELEMENT_NAME = "string";

    /**
     * Collected resources by language key, filled by generateStringMap and never cleared in this
     * class, so entries from earlier walks stay for later calls. LinkedHashMap keeps the order in
     * which languages were found, which is the order generate writes them.
     */
    private static final Map<String, CustomStrings> mStringsMap =
            new LinkedHashMap<String, CustomStrings>();
    private static final Map<String, List<String>> mStringArrayMap =
            new LinkedHashMap<String, List<String>>();

    /**
     * Writes one strings.xml per valid language in map. The defLang entry goes to "values" and
     * every other one to "values-<language>", so "fr" with defLang "en" becomes values-fr. Names
     * are removed from each entry's inner maps as they are written into existing elements, so
     * those maps are changed by the call.
     */
    public static void generate(int type, CustomFilePathUtil pathUtil,
                                Map<String, CustomStrings> map, String defLang) {
        if (map == null || map.size() == 0 || TextUtil.isEmpty(defLang)) {
            LogUtil.d(LOG_TAG + " map is empty, no need to generate");
            return;
        }

        String targetXmlDirectory = "";
        String targetXmlPath = "";
        // Set when the default language is not "en". After the loop, the finished
        // values/strings.xml is then also copied into values-<defLang>.
        boolean isCopyToDefault = false;
        for (String language : map.keySet()) {
            if (!CustomStrings.isValidLanuage(type, language)) {
                continue;
            }
            String dir = language.equals(defLang) ? "values" :
                    ("values" + "-" + language);
            targetXmlDirectory = pathUtil.getCustomResDir() + File.separator + dir;
            targetXmlPath = targetXmlDirectory + File.separator + FILE_NAME;
            Map<String, String> newMap = map.get(language).stringMap;
            Map<String, List<String>> newArrayMap = map.get(language).stringArrayMap;
            // A language with neither strings nor arrays leaves its file untouched, and a missing
            // file is not created for it.
            if ((newMap == null || newMap.size() == 0) &&
                    (newArrayMap == null || newArrayMap.size() == 0)) {
                LogUtil.d(LOG_TAG + " map is empty, no need to generate");
                continue;
            }

            if (language.equals(defLang) && !defLang.equals("en")) {
                isCopyToDefault = true;
            }
            File targetFile = new File(targetXmlPath);
            // A missing file is seeded with an XML declaration and an empty resources element, so
            // that loadXmlFile below has a root to work on. If the directory cannot be made or the
            // write fails, this language is skipped.
            if (!targetFile.exists()) {
                File dirFile = new File(targetXmlDirectory);
                if (!dirFile.exists()) {
                    boolean ret = dirFile.mkdirs();
                    if (!ret) {
                        LogUtil.e(LOG_TAG + "generate failed: can not make target dir");
                        continue;
                    }
                }
                StringBuffer buffer = new StringBuffer();
                buffer.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n")
                        .append("<resources>\n")
                        .append("</resources>");
                try (FileOutputStream os = new FileOutputStream(targetFile, true)) {
                    os.write(buffer.toString().getBytes(StandardCharsets.UTF_8));
                } catch (Exception e) {
                    LogUtil.e(LOG_TAG + " tries to write colors.xml, but failed");
                    e.printStackTrace();
                    continue;
                }
            }

            // A null document means the file could not be parsed, for example an existing but
            // empty strings.xml. The language is then skipped without writing.
            Document document = XmlFileUtil.loadXmlFile(targetXmlPath);
            if (document == null) {
                LogUtil.e(LOG_TAG + "Generate failed ,target file maybe empty,please check it! ");
                continue;
            }
            Element root = document.getDocumentElement();

            // The "*" query returns every descendant element in document order, including the item
            // children of arrays; only string and string-array elements are acted on.
            NodeList nodesList = root.getElementsByTagName("*");
            for (int i = 0; i < nodesList.getLength(); i++) {
                Node node = nodesList.item(i);
                if (node != null && node.getChildNodes() != null) {
                    // An exception on one element is logged and the loop moves on to the next
                    // element.
                    try {
                        if (ELEMENT_NAME.equals(node.getNodeName())) {
                            // The name attribute is the resource name. A string element without
                            // attributes is left as it is.
                            if (node.getAttributes() == null || node.getAttributes().item(0) == null) {
                                continue;
                            }

                            String targetItemName = ((Element) node).getAttribute("name");
                            LogUtil.i("[ExtraStringXML] targetItemName = " + targetItemName +
                                    "; type = " + node.getNodeName() + "; lang = " + language);
                            // if targetItemName is not contained in newMap,
                            // keep original value
                            if (newMap != null && newMap.containsKey(targetItemName)) {
                                // Only names present in newMap are replaced. A null value leaves
                                // the element as it is and keeps the name in the map, where the
                                // append loop below skips it too.
                                String stringValue = newMap.get(targetItemName);
                                if (stringValue != null) {
                                    Text newText;
                                    // A value already wrapped as CDATA is unwrapped before being
                                    // wrapped again, so "<![CDATA[Hi]]>" yields a section holding
                                    // "Hi" (characters from index 9 up to length minus 3). Any
                                    // other value goes into a CDATA section whole, so markup
                                    // characters in it are not escaped.
                                    if (stringValue.startsWith("<![CDATA") &&
                                            stringValue.endsWith("]]>")) {
                                        newText = document.createCDATASection(stringValue.substring(
                                                "<![CDATA[".length(), stringValue.length() - "]]>".length()));
                                    } else {
                                        newText = document.createCDATASection(stringValue);
                                    }

                                    // Only the first child is replaced; a string element with no
                                    // children gets the section appended instead.
                                    Node oldNode = node.getChildNodes().item(0);
                                    if (oldNode != null) {
                                        // replace old text with new value
                                        node.replaceChild(newText, oldNode);
                                    } else {
                                        node.appendChild(newText);
                                    }
                                    // Removing the matched name keeps the append loop below from
                                    // adding a second element with the same name.
                                    newMap.remove(targetItemName);
                                }
                            }
                        } else if ("string-array".equals(node.getNodeName())) {
                            String targetItemName = ((Element) node).getAttribute("name");
                            // An existing array whose name is in newArrayMap is rebuilt from the
                            // new list and swapped in at the same position in the file.
                            if (newArrayMap.containsKey(targetItemName)) {
                                Element newElement = XmlFileUtil.createArrayElement(document,
                                        "string-array", targetItemName,
                                        newArrayMap.get(targetItemName));
                                if (node != null) {
                                    node.getParentNode().replaceChild(newElement, node);
                                } else {
                                    node.getParentNode().appendChild(newElement);
                                }
                            }
                            // The name is removed whether or not it was replaced, so an array
                            // already in the file is never appended again.
                            newArrayMap.remove(targetItemName);
                        }
                    } catch (Exception e) {
                        LogUtil.e("generate string failed" + e.toString());
                    }
                }
            }
            // A four-space text node goes before the appended elements as indentation.
            root.appendChild(document.createTextNode("    "));
            // Names still in newMap were not found in the file. They are added at the end of the
            // root in map order, skipping null values.
            if (newMap != null) {
                for (String extra : newMap.keySet()) {
                    String value = newMap.get(extra);
                    if (value != null) {
                        Element newElement = XmlFileUtil.createElement(document, "string", extra, value);
                        root.appendChild(newElement);
                    }
                }
            }
            // Arrays left in newArrayMap are appended the same way.
            if (newArrayMap != null) {
                for (String extra: newArrayMap.keySet()) {
                    List<String> value = newArrayMap.get(extra);
                    if (value != null) {
                        Element newElement = XmlFileUtil.createArrayElement(document,
                                "string-array", extra, value);
                        root.appendChild(newElement);
                    }
                }
            }

            // The document is written back to the same path it was loaded from.
            XmlFileUtil.saveLayoutXml(targetXmlPath, document);
        }
        // Example: with defLang "zh", the "zh" entry was written to values/strings.xml, and that
        // file is now copied into values-zh as well.
        if (isCopyToDefault) {
            String sourceFile = pathUtil.getCustomResDir() + File.separator +
                    "values" + File.separator + FILE_NAME;
            String targetDir = pathUtil.getCustomResDir() + File.separator +
                    "values" + "-" + defLang;
            FileUtil.copyFile(sourceFile, targetDir);
        }
    }

    /**
     * Copy string resource from given directory.
     * @param type terminal type
     * @param pathUtil CustomFilePathUtil
     * @param repositoryPath the dir to copy the strings from
     */
    public static void copyStringRes(int type, CustomFilePathUtil pathUtil,
                                     String repositoryPath, String defLang) {
        LogUtil.i("string path = " + repositoryPath);
        // Nothing is collected or generated unless repositoryPath names an existing directory.
        if (TextUtil.isEmpty(repositoryPath)) {
            return;
        }
        File repositoryDirFile = new File(repositoryPath);
        if (!repositoryDirFile.exists() || !repositoryDirFile.isDirectory()) {
            return;
        }

        // The walk adds to the static map, which is then passed whole to generate, including
        // languages left from earlier calls.
        generateStringMap(repositoryPath);
        generate(type, pathUtil, mStringsMap, defLang);
    }

    /**
     * Recursively scans repositoryPath: each file is parsed as XML and becomes a CustomStrings
     * entry, and each subdirectory is scanned the same way. Files that do not parse are skipped.
     * An exception ends the scan of that directory level after printing its trace.
     */
    public static void generateStringMap(String repositoryPath) {
        try {
            File file = new File(repositoryPath);
            if (!file.exists()) {
                return;
            }
            String[] files = file.list();
            if (files != null) {
                File subFile = null;
                String subFileName = "";
                for (int i = 0; i < files.length; i++) {
                    // subFileName avoids a doubled separator when repositoryPath already ends with
                    // one; it is the path that is parsed and recursed into.
                    if (repositoryPath.endsWith(File.separator)) {
                        subFileName = repositoryPath + files[i];
                    } else {
                        subFileName = repositoryPath + File.separator + files[i];
                    }
                    subFile = new File(repositoryPath + File.separator + files[i]);
                    if (subFile.isFile()) {
                        Document document = XmlFileUtil.loadXmlFile(subFileName);
                        if (document == null) {
                            continue;
                        }
                        CustomStrings customStrings = new CustomStrings();
                        LinkedHashMap<String, String> stringMap =
                                new LinkedHashMap<String, String>();
                        LinkedHashMap<String, List<String>> stringArrayMap =
                                new LinkedHashMap<String, List<String>>();
                        Element root = document.getDocumentElement();
                        NodeList nodesList = root.getElementsByTagName("*");
                        for (int j = 0; j < nodesList.getLength(); j++) {
                            Node node = nodesList.item(j);
                            // Elements with no children, such as an empty self-closing string, are
                            // ignored.
                            int nodeSize = (node != null && node.getChildNodes() != null)
                                    ? node.getChildNodes().getLength() : 0;
                            if (nodeSize != 0) {
                                if (ELEMENT_NAME.equals(node.getNodeName())) {
                                    // A string needs at least one attribute; its value is taken
                                    // from the first child node only.
                                    if (node.getAttributes().item(0) != null) {
                                        String targetItemKey = ((Element) node).getAttribute("name");
                                        String targetItemValue =
                                                node.getChildNodes().item(0).getNodeValue();
                                        stringMap.put(targetItemKey, targetItemValue);
                                    }
                                } else if ("string-array".equals(node.getNodeName())) {
                                    List<String> arrayValue = new LinkedList<String>();
                                    // Child nodes include whitespace text between items. These
                                    // have no children of their own and are skipped by the check
                                    // below, as are items with empty text. An array whose items
                                    // are all skipped is still stored, as an empty list.
                                    for (int k = 0; k < nodeSize; k++) {
                                        Node subNode = node.getChildNodes().item(k);
                                        if (subNode != null && subNode.getChildNodes() != null
                                                && subNode.getChildNodes().item(0) != null) {
                                            String subItemValue = subNode
                                                    .getChildNodes().item(0).getNodeValue();
                                            if (!TextUtil.isEmpty(subItemValue)) {
                                                arrayValue.add(subItemValue);
                                            }
                                        }
                                    }
                                    String targetItemKey = ((Element) node).getAttribute("name");
                                    stringArrayMap.put(targetItemKey, arrayValue);
                                }
                            }
                        }
                        // language suffix of the enclosing "values-xx" directory
                        String lan = repositoryPath.substring(repositoryPath.
                                indexOf("values-") +
                                "values-".length());
                        customStrings.stringMap = stringMap;
                        customStrings.stringArrayMap = stringArrayMap;
                        // For a file under .../values-fr the key is "fr". put replaces any entry
                        // already stored under that key, including one from an earlier call.
                        mStringsMap.put(lan, customStrings);
                    }
                    // Directories recurse with subFileName; a path that is neither a file nor a
                    // directory is passed over.
                    if (subFile.isDirectory()) {
                        generateStringMap(subFileName);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
