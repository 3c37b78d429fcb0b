package com.lorlazo.custom.generator.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Custom Attribute: It used to record the values about the feature of layouts;
 * e.g.: 
 *       <TextView
 *           android:id="@+id/epg_item_head_channel_name" />
 * The change in code: epg_item_head_channel_name make it gone, need add: 
 *      custom for element text size
 *      custom for element margin left
 *      ......
 * 
 *
 */
public class CustomAttribute {

	/**
	 * Private, so instances come only from newCustomAttribute, which sets the layout file and id.
	 */
	private CustomAttribute() {
	}
	
	public static CustomAttribute newCustomAttribute(String layoutFile, String id) {
		CustomAttribute ca = new CustomAttribute();
		ca.layoutFile = layoutFile;
		ca.id = id;
		return ca;
	}
	
	public void addCustomAttributes(String name, String value) {
		// A repeated attribute name replaces the earlier value for this element.
		cunstomAttributes.put(name, value);
	}

	/**
	 * The id define in xml file
	 */
	public String id;
	
	/**
	 * The xml file name , like: activity_live_player.xml
	 */
	public String layoutFile;
	
	/**
	 * The Map for custom attributes;
	 * Key       : custom for element margin left
	 * Value: 	 : 20dp
	 */
	public Map<String, String> cunstomAttributes = new HashMap<>();

}
