/*
 * Holds one language's string and string-array resources under a language code, and the only check
 * on that code is that it is non-empty.
 */
package com.lorlazo.custom.generator.model;

import com.lorlazo.custom.utils.TextUtil;

import java.util.LinkedHashMap;
import java.util.List;

public class CustomStrings {

	public static final String LANGUAGE_EN = "en";
	public static final String LANGUAGE_PT = "pt";
	public static final String LANGUAGE_ES = "es";
	public static final String LANGUAGE_ZH = "zh";

	/**
	 * LinkedHashMap keeps insertion order, so iterating these maps returns entries in the order
	 * they were put.
	 */
	public LinkedHashMap<String, String> stringMap;
	public LinkedHashMap<String, List<String>> stringArrayMap;

	public String language = "";

	public CustomStrings() {
		stringMap = new LinkedHashMap<String, String>();
		stringArrayMap = new LinkedHashMap<String, List<String>>();
	}

	/**
	 * A language code such as "en" is valid when it is given.
	 */
	public static boolean isValidLanuage(int terminalType, String language) {
		return !TextUtil.isEmpty(language);
	}

}
