/*
 * Supplies per-app build settings through CompatGeneratorInterface, choosing values by comparing
 * the appId against fixed strings. generateConfig puts five basic entries into the AppConfig.
 * getSignFile reads keystore.properties from the project directory, picks one of four keystore
 * groups and records the group number under CUSTOM_SIGNED_TYPE. getAdvancedConfig returns the
 * appId itself for a listed set of apps and an empty string for the rest. The three methods share
 * no state; each works only on its arguments and on the AppConfig passed in.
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

public class StbCompatGenerator implements CompatGeneratorInterface {
    @Override
    public void generateConfig(String brandId, String appId, AppConfig config) {
        // All three arguments are required; when any is empty or null the method logs and returns
        // without adding any of the five keys.
        if (TextUtil.isEmpty(brandId) || TextUtil.isEmpty(appId) || config == null) {
            LogUtil.e("paras is wrong!");
            return;
        }

        //友盟key
        String umengKey = "UMENG_APP_KEY_PLACEHOLDER";
        //包名更改功能开关
        String changePackageName = "false";
        //app test
        String appTest = "false";
        // These defaults hold for any appId that no branch below matches: change-package-name
        // "false", app test "false", directory "tve" and this cache key cipher.
        String cacheKey = "2QZJj/cUE1D/MYJHL6k7NcISG2c1M8BwMsPsLsHARxyw7+NUy5ByWNgNasJ68+n8RPw=";
        String stDir = "tve";
        // The first matching branch wins, and each branch overrides only the values it assigns, so
        // a branch that sets only cacheKey keeps the default analytics key, flags and directory.
        if ("btvbox".equals(appId)) {
            umengKey = "UMENG_APP_KEY_BTVBOX_PLACEHOLDER";
            cacheKey = "sjjesxv/E3UbhDa++swq2h+gzXFjtoWHd1kSIIA0OhhyCbITPPi0W2uYSmxAFaBaRL8=";
            stDir = "live_tv";
        } else if ("btve".equals(appId)) {
            umengKey = "UMENG_APP_KEY_PLACEHOLDER";
            cacheKey = "HhQfq/cngYC1RgyeMLq53SDLS8d0xDGiG3sTefIZtczHX5tmsHE2Pro+TFhnVd5yRNQ=";
        } else if ("tve_web".equals(appId)) {
            umengKey = "UMENG_APP_KEY_PLACEHOLDER";
            cacheKey = "2QZJj/cUE1D/MYJHL6k7NcISG2c1M8BwMsPsLsHARxyw7+NUy5ByWNgNasJ68+n8RPw=";
        } else if ("tve_box".equals(appId)) {
            umengKey = "UMENG_APP_KEY_PLACEHOLDER";
            cacheKey = "2QZJj/cUE1D/MYJHL6k7NcISG2c1M8BwMsPsLsHARxyw7+NUy5ByWNgNasJ68+n8RPw=";
        } else if ("tve_hot".equals(appId)) {
            umengKey = "UMENG_APP_KEY_PLACEHOLDER";
            cacheKey = "Z6kY6yyxgrQ7gmpIXflc2mR0ECjlmJi3jcuaALbhzckkvh334jCES/jr2iNeF+IOREc=";
        } else if ("duolive".equals(appId)) {
            umengKey = "UMENG_APP_KEY_PLACEHOLDER";
            cacheKey = "Bm78JZdEgks5JhLtHcgJDplSwyTpldGdxaOn6faAbGNC4Xceg4eQd0/YKzntHXUxRF0=";
        } else if ("redplay".equals(appId)) {
            umengKey = "UMENG_APP_KEY_PLACEHOLDER";
            cacheKey = "Bm78JZdEgks5JhLtHcgJDplSwyTpldGdxaOn6faAbGNC4Xceg4eQd0/YKzntHXUxRF0=";
        } else if ("tve_redplayhot".equals(appId)) {
            umengKey = "UMENG_APP_KEY_PLACEHOLDER";
        } else if ("tve_xtv".equals(appId)) {
            umengKey = "UMENG_APP_KEY_PLACEHOLDER";
            cacheKey = "LJ0pr+oqs4i6yFnndVnLJePtAilj3sXWwf97xaZjmfkE7XqI0gUx8JQFKMAVmYYcRG4=";
        } else if ("maxtv".equals(appId)) {
            umengKey = "UMENG_APP_KEY_PLACEHOLDER";
            cacheKey = "8P5YbEHT+aCkfMmcxBp+PLqTNgceXM225C8QL7Wwbtn3nP4zvZrMgBUGWor9D71DRPU=";
        } else if ("maxtv2".equals(appId)) {
            umengKey = "UMENG_APP_KEY_PLACEHOLDER";
            cacheKey = "8P5YbEHT+aCkfMmcxBp+PLqTNgceXM225C8QL7Wwbtn3nP4zvZrMgBUGWor9D71DRPU=";
        } else if ("tve_ttv".equals(appId)) {
            umengKey = "UMENG_APP_KEY_PLACEHOLDER";
            // This is the only branch that sets the app-test flag to "true".
            appTest = "true";
            cacheKey = "QjmQzwwMqljEYB/vUN8rJW0lbgQ6V7cmmx9NUD9vJ2MZrKvw1qaEzbpB+w435u6vRGY=";
        } else if ("tve_happytv".equals(appId)) {
            umengKey = "UMENG_APP_KEY_PLACEHOLDER";
            cacheKey = "riIeiV2viCyIG2i2akDs97YwCX5tbfXKtoWki0VPBDzRE6l5Sj1anodgosI3dw4hRHY=";
        } else if ("redpro".equals(appId)) {
            umengKey = "UMENG_APP_KEY_PLACEHOLDER";
            cacheKey = "AgGPzS3Q7NLhHimBVFHq977Zp1glN8fWYlQFHZSwKCFqbqsCAB2jUiK3m1OoPX8CRBM=";
        } else if ("redlite".equals(appId)) {
            umengKey = "UMENG_APP_KEY_PLACEHOLDER";
            cacheKey = "LJ0pr+oqs4i6yFnndVnLJePtAilj3sXWwf97xaZjmfkE7XqI0gUx8JQFKMAVmYYcRG4=";
        } else if ("mytv".equals(appId)) {
            umengKey = "UMENG_APP_KEY_PLACEHOLDER";
            cacheKey = "5iLqkWR2gRs5ylC5pHdTkhqGwj4TUD1rAVMQUnF9taPYUyfk+h+zslfoch7tWTx5RP0=";
        } else if ("mytvfun".equals(appId)) {
            umengKey = "UMENG_APP_KEY_PLACEHOLDER";
            cacheKey = "5iLqkWR2gRs5ylC5pHdTkhqGwj4TUD1rAVMQUnF9taPYUyfk+h+zslfoch7tWTx5RP0=";
        } else if ("uptv".equals(appId)) {
            umengKey = "UMENG_APP_KEY_PLACEHOLDER";
            cacheKey = "XlCcsXgNEq7+Mx+EzXOw/0mTTFkxUuCmYqq62ae11q0+QiH8kPVZ4bQvj3ucSlipRKc=";
        } else if ("theone".equals(appId)) {
            umengKey = "UMENG_APP_KEY_PLACEHOLDER";
            cacheKey = "q+QFYBoqSlT/OrwDJ1htukfDc1fgFx1KJzkhmdbXeyQVl9ZYgXbi9grJzwqQYoEXRGc=";
        } else if ("tve_es".equals(appId)) {
            umengKey = "UMENG_APP_KEY_PLACEHOLDER";
            // This is one of three branches that turn on the change-package-name flag; the other
            // two follow directly below.
            changePackageName = "true";
            cacheKey = "m0f+XViuUutVeFwNmm2DHh9yQAajn1TaxMho6Lj3JReFjP43lZJPM8QWqqoguAaXRBo=";
        } else if ("bluetv".equals(appId)) {
            umengKey = "UMENG_APP_KEY_PLACEHOLDER";
            changePackageName = "true";
            cacheKey = "dN/UOU5aiWibUFmhoaI8HfPoUQkGFL26wLQDBJEy2wisEL3TsTsMA3QY+G8K1WtTRPY=";
        } else if ("vtv".equals(appId)) {
            umengKey = "UMENG_APP_KEY_PLACEHOLDER";
            changePackageName = "true";
            cacheKey = "jiRsIB65jRlNnvZANfVfL6YuL7oqdiuQhNh6tvlF35gUnzMqdqrmW+2ARRl5bl/iRJs=";
        } else if ("redplaybox".equals(appId)) {
            umengKey = "UMENG_APP_KEY_PLACEHOLDER";
            cacheKey = "iTyqYcBK8mRU+2NYkjx2RYmlbhs1ss22oQTDA9A1GYXZbyIhkQavG5vu5afGuZl7RJs=";
        } else if ("btvkids".equals(appId)) {
            // This is one of only two branches that use the "live_tv" directory, and it leaves the
            // analytics key at its default.
            stDir = "live_tv";
            cacheKey = "T/7q0aOq22Yt6RUDIeDNhuKVEdrQbypuJptPxXoaUV2bs8xW7AgM2KTcYbSNcg1qRFI=";
        } else if ("tve_duolive".equals(appId)) {
            cacheKey = "Bm78JZdEgks5JhLtHcgJDplSwyTpldGdxaOn6faAbGNC4Xceg4eQd0/YKzntHXUxRF0=";
        } else if ("duoprimelive".equals(appId)) {
            cacheKey = "Jt7YRVRdChVJJ9f5NVQheplqdYr22w/mjIJ0JsBSC8CcY6yEfM0WeiqglQB8qIMGRJ4=";
        }else if ("tve_redplay".equals(appId)){
            cacheKey = "Bm78JZdEgks5JhLtHcgJDplSwyTpldGdxaOn6faAbGNC4Xceg4eQd0/YKzntHXUxRF0=";
        }else if ("btvpro".equals(appId)){
            cacheKey = "L+HluAcNLxg1IrJEnSB1EStwUuplWzxRZgG2ymH6n3seFAezcBI8fMmHq79TMeHEROo=";
        }else if ("btvekids".equals(appId)){
            cacheKey = "T/7q0aOq22Yt6RUDIeDNhuKVEdrQbypuJptPxXoaUV2bs8xW7AgM2KTcYbSNcg1qRFI=";
        }

        // Once validation passes, all five keys are written whichever branch matched, so code
        // reading the AppConfig can expect each of them to be present.
        config.addBasicAppConfig("CUSTOM_UMENG_KEY", umengKey);
        config.addBasicAppConfig("CHANGE_PACKAGENAME", changePackageName);
        config.addBasicAppConfig("APP_TEST", appTest);
        config.addBasicAppConfig("CUSTOM_CACHE_KEY_CIPHER",cacheKey);
        config.addBasicAppConfig("SERVICE_TOKEN_COMPAT_DIR", stDir);
        return;
    }

    /**
     * Returns a SignConfig built from the keystore group that matches appId, and records that
     * group as CUSTOM_SIGNED_TYPE (0 to 3) in the AppConfig. Any exception, such as a missing
     * keystore.properties, is logged and gives null, in which case CUSTOM_SIGNED_TYPE is not
     * added.
     */
    @Override
    public SignConfig getSignFile(String projectDir, String brandId, String appId, AppConfig config) {
        //读取配置文件
        BufferedReader bufferedReader = null;
        try {
            String ksPropertiesFilePath = projectDir + File.separator + "keystore.properties";
            Properties properties = new Properties();
            bufferedReader = new BufferedReader(new FileReader(ksPropertiesFilePath));
            properties.load(bufferedReader);
            SignConfig signConfig = new SignConfig();
            // Group 2 covers five appIds; one of them, "btv", has no branch in generateConfig, so
            // it receives the defaults there.
            if ("btvbox".equals(appId) || "btvkids".equals(appId) || "btv".equals(appId)
                    || "btvpro".equals(appId) || "btvekids".equals(appId)) {
                signConfig.setName("livetv.jks");
                // Each group reads four properties with a shared suffix, here "_livetv"; a key
                // missing from the file makes Properties.getProperty return null, and that null is
                // stored in the SignConfig.
                signConfig.setStorePwd(properties.getProperty("storePassword_livetv"));
                signConfig.setKeyPwd(properties.getProperty("keyPassword_livetv"));
                signConfig.setKeyAlias(properties.getProperty("keyAlias_livetv"));
                signConfig.setPath(properties.getProperty("storeFile_livetv"));
                config.addBasicAppConfig("CUSTOM_SIGNED_TYPE", "2");
            } else if ("btve".equals(appId) || "tve_web".equals(appId) || "tve_box".equals(appId)
                    || "tve_es".equals(appId) || "redlite".equals(appId) || "redplaybox".equals(appId)
                    || "redpro".equals(appId)|| "tve_redplayhot".equals(appId)|| "tve_redplay".equals(appId)
                    || "tve_hot".equals(appId) || "bluetv".equals(appId) || "vtv".equals(appId)
                    || "uptv".equals(appId) || "theone".equals(appId) || "tve_happytv".equals(appId)
                    || "tve_xtv".equals(appId) || "tve_ttv".equals(appId) || "maxtv".equals(appId)
                    || "maxtv2".equals(appId) || "mytv".equals(appId) || "mytvfun".equals(appId)
                    || "tve_duolive".equals(appId) || "duoprimelive".equals(appId)) {
                signConfig.setName("tv_express.jks");
                signConfig.setStorePwd(properties.getProperty("storePassword_tv_express"));
                signConfig.setKeyPwd(properties.getProperty("keyPassword_tv_express"));
                signConfig.setKeyAlias(properties.getProperty("keyAlias_tv_express"));
                signConfig.setPath(properties.getProperty("storeFile_tv_express"));
                config.addBasicAppConfig("CUSTOM_SIGNED_TYPE", "1");
            } else if ("31000869".equals(appId) || "31002037".equals(appId)) {
                signConfig.setName("plustv.jks");
                signConfig.setStorePwd(properties.getProperty("storePassword_plustv"));
                signConfig.setKeyPwd(properties.getProperty("keyPassword_plustv"));
                signConfig.setKeyAlias(properties.getProperty("keyAlias_plustv"));
                signConfig.setPath(properties.getProperty("storeFile_plustv"));
                config.addBasicAppConfig("CUSTOM_SIGNED_TYPE", "3");
            } else {
                signConfig.setName("goose.jks");
                signConfig.setStorePwd(properties.getProperty("storePassword_goose"));
                signConfig.setKeyPwd(properties.getProperty("keyPassword_goose"));
                signConfig.setKeyAlias(properties.getProperty("keyAlias_goose"));
                signConfig.setPath(properties.getProperty("storeFile_goose"));
                config.addBasicAppConfig("CUSTOM_SIGNED_TYPE", "0");
            }
            // Clearing happens after every value has been copied into signConfig, so the returned
            // object still holds them.
            properties.clear();
            return signConfig;
        } catch (Exception e) {
            LogUtil.e("can not read keystore.properties");
            return null;
        } finally {
            // The finally block closes the reader on both the success path and the failure path; a
            // close error is only logged and does not change the return value.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                    bufferedReader = null;
                } catch (IOException e) {
                    LogUtil.e("bufferedReader can not close");
                }
            }
        }
    }

    @Override
    public String getAdvancedConfig(String brandId, String appId) {
        String advanceConfigName = "";
        // This set is the union of signing groups 1 and 2, so only apps signed with those two
        // keystores get a non-empty name.
        if ("btve".equals(appId) || "tve_web".equals(appId) || "tve_box".equals(appId)
                || "tve_es".equals(appId) || "redlite".equals(appId) || "redplaybox".equals(appId)
                || "redpro".equals(appId)|| "tve_redplayhot".equals(appId)|| "tve_redplay".equals(appId)
                || "tve_hot".equals(appId) || "bluetv".equals(appId) || "vtv".equals(appId)
                || "uptv".equals(appId) || "theone".equals(appId) || "tve_happytv".equals(appId)
                || "tve_xtv".equals(appId) || "tve_ttv".equals(appId) || "maxtv".equals(appId)
                || "maxtv2".equals(appId) || "mytv".equals(appId) || "mytvfun".equals(appId)
                || "tve_duolive".equals(appId) || "duoprimelive".equals(appId)|| "btvbox".equals(appId)
                || "btvkids".equals(appId) ||
                "btv".equals(appId)
                || "btvpro".equals(appId) || "btvekids".equals(appId)) {
            // The advanced config name is the appId unchanged; for example an appId in the set
            // such as "tve_hot" returns "tve_hot", while a group 0 or group 3 id returns "".
            advanceConfigName = appId;
        }
        return advanceConfigName;
    }
}
