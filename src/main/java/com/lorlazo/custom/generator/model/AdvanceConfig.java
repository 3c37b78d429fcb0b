package com.lorlazo.custom.generator.model;

/**
 * AdvanceConfig: It used to store the advanced changes which user edit excel;
 * 
 *
 */
public class AdvanceConfig {

	/** The advanced config file type*/
	public static final String ADVANCED_TAG_COLOR = "color";
	/**
	 * Tag values are plain lowercase strings. Renaming one changes the literal that every caller
	 * holding these constants expects to find.
	 */
	public static final String ADVANCED_TAG_DIMENS = "dimens";
	public static final String ADVANCED_TAG_INTEGER = "integer";
	public static final String ADVANCED_TAG_STRING = "string";
	public static final String ADVANCED_TAG_DRAWABLE = "drawable";
	public static final String ADVANCED_TAG_CONFIG = "config";

	/** The apk's advanced config file type*/
	public static final String ADVANCED_TAG_RESOURCE = "resource";
	public static final String ADVANCED_TAG_APP_PROPERTIES = "properties";
	public static final String ADVANCED_TAG_APP_LAYOUT = "layout";
	public static final String ADVANCED_TAG_APP_ATTRIBUTE = "attribute";
}
