package com.lorlazo.custom.generator.model;

public class CustomBitmapDrawable {
	
	/**
	 * Every image starts in the hdpi bucket until dpi is set. downloaded starts false.
	 */
	public CustomBitmapDrawable() {
		dpi = HDPI;
	}
	
	/**
	 * The image file name 
	 */
	public String id;
	
	/**
	 * Download image url address
	 */
	public String downloadUrl;

	/**
	 * Dpi value of image, such as hdpi, xdpi
	 */
	
	public static final String HDPI = "hdpi";
	public static final String XDPI = "xdpi";
	public static final String XXDPI = "xxdpi";
	public static final String XXXDPI = "xxxdpi";

	public String dpi;
	
	/**
	 * Format value of image, such as .png, .jpg
	 */
	public String format;
	
	public boolean downloaded = false;
}
