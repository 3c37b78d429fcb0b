package com.lorlazo.custom.generator.model;

/**
 * 闪播loading动画效果
 */
public class SLoadingStyle {

	/**
	 * All fields are public with no defaults, so each may be null.
	 */
	public String style; // 样式名称
	public String color; // 颜色
	public String extraColor; // 附加颜色
}
