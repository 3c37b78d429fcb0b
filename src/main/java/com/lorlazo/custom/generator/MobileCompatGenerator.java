/*
 * Supplies per-app build settings keyed on the app id. generateConfig adds five basic entries to
 * the given AppConfig, picking the key and cipher strings from a fixed chain of app ids, with
 * defaults for any other id. getSignFile reads keystore.properties from the project folder and
 * fills a SignConfig from one of four property groups, also recording a signing type in the
 * AppConfig for three of them. getAdvancedConfig returns the app id itself when it is in a fixed
 * list.
 */
package com.lorlazo.custom.generator;

import com.lorlazo.custom.factory.CompatGeneratorInterface;
import com.lorlazo.custom.generator.model.AppConfig;
import com.lorlazo.custom.generator.model.SignConfig;
import com.lorlazo.custom.utils.LogUtil;
import com.lorlazo.custom.utils.TextUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Properties;

public class MobileCompatGenerator implements CompatGeneratorInterface{

    @Override
    public void generateConfig(String brandId, String appId, AppConfig config){

         // Any empty id or a null config returns before any entry is added.
         if(TextUtil.isEmpty(brandId) || TextUtil.isEmpty(appId) || config == null) {
             LogUtil.e("paras is wrong!");
             return;
         }

        // Defaults for any app id not matched below; the package-name flag, test flag and compat
        // dir keep these values for every app.
        String keyString = "UMENG_APP_KEY_PLACEHOLDER_1";
        String changePackageName = "false";
        String appTest = "false";
        String keyCipher = "CACHE_KEY_CIPHER_PLACEHOLDER_0";
        String serviceTokenCompatDir = "tve";

        // Only appId is compared; each matched branch overrides both the key and the cipher, and
        // several ids share the same pair of values.
        if("mobile_btv".equals(appId)){
            keyString="UMENG_APP_KEY_PLACEHOLDER_2";
            keyCipher="CACHE_KEY_CIPHER_PLACEHOLDER_1";
        }else if("rpm".equals(appId)){
            keyString="UMENG_APP_KEY_PLACEHOLDER_1";
            keyCipher="CACHE_KEY_CIPHER_PLACEHOLDER_2";
        }else if("mobile_tveweb".equals(appId)){
            keyString = "UMENG_APP_KEY_PLACEHOLDER_2";
            keyCipher = "CACHE_KEY_CIPHER_PLACEHOLDER_3";
        }else if("pmbluetv".equals(appId)){
            keyString = "UMENG_APP_KEY_PLACEHOLDER_2";
            keyCipher = "CACHE_KEY_CIPHER_PLACEHOLDER_4";
        }else if("mobile_mytv".equals(appId)){
            keyString = "UMENG_APP_KEY_PLACEHOLDER_2";
            keyCipher = "CACHE_KEY_CIPHER_PLACEHOLDER_1";
        }else if("mobile_vtv".equals(appId)){
            keyString = "UMENG_APP_KEY_PLACEHOLDER_2";
            keyCipher = "CACHE_KEY_CIPHER_PLACEHOLDER_5";
        }else if("mobile_duoprime".equals(appId)){
            keyString = "UMENG_APP_KEY_PLACEHOLDER_2";
            keyCipher = "CACHE_KEY_CIPHER_PLACEHOLDER_1";
        }else if("mobile_redplay".equals(appId)){
            keyString = "UMENG_APP_KEY_PLACEHOLDER_2";
            keyCipher = "CACHE_KEY_CIPHER_PLACEHOLDER_1";
        }else if("pmmaxtv2".equals(appId)){
            keyString = "UMENG_APP_KEY_PLACEHOLDER_2";
            keyCipher = "CACHE_KEY_CIPHER_PLACEHOLDER_1";
        }else if("pmtvees".equals(appId)){
            keyString = "UMENG_APP_KEY_PLACEHOLDER_2";
            keyCipher = "CACHE_KEY_CIPHER_PLACEHOLDER_3";
        }

        // These five entries are added on every call that passes the guard, whichever branch ran.
        config.addBasicAppConfig("CUSTOM_UMENG_KEY", keyString);
        config.addBasicAppConfig("CHANGE_PACKAGENAME", changePackageName);
        config.addBasicAppConfig("APP_TEST", appTest);
        config.addBasicAppConfig("CUSTOM_CACHE_KEY_CIPHER", keyCipher);
        config.addBasicAppConfig("SERVICE_TOKEN_COMPAT_DIR", serviceTokenCompatDir);

    }

    @Override
    public SignConfig getSignFile(String projectDir, String brandId, String appId, AppConfig config){
        // Declared outside the try so the finally block can close it on every path.
        BufferedReader bufferedReader = null;
        try{
            // The properties file must sit directly in projectDir; if it cannot be opened, the
            // exception below leads to a null result.
            String ksPropertiesFilePath = projectDir + File.separator + "keystore.properties";
            Properties properties = new Properties();
            bufferedReader = new BufferedReader(new FileReader(ksPropertiesFilePath));
            properties.load(bufferedReader);
            SignConfig signConfig = new SignConfig();
            // Each branch reads one group of properties by suffix; getProperty gives null for an
            // absent key, so a missing entry leaves that field null instead of failing.
            if("mobile_btv".equals(appId)){
                signConfig.setName("livetv.jks");
                signConfig.setStorePwd(properties.getProperty("storePassword_livetv"));
                signConfig.setKeyPwd(properties.getProperty("keyPassword_livetv"));
                signConfig.setKeyAlias(properties.getProperty("keyAlias_livetv"));
                signConfig.setPath(properties.getProperty("storeFile_livetv"));
                // CUSTOM_SIGNED_TYPE is set to 2 here, 3 and 0 in the last two branches, and not
                // at all for the second group.
                config.addBasicAppConfig("CUSTOM_SIGNED_TYPE","2");

            }else if("rpm".equals(appId)
                    || "mobile_tveweb".equals(appId)
                    || "pmbluetv".equals(appId)
                    || "mobile_mytv".equals(appId)
                    || "mobile_vtv".equals(appId)
                    || "mobile_duoprime".equals(appId)
                    || "mobile_redplay".equals(appId)
                    || "pmmaxtv2".equals(appId)
                    || "pmtvees".equals(appId)){
                signConfig.setName("tv_express.jks");
                signConfig.setStorePwd(properties.getProperty("storePassword_tv_express"));
                signConfig.setKeyPwd(properties.getProperty("keyPassword_tv_express"));
                signConfig.setKeyAlias(properties.getProperty("keyAlias_tv_express"));
                signConfig.setPath(properties.getProperty("storeFile_tv_express"));
            }else if("31000870".equals(appId)
                    || "31002038".equals(appId)
                    || "31002263".equals(appId)){
                // The three numeric ids are compared as text, so any other spelling of the same
                // digits falls through to the default keystore.
                signConfig.setName("plustv.jks");
                signConfig.setStorePwd(properties.getProperty("storePassword_plustv"));
                signConfig.setKeyPwd(properties.getProperty("keyPassword_plustv"));
                signConfig.setKeyAlias(properties.getProperty("keyAlias_plustv"));
                signConfig.setPath(properties.getProperty("storeFile_plustv"));
                config.addBasicAppConfig("CUSTOM_SIGNED_TYPE","3");
            } else{
                // Any other app id, including null, takes this branch.
                signConfig.setName("goose.jks");
                signConfig.setStorePwd(properties.getProperty("storePassword_goose"));
                signConfig.setKeyPwd(properties.getProperty("keyPassword_goose"));
                signConfig.setKeyAlias(properties.getProperty("keyAlias_goose"));
                signConfig.setPath(properties.getProperty("storeFile_goose"));
                config.addBasicAppConfig("CUSTOM_SIGNED_TYPE","0");
            }

            // Empties the loaded Properties once their values are copied into signConfig.
            properties.clear();
            return signConfig;
        }catch(Exception e){
            // Any failure while reading or filling ends in the null return below, so callers must
            // handle null.
            LogUtil.e("can not read keystore.properties");

        }finally {
            // A close failure is only logged and does not change what the method returns.
            if(bufferedReader != null){
                try{
                    bufferedReader.close();
                    bufferedReader = null;
                }catch(IOException e){
                    LogUtil.e("bufferedReader can not close");
                }
            }
        }
        return null;
    }

    @Override
    public String getAdvancedConfig(String brandId, String appId){
        // A listed id is returned unchanged and any other id, or null, gives this empty string;
        // brandId is not consulted.
        String advanceConfigName="";
        if("mobile_btv".equals(appId)){
            return "mobile_btv";
        }else if("rpm".equals(appId)){
           return "rpm";
        }else if("mobile_tveweb".equals(appId)){
            return "mobile_tveweb";
        }else if("pmbluetv".equals(appId)){
            return "pmbluetv";
        }else if("mobile_mytv".equals(appId)){
            return "mobile_mytv";
        }else if("mobile_vtv".equals(appId)){
            return "mobile_vtv";
        }else if("mobile_duoprime".equals(appId)){
            return "mobile_duoprime";
         }else if("mobile_redplay".equals(appId)){
            return "mobile_redplay";
        }else if("pmmaxtv2".equals(appId)){
            return "pmmaxtv2";
        }else if("pmtvees".equals(appId)){
            return "pmtvees";
        }
        return advanceConfigName;
    }

}
