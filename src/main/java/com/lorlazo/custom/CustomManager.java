/*
 * Turns client settings into one custom Android app build. The setters put branding, strings,
 * colors, images, server addresses and signing data into an AppConfig and a set of resource maps.
 * generateApkCode then writes project files from repository config files and from those maps, and
 * starts the image, video and mapping downloads on a small thread pool. The client values are
 * backed up before the repository configs are parsed and restored afterwards, so they win over
 * config entries with the same key. A private DownLoadMonitor waits for every download and for the
 * main pass before it calls generateApkNow. generateApkNow chains compile, re-sign, optional
 * jiagu, align and sign through BuildApkMonitor listeners and reports each step to the
 * CustomCallback.
 */
package com.lorlazo.custom;

import com.google.gson.Gson;
import com.lorlazo.custom.command.BuildApkMonitor;
import com.lorlazo.custom.factory.CompatGeneratorFactory;
import com.lorlazo.custom.factory.CompatGeneratorInterface;
import com.lorlazo.custom.factory.CustomManagerFactory;
import com.lorlazo.custom.generator.APKGenerator;
import com.lorlazo.custom.generator.AndroidManifestGenerator;
import com.lorlazo.custom.generator.AppPropertiesGenerator;
import com.lorlazo.custom.generator.ColorClassGenerator;
import com.lorlazo.custom.generator.ColorGenerator;
import com.lorlazo.custom.generator.ConfigsGenerator;
import com.lorlazo.custom.generator.DefaultLangGenerator;
import com.lorlazo.custom.generator.DimensGenerator;
import com.lorlazo.custom.generator.DrawableGenerator;
import com.lorlazo.custom.generator.IntegerGenerator;
import com.lorlazo.custom.generator.LayoutGenerator;
import com.lorlazo.custom.generator.ResGenerator;
import com.lorlazo.custom.generator.SLoadingStyleGenerator;
import com.lorlazo.custom.generator.ShareKeyGenerator;
import com.lorlazo.custom.generator.StringGenerator;
import com.lorlazo.custom.generator.ThemeGenerator;
import com.lorlazo.custom.generator.model.AppAppearance;
import com.lorlazo.custom.generator.model.AppConfig;
import com.lorlazo.custom.generator.model.CustomAttribute;
import com.lorlazo.custom.generator.model.CustomBitmapDrawable;
import com.lorlazo.custom.generator.model.CustomStrings;
import com.lorlazo.custom.generator.model.EventId;
import com.lorlazo.custom.generator.model.ResConfig;
import com.lorlazo.custom.generator.model.SLoadingStyle;
import com.lorlazo.custom.generator.model.SignConfig;
import com.lorlazo.custom.generator.model.SubEventId;
import com.lorlazo.custom.utils.CustomFilePathUtil;
import com.lorlazo.custom.utils.EncryptedStringUtil;
import com.lorlazo.custom.utils.FileUtil;
import com.lorlazo.custom.utils.LogUtil;
import com.lorlazo.custom.utils.TextUtil;
import com.lorlazo.custom.utils.VideoUtil;
import com.lorlazo.custom.utils.ZipUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Subclasses supply the dpi folder names and the app icon handling, and the whole build flow lives
 * here. One instance holds the state of one task id. generateApkCode reads the maps and fields
 * that the setters fill, so a setter called after it does not affect the files that run produces.
 */
public abstract class CustomManager {

    /**
     * Passed to AppConfig, CustomFilePathUtil, the compat generator and the string generator. It
     * selects per-type paths and languages, and the gradle properties branch in
     * generateGradleProperty.
     */
    protected int mTerminalType = 0;
    private String mProjectDir;
    private CustomCallback mCallback;
    protected AppConfig mAppConfig;


    private boolean isLauncherIconReady = false;    // icon file is downloaded ?
    private SignConfig mSignFile;                   // sign file

    /**
     * Keyed by drawable id, which also becomes the downloaded file name. The image URL setters
     * write here and generateApkCode downloads each entry. Its key set is handed to the monitor as
     * a live view, so finished downloads remove their entries from this map.
     */
    private ConcurrentMap<String, CustomBitmapDrawable> mBitmapDrawableToDownloadMap;  //需要下載的drawable連接
    private ExecutorService mDownloadExecutor;
    protected String mTemplateLayout = ""; // app layout
    private String mAppTheme = "";                   // theme for app
    private String mColorClass = "";                 // color_class for app
    private String mAdvanced = "";                   // advanced
    private String mResDir = "";
    private String mRepositoryDir;                      // repository_dir
    private String mLayoutRepositoryDir;                // 业务类型仓库目录（layout）
    private String mThemeRepositoryDir;                 // 主题仓库目录（theme）
    private String mColorRepositoryDir;                 // 颜色仓库目录（color）
    private String mAdvancedRepositoryDir;              // 高级仓库目录（advanced）
    private String mStartingVideoUrl = "";
    private String mStartingVideoCurtainUrl = "";

    /**
     * addString stores the values here already escaped and CDATA-wrapped. Language order is the
     * order of first insertion, because a put on an existing key does not move it.
     */
    private LinkedHashMap<String, CustomStrings> mStringsMap;   // 保存所有语言资源信息 key:语言简写, value: 该语言下的资源
    /**
     * The outer key is a drawable folder type from a config entry, such as drawable-xhdpi.
     * setDrawables merges into the inner map, so a later value for the same resource name wins.
     */
    private Map<String, Map<String, String>> mDrawableMap;      // 保存所有 drawable 文件夹内的自定义资源名字和资源id的源码key
    private Map<String, SLoadingStyle> mSloadingStyleMap;       // 加载进度条配置
    /**
     * Keyed by "layout,widgetId". Each value is the CustomAttribute that collects the attributes
     * set for that widget.
     */
    private Map<String, CustomAttribute> mCustomAttributeMap;   // 修改控件属性字段
    private LinkedHashMap<String, String> mColorMap; // 自定义颜色
    private LinkedHashMap<String, String> mDimensMap; // 自定义尺寸
    private LinkedHashMap<String, String> mAppPropertiesMap; // APP属性自定义
    private  LinkedHashMap<String, String> mIntegersMap; //自定义 Integers


    private APKGenerator mAPKGenerator;  // APK生产体
    /**
     * The same BuildResult object is filled for both success and failure. A field that one path
     * does not write keeps its earlier value, for example mappingTxtPath on failure.
     */
    private BuildResult mBuildResult;    // APK生产完成后，返回的成功或者失败结果
    private Progress mProgress;          // APP生产过程中 事件记录

    /**
     * mBuildOs, mEnv and mIjmApi are read only when the monitor calls generateApkNow. setOs,
     * setEnv and setIjmApi therefore still take effect if they run before the last download or
     * main-pass notification arrives.
     */
    private String mBuildOs = "linux";  // 构建所在的操作系统  linux or windows
    private int mEnv = 0;     // 生产版本环境
    private String mIjmApi = "http://203.0.113.10:9999/api";
    private DownLoadMonitor mDownloadMonitor;   // 需要下载的资源监控类
    private BuildApkMonitor mBuildApkMonitor;          // 投包 APK 监控类
    protected CustomFilePathUtil mCustomFilePathUtil;   // 自定存放资源目录
    // 备份 ~~~~~~~~~~~~~~~
    private ConcurrentHashMap<String,CustomBitmapDrawable> mBitmapDrawableToDownloadBkMap;
    /**
     * The Bk maps hold copies of the client values that backupCustomParas takes before the
     * repository config files are parsed. restoreCustomParas merges them back afterwards, so
     * client values replace same-key entries that came from those files.
     */
    private LinkedHashMap<String, String> mColorBkMap;
    private  LinkedHashMap<String,String> mDimensBkMap;
    private LinkedHashMap<String, String> mAppPropertiesBkMap;
    private LinkedHashMap<String, CustomStrings> mStringsBkMap;
    private Map<String, SLoadingStyle> mSloadingStyleBkMap;
    private Map<String, CustomAttribute> mCustomAttributeBkMap;
    private Map<String, Map<String, String>> mDrawableBkMap;

    private Map<String,String> mDisplayLayoutStyleBkMap;  // 展示模块样式配置
    private Map<String,String> mBasicAppBkConfig; // 基础 app 配置

    /**
     * When false, the chain goes from re-sign straight to alignApk and skips jiaguApk.
     * setPackageInfo and enableIJM force it to false for repair packages.
     */
    private boolean mEnableIjm = true; // 是否启动加固

    /**
     * mIsBuilding, guarded by mBuildingLock, lets only one generateApkNow proceed. The code here
     * only ever sets it to true, so a later call on the same instance logs and returns.
     */
    private final Object mBuildingLock = new Object();
    private boolean mIsBuilding = false;
    /**
     * One budget shared by the jiagu and sign failure handlers: a retry from either one takes one
     * from this count.
     */
    private int mRetry = 0;  // 失败时允许重试的次数
    /**
     * When true, addString passes each value through EncryptedStringUtil before storing it.
     * generateApkNow and generateGradleProperty also pass the flag to the APK generator, the path
     * util and the gradle config.
     */
    private boolean mEnableE2ee = false; // true: if the app is enable e2ee
    /**
     * Both are set by setPackageInfo. A repair package with a mapping address makes
     * generateApkCode download mapping.txt and add an applymapping rule to the proguard file.
     */
    private boolean isRepairPackage;
    private String mappingTxtAddress;

    // 确保客户端传递进来的参数正确，
    // 如果没有指定 Project_dir仓库的路径 ，则抛出异常
    public CustomManager(int type,String taskId, String targetDir, String projectDir, String repositoryDir, String toolsDir, Map<String, String> paras) throws Exception {
        LogUtil.d("CustomManager Version v3.0.18-beta2-SNAPSHOT");
        // Both directories must be non-empty and the project dir must exist as a directory. On any
        // failure throwException raises a checked Exception before the terminal type and the
        // config are set.
        if ((TextUtil.isEmpty(targetDir)) || TextUtil.isEmpty(projectDir)) throwException("Project dir is empty");
        File projectDirFile = new File(projectDir);
        if (!projectDirFile.exists() || !projectDirFile.isDirectory()) throwException("Project dir is not valid");
        mTerminalType = type;

        if(null == mAppConfig){
            mAppConfig = new AppConfig(mTerminalType);
        }
        // setBuildParas loads the passed paras into the config before init hands it to
        // CustomFilePathUtil and APKGenerator.
        mAppConfig.setBuildParas(type, paras);


        // 初始化
        init(type, taskId, targetDir, projectDir, repositoryDir, toolsDir);
    }


    /**
     * Stores the directories and derives the four repository subfolders once from repositoryDir.
     * Every working map and backup map starts empty. Because the subfolders are computed here, a
     * later setRepositoryDir changes only mRepositoryDir, which is used for the default language.
     * It does not change where templates, themes, colors or advanced configs are read.
     */
    private void init(int type, String taskId, String targetDir, String projectDir, String repositoryDir, String toolsDir) {

        mProjectDir = projectDir;
        mCustomFilePathUtil = new CustomFilePathUtil(type, targetDir, mProjectDir, toolsDir,mAppConfig);

        mRepositoryDir = repositoryDir;

        mLayoutRepositoryDir = mRepositoryDir + File.separator + "layout";
        mThemeRepositoryDir = mRepositoryDir + File.separator + "theme";
        mColorRepositoryDir = mRepositoryDir + File.separator + "color";
        mAdvancedRepositoryDir = mRepositoryDir + File.separator +"advanced";

        mBitmapDrawableToDownloadMap = new ConcurrentHashMap<>();
        mStringsMap = new LinkedHashMap<>();
        mDrawableMap = new HashMap<>();
        mSloadingStyleMap = new HashMap<>();
        mCustomAttributeMap = new HashMap<>();
        mColorMap = new LinkedHashMap<>();
        mAppPropertiesMap = new LinkedHashMap<>();
        mDimensMap =  new LinkedHashMap<>();
        mIntegersMap = new LinkedHashMap<String, String>();


        // BuildResult and Progress carry the task id on every report. mCallback is still null when
        // the APKGenerator below is created, so setCallback forwards the callback to it later.
        mBuildResult = new BuildResult();
        mBuildResult.taskId = taskId;
        mProgress = new Progress();
        mProgress.taskId = taskId;

        // 生产体APK 赋值
        mAPKGenerator = new APKGenerator(taskId, mCallback, mAppConfig);

        // 备份用的参数
        mBitmapDrawableToDownloadBkMap = new ConcurrentHashMap<>();
        mColorBkMap = new LinkedHashMap<>();
        mDimensBkMap = new LinkedHashMap<>();
        mAppPropertiesBkMap = new LinkedHashMap<>();
        mStringsBkMap = new LinkedHashMap<>();
        mSloadingStyleBkMap = new HashMap<>();
        mCustomAttributeBkMap = new HashMap<>();
        mDrawableBkMap = new HashMap<>();
        mDisplayLayoutStyleBkMap = new HashMap<>();
        mBasicAppBkConfig = new HashMap<>();


        // 投包 APK监控
        mBuildApkMonitor = new BuildApkMonitor();
    }

    /**
     * addString reads this flag at insertion time. Strings added before this call stay as they
     * were given.
     */
    public void setEnableE2ee(boolean enableE2ee) {
        this.mEnableE2ee = enableE2ee;
    }


    // 是否是补包
    public void setPackageInfo(boolean isRepairPackage, String mappingTxtAddress){
        // For a repair package, jiagu is turned off and IS_APP_HARDENED is stored as "0" through
        // the TYPE_INFO path. A non-repair call leaves both unchanged. enableIJM also checks
        // isRepairPackage, so either call order ends with jiagu disabled.
        this.isRepairPackage = isRepairPackage;
        this.mappingTxtAddress = mappingTxtAddress;
        if(isRepairPackage){
            mEnableIjm = false; // 不需要加固
            // 打包是否加固之平台参数
            setCustomData(CustomData.TYPE_INFO, "IS_APP_HARDENED", "0"); // 不需要加固
        }
    }


    // 基礎 app config
    public void setBasicAPPConfigs(String key, String value) {

        if(null == mAppConfig){
            mAppConfig = new AppConfig(mTerminalType);
        }
        // Every TYPE_INFO entry from setCustomData ends up here, including the alias keys that
        // setCustomData adds for some keys.
        mAppConfig.addBasicAppConfig(key, value);
    }

    // package name
    public void setPkgProperties(String key, String value) {

        if(null == mAppConfig){
            mAppConfig = new AppConfig(mTerminalType);
        }
        mAppConfig.addPkgConfig(key, value);
    }

    // 配置实例
    public void setModelConfig(String key, String value) {

        if(null == mAppConfig){
            mAppConfig = new AppConfig(mTerminalType);
        }

        // value is JSON for AppAppearance, and key is a suffix added to every generated name. With
        // key "kids", the app name becomes string app_name_kids and the logo becomes drawable
        // ic_launcher_kids. A null result from Gson skips everything, and malformed JSON lets
        // Gson's exception propagate.
        Gson gson = new Gson();
        // 解析 模板配置
        AppAppearance appAppearance = gson.fromJson(value, AppAppearance.class);

        if (null != appAppearance){

            // 保存成对象
            mAppConfig.addAppAppearance(key, appAppearance);

            // Every name gets the suffix, so none of them equals app_name. addString therefore
            // wraps them in CDATA without adding the prod and uat variants.
            LinkedHashMap<String, String> stringsMap = new LinkedHashMap<>();
            String appName = appAppearance.getAppName();
            if(!TextUtil.isEmpty(appName)){
                stringsMap.put("app_name_"+key, appName);
            }

            String versionName = appAppearance.getVersionName();
            if(!TextUtil.isEmpty(versionName)){
                stringsMap.put("version_name_"+key, versionName);
            }

            // 设置到所有支持的语言的 strings 中
            String supportLangs = mAppConfig.getSupportLang();
            // The comma list is split without trimming, and each part goes through setStrings,
            // where addString drops languages it does not accept. With an empty list these two
            // strings are not stored at all.
            if(!TextUtil.isEmpty(supportLangs)){
                String[] langs = supportLangs.split(",");
                for(String lang : langs){
                    setStrings(lang, stringsMap);
                }
            }


            // 设置成为 图片
            String appLogo = appAppearance.getAppLogo();
            // The images use the same suffix. convert2SubEventId matches only exact ids, so these
            // downloads report their progress as DOWNLOAD_OTHERS.
            if(!TextUtil.isEmpty(appLogo)) {
                // 启动图标
                setBitmapUrl("ic_launcher_"+key, appLogo);
            }

            // 加载背景
            String loadBg = appAppearance.getLoadingPage();
            if(!TextUtil.isEmpty(loadBg)){
                setBitmapUrl("load_bg_"+key, loadBg);
            }

            // 登录背景
            String loginBg = appAppearance.getLoginPage();
            if(!TextUtil.isEmpty(loginBg)){
                setBitmapUrl("login_bg_"+key, loginBg);
            }

            // 欢迎背景   welcome_page
            String welcomeBg = appAppearance.getWelcomePage();
            if(!TextUtil.isEmpty(welcomeBg)){
                setBitmapUrl("welcome_bg_"+key, welcomeBg);
            }

        }

    }



    // 功能配置
    public void addFunctionConfigs(String key, String value) {
        if(null == mAppConfig){
            mAppConfig = new AppConfig(mTerminalType);
        }
        mAppConfig.addFunction(key, value);
    }


    /**客户端需要设置的 一些属性值*/

    // app 启动icon
    public void setLauncherIconUrl(String url, String freeTrialUrl) {

        // The free-trial icon falls back to the main URL. ("a", null) queues both ic_launcher and
        // ic_launcher_freetrial from "a"; (null, "b") queues only ic_launcher_freetrial; two empty
        // URLs queue nothing. processResource calls this with one side null, so a later
        // ic_launcher entry replaces an earlier ic_launcher_freetrial URL.
        if (!TextUtil.isEmpty(url)) {
            CustomBitmapDrawable icon = processBitmapUrl("ic_launcher", url);
            mBitmapDrawableToDownloadMap.put(icon.id, icon);
        }

        if(TextUtil.isEmpty(freeTrialUrl)){
            if (TextUtil.isEmpty(url)) {
                return;
            }
            freeTrialUrl = url;
        }

        CustomBitmapDrawable iconTrial = processBitmapUrl("ic_launcher_freetrial", freeTrialUrl);
        mBitmapDrawableToDownloadMap.put(iconTrial.id, iconTrial);
    }

    //设置图片连接
    public void setBitmapUrl(String key, String url) {
        // An empty key or URL is ignored. A repeated key replaces the earlier URL, because the map
        // is keyed by drawable id.
        if (TextUtil.isEmpty(key) || TextUtil.isEmpty(url)) {
            return;
        }
        CustomBitmapDrawable bitmap = processBitmapUrl(key, url);
        mBitmapDrawableToDownloadMap.put(key, bitmap);
    }


    // 处理图片资源
    private void processResource(String key, String value){
        // The three special keys do extra work before the generic setBitmapUrl at the end, which
        // for them puts the same id again. bootvideo_curtain has no break, so it falls through to
        // setBitmapUrl. It also records the URL in mStartingVideoCurtainUrl, and an empty value
        // returns before any image is queued.
        switch (key) {
            case "ic_launcher":
                setLauncherIconUrl(value, null);
                break;
            case "ic_launcher_freetrial":
                setLauncherIconUrl(null, value);
                break;
            // 启动视频幕布 的url
            case "bootvideo_curtain":
                mStartingVideoCurtainUrl = value;
                if(TextUtil.isEmpty(mStartingVideoCurtainUrl)) return;
                CustomBitmapDrawable curtain = processBitmapUrl("bootvideo_curtain", mStartingVideoCurtainUrl);
                mBitmapDrawableToDownloadMap.put(curtain.id, curtain);
        }
        setBitmapUrl(key, value);
    }


    // 解析 图片 链接
    private CustomBitmapDrawable processBitmapUrl(String name, String url) {
        // format comes from the URL through FileUtil.getDrawableUrlFormat. It is later passed to
        // the download and, for icons, to checkAppIcon.
        CustomBitmapDrawable bitmapDrawable = new CustomBitmapDrawable();
        bitmapDrawable.downloadUrl = url;
        bitmapDrawable.id = name;
        bitmapDrawable.format = FileUtil.getDrawableUrlFormat(url);

        return bitmapDrawable;
    }


    // 解析 软件加载进度条 属性: style,color,extraColor
    private void processSloadingStyle(String name, String value) {
        // value must have exactly three comma-separated parts: style, color and extra color, in
        // that order. "a,#FFFFFF,#000000" gives style a, color #FFFFFF and extra color #000000.
        // Any other part count is logged and dropped, and a null value throws NullPointerException
        // at split.
        String[] values = value.split(",");
        if (values.length != 3) {
            LogUtil.e("process sloading style error : id " + name + " ; value : " + value);
            return;
        }

        SLoadingStyle sLoadingStyle = new SLoadingStyle();
        sLoadingStyle.style = values[0];
        sLoadingStyle.color = values[1];
        sLoadingStyle.extraColor = values[2];
        mSloadingStyleMap.put(name, sLoadingStyle);

    }

    /**
     * 服务器地址
     */

    public void setServerAddress(LinkedHashMap<String, String> serverMap) {
        // These three use mAppConfig without the null check the other setters do. The constructor
        // creates the config, so it is present after construction.
        mAppConfig.setServerMap(serverMap);

    }

    public void addServerAddress(String key, String adress) {
        mAppConfig.addServerAddress(key, adress);
    }
    public String getServerAddress(String key) {
        return mAppConfig.getServerAddress(key);
    }

    // 资源仓库路径
    public void setRepositoryDir(String dir) {
        mRepositoryDir = dir;
    }

    // 配置主题 名称
    public void setAppTheme(String name) {
        mAppTheme = name;
    }
    public String getAppTheme() {
        return mAppTheme;
    }

    // 配置APP模板
    public void setAppTemplate(String name) {
        // An empty name is only logged. checkEnvironment later rejects an empty template, color
        // class or theme before any resource is generated.
        if (TextUtil.isEmpty(name)) {
            LogUtil.e("Template name is null , default value will work.");
        }
        mTemplateLayout = name;
    }
    public String getTemplateLayout() {
        return mTemplateLayout;
    }

    // 配置 APP 某个色系
    public void setAppColorClass(String name) {
        if (TextUtil.isEmpty(name)) {
            LogUtil.e("ColorClass name is null , default value will work.");
        }
        mColorClass = name;
    }
    public String getColorClass() {
        return mColorClass;
    }

    public void setColor(String id, String colorValue) {
        // An empty id or value is logged but still stored. setCustomDataMap filters out empty
        // entries before it calls here.
        if (TextUtil.isEmpty(id) || TextUtil.isEmpty(colorValue)) {
            LogUtil.e("id or colorValue is empty");
        }
        mColorMap.put(id, colorValue);
    }

    // 自定义尺寸
    public void setDimens(String id, String dimenValue) {
        if (TextUtil.isEmpty(id) || TextUtil.isEmpty(dimenValue)) {
            LogUtil.e("id or dimenValue is empty");
        }

        mDimensMap.put(id, dimenValue);

    }

    /**
     * IntegerGenerator writes this map in generateApkCode. It has no backup copy, so
     * restoreCustomParas does not put client values back over config-file entries with the same
     * id.
     */
    public void setIntegers(String id, String integerValue) {
        if (TextUtil.isEmpty(id) || TextUtil.isEmpty(integerValue)) {
            LogUtil.e("id or integerValue is empty");
        }
        mIntegersMap.put(id, integerValue);
    }

    // APP属性自定义
    public void setAppProperties(String id, String propertiesValue) {
        if (TextUtil.isEmpty(id) || TextUtil.isEmpty(propertiesValue)) {
            LogUtil.e("id or propertiesValue is empty");
        }
        mAppPropertiesMap.put(id, propertiesValue);
    }

    /**
     * 如果有需要，可以指定 res 目录
     * @param dir
     */
    public void setRes(String dir) {
        if(TextUtil.isEmpty(dir)){
            LogUtil.e("dir is empty");
        }
        mResDir = dir;
    }

    /**
     * generateApkCode replaces mAdvanced with the name from the compat generator before it reads
     * the advanced config. A name set here is therefore not the one that run uses.
     */
    public void setAdavancedConfig(String name) {
        mAdvanced = name;
    }

    public void addLayoutDisplayStyle(String key, String value) {
        // An empty value is logged and ignored; otherwise the pair goes into the config's display
        // layout style map. backupCustomParas also copies that map.
        if (TextUtil.isEmpty(value)){
            // 没有效值
            LogUtil.e("Layout is invalid!");
            return;
        }
        if(null == mAppConfig){
            mAppConfig = new AppConfig(mTerminalType);
        }

        mAppConfig.addLayoutDisplayStyle(key, value);
    }

    // 处理启动视频
    public void setLoadingVideoUrl(String videoUrl,String curtainUrl) {
        // An empty video URL leaves every field untouched. A non-empty one sets
        // CUSTOM_BOOT_LOAD_TYPE to "1" even without a curtain, and the curtain image is queued
        // only when its URL is given. Whether or not there is a curtain, handleBootupVideo
        // extracts frames once the video has downloaded.
        if(TextUtil.isEmpty(videoUrl)){
            return;
        }
        // 视频
        mStartingVideoUrl = videoUrl;
        // 幕布
        mStartingVideoCurtainUrl = curtainUrl;

        mAppConfig.addBasicAppConfig("CUSTOM_BOOT_LOAD_TYPE", "1");

        // 如果没有幕布  则不处理幕布
        if(TextUtil.isEmpty(curtainUrl)) {
            return;
        }



        CustomBitmapDrawable curtain = processBitmapUrl("bootvideo_curtain", mStartingVideoCurtainUrl);
        mBitmapDrawableToDownloadMap.put(curtain.id, curtain);

    }

    // 背景设置
    public void setLoadingBackgroundUrl(String url) {
        // There is no empty check here, so an empty url still queues main_bg. main_bg is also the
        // file that copyVideoCurtain falls back to.
        CustomBitmapDrawable mainBg = processBitmapUrl("main_bg", url);
        mBitmapDrawableToDownloadMap.put(mainBg.id, mainBg);
    }

    /**
     * 修改内置图片资源:
     * 同名资源会被覆盖
     * @param dir    drawable 目录
     * @param drawables 资源名与资源 key
     */
    public void setDrawables(String dir, HashMap<String, String> drawables) {
        // Calls for the same dir merge into one map rather than replacing it.
        // DrawableGenerator.copyHDpiDrawableFile reads the result in generateApkCode.
        if (drawables == null || drawables.size() == 0) {
            LogUtil.d("drawables map is empty, do not need to setDrawables");
            return;
        }
        // 获取 当前dir 下面的 drawable 目录
        Map<String, String> customDrawables = mDrawableMap.get(dir);
        if (customDrawables == null) {
            customDrawables = new HashMap<>();
        }
        customDrawables.putAll(drawables);
        mDrawableMap.put(dir, customDrawables);
    }

    /**
     * key是languge "en","zh" ...
     * map的内容，语言资源内容
     * @param lan
     * @param strings
     */
    public void setStrings(String lan, LinkedHashMap<String, String> strings) {
        addString(lan, strings);
    }

    // 加入string Map 中
    private void addString(String lan, LinkedHashMap<String, String> strings) {
        // Languages are validated per terminal type, and a rejected language is logged at debug
        // level and its whole map dropped.
        if (!CustomStrings.isValidLanuage(mTerminalType, lan)) {
            LogUtil.d("Language '" + lan + "' is invalid!");
            return;
        }
        // A new CustomStrings is put into mStringsMap only at the end, after its values are
        // filled.
        CustomStrings customStrings = mStringsMap.get(lan);
        if (customStrings == null) {
            customStrings = new CustomStrings();
            customStrings.language = lan;
        }
        LinkedHashMap<String, String> lanStringMap = customStrings.stringMap;
        // Each value goes through optional E2EE handling, then escaping, then CDATA wrapping. With
        // E2EE off, a null value throws NullPointerException at the startsWith checks.
        for (String stringName : strings.keySet()) {
            String stringValue = strings.get(stringName);

            //check if is encrypted string
            if (mEnableE2ee) {
                stringValue = EncryptedStringUtil.handleEncryptedStringToRes(stringValue);
            }
            //考虑到?和@作为开头的字符资源,添加\转义符
            if ((stringValue.startsWith("?")) || (stringValue.startsWith("@"))) {
                // A leading ? or @ is escaped: "@home" becomes "\@home" and is then stored as
                // "<![CDATA[\@home]]>".
                stringValue = "\\" + stringValue;
            }
            LogUtil.d("[addString] lang = " + lan + "; stringName = " + stringName + "; stringValue = " + stringValue);

            //增加过滤，当stringValue有带CDATA的时候，不需要在加一层CDATA
            if (!stringValue.startsWith("<![CDATA")) {
                // For app_name "Foo", app_name and app_name_prod become "<![CDATA[Foo]]>" and
                // app_name_uat becomes "<![CDATA[Foo(TEST)]]>". Any other name gets only its own
                // wrapped entry.
                if ("app_name".equals(stringName)) {
                    lanStringMap.put("app_name_prod", "<![CDATA[" + stringValue + "]]>");
                    lanStringMap.put("app_name_uat", "<![CDATA[" + stringValue + "(TEST)" + "]]>");
                    lanStringMap.put("app_name", "<![CDATA[" + stringValue + "]]>");
                } else {
                    lanStringMap.put(stringName, "<![CDATA[" + stringValue + "]]>");
                }
            } else {
                if ("app_name".equals(stringName)) {
                    lanStringMap.put("app_name_prod", stringValue);
                    // "(TEST)" goes inside the CDATA section, before its closing marker
                    lanStringMap.put("app_name_uat", stringValue.replaceFirst("]]>$", "(TEST)]]>"));
                    lanStringMap.put("app_name", stringValue);
                } else {
                    lanStringMap.put(stringName, stringValue);
                }
            }
        }
        mStringsMap.put(lan, customStrings);
    }

    // 加入string Map 中
    private void addString(String lan, String key, String value) {
        // Stores value exactly as given, with no escaping, CDATA wrapping or app_name variants.
        // restoreCustomParas uses this overload because the backed-up values were already
        // processed by the other overload. Unlike that overload, a new CustomStrings is put into
        // the map before the value is added.
        if (!CustomStrings.isValidLanuage(mTerminalType, lan)) {
            LogUtil.d("Langurage '" + lan + "' is invalid!");
            return;
        }
        CustomStrings customStrings = mStringsMap.get(lan);
        if (customStrings == null) {
            customStrings = new CustomStrings();
            customStrings.language = lan;
            mStringsMap.put(lan, customStrings);
        }
        Map<String, String> lanStringMap = customStrings.stringMap;

        lanStringMap.put(key, value);


    }

    /**
     * Replaces any earlier style under the same name, without validation.
     */
    public void setSLoadingStyle(String name, String style, String color, String extraColor) {
        SLoadingStyle sLoadingStyle = new SLoadingStyle();
        sLoadingStyle.style = style;
        sLoadingStyle.color = color;
        sLoadingStyle.extraColor = extraColor;
        mSloadingStyleMap.put(name, sLoadingStyle);
    }
    /**
     * Same format as processSloadingStyle, but a wrong part count returns without logging.
     */
    public void setSLoadingStyle(String key, String value) {
        String[] values = value.split(",");
        if (values.length != 3) return;
        String style = values[0];
        String color = values[1];
        String extraColor = values[2];
        setSLoadingStyle(key, style, color, extraColor);
    }



    /**
     * There is one entry per widget of a layout file, keyed "layout,widgetId". Each call adds the
     * attribute to that widget's entry.
     */
    public void setCustomLayoutAttribute(String layout, String widgetId, String attributeName, String attributeValue) {
        // All four parts must be non-empty; otherwise the call is logged and ignored.
        if (TextUtil.isEmpty(layout) || TextUtil.isEmpty(widgetId) || TextUtil.isEmpty(attributeName) || TextUtil.isEmpty(attributeValue)) {
            LogUtil.e("error custom attribute : " + layout + " , " + widgetId + " ," + attributeName + " , " + attributeValue);
            return;
        }
        String key = layout + "," + widgetId;
        CustomAttribute customAttribute = null;
        if (mCustomAttributeMap.containsKey(key)) {
            customAttribute = mCustomAttributeMap.get(key);
        } else {
            customAttribute = CustomAttribute.newCustomAttribute(layout, widgetId);
        }
        customAttribute.layoutFile = layout;
        customAttribute.id = widgetId;
        customAttribute.addCustomAttributes(attributeName, attributeValue);
        mCustomAttributeMap.put(key, customAttribute);

    }
    public void setCustomLayoutAttribute(String key, String value) {
        if (TextUtil.isEmpty(key) || TextUtil.isEmpty(value)) {
            LogUtil.e("error custom attribute : " + key + " , " + value);
            return;
        }


        // key is "layout,widgetId" and value is "attributeName,attributeValue". ("main,btn_ok",
        // "textColor,#FFFFFF") sets textColor on btn_ok in layout main. Parts after the second
        // comma are ignored. A key or value with no comma throws ArrayIndexOutOfBoundsException.
        String[] layoutAndId = key.split(",");
        String[] attributePair = value.split(",");
        String layout = layoutAndId[0];
        String widgetId = layoutAndId[1];
        String attributeName = attributePair[0];
        String attributeValue = attributePair[1];
        setCustomLayoutAttribute(layout, widgetId, attributeName, attributeValue);
    }


    // 生产APK 代码
    public void generateApkCode() {


        // Runs synchronously until the downloads are handed to the executor. The build itself
        // starts on whichever thread last makes the monitor ready. On later runs the monitor is
        // reset, not replaced, so its drawable, video and main-pass flags start over.
        onProgress(EventId.PREPARE_RESOURCE, 0, 0, "prepare resource start", Status.start, 0);
        if (mDownloadMonitor == null) {
            mDownloadMonitor = new DownLoadMonitor();
        } else {
            mDownloadMonitor.reset();
        }

        //检测环境变量是否合法
        Map<String, Object> ret = checkEnvironment();
        // A failed check reports INVALID_PARAS through progress and sendFailed, and returns before
        // any resource is generated.
        Boolean result = (Boolean) ret.get("result");
        if (!result) {
            onProgress(EventId.PREPARE_RESOURCE, 0, ErrorCode.INVALID_PARAS, "prepare resource failed", Status.finish, 0);
            sendFailed(ErrorCode.INVALID_PARAS, (String) ret.get("errMsg"));
            return;
        }

        // The backup must come before generateResInternal, because config files parsed there write
        // into the same maps. restoreCustomParas then puts the client values back over them.
        // Example: client color primary=#FF0000 and template config primary=#00FF00 give #FF0000
        // in the generated colors.
        backupCustomParas();  // 备份自定义参数
        //生成配置文件
        CompatGeneratorInterface compatGenerator = CompatGeneratorFactory.getCompatGenerator(mTerminalType);
        compatGenerator.generateConfig(mAppConfig.getBrandID(),mAppConfig.getAppID(), mAppConfig);

        // 创建 签名文件
        if(!TextUtil.isEmpty(mAppConfig.getSignFilePath())){
            // An explicit sign file path builds the SignConfig from the app config, and
            // checkEnvironment has already required its passwords and alias. The name is set to
            // the full path too. Without a path, the compat generator supplies the sign config.
            mSignFile = new SignConfig();
            mSignFile.setKeyAlias(mAppConfig.getKeyAlias());
            mSignFile.setKeyPwd(mAppConfig.getKeyPassword());
            mSignFile.setStorePwd(mAppConfig.getStorePassword());
            mSignFile.setPath(mAppConfig.getSignFilePath());
            mSignFile.setName(mAppConfig.getSignFilePath());
        }else{
            // 创建 签名文件
            mSignFile = compatGenerator.getSignFile(mProjectDir, mAppConfig.getBrandID(), mAppConfig.getAppID(), mAppConfig);
        }

        mAppConfig.setSignInfo(mSignFile);
        // 高级配置
        mAdvanced = compatGenerator.getAdvancedConfig(mAppConfig.getBrandID(), mAppConfig.getAppID());
        /**
         * 开始进行复制文件
         */
        generateResInternal();

        // 外接资源
        generateResExternal();

        // Restoring after generateResExternal lets client values win over every config source, the
        // external one included.
        restoreCustomParas(); // 需要恢复所有待处理的参数

        if (mDownloadExecutor == null) {
            // A single pool of two threads is created once and reused for drawable, video and
            // mapping downloads. Its threads are daemons, so an idle pool keeps no process alive.
            mDownloadExecutor = Executors.newFixedThreadPool(2, runnable -> {
                Thread thread = Executors.defaultThreadFactory().newThread(runnable);
                thread.setDaemon(true);
                return thread;
            });
        }
        final String targetBitmapBaseDir = mCustomFilePathUtil.getCustomResDir() + File.separator;
        // 下载 图片
        mDownloadMonitor.registerDownloadingDrawables(mBitmapDrawableToDownloadMap.keySet());
        // The registered set is the live key view of the download map, so each finished download
        // also removes its id from that map. When nothing was queued, drawables are marked
        // finished at once.
        if (mBitmapDrawableToDownloadMap != null && !mBitmapDrawableToDownloadMap.isEmpty()) {
            for (String drawableId : mBitmapDrawableToDownloadMap.keySet()) {
                final CustomBitmapDrawable bmpDrawable = mBitmapDrawableToDownloadMap.get(drawableId);

                FileUtil.DownloadCallback downloadCallback = new FileUtil.DownloadCallback() {
                    @Override
                    public void onFnished(boolean success, String format) {
                        // Non-icon drawables keep isStandardFormat true. An icon is transformed
                        // only when checkAppIcon accepts it. A rejected icon makes the monitor end
                        // the run with RESOURCE_FORMAT_FAIL.
                        boolean isStandardFormat = true;

                        if (success) {
                            bmpDrawable.downloaded = true;
                            //检查下载后的 app_icon 文件
                            if (isAppIcon(bmpDrawable.id)) {
                                isStandardFormat = checkAppIcon(bmpDrawable.id, format);
                                if (isStandardFormat) {
                                    transformAppIcon(bmpDrawable.id, format);
                                }
                            }

                            onProgress(EventId.PREPARE_RESOURCE, convert2SubEventId(bmpDrawable.id), 0, " download success " + bmpDrawable.id, Status.finish, 0);
                        } else {
                            LogUtil.e("[Download] Bitmap download failed , url : " + bmpDrawable.downloadUrl);
                            onProgress(EventId.PREPARE_RESOURCE, convert2SubEventId(bmpDrawable.id), ErrorCode.DOWNLOAD_DRAWABLE_FAIL, " download failed " + bmpDrawable.id, Status.finish, 0);

                        }
                        // This callback runs on an executor thread. Locking the monitor here and
                        // inside the notify method takes the same reentrant lock.
                        synchronized (mDownloadMonitor) {
                            mDownloadMonitor.downloadDrawableResultNotify(bmpDrawable, success, isStandardFormat);
                        }
                    }
                };
                onProgress(EventId.PREPARE_RESOURCE, convert2SubEventId(bmpDrawable.id), 0, "start to download " + bmpDrawable.id, Status.start, 0);
                // Icons go into the getIconDefaultDpi folder and other images into the
                // getDefaultDpi folder. checkAppIcon and copyVideoCurtain look in the icon folder.
                String targetBitmapDir = targetBitmapBaseDir + (isAppIcon(bmpDrawable.id) ? getIconDefaultDpi() : getDefaultDpi());
                FileUtil.downloadDrawable(mDownloadExecutor, bmpDrawable.downloadUrl, targetBitmapDir, bmpDrawable.id, bmpDrawable.format, downloadCallback); // 下载图片资源
            }
        } else {
            mDownloadMonitor.downloadDrawableResultNotify(true);
        }


        // 下载启动视频
        if (!TextUtil.isEmpty(mStartingVideoUrl)) {

            // When the callback reports no format, this URL-derived format names the file that
            // handleBootupVideo reads.
            String videoFormat = FileUtil.getVideoUrlFormat(mStartingVideoUrl); // 处理客户端没有指定 videoFormat 的情况
            FileUtil.DownloadCallback downloadCallback = new FileUtil.DownloadCallback() {
                @Override
                public void onFnished(boolean success, String format) {
                    if (success) {
                        LogUtil.d("Starting video download sucess");
                        onProgress(EventId.PREPARE_RESOURCE, SubEventId.DOWNLOAD_VIDEO, 0, " download video success", Status.finish, 0);
                        handleBootupVideo(TextUtil.isEmpty(format) ? videoFormat : format); // 格式为空的由videoFormat 补齐
                    } else {
                        LogUtil.e("[Download] Video download failed , url : " + mStartingVideoUrl);
                        // The failure reaches the client through the monitor. The monitor ends the
                        // run with DOWNLOAD_VIDEO_FAIL unless a drawable also failed or an icon
                        // was rejected.
                        onProgress(EventId.PREPARE_RESOURCE, SubEventId.DOWNLOAD_VIDEO, 0, " download video failed", Status.finish, 0);
                    }


                    synchronized (mDownloadMonitor) {
                        mDownloadMonitor.downloadVideoResultNotify(success);
                    }
                }
            };
            onProgress(EventId.PREPARE_RESOURCE, SubEventId.DOWNLOAD_VIDEO, 0, " start to download video ", Status.start, 0);
            FileUtil.downloadStartingVideo(mDownloadExecutor, mStartingVideoUrl, mCustomFilePathUtil, downloadCallback);

        } else {
            mDownloadMonitor.downloadVideoResultNotify(true);
        }

        // 下载 mapping.txt
        if (isRepairPackage && !TextUtil.isEmpty(mappingTxtAddress)) {

            // handleProguardRule runs before the monitor is notified. The applymapping rule is
            // therefore in the file before any build this notification could start.
            FileUtil.DownloadCallback downloadCallback = new FileUtil.DownloadCallback() {
                @Override
                public void onFnished(boolean success, String format) {
                    if (success) {
                        LogUtil.d("Starting mapping.txt download sucess");
                        onProgress(EventId.PREPARE_RESOURCE, 110, 0, " download mapping.txt success", Status.finish, 0);
                        handleProguardRule();
                    } else {
                        LogUtil.e("[Download] mapping.txt download failed , url : " + mappingTxtAddress);
                        onProgress(EventId.PREPARE_RESOURCE, 110, 0, " download mapping.txt failed", Status.finish, 0);
                    }

                    synchronized (mDownloadMonitor) {
                        mDownloadMonitor.downloadMappingTxtResultNotify(success);
                    }
                }
            };
            onProgress(EventId.PREPARE_RESOURCE, 110, 0, " start to download video ", Status.start, 0);
            FileUtil.downloadMappingTxtWithUrl(mDownloadExecutor, mappingTxtAddress, mCustomFilePathUtil, downloadCallback);

        } else {
            mDownloadMonitor.downloadMappingTxtResultNotify(true);
        }


        // 保存 系统的 默认语言
        DefaultLangGenerator.generate(mCustomFilePathUtil, mRepositoryDir, mAppConfig.getDefaultLang(mTerminalType));
        // 取出 原本 strings 文件来拷贝
        StringGenerator.copyStringRes(mTerminalType, mCustomFilePathUtil, mAppConfig.getStringExtPath(), mAppConfig.getDefaultLang(mTerminalType));

        // 生成strings.xml 文件
        StringGenerator.generate(mTerminalType, mCustomFilePathUtil,  mStringsMap, mAppConfig.getDefaultLang(mTerminalType));
        // 生成 dimens.xml
        DimensGenerator.generate(mCustomFilePathUtil, mDimensMap);
        //生成 integers.xml
        IntegerGenerator.generate(mCustomFilePathUtil,mIntegersMap);
        // 生成 appProperties
        AppPropertiesGenerator.generate(mCustomFilePathUtil, mAppPropertiesMap);

        // 生成 color.xml
        ColorGenerator.generate(mCustomFilePathUtil, mColorMap);
        // 内置图片资源
        DrawableGenerator.copyHDpiDrawableFile(mCustomFilePathUtil, mDrawableMap);
        //内置自定义加载属性
        SLoadingStyleGenerator.generateSloadingStyleXml(mCustomFilePathUtil, mSloadingStyleMap);
        // 添加自定义layout属性
        LayoutGenerator.generateCustomLayout(mCustomFilePathUtil, mCustomAttributeMap);
        // 生成 gradle 属性文件
        if (!generateGradleProperty(mTerminalType)) {
            // generateGradleProperty has already reported the failure. Returning here leaves
            // isMainProcedureFinished false, so no build starts for this run, even after the
            // downloads end.
            return;
        }

        // 動態生成 AndroidManifest.xml
        AndroidManifestGenerator.generate(mCustomFilePathUtil, mAppConfig);


        // A null share key skips writing the key file, while an empty but non-null key is still
        // passed to ShareKeyGenerator.
        String shareKey = mAppConfig.getShareKey();
        if(shareKey != null){
            generateShareKey(shareKey);
        }

        // The flag is set last, and then the monitor is asked. If every download has already
        // finished, the build starts here; otherwise it starts later on the thread whose
        // notification completes the set.
        mDownloadMonitor.isMainProcedureFinished = true;
        mDownloadMonitor.generateApkIfReady();
    }

    // 在 proguard 规则中加入 applymapping

    private void handleProguardRule() {
        // Adds one -applymapping line to the custom proguard file unless a non-comment line
        // already contains it. A mapping dir ending in "mapping" gives "-applymapping
        // mapping/mapping.txt"; any other dir gives "-applymapping mapping.txt".
        String customProguardFilePath = mCustomFilePathUtil.getCustomProguardFilePath(); //  proguard-rules.pro
        String customMappingDir = mCustomFilePathUtil.getCustomApplyMappingDir(); // 文件相对于 proguard 路径

        boolean hasApplyMappingRule = false;

        String applyMappingRule = "-applymapping mapping.txt"; // 约定 不传文件夹
        if(customMappingDir.endsWith("mapping")){ // mapping 放在 mapping 目录下
            applyMappingRule = "-applymapping mapping/mapping.txt";
        }

        List<String> lines = new ArrayList<>();
        // The reader and the writer open the same file, and the whole file is read before anything
        // is written. An IOException, such as a missing file, is printed and the rule is not
        // added.
        try (BufferedReader reader = new BufferedReader(new FileReader(customProguardFilePath));
             BufferedWriter writer = new BufferedWriter(new FileWriter(customProguardFilePath, true))) {

            // The writer appends, so only a missing rule is written.
            String currentLine;
            while ((currentLine = reader.readLine()) != null) {
                // Comment lines are skipped, so a "#-applymapping mapping.txt" line does not count
                // as present.
                if (!currentLine.trim().startsWith("#")) {
                    if (currentLine.contains(applyMappingRule)) {
                        hasApplyMappingRule = true;
                    }
                }
            }

            if(!hasApplyMappingRule){
                lines.add(applyMappingRule);
            }

            for (String line : lines) {
                writer.write(line);
                writer.newLine();
            }
            writer.flush();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册结果回调
     *
     * @param callback
     */
    public void setCallback(CustomCallback callback) {
        // A null callback keeps the current one. The generator is updated too, because it was
        // created while mCallback was still null.
        if (callback != null) {
            mCallback = callback;
            if (mAPKGenerator != null) {
                mAPKGenerator.setCallback(callback);
            }
        }
    }


    public void setOs(String os) {
        mBuildOs = os;
    }

    public void setEnv(int env) {
        mEnv = env;
    }

    public void setIjmApi(String ijmApi) {
        mIjmApi = ijmApi;
    }


    /**
     * 代码生成后，手动调投包接口
     */
    public void buildApk() {

        // mDownloadMonitor is created in generateApkCode, so calling this first throws
        // NullPointerException. If the monitor is not ready yet, this only records that a build
        // was requested.
        mDownloadMonitor.generateApkIfReady();
    }


    public void buildApk(CustomCallback callback) {
        // This replaces mCallback, which generateApkNow passes to the sign listener, but it does
        // not update mAPKGenerator, which keeps the callback given to setCallback.
        if (callback != null) {
            mCallback = callback;
        }
        mDownloadMonitor.generateApkIfReady();
    }


    /**
     * 投包
     */
    private void generateApkNow(final String os, final int env, final String ijmApi, final CustomCallback callback) {
        // Reached from the monitor on whichever thread completed readiness. os, env, ijmApi and
        // callback are final captures, so every listener in the chain uses the values current when
        // the build started.
        synchronized (mBuildingLock) {
            if (mIsBuilding) {
                LogUtil.d("apk is building...");
                return;
            }

            mIsBuilding = true;
        }

        // E2EE is passed to the generator and the path util only now, so setEnableE2ee can still
        // change until the build begins.
        mAPKGenerator.setEnableE2ee(mEnableE2ee);
        mCustomFilePathUtil.setEnableE2ee(mEnableE2ee);
        onProgress(EventId.PREPARE_RESOURCE, 0, 0, "prepare resource success", Status.finish, 0);

        // On success each listener starts the next stage: build, then reSignApk, then jiaguApk
        // when mEnableIjm is set (otherwise alignApk), then alignApk, then signApk, then the
        // result. The listeners are registered under build, resign, jiagu, align and sign before
        // generateApk starts the first stage.
        BuildApkMonitor.ResultUpdateListener buildResultUpdateListener = new BuildApkMonitor.ResultUpdateListener() {

            @Override
            public void onResultSuccess() {
                LogUtil.d("Build APK finish : starting resign procedure : ");
                onProgress(EventId.COMPILE, 0, 0, "compile success", Status.finish, 0);
                // The jiagu apk folder is created before re-signing, even when jiagu is off.
                File file = new File(mCustomFilePathUtil.getJiaguApkDir());
                if (!file.exists()) {
                    file.mkdirs();
                }
                mAPKGenerator.reSignApk(os, mCustomFilePathUtil, mSignFile, mBuildApkMonitor,mEnableIjm);
            }

            @Override
            public void onResultFailed(String errMsg) {
                // Build, re-sign and align failures end the run at once; only jiagu and sign
                // failures use mRetry.
                LogUtil.e("APK build build apk failed!");
                onProgress(EventId.COMPILE, 0, ErrorCode.BUILD_FAIL, "compile failed", Status.finish, 0);
                sendFailed(ErrorCode.BUILD_FAIL, errMsg);
            }
        };

        BuildApkMonitor.ResultUpdateListener resignResultUpdateListener = new BuildApkMonitor.ResultUpdateListener() {

            @Override
            public void onResultSuccess() {
                LogUtil.d("Build APK finish : starting jiagu procedure : ");
                onProgress(EventId.RESIGN, 0, 0, "resign success", Status.finish, 0);
                // With jiagu off, re-sign success goes straight to alignApk; with jiagu on,
                // alignment waits for the jiagu listener.
                if (mEnableIjm) {
                    mAPKGenerator.jiaguApk(os, env, ijmApi, mCustomFilePathUtil, mBuildApkMonitor);
                } else {
                    mAPKGenerator.alignApk(os, mCustomFilePathUtil, mSignFile, mBuildApkMonitor,mEnableIjm);
                }
            }

            @Override
            public void onResultFailed(String errMsg) {
                LogUtil.e("APK build build apk failed!");
                onProgress(EventId.RESIGN, 0, 2, "resign failed", Status.finish, 0);
                sendFailed(ErrorCode.RESIGN_FAIL, errMsg);
            }
        };

        BuildApkMonitor.ResultUpdateListener jiaguResultUpdateListener = new BuildApkMonitor.ResultUpdateListener() {

            @Override
            public void onResultSuccess() {
                onProgress(EventId.IJM, 0, 0, "ijm success", Status.finish, 0);
                mAPKGenerator.alignApk(os, mCustomFilePathUtil, mSignFile, mBuildApkMonitor,mEnableIjm);
            }


            @Override
            public void onResultFailed(String errMsg) {
                // With setRetryCount(2), the first two jiagu failures each call
                // BuildApkMonitor.retry and run jiaguApk again, and a third failure reports
                // IJM_FAIL. A sign failure in between would use one of the same two retries.
                if (mRetry > 0) {
                    LogUtil.d("jiaguResultUpdateListener retry jiagu, mRetry = " + mRetry);
                    --mRetry;
                    mBuildApkMonitor.retry(BuildApkMonitor.RETRY_TYPE_IJM);
                    mAPKGenerator.jiaguApk(os, env, ijmApi, mCustomFilePathUtil, mBuildApkMonitor);
                } else {
                    LogUtil.e("APK build jiagu apk failed!");
                    onProgress(EventId.IJM, 0, ErrorCode.IJM_FAIL, "ijm failed", Status.finish, 0);
                    sendFailed(ErrorCode.IJM_FAIL, "ijm failed");
                }
            }

        };

        BuildApkMonitor.ResultUpdateListener alignResultUpdateListener = new BuildApkMonitor.ResultUpdateListener() {

            @Override
            public void onResultSuccess() {
                onProgress(EventId.ALIGN, 0, 0, "align success", Status.finish, 0);
                mAPKGenerator.signApk(os, mCustomFilePathUtil, mSignFile, mBuildApkMonitor,mEnableIjm);
            }

            @Override
            public void onResultFailed(String errMsg) {
                LogUtil.e("APK build align apk failed!");
                onProgress(EventId.ALIGN, 0, ErrorCode.ALIGN_FAIL, "align failed", Status.finish, 0);
                sendFailed(ErrorCode.ALIGN_FAIL, "align failed");
            }
        };

        BuildApkMonitor.ResultUpdateListener signResultUpdateListener = new BuildApkMonitor.ResultUpdateListener() {

            @Override
            public void onResultSuccess() {
                onProgress(EventId.SIGN, 0, 0, "sign success", Status.finish, 0);
                // Success writes onto the shared BuildResult, and uatAppPath is always empty here.
                // backupDebugInfo runs even when there is no callback. The result goes to the
                // callback captured when the build started, and isSucess is set back to false if
                // the signed output path is empty, while errCode stays SUCCESS.
                mBuildResult.errCode = ErrorCode.SUCCESS;
                mBuildResult.appId = mAppConfig.getAppID();
                mBuildResult.versionName = mAppConfig.getVersionName();
                mBuildResult.versionCode = mAppConfig.getVersionCode();
                mBuildResult.isSucess = true;
                mBuildResult.prodAppPath = mCustomFilePathUtil.getSignOutputPath();
                mBuildResult.uatAppPath = "";
                mBuildResult.debugInfoPath = mCustomFilePathUtil.getDebugZipPath();
                mBuildResult.originalApkPath = mCustomFilePathUtil.getJiaguInputPath();
                mBuildResult.mappingTxtPath = mCustomFilePathUtil.getCustomMappingFilePath();
                backupDebugInfo();
                LogUtil.d("APK sign finished, prod path : " + mBuildResult.prodAppPath);
                LogUtil.d("APK sign finished, original path : " + mBuildResult.originalApkPath);
                LogUtil.d("APK sign finished, uat path : " + mBuildResult.uatAppPath);
                LogUtil.d("debugInfo path : " + mBuildResult.debugInfoPath);
                if (callback != null) {
                    if(TextUtil.isEmpty(mBuildResult.prodAppPath)){
                        mBuildResult.isSucess = false;
                    }
                    callback.onBuildFinished(mBuildResult);
                }
            }

            @Override
            public void onResultFailed(String errMsg) {
                // With retries left and jiagu on, a sign failure runs jiaguApk again, which leads
                // through align back to sign via the listeners above. With jiagu off, it recreates
                // the jiagu folder and signs again. Both paths take from the same mRetry.
                if (mRetry > 0) {
                    LogUtil.d("signResultUpdateListener retry jiagu again");
                    onProgress(EventId.SIGN, 0, ErrorCode.SIGN_FAIL, "sign failed", Status.finish, 0);
                    --mRetry;
                    if (mEnableIjm) {
                        mBuildApkMonitor.retry(BuildApkMonitor.RETRY_TYPE_IJM);
                        mAPKGenerator.jiaguApk(os, env, ijmApi, mCustomFilePathUtil, mBuildApkMonitor);
                    } else {
                        File file = new File(mCustomFilePathUtil.getJiaguApkDir());
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        mBuildApkMonitor.retry(BuildApkMonitor.RETRY_TYPE_SIGN);
                        mAPKGenerator.signApk(os, mCustomFilePathUtil, mSignFile, mBuildApkMonitor,mEnableIjm);
                    }
                } else {
                    LogUtil.e("APK build sign apk failed!");
                    onProgress(EventId.SIGN, 0, ErrorCode.SIGN_FAIL, "sign failed", Status.finish, 0);
                    sendFailed(ErrorCode.SIGN_FAIL, "sign failed");
                }
            }
        };

        // Registration happens before generateApk, so each listener is in place before its stage
        // can report.
        mBuildApkMonitor.registerResultUpdateListener("build", buildResultUpdateListener);
        mBuildApkMonitor.registerResultUpdateListener("resign", resignResultUpdateListener);
        mBuildApkMonitor.registerResultUpdateListener("jiagu", jiaguResultUpdateListener);
        mBuildApkMonitor.registerResultUpdateListener("align", alignResultUpdateListener);
        mBuildApkMonitor.registerResultUpdateListener("sign", signResultUpdateListener);

        // The build type is read from the config only now, at build time.
        mAPKGenerator.setBuildType(mAppConfig.getBuildType());
        mAPKGenerator.generateApk(os, mCustomFilePathUtil, mAppConfig, mBuildApkMonitor);
    }

    /**
     * type - key - value
     * String
     *
     * @param type
     * type TYPE_RESOURCE                 = 1;
     *             TYPE_FUNCTION                 = 2;
     *             TYPE_INFO                     = 3;
     *             TYPE_LAYOUT                   = 4;
     *             TYPE_COLORS                   = 5;
     *             TYPE_STRING                    = 6;
     *             TYPE_SERVE_ADDRESS             = 7;
     *             TYPE_THEME                     = 8;
     *             TYPE_VIDEO                     = 9;
     *             TYPE_SLOADING                  = 10;
     *             TYPE_ADVANCED                = 11;
     *             TYPE_COLOR                     = 12;
     *             TYPE_DIMENS                    = 13;
     *             TYPE_APPPROPERTIES             = 14;
     *             TYPE_TEMPLATE                  = 15;
     *             TYPE_PKG                      = 16;
     *             TYPE_MODEL_CONFIG             = 17;
     *
     */
    public void setCustomData(int type, String key, String value) {
        // Routes one key/value to the setter for its type. TYPE_STRING has no case, so type 6 and
        // any unknown type are logged and ignored.
        LogUtil.d("[setCustomData]type = " + type +"; key = " + key + "; value = " + value);
        switch (type) {
            case CustomData.TYPE_RESOURCE:
                processResource(key, value); // 处理图片资源
                break;

            case CustomData.TYPE_FUNCTION:
                addFunctionConfigs(key, value);
                break;

            case CustomData.TYPE_INFO:
                // TYPE_INFO always stores the original key. Three keys are also stored under a
                // short alias: CUSTOM_RELEASE_API_AESKEY_CIPHER as AAK,
                // CUSTOM_RELEASE_API_AESIV_CIPHER as AAI, and CUSTOM_PACKAGE_NAME as
                // applicationId.
                if("CUSTOM_RELEASE_API_AESKEY_CIPHER".equals(key)){
                    setBasicAPPConfigs("AAK", value);
                }
                if("CUSTOM_RELEASE_API_AESIV_CIPHER".equals(key)){
                    setBasicAPPConfigs("AAI", value);
                }
                // 增加 默认的 applicationId
                if("CUSTOM_PACKAGE_NAME".equals(key)){
                    setBasicAPPConfigs("applicationId", value);
                }

                setBasicAPPConfigs(key, value);
                break;

            case CustomData.TYPE_LAYOUT:
                addLayoutDisplayStyle(key, value);
                break;

            case CustomData.TYPE_COLORS:
                // AppColorClass
                setAppColorClass(value);
                break;

            case CustomData.TYPE_SERVE_ADDRESS:
                // CUSTOM_PROD_AUTH_SERVERS is stored twice, the second time as AUTH_SERVERS.
                // checkEnvironment requires the first name to be set.
                if("CUSTOM_PROD_AUTH_SERVERS".equals(key)){
                    // 兼容 auth
                    addServerAddress("AUTH_SERVERS", value);
                }
                addServerAddress(key, value);
                break;

            case CustomData.TYPE_THEME:
                // AppTheme
                setAppTheme(value);
                break;

            case CustomData.TYPE_VIDEO:
                // TYPE_VIDEO passes no curtain, so a non-empty video URL sets
                // mStartingVideoCurtainUrl to null. A curtain already queued by a
                // bootvideo_curtain resource stays queued.
                setLoadingVideoUrl(value, null);
                break;

            case CustomData.TYPE_SLOADING:
                processSloadingStyle(key, value);
                break;

            case CustomData.TYPE_ADVANCED:
                setAdavancedConfig(value);
                break;

            case CustomData.TYPE_COLOR:
                setColor(key, value);
                break;

            case CustomData.TYPE_DIMENS:
                setDimens(key, value);
                break;

            case CustomData.TYPE_APPPROPERTIES:
                setAppProperties(key, value);
                break;

            case CustomData.TYPE_TEMPLATE:
                setAppTemplate(value);
                break;
            case CustomData.TYPE_PKG:
                setPkgProperties(key, value);
                break;
            case CustomData.TYPE_MODEL_CONFIG:
                setModelConfig(key, value);
                break;
        }

    }

    /**
     * type - {key-value}
     * Hash Map
     *
     * @param resList
     */
    public void setCustomDataMap(List<ResConfig> resList) {
        // Entries with any empty part are skipped, and the types are tested in the order below. A
        // type containing "string" is a string entry even if it also starts with drawable. String
        // entries and local drawable entries are grouped per type and applied after the loop, each
        // group in its insertion order; every other entry is applied immediately.
        Map<String, LinkedHashMap<String, String>> stringMap = new LinkedHashMap<>();
        HashMap<String, HashMap<String, String>> drawableMap = new HashMap<>();

        for (ResConfig config : resList) {
            String type = config.getType();
            String id = config.getId();
            String value = config.getValue();
            if (TextUtil.isEmpty(type) || TextUtil.isEmpty(id) || TextUtil.isEmpty(value)) continue;
            if ("color".equals(type)) {
                setCustomData(CustomData.TYPE_COLOR, id, value);
            } else if ("dimens".equals(type)) {
                setDimens(id, value);
            } else if("integer".equals(type)){
                setIntegers(id,value);
            }else if (type.contains("string")) {

                // type == string_en 字符串处理
                Map<String, String> map = stringMap.computeIfAbsent(type, k -> new LinkedHashMap<>());
                // Strings are collected under their full type, such as string_en, and the language
                // is cut out of it after the loop.
                map.put(id, value);
            } else if (type.startsWith("drawable")) {
                // A value not starting with "http" is a drawable name kept under its folder type,
                // such as drawable-xhdpi. A value that does, https included, is downloaded through
                // processResource instead.
                if (!value.startsWith("http")) { // 内置图片
                    Map<String, String> map = drawableMap.computeIfAbsent(type, k -> new HashMap<>());
                    map.put(id, value);
                } else { // 外地图片
                    setCustomData(CustomData.TYPE_RESOURCE, id, value);

                }
            } else if ("properties".equals(type)) {
                setAppProperties(id, value);
            } else if ("resource".equals(type)) {
                setRes(value);
            } else if ("config".equals(type)) {
                setCustomData(CustomData.TYPE_INFO, id, value);
            } else if ("layout".equals(type)) {
                setCustomData(CustomData.TYPE_LAYOUT, id, value);
            }else if("attribute".equals(type)){
                // id is "layout_widget_attribute": "main_btnok_textColor" gives layout main,
                // widget btnok and attribute textColor. Only the first three underscore parts are
                // read, so "activity_main_btn_text" gives layout activity, widget main and
                // attribute btn. Fewer than three parts throws ArrayIndexOutOfBoundsException.
                String[] tag = id.split("_");
                if(!TextUtil.isEmpty(tag[0]) && !TextUtil.isEmpty(tag[1]) && !TextUtil.isEmpty(tag[2])){
                    setCustomLayoutAttribute(tag[0],tag[1],tag[2],value);
                }
            }
        }

        for (String key : stringMap.keySet()) {
            LinkedHashMap<String, String> map = stringMap.get(key);
            if (map != null) {
                // string_en gives en
                String lan = key.substring(key.indexOf("_") + 1);
                setStrings(lan, map);
            }
        }
        for (String key : drawableMap.keySet()) {
            HashMap<String, String> map = drawableMap.get(key);
            if (map != null) {
                setDrawables(key, map);
            }
        }
    }

    /**
     * Always throws, so a constructor check that fails stops construction.
     */
    private void throwException(String message) throws Exception {
        throw new Exception(message);
    }


    // 自定义数据
    public class CustomData {
        /**
         * Type codes accepted by setCustomData. TYPE_STRING has no branch there; strings are set
         * through setStrings or through string_ entries in setCustomDataMap.
         */
        public static final int TYPE_RESOURCE = 1;       //图片资源
        public static final int TYPE_FUNCTION = 2;       //功能模块
        public static final int TYPE_INFO = 3;           //基本信息
        public static final int TYPE_LAYOUT = 4;         // 添加布局（不是更改布局）

        public static final int TYPE_COLORS = 5;          //修改颜色样式
        public static final int TYPE_STRING = 6;          //修改strings.xml
        public static final int TYPE_SERVE_ADDRESS = 7;   //服务地址
        public static final int TYPE_THEME = 8;           //样式
        public static final int TYPE_VIDEO = 9;           //启动视频资源
        public static final int TYPE_SLOADING = 10;       //sloading
        public static final int TYPE_ADVANCED = 11;
        public static final int TYPE_COLOR = 12;
        public static final int TYPE_DIMENS = 13;
        public static final int TYPE_APPPROPERTIES = 14;
        public static final int TYPE_TEMPLATE = 15;
        public static final int TYPE_PKG = 16;   // 包配置
        public static final int TYPE_MODEL_CONFIG = 17;
    }

    // APK 投包结果
    public class BuildResult {
        /**
         * Filled by sendFailed on failure and by the sign listener on success. errMsg is written
         * only on the failure path and mappingTxtPath only on the success path.
         */
        public String taskId;

        public String appId;
        public String versionName;
        public String versionCode;
        public boolean isSucess;
        public int errCode;
        public String errMsg;
        public String prodAppPath;
        public String uatAppPath;
        public String debugInfoPath;
        public String originalApkPath;
        public String mappingTxtPath;
    }


    // 客户端需要實現 方法來 利用上面的生成结果
    public interface CustomCallback {
        /**
         * These methods are called on whatever thread raised the event: the caller of
         * generateApkCode for early failures, or the download executor's threads for download
         * events.
         */
        void onProgress(Progress progress);

        void onBuildFinished(BuildResult buildResult);
    }

    // 执行进度
    public static class Progress {
        /**
         * onProgress reuses one instance, and the download threads write to it concurrently. A
         * callback that keeps the reference sees it overwritten by later events, so it should copy
         * any fields it needs after the call.
         */
        public String taskId;
        public int eventId;
        public int subEventId;
        public int errCode;
        public String message;
        public long timestamp;
        public int status;
        public int progress;

        @Override
        public String toString() {
            return "Progress{" +
                    "taskId='" + taskId + '\'' +
                    ", eventId=" + eventId +
                    ", subEventId=" + subEventId +
                    ", errCode=" + errCode +
                    ", message='" + message + '\'' +
                    ", timestamp=" + timestamp +
                    ", status=" + status +
                    ", progress=" + progress +
                    '}';
        }
    }

    //  执行进度
    public class Status {
        /**
         * Used as Progress.status: start when a step begins, and finish on both success and
         * failure, with errCode telling which.
         */
        public final static int start = 0;
        public final static int finish = 1;
    }

    // 错误码ErrorCode
    public class ErrorCode {
        /**
         * DOWNLOAD_DRAWABLE_FAIL is also the code sent when only mapping.txt failed. The progress
         * event for any failed download check carries it as well.
         */
        public final static int SUCCESS = 0;   //成功

        public final static int INVALID_PARAS = 1; //经过checkEnvironment检测失败
        public final static int BUILD_FAIL = 2;    //cmd生产体过程失败
        public final static int RESIGN_FAIL = 3;   //自动签名失败
        public final static int IJM_FAIL = 4;     //加固失败
        public final static int ALIGN_FAIL = 5;    //对齐失败
        public final static int SIGN_FAIL = 6;     //签名失败
        public final static int GENERATE_GRADLE_PROPERTY_FAIL = 7;// 生成gradle属性错误
        public final static int DOWNLOAD_DRAWABLE_FAIL = 8;// 下载资源错误
        public final static int DOWNLOAD_VIDEO_FAIL = 9;// 下载Video错误
        public final static int RESOURCE_FORMAT_FAIL = 10;// 资源格式错误
    }


    // 這個類 監控所有 要下载的资源
    private class DownLoadMonitor {

        /**
         * The four Finished flags record that each part has reported. The four Ready and format
         * flags start true and are only set to false by the notify methods, so one failure stays
         * recorded. reset returns only the drawable and video flags.
         */
        public boolean isDrawableDownloadFinished = false; //是否下载完成LAUNCHER，背景等其他图片资源
        public boolean isVideoDownloadFinished = false; //是否完成启动视频的下载
        public boolean isMappingTxtDownloadFinished = false; //是否完成 mapping.txt 的下载
        public boolean isMainProcedureFinished = false; // 主要流程 不包含资源下载
        public boolean isStartBuildWhenReady = false;   // 判断下载跑完后，是否直接开始打包
        public boolean isAllDrawableReady = true;       // 是否下载drawable 全部下载正常
        public boolean isAllStandardFormat = true;      // 是否所有 app icon 格式都正确
        public boolean isAllVideoReady = true;          // 是否下载 启动 video 都正常
        public boolean isMappingTxtReady = true;        // 是否下载 mapping.txt 都正常

        /**
         * The live key set handed over by registerDownloadingDrawables.
         */
        private Set<String> mDownloadingDrawableList;


        /**
         * Sets the drawable, video and main-pass flags back to false and the drawable and video
         * health flags back to true, ready for a new generateApkCode run.
         */
        public void reset() {
            synchronized (this) {
                isDrawableDownloadFinished = false;
                isVideoDownloadFinished = false;
                isMainProcedureFinished = false;
                isStartBuildWhenReady = false;
                isAllDrawableReady = true;
                isAllVideoReady = true;
            }
        }

        public void registerDownloadingDrawables(Set<String> list) {
            mDownloadingDrawableList = list;
        }

        /**
         * With three queued drawables, the first two calls leave the set non-empty and the third
         * empties it, which sets isDrawableDownloadFinished. If any one of them failed,
         * isAllDrawableReady stays false, and the readiness check ends the run with an error
         * instead of building.
         */
        public void downloadDrawableResultNotify(CustomBitmapDrawable drawable, boolean success, boolean isStandard) {
            synchronized (this) {
                mDownloadingDrawableList.remove(drawable.id);
                if (mDownloadingDrawableList.isEmpty()) {
                    isDrawableDownloadFinished = true;
                }
                if (!success) {
                    isAllDrawableReady = success;
                }
                if (!isStandard) {
                    isAllStandardFormat = isStandard;
                }

            }
            if (isReadyToBuild()) {
                generateApkNow(mBuildOs, mEnv, mIjmApi, mCallback);
            }
        }

        /**
         * Used when no drawable was queued. result is not read.
         */
        public void downloadDrawableResultNotify(boolean result) {

            synchronized (this) {
                mDownloadingDrawableList.clear();
                isDrawableDownloadFinished = true;

            }
            if (isReadyToBuild()) {
                generateApkNow(mBuildOs, mEnv, mIjmApi, mCallback);
            }

        }

        /**
         * Called once per run, either from the video download callback or directly with true when
         * there is no video URL.
         */
        public void downloadVideoResultNotify(boolean result) {
            synchronized (this) {
                isVideoDownloadFinished = true;
                if (!result) {
                    isAllVideoReady = result;
                }
            }
            if (isReadyToBuild()) {
                generateApkNow(mBuildOs, mEnv, mIjmApi, mCallback);
            }
        }

        public void downloadMappingTxtResultNotify(boolean result) {
            synchronized (this) {
                isMappingTxtDownloadFinished = true;
                if (!result) {
                    isMappingTxtReady = result;
                }
            }
            if (isReadyToBuild()) {
                generateApkNow(mBuildOs, mEnv, mIjmApi, mCallback);
            }
        }

        /**
         * Returns true only when all four parts have reported and all four health flags hold. When
         * all have reported but something failed, it sends the failure itself and returns false,
         * so callers just skip the build. A rejected icon format wins, then a drawable failure,
         * then a video failure. If drawables and video are both fine, the mapping download failed.
         */
        public boolean isReadyToBuild() {
            synchronized (this) {
                if (isDrawableDownloadFinished && isVideoDownloadFinished && isMainProcedureFinished && isMappingTxtDownloadFinished) {
                    if (isAllDrawableReady && isAllVideoReady && isAllStandardFormat && isMappingTxtReady) {
                        return true;
                    }

                    int errCode = ErrorCode.SUCCESS;
                    String errMsg = "";
                    if (!isAllStandardFormat) {
                        errCode = ErrorCode.RESOURCE_FORMAT_FAIL;
                        errMsg = "Wrong format!";
                    } else if (isAllDrawableReady && isAllVideoReady) {
                        errCode = ErrorCode.DOWNLOAD_DRAWABLE_FAIL;
                        errMsg = "download mapping.txt fail";
                    } else {
                        errCode = !isAllDrawableReady ? ErrorCode.DOWNLOAD_DRAWABLE_FAIL : ErrorCode.DOWNLOAD_VIDEO_FAIL;
                        errMsg = !isAllDrawableReady ? "download drawable fail" : "download video fail";
                    }
                    // The progress event always carries DOWNLOAD_DRAWABLE_FAIL; the specific code
                    // goes in the sendFailed result.
                    onProgress(EventId.PREPARE_RESOURCE, 0, ErrorCode.DOWNLOAD_DRAWABLE_FAIL, "prepare resource failed", Status.finish, 0);
                    sendFailed(errCode, errMsg);
                }
                return false;
            }
        }

        /**
         * Builds at once when ready. Otherwise it records the request and leaves the build to the
         * notification that completes readiness.
         */
        public void generateApkIfReady() {
            synchronized (this) {
                if (!isReadyToBuild()) {
                    isStartBuildWhenReady = true;
                } else {
                    generateApkNow(mBuildOs, mEnv, mIjmApi, mCallback);
                }
            }
        }
    }

    // 读取config.txt 文件信息
    private void parseResConfig(String sourceDir, String name) {
        // Reads a UTF-8 config.txt from sourceDir/name, or from sourceDir itself when name is
        // empty, and passes its entries to setCustomDataMap. An empty sourceDir or a missing file
        // is logged and skipped.
        if (TextUtil.isEmpty(sourceDir)) {
            LogUtil.d("expert file name is empty");
            return;
        }
        String configFilePath = TextUtil.isEmpty(name) ? sourceDir + File.separator + "config.txt" : sourceDir + File.separator + name + File.separator + "config.txt";
        File configFile = new File(configFilePath);
        if (!configFile.exists()) {

            LogUtil.d("templete file not exists, skip");
            return;
        }
        List<ResConfig> resList = new ArrayList<>();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(new FileInputStream(configFile), "UTF-8"));
            String lineTxt = "";
            while ((lineTxt = br.readLine()) != null) {
                // Each line is type[##split##]id[##split##]value, with the separator matched
                // literally. "color[##split##]primary[##split##]#FF0000" gives a color entry.
                // Lines with any other part count are skipped, including lines whose last field is
                // empty, because split drops trailing empty strings.
                String[] attrs = lineTxt.split("\\[##split##\\]");
                if (attrs == null || attrs.length != 3) continue;
                String type = attrs[0];
                String id = attrs[1];
                String value = attrs[2];
                // 格式不对直接过滤掉
                if (TextUtil.isEmpty(type) || TextUtil.isEmpty(id) || TextUtil.isEmpty(value)) continue;
                ResConfig resConfig = new ResConfig();
                resConfig.setType(type);
                resConfig.setId(id);
                resConfig.setValue(value);
                resList.add(resConfig);
            }
            if (resList.size() > 0) {
                setCustomDataMap(resList);
            }
        } catch (Exception e) {
            // Any exception, one from setCustomDataMap included, is printed, and the entries not
            // yet applied are lost. The reader is still closed in finally.
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Collects the files a build used into one zip at mBuildResult.debugInfoPath: the custom
     * folder, the mapping folder, and the gradle, flavor gradle and flavor properties files.
     * debugInfoPath must be set first, and both sendFailed and the sign listener set it before
     * calling.
     */
    private void backupDebugInfo() {
        LogUtil.d("backup files for debug");
        String gradlePropertiesFilePath = mProjectDir + File.separator + mAppConfig.getGradleProperties(mTerminalType) + ".properties";
        String flavorGradlePropertiesFilePath = mProjectDir + File.separator + mAppConfig.getFlavorGradleProperties(mTerminalType) + ".properties";
        // Flavor "Demo" gives demo.properties, the same name generateGradleProperty writes.
        String propertiesFilePath = mProjectDir + File.separator + mAppConfig.getFlavor().toLowerCase() + ".properties";
        File debugDir = new File(mCustomFilePathUtil.getDebugDir());
        if (debugDir.exists()) {
            debugDir.delete();
        }
        File debugZip = new File(mBuildResult.debugInfoPath);
        if (debugZip.exists()) {
            debugZip.delete();
        }

        FileUtil.copyFolder(mCustomFilePathUtil.getCustomDir(), mCustomFilePathUtil.getDebugDir());
        FileUtil.copyFolder(mCustomFilePathUtil.getMappingDir(), mCustomFilePathUtil.getDebugDir());
        FileUtil.copyFile(gradlePropertiesFilePath, mCustomFilePathUtil.getDebugDir());
        FileUtil.copyFile(flavorGradlePropertiesFilePath, mCustomFilePathUtil.getDebugDir());
        FileUtil.copyFile(propertiesFilePath, mCustomFilePathUtil.getDebugDir());
        ZipUtil.zipDir(mCustomFilePathUtil.getDebugDir(), mBuildResult.debugInfoPath);
    }

    /**
     * Checks in order and stops at the first failure, returning result false with a message. The
     * order is app identity fields, then template, color class and theme, then the
     * CUSTOM_PROD_AUTH_SERVERS address, then the sign data when an explicit sign file path is set,
     * and last the ANDROID_HOME environment variable.
     */
    private Map<String, Object> checkEnvironment() {
        Map<String, Object> ret = new HashMap<>();

        if (TextUtil.isEmpty(mAppConfig.getBrandID())
                || TextUtil.isEmpty(mAppConfig.getAppID())
                || TextUtil.isEmpty(mAppConfig.getPackageName())
                || TextUtil.isEmpty(mAppConfig.getVnoID())
                || TextUtil.isEmpty(mAppConfig.getAppName())
                || TextUtil.isEmpty(mAppConfig.getVersionName())
                || TextUtil.isEmpty(mAppConfig.getVersionCode())
                || TextUtil.isEmpty(mAppConfig.getBaseVersionCode())) {
            LogUtil.e("invalid app info!");
            ret.put("result", false);
            ret.put("errMsg", "invalid app info!");
            return ret;
        }

        if ((TextUtil.isEmpty(getTemplateLayout()))
                || (TextUtil.isEmpty(getColorClass()))
                || (TextUtil.isEmpty(getAppTheme()))) {
            LogUtil.e("invalid template info!");
            ret.put("result", false);
            ret.put("errMsg", "invalid template info!");
            return ret;
        }

        //检测服务器地址
        if (TextUtil.isEmpty(getServerAddress("CUSTOM_PROD_AUTH_SERVERS"))) {
            LogUtil.e("invalid server info!");
            ret.put("result", false);
            ret.put("errMsg", "invalid server info!");
            return ret;
        }

        //检测签名
        if(!TextUtil.isEmpty(mAppConfig.getSignFilePath())){
            if ((TextUtil.isEmpty(mAppConfig.getStorePassword())) || TextUtil.isEmpty(mAppConfig.getKeyPassword()) || TextUtil.isEmpty(mAppConfig.getKeyAlias())) {
                LogUtil.e("invalid sign info!");
                ret.put("result", false);
                ret.put("errMsg", "invalid sign info!");
                return ret;
            }
        }


        String sdkDir = System.getenv("ANDROID_HOME");


        if (TextUtil.isEmpty(sdkDir)) {
            LogUtil.e("ANDROID_HOME is not set!");
            ret.put("result", false);
            ret.put("errMsg", "ANDROID_HOME is not set!");
            return ret;
        }
        ret.put("result", true);
        ret.put("errMsg", "");
        return ret;
    }

    /**
     * Without a callback it does nothing at all, not even the debug zip. Otherwise it fills the
     * shared result and writes the debug zip before it calls onBuildFinished.
     */
    private void sendFailed(int errCode, String errMsg) {
        if (mCallback == null) return;
        mBuildResult.errCode = errCode;
        mBuildResult.errMsg = errMsg;
        mBuildResult.appId = mAppConfig.getAppID();
        mBuildResult.versionName = mAppConfig.getVersionName();
        mBuildResult.versionCode = mAppConfig.getVersionCode();
        mBuildResult.prodAppPath = "";
        mBuildResult.originalApkPath = "";
        mBuildResult.uatAppPath = "";
        mBuildResult.isSucess = false;
        mBuildResult.debugInfoPath = mCustomFilePathUtil.getDebugZipPath();
        backupDebugInfo();
        mCallback.onBuildFinished(mBuildResult);
    }

    /**
     * Skipped when no callback is set. Otherwise it fills the shared Progress with the current
     * time and hands it over.
     */
    private void onProgress(int eventId, int subEventId, int errCode, String message, int status, int progress) {
        if (mCallback == null) return;
        mProgress.eventId = eventId;
        mProgress.subEventId = subEventId;
        mProgress.errCode = errCode;
        mProgress.message = message;
        mProgress.timestamp = System.currentTimeMillis();
        mProgress.status = status;
        mProgress.progress = progress;
        mCallback.onProgress(mProgress);
    }


    // 备份自定义参数
    private void backupCustomParas() {
        // Clears the backups and then copies each client-filled map into them. Strings are copied
        // per language into new CustomStrings maps and drawables per folder into new maps, so
        // later writes to the working maps do not reach these copies. The other maps are copied
        // shallowly and share their value objects, such as CustomAttribute and SLoadingStyle.
        mBitmapDrawableToDownloadBkMap.clear();
        mColorBkMap.clear();
        mDimensBkMap.clear();
        mDisplayLayoutStyleBkMap.clear();
        mBasicAppBkConfig.clear();
        mStringsBkMap.clear();
        mAppPropertiesBkMap.clear();
        mSloadingStyleBkMap.clear();
        mCustomAttributeBkMap.clear();
        mDrawableBkMap.clear();

        if(mBitmapDrawableToDownloadMap != null && !mBitmapDrawableToDownloadMap.isEmpty()){
            mBitmapDrawableToDownloadBkMap.putAll(mBitmapDrawableToDownloadMap);
        }
        if(mColorMap != null && !mColorMap.isEmpty()){
            mColorBkMap.putAll(mColorMap);
        }
        if(mDimensMap != null && !mDimensMap.isEmpty()){
            mDimensBkMap.putAll(mDimensMap);
        }
        if(mAppConfig != null && mAppConfig.getDisplayLayoutStyleMap() != null && !mAppConfig.getDisplayLayoutStyleMap().isEmpty()){
            mDisplayLayoutStyleBkMap.putAll(mAppConfig.getDisplayLayoutStyleMap());
        }
        if(mAppConfig != null && mAppConfig.getBasicAppConfig() != null && !mAppConfig.getBasicAppConfig().isEmpty()){
            mBasicAppBkConfig.putAll(mAppConfig.getBasicAppConfig());
        }
        if(mStringsMap != null && !mStringsMap.isEmpty()){
            for (Map.Entry<String, CustomStrings> entry : mStringsMap.entrySet()) {
                CustomStrings strings = new CustomStrings();
                strings.stringMap.putAll(entry.getValue().stringMap);
                mStringsBkMap.put(entry.getKey(), strings);
            }
        }
        if(mAppPropertiesMap != null && !mAppPropertiesMap.isEmpty()){
            mAppPropertiesBkMap.putAll(mAppPropertiesMap);
        }
        if(mSloadingStyleMap != null && !mSloadingStyleMap.isEmpty()){
            mSloadingStyleBkMap.putAll(mSloadingStyleMap);
        }
        if(mCustomAttributeMap != null && !mCustomAttributeMap.isEmpty()){
            mCustomAttributeBkMap.putAll(mCustomAttributeMap);
        }
        if(mDrawableMap != null && !mDrawableMap.isEmpty()){
            for (Map.Entry<String, Map<String, String>> entry : mDrawableMap.entrySet()) {
                mDrawableBkMap.put(entry.getKey(), new HashMap<>(entry.getValue()));
            }
        }
    }

    // 恢复自定义参数
    public void restoreCustomParas() {
        // Merges the backups back with putAll: keys only the config files added stay, and keys the
        // client also set take the client value. Strings go through the raw addString overload
        // because the backups hold already processed values, and drawables go through setDrawables
        // to merge per folder. Each backup is cleared after use, so a second call does nothing.
        if(mBitmapDrawableToDownloadBkMap != null && !mBitmapDrawableToDownloadBkMap.isEmpty()){
            mBitmapDrawableToDownloadMap.putAll(mBitmapDrawableToDownloadBkMap);
            mBitmapDrawableToDownloadBkMap.clear();
        }
        if(mColorBkMap != null && !mColorBkMap.isEmpty()){
            mColorMap.putAll(mColorBkMap);
            mColorBkMap.clear();
        }
        if(mDimensBkMap != null && !mDimensBkMap.isEmpty()){
            mDimensMap.putAll(mDimensBkMap);
            mDimensBkMap.clear();
        }
        if(mDisplayLayoutStyleBkMap != null && !mDisplayLayoutStyleBkMap.isEmpty()){
            mAppConfig.getDisplayLayoutStyleMap().putAll(mDisplayLayoutStyleBkMap);
            mDisplayLayoutStyleBkMap.clear();
        }
        if(mBasicAppBkConfig != null && !mBasicAppBkConfig.isEmpty()){
            mAppConfig.getBasicAppConfig().putAll(mBasicAppBkConfig);
            mBasicAppBkConfig.clear();
        }
        if(mStringsBkMap != null && !mStringsBkMap.isEmpty()){
            for (Map.Entry<String, CustomStrings> entry : mStringsBkMap.entrySet()) {
                entry.getValue().stringMap.forEach((key, value) -> addString(entry.getKey(), key, value));
            }
            mStringsBkMap.clear();
        }
        if(mAppPropertiesBkMap != null && !mAppPropertiesBkMap.isEmpty()){
            mAppPropertiesMap.putAll(mAppPropertiesBkMap);
            mAppPropertiesBkMap.clear();
        }
        if(mSloadingStyleBkMap != null && !mSloadingStyleBkMap.isEmpty()){
            mSloadingStyleMap.putAll(mSloadingStyleBkMap);
            mSloadingStyleBkMap.clear();
        }
        if(mCustomAttributeBkMap != null && !mCustomAttributeBkMap.isEmpty()){
            mCustomAttributeMap.putAll(mCustomAttributeBkMap);
            mCustomAttributeBkMap.clear();
        }
        if(mDrawableBkMap != null && !mDrawableBkMap.isEmpty()){
            mDrawableBkMap.forEach((dir, drawables) -> setDrawables(dir, new HashMap<>(drawables)));
            mDrawableBkMap.clear();
        }
    }

    /**
     * Folder under the custom res dir for downloaded non-icon images and for the video curtain and
     * finish frames.
     */
    protected abstract String getDefaultDpi();

    /**
     * Folder for downloaded app icons. checkAppIcon and copyVideoCurtain read from it.
     */
    protected abstract String getIconDefaultDpi();

    // 处理启动视频 处理curtain
    private void handleBootupVideo(String format) {

        // Reads the downloaded video as bootvideo.<format> from the custom video dir. It writes
        // bootvideo_curtain.jpg and video_finish_bg.jpg into the default dpi folder, passing 1920
        // and 1080 with frame positions 0 and -1. If either extraction throws, copyVideoCurtain
        // copies main_bg instead.
        String customVideoFileDir = mCustomFilePathUtil.getCustomVideoDir();
        String customVideoPath = customVideoFileDir + File.separator + "bootvideo" + "." + format;

        // 获取 启动幕布 路径
        String curtainDir = mCustomFilePathUtil.getCustomResDir();
        String curtainPath = curtainDir + File.separator + getDefaultDpi() + File.separator + "bootvideo_curtain" + "." + "jpg";

        // 最后的一帧作为结束页
        String videoFinish = curtainDir + File.separator + getDefaultDpi() + File.separator + "video_finish_bg" + "." + "jpg";

        try {
            // 获取启动视频第一帧 作为幕布
            VideoUtil.fetchFrame(customVideoPath, curtainPath, 1920, 1080, 0);
            //获取视频最后一帧作为 结束页
            VideoUtil.fetchFrame(customVideoPath, videoFinish, 1920, 1080, -1);
        } catch (Exception e) {
            LogUtil.e("fetchFrame error", e);
            copyVideoCurtain();


        }

    }


    //如果视频无法解析，取main_bg作为幕布
    public void copyVideoCurtain() {
        // Looks in the icon dpi folder for a file whose name before the first dot is main_bg, and
        // copies it under the curtain and finish names, keeping everything from that dot on.
        // main_bg.png gives bootvideo_curtain.png, and main_bg.9.png gives
        // bootvideo_curtain.9.png. Only the first match is used, and nothing is copied when the
        // folder or the file is missing.
        String customDirPath = mCustomFilePathUtil.getCustomResDir() + File.separator + getIconDefaultDpi();
        File customDir = new File(customDirPath);
        if (!customDir.exists()) {
            return;
        }
        File[] files = customDir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file != null) {
                String fileName = file.getName();
                if (!TextUtil.isEmpty(fileName) && fileName.contains(".")) {
                    int dotIndex = fileName.indexOf(".");
                    if (fileName.substring(0, dotIndex).equals("main_bg")) {
                        String curtainPath = customDirPath + File.separator + "bootvideo_curtain" + fileName.substring(dotIndex, fileName.length());
                        String videoFinish = customDirPath + File.separator + "video_finish_bg" + fileName.substring(dotIndex, fileName.length());
                        FileUtil.copyFile(file, curtainPath);
                        FileUtil.copyFile(file, videoFinish);
                        return;
                    }
                }
            }
        }
    }

    // 检查图标文件是否存在，png 图标还要检查文件头
    private boolean checkAppIcon(String id, String format) {
        // Rejects an empty id or format and a missing file. For png, the first eight bytes must
        // equal the listed values. A file shorter than eight bytes leaves zeros in the buffer, and
        // no listed value is zero, so it fails. A read error counts as valid, and other formats
        // pass on existence alone.
        if (TextUtil.isEmpty(id) || TextUtil.isEmpty(format)) return false;
        String iconPath = mCustomFilePathUtil.getCustomResDir() + File.separator + getIconDefaultDpi() + File.separator + id + "." + format;
        File iconFile = new File(iconPath);
        if (!iconFile.exists()) return false;
        if (format.equals("png")) {
            try (DataInputStream dis = new DataInputStream(new FileInputStream(iconFile))) {
                byte[] b = new byte[8];
                dis.read(b);
                if (
                        ((b[0] & 255) != 137)
                                || ((b[1] & 255) != 80)
                                || ((b[2] & 255) != 78)
                                || ((b[3] & 255) != 71)
                                || ((b[4] & 255) != 13)
                                || ((b[5] & 255) != 10)
                                || ((b[6] & 255) != 26)
                                || ((b[7] & 255) != 10)
                ) {
                    return false;
                }
            } catch (Exception e) {
                LogUtil.e("checkAppIcon failed: " + e.toString());
                return true;
            }
        }
        return true;
    }


    /**
     * Decides which downloaded ids go to the icon folder and get the format check and
     * transformAppIcon.
     */
    protected abstract boolean isAppIcon(String id); //处理是否是启动图标

    /**
     * Called only after checkAppIcon accepts the downloaded icon, with its id and downloaded
     * format.
     */
    protected abstract void transformAppIcon(String id, String format); //是否转换

    // 将 drawable id 转换为子事件 id
    private int convert2SubEventId(String drawableId) {
        // Only exact ids match, so "load_bg_kids" from setModelConfig maps to DOWNLOAD_OTHERS,
        // like any other id not listed.
        if ("ic_launcher".equals(drawableId)) return SubEventId.DOWNLOAD_APPICON;
        if ("ic_launcher_freetrial".equals(drawableId)) return SubEventId.DOWNLOAD_APPICON_FOR_FREETRIAL;

        if ("load_bg".equals(drawableId)) return SubEventId.DOWNLOAD_LOADING_PAGE;
        if ("main_bg".equals(drawableId)) return SubEventId.DOWNLOAD_STARTUP_PAGE;
        if ("stopplay".equals(drawableId)) return SubEventId.DOWNLOAD_ECO_PAGE;
        if ("bg_playback_finished".equals(drawableId)) return SubEventId.DOWNLOAD_PLAYBACK_PAGE;
        if ("welcome_bg".equals(drawableId)) return SubEventId.DOWNLOAD_WELCOME_PAGE;
        if ("bootvideo".equals(drawableId)) return SubEventId.DOWNLOAD_VIDEO;

        return SubEventId.DOWNLOAD_OTHERS; // 兜底的是自定义
    }

    /**
     * STB and MOBILE write the gradle properties file named by getGradleProperties. Other terminal
     * types write the flavor gradle properties file and also a <flavor>.properties file. For
     * example, flavor "Demo" gives demo.properties.
     */
    private boolean generateGradleProperty(int terminalType) {
        String gradlePropertiesPath = "";
        if (terminalType == CustomManagerFactory.TERMINAL_TYPE_STB || terminalType == CustomManagerFactory.TERMINAL_TYPE_MOBILE) {
            gradlePropertiesPath  = mProjectDir + File.separator + mAppConfig.getGradleProperties(mTerminalType) + ".properties";
        } else {
            gradlePropertiesPath = mProjectDir + File.separator + mAppConfig.getFlavorGradleProperties(mTerminalType) + ".properties";
        }

        int configResult = ConfigsGenerator.generateGradleConfig(gradlePropertiesPath, mAppConfig, mEnableE2ee);
        // A result of 0 reports the failure through the callback, and generateApkCode stops
        // before the build.
        if(configResult == 0) {
            sendFailed(ErrorCode.GENERATE_GRADLE_PROPERTY_FAIL, "generate gradle property failed: " + gradlePropertiesPath);
            return false;
        }

        // 生成 flavor 的 properties
        if (terminalType != CustomManagerFactory.TERMINAL_TYPE_STB && terminalType != CustomManagerFactory.TERMINAL_TYPE_MOBILE) {
            String flavorPropertiesPath = mProjectDir + File.separator + mAppConfig.getFlavor().toLowerCase() + ".properties";

            ConfigsGenerator.generateFlavorConfig(flavorPropertiesPath, mAppConfig);

        }
        return true;

    }


    /**
     * 复制仓库中原生资源进行工程替换
     * 高级中定义的资源配置会覆盖模板对应颜色配置的相同配置项
     * 该步骤的资源为内置资源，无需下载
     */
    private void generateResInternal() {
        // 模板资源配置
        parseResConfig(mLayoutRepositoryDir, mTemplateLayout);

        // 复制主题并替换相关res 资源
        mAppTheme = TextUtil.isEmpty(mAppTheme) ? "base" : mAppTheme;
        // Sources are applied in this order: template config, theme files and config,
        // AndroidManifest, color class, color res, then advanced config. Because the maps use put,
        // a later source replaces an earlier one for the same key. An empty theme becomes "base",
        // so template news uses theme folder news_base.
        String themeName = mTemplateLayout + "_" + mAppTheme;

        ThemeGenerator.copyFlavorSourceRes(mCustomFilePathUtil, mThemeRepositoryDir, themeName);


        parseResConfig(mThemeRepositoryDir, themeName);

        /**
         * 将base 里的 AndroidManifest.xml文件 转移到 custom 目录里
         * if vtv  use  freetrial. else if isUserPay. use  freetrial,  else use nofreetrial
         */
        String androidManifestSource = mThemeRepositoryDir + File.separator + "base" + File.separator;
        String androidManifestDest = mCustomFilePathUtil.getCustomDir();

        // App ID "vtv" or a user-pay config copies the freetrial manifest from the base theme; any
        // other config takes nofreetrial.
        if("vtv".equals(mAppConfig.getAppID())){
            androidManifestSource = androidManifestSource + "freetrial" + File.separator + "AndroidManifest.xml";
        }else if(mAppConfig.isUserPay()){
            androidManifestSource = androidManifestSource + "freetrial" + File.separator + "AndroidManifest.xml";
        }else{
            androidManifestSource = androidManifestSource + "nofreetrial" + File.separator + "AndroidManifest.xml";
        }

        FileUtil.copyFile(androidManifestSource, androidManifestDest);

        /**
         *   获取colorClass , 目录不存在时
         *   根据模板名称 + theme 名称 + colorClass组合
         */
        String colorName = mColorClass;
        // The color class folder is used under its own name when it exists; otherwise the combined
        // name is used. Template news, theme base and class blue give news_base_blue, and its res
        // folder is copied next.
        File colorDir = new File(mColorRepositoryDir+ File.separator + colorName);
        if (!colorDir.exists()) {
            colorName = mTemplateLayout+"_"+mAppTheme+"_"+mColorClass;
        }
        ColorClassGenerator.generateColorClass(mCustomFilePathUtil, mColorRepositoryDir, colorName);

        ResGenerator.generate(mCustomFilePathUtil,mColorRepositoryDir + File.separator + colorName + File.separator + "res");

        // 应用高级配置
        parseResConfig(mAdvancedRepositoryDir, mAdvanced);

    }


    /**
     * 动态外接资源
     */
    private void generateResExternal(){

        // An optional external folder named in the config adds its own config.txt and res on top
        // of the repository ones. It runs before restoreCustomParas, so client values still win.
        String resExtPath = mAppConfig.getResExtPath();
        if(TextUtil.isEmpty(resExtPath)){
            return;
        }

        LogUtil.d("get res external path: " + resExtPath);

        parseResConfig(resExtPath, "");

        ResGenerator.generate(mCustomFilePathUtil, resExtPath + File.separator + "res");
    }


    /**
     * 增加分享key
     */
    private void generateShareKey(String shareKey){

        // 资源文件名称已定义 assets/sc.txt
        String shareKeyFilePath = mCustomFilePathUtil.getCustomAssetsDir() + File.separator + "sc.txt";
        if(TextUtil.isEmpty(shareKeyFilePath)){
            return;
        }

        LogUtil.d("get sharekey path: " + shareKeyFilePath);

        ShareKeyGenerator.injectShareKey(shareKeyFilePath, shareKey);

    }

    /**
     * A repair package forces the value to false. The final choice is also stored as
     * IS_APP_HARDENED "1" or "0" through TYPE_INFO, which puts it in the basic app config.
     */
    public void enableIJM(boolean enableIJM){
        mEnableIjm = enableIJM;

        if(isRepairPackage){
            mEnableIjm = false;
        }

        // 打包是否加固之平台参数
        if(mEnableIjm){
            setCustomData(CustomData.TYPE_INFO, "IS_APP_HARDENED", "1");
        }else{
            setCustomData(CustomData.TYPE_INFO, "IS_APP_HARDENED", "0");
        }

    }



    // when failed, need to retry
    public void setRetryCount(int retry){
        // Covers jiagu and sign failures together; with 0, the first failure of either ends the
        // run. Retries used are not given back between builds.
        mRetry = retry;
    }

}
