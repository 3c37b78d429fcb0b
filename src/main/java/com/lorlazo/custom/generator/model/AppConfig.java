/*
 * Holds the settings for one custom app build as string maps: basic app values, server entries,
 * layout styles, functions and package paths, plus appearance objects and sign info. The
 * constructor seeds default values. Later addBasicAppConfig calls replace a default only when they
 * bring a non-empty value. setBuildParas must run before getBuildCommand or
 * getFlavorGradleProperties, because both read the flavor, env and parameters it sets. The shape
 * of the build command is then chosen by the terminal type passed to the constructor. Most getters
 * read straight from the basic map and return null for a key that was never set.
 */
package com.lorlazo.custom.generator.model;

import com.lorlazo.custom.factory.CustomManagerFactory;
import com.lorlazo.custom.utils.LogUtil;
import com.lorlazo.custom.utils.TextUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The APP base config info. It used to store the basic info get from excel file;
 * 
 *
 */
public class AppConfig {

	/**
	 * Basic version name: The custom app's version name include base verison name
	 * and the version info config in excel sheet;
	 */
	public static final String BASE_VERSION_NAME = "V1.0";

	/** The currently supported excel field names in "APP Base Info" sheet */
	public static final String BASE_VERSION_CODE = "BASE_VERSION_CODE";
	/**
	 * Each constant's value is the key used in the maps, and it can differ from the constant's
	 * name: USER_VERSION_NAME maps to "CUSTOM_VERSION_NAME", and PACKAGE_NAME maps to
	 * "CUSTOM_PACKAGE_NAME".
	 */
	public static final String PACKAGE_NAME = "CUSTOM_PACKAGE_NAME";
	public static final String USER_VERSION_CODE = "CUSTOM_USER_VERSION_CODE";
	public static final String USER_VERSION_NAME = "CUSTOM_VERSION_NAME";
	public static final String APP_FLAVOR = "CUSTOM_APP_FLAVOR";
	public static final String APP_COLOR_CLASS = "CUSTOM_APP_COLOR_CLASS";
	public static final String BRAND_ID = "CUSTOM_BRAND_ID";
	public static final String VNO_ID = "CUSTOM_VNO_ID";
	public static final String APP_ID = "CUSTOM_APP_ID";
	public static final String IJM_KEY = "CUSTOM_IJM_KEY";
	public static final String APP_NAME = "CUSTOM_APP_NAME";
	public static final String BRAND_NAME = "CUSTOM_BRAND_NAME";
	public static final String GIT_TAG = "CUSTOM_GIT_TAG";
	public static final String COMMIT_ID = "CUSTOM_COMMIT_ID";
	public static final String BUSINESS_ID = "CUSTOM_BUSINESS_ID";
	public static final String BOOT_LOAD_TYPE = "CUSTOM_BOOT_LOAD_TYPE";
	public static final String DEFAULT_LANG = "CUSTOM_DEFAULT_LANG";
	public static final String METRIC_TYPE = "CUSTOM_METRIC_TYPE";
	public static final String BUGLY_KEY = "CUSTOM_BUGLY_KEY";
	public static final String UMENG_KEY = "CUSTOM_UMENG_KEY";
	public static final String BUILD_TYPES = "BUILD_TYPES";
	public static final String CUSTOM_SUPPORT_LANG = "CUSTOM_SUPPORT_LANG";
	public static final String CUSTOM_SHARE_KEY = "CUSTOM_SHARE_KEY";
	
	
	public static final String SIGN_NAME = "SIGN_NAME";
	
	/**
	 * External you could set external info in the excel base config sheet.
	 * */
	public static final String CUSTOM_EMAIL = "CUSTOM_EMAIL";
	public static final String CUSTOM_WEBSITE = "CUSTOM_WEBSITE";
	public static final String CUSTOM_TELPHONE = "CUSTOM_TELPHONE";
	public static final String CUSTOM_FACEBOOK = "CUSTOM_FACEBOOK";
	public static final String CUSTOM_TWITTER = "CUSTOM_TWITTER";
	public static final String CUSTOM_WHATSAPP = "CUSTOM_WHATSAPP";

	/**
	 * Internal customers can self-config.
	 * 
	 */
	public static final String CUSTOM_UAT_AUTH_SERVERS = "CUSTOM_UAT_AUTH_SERVERS";
	public static final String CUSTOM_PROD_AUTH_SERVERS = "CUSTOM_PROD_AUTH_SERVERS";

	public static final String CUSTOM_DEBUG_AUTH_KEY_CIPHER = "CUSTOM_DEBUG_AUTH_KEY_CIPHER";
	public static final String CUSTOM_DEBUG_EPG_KEY_CIPHER = "CUSTOM_DEBUG_EPG_KEY_CIPHER";
	public static final String CUSTOM_DEBUG_UPGRADE_KEY_CIPHER = "CUSTOM_DEBUG_UPGRADE_KEY_CIPHER";
	public static final String CUSTOM_DEBUG_CACHE_KEY_CIPHER = "CUSTOM_DEBUG_CACHE_KEY_CIPHER";
	public static final String CUSTOM_DEBUG_API_AESKEY_CIPHER = "CUSTOM_DEBUG_API_AESKEY_CIPHER";
	public static final String CUSTOM_DEBUG_API_AESIV_CIPHER = "CUSTOM_DEBUG_API_AESIV_CIPHER";

	public static final String CUSTOM_RELEASE_AUTH_KEY_CIPHER = "CUSTOM_RELEASE_AUTH_KEY_CIPHER";
	public static final String CUSTOM_RELEASE_EPG_KEY_CIPHER = "CUSTOM_RELEASE_EPG_KEY_CIPHER";
	public static final String CUSTOM_RELEASE_UPGRADE_KEY_CIPHER = "CUSTOM_RELEASE_UPGRADE_KEY_CIPHER";
	public static final String CUSTOM_RELEASE_CACHE_KEY_CIPHER = "CUSTOM_RELEASE_CACHE_KEY_CIPHER";
	public static final String CUSTOM_RELEASE_API_AESKEY_CIPHER = "CUSTOM_RELEASE_API_AESKEY_CIPHER";
	public static final String CUSTOM_RELEASE_API_AESIV_CIPHER = "CUSTOM_RELEASE_API_AESIV_CIPHER";
	

	public static final String CUSTOM_SIGN_FILE_PATH = "CUSTOM_SIGN_FILE_PATH";
	public static final String CUSTOM_SIGN_KEY_ALIAS = "CUSTOM_SIGN_KEY_ALIAS";
	public static final String CUSTOM_KEY_PASSWORD = "CUSTOM_KEY_PASSWORD";
	public static final String CUSTOM_STORE_PASSWORD = "CUSTOM_STORE_PASSWORD";
	
	
	public static final String CUSTOM_RDNS_SERVER_USER = "CUSTOM_RDNS_SERVER_USER";
	public static final String CUSTOM_RDNS_SERVERS = "CUSTOM_RDNS_SERVERS";
	public static final String CUSTOM_CACHE_KEY_CIPHER = "CUSTOM_CACHE_KEY_CIPHER";;


	/**
	 * Apk's tag config file field;
	 */
	public static final String CHANGE_PACKAGENAME = "CHANGE_PACKAGENAME";
	public static final String SERVICE_TOKEN_COMPAT_DIR = "SERVICE_TOKEN_COMPAT_DIR";
	
	
	public static final String CUSTOM_SIGNED_TYPE = "CUSTOM_SIGNED_TYPE";
	public static final String APP_TEST = "APP_TEST";

	public static final String CUSTOM_PAYMODE = "CUSTOM_PAYMODE";

	/**
	 * These two key values are also written out as literal strings in getStringExtPath and
	 * getResExtPath, which look them up in the package map, not the basic map.
	 */
	public static final String CUSTOM_STRING_EXTERNAL_PATH = "CUSTOM_STRING_PATH";
	public static final String CUSTOM_RES_EXTERNAL_PATH = "CUSTOM_RES_PATH";
	public static final String FUNCTION_VOD = "FUNCTION_VOD";
	
	/**
	 * Apk build config field;
	 */
	public static final String BUILD_FLAVOR = "buildflavor";
	public static final String BUILD_ENV = "buildenv";
	public static final String BUILD_PARAS = "buildparas";
	

	/** APP Base Info */
	private String packageName;
	private String userVersionCode = "";
	private String userVersionName = "";
	private String appFlavor;
	private String appColorClass;
	private String appID;
	private String ijmKey;
	private String buglyKey;
	/**
	 * Keeps insertion order, so listBaseAppConfig logs the constructor defaults first, in the
	 * order they were seeded.
	 */
	private LinkedHashMap<String, String> mBasicAppConfig;
	/** Server address config in the base info */
	private LinkedHashMap<String, String> mServerMap;
	/** Display layout/style list */
	private Map<String, String> mDisplayLayoutStyleMap;
	/** Function list */
	private Map<String, String> mFunctionMap;

	/** APP path config   e.g.:
	 * <string, string>:
	 * <"temp_path", "app/src/main/res/values-en/stringExp.xml">
	 */
	private Map<String, String> mPkgMap;
	/** The flavor's build env, like: clean assembleCustomUAT: */
	private String mBuildFlavor = "";
	private String mBuildEnv = "";
	private String mBuildParas = "";
	
	/**
	 * The lower-cased flavor followed by the env, for example "customUAT". Only setBuildParas sets
	 * it, so it stays empty until that call.
	 */
	private String mBuildTask = "";

	/** The sign config info */
	private SignConfig mSignInfo;

	/** The model configs, by model key */
	private Map<String, AppAppearance> mAppAppearanceMap = new LinkedHashMap<>();

	/**
	 * The app's customize type
	 */
	private int mCustomeType = 0;

	/**
	 * The type is stored for getBuildCommand only. setBuildParas takes its own type argument and
	 * does not read this one.
	 */
	public AppConfig(int type) {
		this.mCustomeType = type;
		mBasicAppConfig = new LinkedHashMap<>();
		mServerMap = new LinkedHashMap<>();

		mDisplayLayoutStyleMap = new HashMap<>();
		mFunctionMap = new HashMap<>();

		mPkgMap = new HashMap<>();
		
		// Defaults the build type to "release" until the sheet supplies another non-empty value.
		mBasicAppConfig.put(BUILD_TYPES, "release");
		
		mBasicAppConfig.put(CUSTOM_DEBUG_AUTH_KEY_CIPHER,
				"XZE/hBnkm9FFt61BTofQovAVGFTCckXzofOsdWhOjyU=");
		mBasicAppConfig.put(CUSTOM_DEBUG_EPG_KEY_CIPHER,
				"fHE9+6Vb3XsSPvfRkuVk0bQg0ylPHBjruYAOZNlIky0=");
		mBasicAppConfig.put(CUSTOM_DEBUG_UPGRADE_KEY_CIPHER,
				"WwBfBxx0lVWtNQpUwG0jmGoDLCQNQp2DEaIwcw4zmik=");
		mBasicAppConfig.put(CUSTOM_DEBUG_CACHE_KEY_CIPHER,
				"VE9TRm9IYjR3YnBnMzFGaCs2U2h6MFp1aWhGV3JxMkg2aTAycm5XS3pucz0=");
		mBasicAppConfig.put(CUSTOM_DEBUG_API_AESKEY_CIPHER,
				"MkeMmLg2fqx6GZp71nKp3GhCZpSB01ehsQeAH6G6qjBh0zA19TLEQ4W+WAkOyhwcRKI=");
		mBasicAppConfig.put(CUSTOM_DEBUG_API_AESIV_CIPHER,
				"ETZ+3RyzsShCYqtdlaSdUkA7yH8po1VeyRpL4pbnnNP/LPH7olpiKPYY7ipFJT0JRAw=");
	
		
		mBasicAppConfig.put(CUSTOM_RELEASE_AUTH_KEY_CIPHER,
				"YXhvbENsZGE1WmZNckI3Ym9LNnpFL2hFZlM3OVpZL1B3WlpzUVBlM0JSVT0=");
		mBasicAppConfig.put(CUSTOM_RELEASE_EPG_KEY_CIPHER,
				"Z2Q5OGNJQkFVZnZmQVdGU04wNENhWWhqNy9uQUtjd2MxNTFERXV0eFE5az0=");
		mBasicAppConfig.put(CUSTOM_RELEASE_UPGRADE_KEY_CIPHER,
				"TmtXTXY3cDNXNjJGNEltbUZZc1ZhNU5EcTRkdHdLMHZ5K3NJamUwTWlmMD0=");
		mBasicAppConfig.put(CUSTOM_RELEASE_CACHE_KEY_CIPHER,
				"VE9TRm9IYjR3YnBnMzFGaCs2U2h6MFp1aWhGV3JxMkg2aTAycm5XS3pucz0=");
		mBasicAppConfig.put(CUSTOM_RELEASE_API_AESKEY_CIPHER,
				"MkeMmLg2fqx6GZp71nKp3GhCZpSB01ehsQeAH6G6qjBh0zA19TLEQ4W+WAkOyhwcRKI=");
		mBasicAppConfig.put("AAK",
				"MkeMmLg2fqx6GZp71nKp3GhCZpSB01ehsQeAH6G6qjBh0zA19TLEQ4W+WAkOyhwcRKI=");
		mBasicAppConfig.put(CUSTOM_RELEASE_API_AESIV_CIPHER,
				"ETZ+3RyzsShCYqtdlaSdUkA7yH8po1VeyRpL4pbnnNP/LPH7olpiKPYY7ipFJT0JRAw=");
		mBasicAppConfig.put("AAI",
				"ETZ+3RyzsShCYqtdlaSdUkA7yH8po1VeyRpL4pbnnNP/LPH7olpiKPYY7ipFJT0JRAw=");
		
		
		mBasicAppConfig.put(IJM_KEY, "C007F4CDE6CBCC523D84FCB9278C8E9DC8A7BD46644636C9923BE2B7853F57670CFA0AC04E72031184276D2D1762692152E4642C1426F57309614C898F8BE01C9398E3277E3D27A08B57C1F3E0E09509E67B");
	
		// The boot load type defaults to "0".
		mBasicAppConfig.put(BOOT_LOAD_TYPE, "0");
		
		/** The provider server config */
		mServerMap.put(CUSTOM_RDNS_SERVER_USER, "gist|RDNS_USER_PLACEHOLDER|gist");
		mServerMap.put(CUSTOM_RDNS_SERVERS, "web|rdns1.example|tveweb,web|rdns2.example|tveweb");
		
		// The Bugly key and the metric type are seeded into the server map, not the basic map, so
		// they are read through getServerAddress.
		mServerMap.put(BUGLY_KEY, "BUGLY_APP_ID_PLACEHOLDER");
		mServerMap.put(METRIC_TYPE, "goose");
		
		
		/** The basic contact info config*/
		mBasicAppConfig.put(CUSTOM_WEBSITE, "");
		mBasicAppConfig.put(CUSTOM_FACEBOOK, "");
		mBasicAppConfig.put(CUSTOM_TWITTER, "");
		mBasicAppConfig.put(CUSTOM_WHATSAPP, "");
		mBasicAppConfig.put(CUSTOM_TELPHONE, "");
		mBasicAppConfig.put(CUSTOM_EMAIL, "");
		
		// Pay mode defaults to "1", so isUserPay is false unless the sheet sets "2".
		mBasicAppConfig.put(CUSTOM_PAYMODE, "1");
	}

	public boolean isValid() {
		return true;
	}

	/**
	 * add the App basic config value
	 */
	public void addBasicAppConfig(String key, String value) {
		// isSupportedKey accepts every key, so only empty values are filtered out. An empty cell
		// therefore leaves the constructor default in place instead of blanking it. A repeated key
		// overwrites the value but keeps its original position in the insertion order.
		if ((isSupportedKey(key)) && !TextUtil.isEmpty(value)) {
			mBasicAppConfig.put(key, value);
		}
	}
	
	/**
	 * No filtering happens here: empty and null values are stored as given, and a repeated key
	 * replaces the earlier value.
	 */
	public void addPkgConfig(String key, String value) {
		mPkgMap.put(key, value);
	}

	public void addLayoutDisplayStyle(String key, String value) {
		mDisplayLayoutStyleMap.put(key, value);
	}

	/**
	 * Replaces the whole map, so the server defaults seeded in the constructor are gone unless the
	 * new map carries them. The passed map is kept by reference, not copied.
	 */
	public void setServerMap(LinkedHashMap<String, String> serverMap) {
		mServerMap = serverMap;
	}

	public void addServerAddress(String key, String value) {
		mServerMap.put(key, value);
	}

	/**
	 * Returns "" for an empty key, a null or empty map, or a missing key. A key that is present
	 * returns its stored value as is.
	 */
	public String getServerAddress(String key) {
		if (TextUtil.isEmpty(key) || mServerMap == null || mServerMap.size() == 0) {
			return "";
		}
		if (mServerMap.containsKey(key)) {
			return mServerMap.get(key);
		}
	
		return "";
	}

	public void addFunction(String key, String value) {
		mFunctionMap.put(key, value);
	}

	private boolean isSupportedKey(String key) {
		return true;
	}

	public void listBaseAppConfig() {
		LogUtil.d("App base config list : ---------- begin -------------");
		// Each entry is logged as "key : value", in insertion order.
		for (String key : mBasicAppConfig.keySet()) {
			LogUtil.d(key + " : " + mBasicAppConfig.get(key));
		}
		LogUtil.d("App base config list : ---------- end -------------");
	}

	public void listServer() {
		LogUtil.d("Server list : ---------- begin -------------");
		for (String key : mServerMap.keySet()) {
			LogUtil.d(key + " : " + mServerMap.get(key));
		}
		LogUtil.d("Server list : ---------- end -------------");
	}

	/**
	 * Returns the internal map itself, so changes a caller makes through it change this config.
	 */
	public Map<String, String> getBasicAppConfig() {
		return mBasicAppConfig;
	}

	public Map<String, String> getServerMap() {
		return mServerMap;
	}

	public Map<String, String> getDisplayLayoutStyleMap() {
		return mDisplayLayoutStyleMap;
	}

	public Map<String, String> getFunctionMap() {
		return mFunctionMap;
	}
	
	public String getVnoID() {
		return mBasicAppConfig.get(VNO_ID);
	}

	public String getBrandID() {
		return mBasicAppConfig.get(BRAND_ID);
	}
	
	public String getAppID() {
		return mBasicAppConfig.get(APP_ID);
	}
	
	public String getPackageName() {
		return mBasicAppConfig.get(PACKAGE_NAME);
	}

	public String getVersionName() {
		return mBasicAppConfig.get(USER_VERSION_NAME);
	}

	public String getVersionCode() {
		return mBasicAppConfig.get(USER_VERSION_CODE);
	}

	public String getBaseVersionCode() {
		return mBasicAppConfig.get(BASE_VERSION_CODE);
	}

	/**
	 * True only when the pay mode is exactly the string "2".
	 */
	public boolean isUserPay() {
		return "2".equals(mBasicAppConfig.get(CUSTOM_PAYMODE));
	}
	
	/**
	 * Falls back to "en" whenever CustomStrings rejects the configured language for the given
	 * terminal type.
	 */
	public String getDefaultLang(int terminalType) {
		// This can be null if the sheet never set the key; CustomStrings decides whether the value
		// is usable for the given terminal type.
		String defaultLang = mBasicAppConfig.get(DEFAULT_LANG);
		if(CustomStrings.isValidLanuage(terminalType, defaultLang)) {
			return defaultLang;
		}
		return "en";
	}
	
	public String getAppName() {
		return mBasicAppConfig.get(APP_NAME);
	}

	public String getBuildType() {
		return mBasicAppConfig.get(BUILD_TYPES);
	}

	public String getSupportLang() {
		return mBasicAppConfig.get(CUSTOM_SUPPORT_LANG);
	}

	public String getShareKey() {
		return mBasicAppConfig.get(CUSTOM_SHARE_KEY);
	}

	public void addAppAppearance(String key, AppAppearance appearance) {
		mAppAppearanceMap.put(key, appearance);
	}

	public Map<String, AppAppearance> getAppAppearance() {
		return mAppAppearanceMap;
	}
	
	public String getEmail() {
		return mBasicAppConfig.get(CUSTOM_EMAIL);
	}
	
	public String getPhoneNumber() {
		return mBasicAppConfig.get(CUSTOM_TELPHONE);
	}

	private void generateVersionName() {
		int versionCodeInt = 0;
		try {
			versionCodeInt = Integer.parseInt(userVersionCode);
		} catch (Exception e) {
			versionCodeInt = 0;
		}
		String finalVersionName = BASE_VERSION_NAME + "." + versionCodeInt + "_" + userVersionName;
		mBasicAppConfig.put(USER_VERSION_NAME, finalVersionName);
		
	}

	private void generateVersionCode() {
		if (TextUtil.isEmpty(userVersionCode)) {
			return;
		}
		
		String versoinCodeHead = "0000";
		String tempVersionCode = versoinCodeHead + userVersionCode;
		
		// get the last four digits.
		String tempVersionCode2 = tempVersionCode.substring((tempVersionCode.length() - 4),
				tempVersionCode.length());

		String finalVersionCode = BASE_VERSION_CODE + tempVersionCode2;
		mBasicAppConfig.put(USER_VERSION_CODE, finalVersionCode);
	}
	
	/**
	 * Flavor and env come from paras only when both are non-empty. Otherwise both are reset to
	 * defaults by type, and a single supplied value is dropped. mBuildParas is kept from paras as
	 * given and is empty if the entry is missing.
	 */
	public void setBuildParas(int type, Map<String, String> paras) {
		// With null paras, the flavor and env keep their earlier values, which start as "". A
		// missing entry in paras sets the field to null.
		if (paras != null) {
			mBuildFlavor = paras.get(BUILD_FLAVOR);
			mBuildEnv = paras.get(BUILD_ENV);
			mBuildParas = paras.getOrDefault(BUILD_PARAS, "");
		}
		
		// Both values must be non-empty. For example, flavor "Custom" and env "UAT" give
		// mBuildTask "customUAT". The env keeps its case; only the flavor is lower-cased.
		if(!TextUtil.isEmpty(mBuildFlavor) && !TextUtil.isEmpty(mBuildEnv)) {
			mBuildTask = mBuildFlavor.toLowerCase() + mBuildEnv;
		} else {
			// Fall back to default flavor and env by customize type
			if(type == CustomManagerFactory.TERMINAL_TYPE_STB_LIVEVOD || type == CustomManagerFactory.TERMINAL_TYPE_MOBILE_LIVEVOD) {
				// Both live-VOD terminal types default to "Hot" and "PROD", giving the task
				// "hotPROD". Every other type gets "Custom" and "Prod", giving "customProd".
				// mBuildParas is left as it was.
				mBuildFlavor = "Hot";
				mBuildEnv = "PROD";
				mBuildTask = mBuildFlavor.toLowerCase() + mBuildEnv;
			} else {
				mBuildFlavor = "Custom";
				mBuildEnv = "Prod";
				mBuildTask = mBuildFlavor.toLowerCase() + mBuildEnv;
			}
		}
	}

	public String getFlavor() {
		return mBuildFlavor;
	}

	public String getBuildEnv() {
		return mBuildEnv;
	}
	
	public String getBuildTask() {
		return mBuildTask;
	}
	
	/**
	 * Returns the fixed string "gradle" whatever appType is passed.
	 */
	public String getGradleProperties(int appType) {
		return "gradle";
	}

	/**
	 * Returns the build task from setBuildParas, ignoring appType, and is empty before that call.
	 */
	public String getFlavorGradleProperties(int appType) {
		return mBuildTask;
	}

	public void setSignInfo(SignConfig signInfo) {
		mSignInfo = signInfo;
	}

	public SignConfig getSignInfo() {
		return mSignInfo;
	}
	
	/**
	 * These signing getters read the basic map, separately from the SignConfig held in mSignInfo.
	 */
	public String getSignFilePath() {
		return mBasicAppConfig.get(CUSTOM_SIGN_FILE_PATH);
	}
	
	public String getKeyAlias() {
		return mBasicAppConfig.get(CUSTOM_SIGN_KEY_ALIAS);
	}

	public String getKeyPassword() {
		return mBasicAppConfig.get(CUSTOM_KEY_PASSWORD);
	}

	public String getStorePassword() {
		return mBasicAppConfig.get(CUSTOM_STORE_PASSWORD);
	}

	public String getStringExtPath() {
		return mPkgMap.get("CUSTOM_STRING_PATH");
	}

	public String getResExtPath() {
		return mPkgMap.get("CUSTOM_RES_PATH");
	}

	/**
	 * The command is built from the flavor, env and parameters set by setBuildParas; before that
	 * call they are "". For STB or MOBILE with flavor "Custom" and empty parameters on a
	 * non-Windows os, the result is "./gradlew assembleCustom " with a trailing space.
	 */
	public String getBuildCommand(String os) {
		if (mCustomeType == CustomManagerFactory.TERMINAL_TYPE_STB || mCustomeType == CustomManagerFactory.TERMINAL_TYPE_MOBILE) {
			LogUtil.d("gradlew " + "clean assemble" + mBuildFlavor + " " + mBuildParas);
			
			// The os must equal "windows" exactly; any other value, including null, gets the
			// "./gradlew" form.
			if("windows".equals(os)) {
				return "gradlew assemble" + mBuildFlavor + " " + mBuildParas;
			}
			return "./gradlew assemble" + mBuildFlavor + " " + mBuildParas;
			
		} else if (mCustomeType == CustomManagerFactory.TERMINAL_TYPE_STB_LIVEVOD) {
			// STB live-VOD uses the packing task with env and "Release" appended. For flavor "Hot"
			// and env "PROD" this gives "./gradlew packingHotPRODRelease " plus the parameters.
			if("windows".equals(os)) {
				return "gradlew packing" + mBuildFlavor + mBuildEnv + "Release " + mBuildParas;
			}
			return "./gradlew packing" + mBuildFlavor + mBuildEnv + "Release " + mBuildParas;
			
			
		} else if(mCustomeType == CustomManagerFactory.TERMINAL_TYPE_MOBILE_LIVEVOD) {
			// Mobile live-VOD uses the same pattern as STB live-VOD, but with the assemble task.
			if("windows".equals(os)) {
				return "gradlew assemble" + mBuildFlavor + mBuildEnv + "Release " + mBuildParas;
			}
			return "./gradlew assemble" + mBuildFlavor + mBuildEnv + "Release " + mBuildParas;
		}
		// Any other terminal type gets an empty command.
		return "";
	}
}
