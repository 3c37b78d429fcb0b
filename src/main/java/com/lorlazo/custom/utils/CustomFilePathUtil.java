/*
 * Computes and hands out the file-system paths one custom build uses: flavor source and resource
 * folders, build outputs, tool jars, and a chain of APK files through resign, jiagu, align and
 * sign. The constructor stores its inputs, and init derives most paths once from the project dir,
 * a module chosen by terminal type, and the AppConfig's flavor and build task. Getters return
 * those stored strings, except the prod APK and mapping lookups, which scan the disk on each call.
 * Every APK step path is named from whatever prod APK is found at that moment, so the chain needs
 * a finished build first.
 */
package com.lorlazo.custom.utils;

import com.lorlazo.custom.factory.CustomManagerFactory;
import com.lorlazo.custom.generator.model.AppConfig;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

public class CustomFilePathUtil {

	/**
	 * Terminal type constant from CustomManagerFactory; it picks the module folder and where the
	 * tool jars are found.
	 */
	private int mType;

	private String mProjectDir;//project directory like Livetv5

	/**
	 * Base folder for tve3-build-tools when the terminal type is neither TERMINAL_TYPE_MOBILE nor
	 * TERMINAL_TYPE_STB.
	 */
	private String mTargetDir;

	private String mBuildDir;//temp build directory like Livetv5/app/build

	private String mOutputDir;//APK save directory like Livetv5/app/build/outputs

	private String mMappingDir;//Mapping File save directory

	private String mCustomDir;//Custom resource directory like Livetv5/app/src/<flavor>

	private String mCustomResDir;//Custom resource directory like Livetv5/app/src/<flavor>/res

	private String mCustomValuesDir;// Custom resource directory like Livetv5/app/src/<flavor>/res/values

	private String mColorClassFilePath;// Custom resource path like Livetv5/app/src/<flavor>/res/values/colors.xml

	private String mCustomVideoDir;// Custom resource path like Livetv5/app/src/<flavor>/res/raw

	private String mMainResDir;// Main resource directory like Livetv5/app/src/main/res

	private String mCustomProdApkDir;// Getting prod apk like Livetv5/app/build/outputs/apk/<buildTask>/release

	private String mJiaguApkDir;// Getting Jiagu and output apk like /Livetv5/app/build/outputs/apk/jiagu

	//app signer
	private String mApkSignerLibPath;
	/**
	 * The zipalign path is mToolsDir with "zipalign" appended directly, so toolsDir must end with
	 * a separator.
	 */
	private String mApkAlignLibPath;
	private String mJiaguProdLibPath;
	private String mJiaguUatLibPath;
	private String mCustomUatApkDir;
	private String mDebugDir;
	private String mDebugZipPath;

	private String mToolsDir;

	private String mProguardFilePath;// Livetv5/app/proguard-rules.pro

	private String mApplyMappingDir;// Livetv5/app/mapping, where a repair package's mapping.txt goes

	private boolean mEnableE2ee;

	/**
	 * terminalType 2 or 3 selects module "app" and any other value selects "tvapp". appConfig and
	 * its flavor must not be null.
	 */
	public CustomFilePathUtil(int terminalType, String targetDir, String projectDir, String toolsDir, AppConfig appConfig) {
		this.mType = terminalType;
		this.mTargetDir = targetDir;
		this.mProjectDir = projectDir;
		this.mToolsDir = toolsDir;
		init(appConfig);
	}

	/**
	 * The module defaults to tvapp and becomes app only for the two LIVEVOD terminal types; every
	 * later path hangs off project/module. Example: project /w/Livetv5, module tvapp and flavor
	 * Demo give custom dir /w/Livetv5/tvapp/src/demo and res dir /w/Livetv5/tvapp/src/demo/res.
	 */
	private void init(AppConfig appConfig) {
		String module = "tvapp";
		if (mType == CustomManagerFactory.TERMINAL_TYPE_MOBILE_LIVEVOD || mType == CustomManagerFactory.TERMINAL_TYPE_STB_LIVEVOD) {
			module = "app";
		}

		mCustomDir = mProjectDir + File.separator + module + File.separator + "src" + File.separator
				+ appConfig.getFlavor().toLowerCase();
		mCustomResDir = mCustomDir + File.separator + "res";
		mCustomValuesDir = mCustomResDir + File.separator + "values";
		mColorClassFilePath = mCustomValuesDir + File.separator + "colors.xml";
		mCustomVideoDir = mCustomResDir + File.separator + "raw";
		mMainResDir = mProjectDir + File.separator + module + File.separator + "src" + File.separator + "main"
				+ File.separator + "res";
		mBuildDir = mProjectDir + File.separator + module + File.separator + "build";
		mProguardFilePath = mProjectDir + File.separator + module + File.separator + "proguard-rules.pro";
		mApplyMappingDir = mProjectDir + File.separator + module + File.separator + "mapping";

        mOutputDir = mBuildDir + File.separator + "outputs";
        mMappingDir = mOutputDir + File.separator + "mapping";
        // Spelled out from mProjectDir rather than mBuildDir, but it yields the same build/outputs
        // prefix, followed by apk/<buildTask>/release.
        mCustomProdApkDir = mProjectDir + File.separator + module + File.separator + "build" + File.separator
                + "outputs" + File.separator + "apk" + File.separator + appConfig.getBuildTask() + File.separator + "release";
        mCustomUatApkDir = "";
        mJiaguApkDir = mProjectDir + File.separator + module + File.separator + "build" + File.separator + "outputs" + File.separator + "apk" + File.separator + "jiagu";
        // Only TERMINAL_TYPE_MOBILE and TERMINAL_TYPE_STB read the tool jars from the module
        // folder; all other types, the LIVEVOD ones included, read them from mTargetDir.
        if (mType == CustomManagerFactory.TERMINAL_TYPE_MOBILE || mType == CustomManagerFactory.TERMINAL_TYPE_STB) {
            mJiaguProdLibPath = mProjectDir + File.separator + module + File.separator + "tve3-build-tools" + File.separator + "encryptionTool-private-v4.2.6.jar";
            mJiaguUatLibPath = mProjectDir + File.separator + module + File.separator + "tve3-build-tools" + File.separator + "encryptiontool-public.jar";
            mApkSignerLibPath = mProjectDir + File.separator + module + File.separator + "tve3-build-tools" + File.separator + "apksigner.jar";
        } else {
            mJiaguProdLibPath = mTargetDir + File.separator + "tve3-build-tools" + File.separator + "encryptionTool-private-v4.2.6.jar";
            mJiaguUatLibPath = mTargetDir + File.separator + "tve3-build-tools" + File.separator + "encryptiontool-public.jar";
            mApkSignerLibPath = mTargetDir + File.separator + "tve3-build-tools" + File.separator + "apksigner.jar";
        }
        // With toolsDir /sdk/build-tools/ this gives /sdk/build-tools/zipalign.
        mApkAlignLibPath = mToolsDir + "zipalign";
        mDebugDir = mProjectDir + File.separator + module + File.separator + "build" + File.separator + "outputs" + File.separator + "debuginfo";
        // The zip lives under outputs/apk/debuginfo, while mDebugDir is outputs/debuginfo, one
        // level higher.
        mDebugZipPath = mProjectDir + File.separator + module + File.separator + "build" + File.separator + "outputs" + File.separator + "apk" + File.separator + "debuginfo" + File.separator + "debug.zip";
    }

	public String getProjectDir() {
		return mProjectDir;
	}

	public String getBuildDir() {
		return mBuildDir;
	}

	public String getMappingDir() {
		return mMappingDir;
	}

	/**
	 * Livetv5
	 */
	public String getTVAppDir() {
		// Returns the same value as getProjectDir.
		return mProjectDir;
	}

	public String getCustomDir() {
		return mCustomDir;
	}

	/**
	 * Livetv5/app/src/&lt;flavor&gt;/assets
	 */
	public String getCustomAssetsDir() {
		return mCustomDir + File.separator + "assets";
	}

	public String getCustomProguardFilePath() {
		return mProguardFilePath;
	}

	public String getCustomApplyMappingDir() {
		return mApplyMappingDir;
	}

	/**
	 * The mapping.txt that the build wrote under the mapping dir, or "" when there is none.
	 */
	public String getCustomMappingFilePath() {
		// Files.walk descends through every subfolder, and the first file named mapping.txt in
		// walk order wins; try-with-resources closes the stream.
		try (Stream<Path> files = Files.walk(new File(mMappingDir).toPath())) {
			return files.filter(file -> file.getFileName().toString().equals("mapping.txt"))
					.map(Path::toString).findFirst().orElse("");
		} catch (Exception e) {
			// A missing mapping dir makes Files.walk throw, so a missing folder and a missing file
			// both yield "".
			LogUtil.d("Get custom mapping file path error , mapping dir may not exist");
			return "";
		}
	}

	public void setEnableE2ee(boolean enableE2ee) {
		mEnableE2ee = enableE2ee;
	}

	/**
	 * Livetv5/app/src/&lt;flavor&gt;/res
	 */
	public String getCustomResDir() {
		return mCustomResDir;
	}

	/**
	 * Livetv5/app/src/&lt;flavor&gt;/res/raw
	 */
	public String getCustomVideoDir() {
		return mCustomVideoDir;
	}

	/**
	 * Livetv5/app/src/&lt;flavor&gt;/res/values
	 */
	public String getCustomValuesDir() {
		return mCustomValuesDir;
	}

	/**
	 * Livetv5/app/src/main/res
	 */
	public String getMainResDir() {
		return mMainResDir;
	}

	public String getDebugDir() {
		return mDebugDir;
	}

	public String getDebugZipPath() {
		return mDebugZipPath;
	}

	public String getJiaguLibPath(int jiaguBuildType) {
		// 0 selects the private prod encryption jar; any other value selects the public UAT jar.
		return jiaguBuildType == 0 ? mJiaguProdLibPath : mJiaguUatLibPath;
	}

	public String getApkSignerLibPath() {
		return mApkSignerLibPath;
	}

	public String getApkAlignLibPath() {
		return mApkAlignLibPath;
	}

	public String getJiaguApkDir() {
		return mJiaguApkDir;
	}

	public String getLocalPropertiesPath() {
		return getProjectDir() + File.separator + "local.properties";
	}

	public String getCustomProdApkName() {
		String prodApkPath = getCustomProdApkPath();
		File file = new File(prodApkPath);
		// With no APK found the path is "" and getName returns "". The step-name methods below
		// cannot cut that name, because substring(0, -1) throws StringIndexOutOfBoundsException.
		return file.getName();
	}
//============= app signer=============

	public String getCustomProdApkPath() {
		File apkParent = new File(mCustomProdApkDir);
		// listFiles returns null when the folder does not exist or is not a directory, as before a
		// successful build.
		File[] list = apkParent.listFiles();
		if (list == null) {
			LogUtil.d("Get custom prod apk path error , file list is null, apk may not successfully be built");
			return "";
		}

		// Returns the first regular file ending in .apk; listFiles gives no fixed order, so the
		// folder is expected to hold one APK.
		for (File file : list) {
			if (file.isFile() && file.getName().endsWith(".apk")) {
				return mCustomProdApkDir + File.separator + file.getName();
			}
		}

		return "";
	}

	/**
	 * The APK chain starts here: resign reads the built APK, and each later step reads the
	 * previous step's output inside the jiagu dir.
	 */
	public String getResignInputPath() {
		return getCustomProdApkPath();
	}

	public String getResignOutputPath() {
		String prodApkName = getCustomProdApkName();
		// The name is cut at its last ".apk" and given a step suffix, so app-release.apk becomes
		// jiagu/app-release_resigned.apk.
		String signedProdApkName = prodApkName.substring(0, prodApkName.lastIndexOf(".apk")) + "_resigned.apk";
		return getJiaguApkDir() + File.separator + signedProdApkName;
	}

	public String getJiaguInputPath() {
		return getResignOutputPath();
	}

	public String getJiaguOutputPath() {
		String prodApkName = getCustomProdApkName();
		// Same cut with the suffix _jiagu: app-release.apk gives app-release_jiagu.apk.
		String signedProdApkName = prodApkName.substring(0, prodApkName.lastIndexOf(".apk")) + "_jiagu.apk";
		return getJiaguApkDir() + File.separator + signedProdApkName;
	}

	public String getJiaguApkName() {
		File file = new File(getJiaguOutputPath());
		return file.getName();
	}

    public String getAlignInputPath(boolean enableIjm) {
        // With IJM off the jiagu step is skipped, so align reads app-release_resigned.apk instead
        // of app-release_jiagu.apk.
        if (enableIjm) {
            return getJiaguOutputPath();
        }
        return getResignOutputPath();
    }

    public String getAlignOutputPath() {
        String prodApkName = getCustomProdApkName();
        // Every step name derives from the original prod APK name, not from the step's input, so
        // suffixes never stack: align writes app-release_align.apk, not
        // app-release_jiagu_align.apk.
        String signedProdApkName = prodApkName.substring(0, prodApkName.lastIndexOf(".apk")) + "_align.apk";
        return getJiaguApkDir() + File.separator + signedProdApkName;
    }

    public String getSignInputPath() {
        return getAlignOutputPath();
    }

    public String getSignOutputPath() {
        String prodApkName = getCustomProdApkName();
        // The final output of the chain, app-release_sign.apk in the jiagu dir.
        String signedProdApkName = prodApkName.substring(0, prodApkName.lastIndexOf(".apk")) + "_sign.apk";
        return getJiaguApkDir() + File.separator + signedProdApkName;
    }

}
