/*
 * Rewrites text holding "data" and "metaKeyId" markers for use in a string resource or a
 * properties entry. Both methods split the text at the first "data", take what lies between the
 * first ':"' and the first '"}' after it, double each backslash in that slice and join the pieces
 * back. The properties variant then also escapes every double quote.
 */
package com.lorlazo.custom.utils;

public class EncryptedStringUtil {

    public static final String DATA = "data";
    public static final String META_KEY_ID = "metaKeyId";

    /**
     * 处理加密字符串，把加密字符加转换为：名称="{"data":"密文","metaKeyId":""}"
     * <string name="str_bind_stb_type" translatable="false">"1"</string>
     */
    public static synchronized String handleEncryptedStringToRes(String text) {
        String result = text;
        // Both markers must sit past index 0; text that lacks either one, or starts with one, is
        // returned as is.
        if (text.indexOf(DATA) > 0 && text.indexOf(META_KEY_ID) > 0) {
            StringBuffer value = new StringBuffer();
            String preValue1= "";
            String preValue2 = "";
            String sufValue1= "";
            String dataValue = "";

            preValue1 = text.substring(0, text.indexOf(DATA));
            dataValue = text.substring(text.indexOf(DATA), text.length());
            // Without ':"' or '"}' the pieces rejoin into the unchanged text.
            if (dataValue.indexOf(":\"") > 0 && dataValue.indexOf("\"}") > 0) {
                preValue2 = dataValue.substring(0, dataValue.indexOf(":\"") + 2);
                // The search for '"}' runs over the whole tail, so the slice can extend past the
                // data value up to the first '"}': for {"data":"a\b","metaKeyId":""} it is
                // a\b","metaKeyId":".
                dataValue = dataValue.substring(dataValue.indexOf(":\"") + 2, dataValue.indexOf("\"}"));
                //对密文中的\\进行再次转义
                dataValue = dataValue.replace("\\", "\\\\");
                sufValue1 = "\"}";
            }
            LogUtil.d("[handleEncryptedStringToRes] preValue1 = " + preValue1
                    + "; preValue2 = " + preValue2 + "; dataValue length = " + dataValue.length());
            // For the example this yields {"data":"a\\b","metaKeyId":""}.
            value.append(preValue1).append(preValue2).append(dataValue).append(sufValue1);
            result = value.toString();
        }

        return result;
    }

    /**
     * 处理加密字符串，把加密字符加转换为：名称="{"data":"密文","metaKeyId":""}"
     * this.mProperties.put("MM_GSON_PRIVATE_KEY", "{\\\"data\\\":\\\"&lt;ENCRYPTED_DATA&gt;\\\",\\\"metaKeyId\\\":\\\"&lt;KEY_ID&gt;\\\"}");
     */
    public static synchronized String handleEncryptedStringToProperties(String text) {
        String result = text;
        if (text.indexOf(DATA) > 0 && text.indexOf(META_KEY_ID) > 0) {
            StringBuffer value = new StringBuffer();
            String preValue1= "";
            String preValue2 = "";
            String sufValue1= "";
            String dataValue = "";
            preValue1 = text.substring(0, text.indexOf(DATA));
            dataValue = text.substring(text.indexOf(DATA), text.length());
            if (dataValue.indexOf(":\"") > 0 && dataValue.indexOf("\"}") > 0) {
                preValue2 = dataValue.substring(0, dataValue.indexOf(":\"") + 2);
                dataValue = dataValue.substring(dataValue.indexOf(":\"") + 2, dataValue.indexOf("\"}"));
                //对密文中的\\进行再次转义
                dataValue = dataValue.replace("\\", "\\\\");
                sufValue1 = "\"}";
            }
            value.append(preValue1).append(preValue2).append(dataValue).append(sufValue1);
            String valStr = value.toString();

            //对双引号进行二次转义
            if (valStr.indexOf("\"") >= 0) {
                // Each quote becomes two backslashes and a quote, so {"data" turns into
                // {\\"data\\".
                valStr = valStr.replace("\"", "\\\\\"");
            }

            LogUtil.d("[handleEncryptedStringToProperties] newResult length = " + valStr.length());
            result = valStr;
        }
        return result;
    }
}
