package com.lorlazo.custom.generator.model;

import com.google.gson.annotations.SerializedName;

/**
 * One model config, parsed from the JSON that setModelConfig gets.
 */
public class AppAppearance {

	@SerializedName("app_name")
	private String appName;
	@SerializedName("version_name")
	private String versionName;
	@SerializedName("app_logo")
	private String appLogo;
	@SerializedName("loading_page")
	private String loadingPage;
	@SerializedName("login_page")
	private String loginPage;
	@SerializedName("welcome_page")
	private String welcomePage;

	public String getAppName() {
		return appName;
	}

	public String getVersionName() {
		return versionName;
	}

	public String getAppLogo() {
		return appLogo;
	}

	public String getLoadingPage() {
		return loadingPage;
	}

	public String getLoginPage() {
		return loginPage;
	}

	public String getWelcomePage() {
		return welcomePage;
	}
}
