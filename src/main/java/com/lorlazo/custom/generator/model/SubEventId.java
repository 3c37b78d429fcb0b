/*
 * Integer ids for sub-steps within build stages, grouped by hundreds: 101-109 for resource
 * downloads, 201-209 for compile tasks and 301-306 for IJM tasks.
 */
package com.lorlazo.custom.generator.model;

public class SubEventId {
	
	public static final int DOWNLOAD_ECO_PAGE = 101;  
	public static final int DOWNLOAD_STARTUP_PAGE = 102;  
	public static final int DOWNLOAD_WELCOME_PAGE = 103;  
	public static final int DOWNLOAD_LOADING_PAGE = 104;  
	public static final int DOWNLOAD_PLAYBACK_PAGE = 105;  
	public static final int DOWNLOAD_APPICON = 106;  
	public static final int DOWNLOAD_APPICON_FOR_FREETRIAL = 107;  
	public static final int DOWNLOAD_VIDEO = 108;
    public static final int DOWNLOAD_OTHERS = 109;

	/**
	 * After CLEAN, prod and sandbox tasks pair up, with the sandbox id four higher: prod merge
	 * resource 202 matches sandbox 206, and proguard 205 matches 209.
	 */
	public static final int COMPILE_TASK_CLEAN = 201;
	public static final int COMPILE_TASK_PROD_MERGE_RESOURCE = 202;
	public static final int COMPILE_TASK_PROD_COMPILE_WITH_JAVAC = 203;
	public static final int COMPILE_TASK_PROD_TRANSFORM_WITH_DESUGAR = 204;
	public static final int COMPILE_TASK_PROD_PROGUARD = 205;
	public static final int COMPILE_TASK_SANDBOX_MERGE_RESOURCE = 206;
	public static final int COMPILE_TASK_SANDBOX_COMPILE_WITH_JAVAC = 207;
	public static final int COMPILE_TASK_SANDBOX_TRANSFORM_WITH_DESUGAR = 208;
	public static final int COMPILE_TASK_SANDBOX_PROGUARD = 209;

	/**
	 * The same pairing uses an offset of three: prod upload 301 matches sandbox upload 304, and
	 * download 303 matches 306.
	 */
	public static final int IJM_TASK_PROD_UPLOAD = 301;
	public static final int IJM_TASK_PROD_JIAGU = 302;
	public static final int IJM_TASK_PROD_DOWNLOAD = 303;
	public static final int IJM_TASK_SANDBOX_UPLOAD = 304;
	public static final int IJM_TASK_SANDBOX_JIAGU = 305;
	public static final int IJM_TASK_SANDBOX_DOWNLOAD = 306;
}
