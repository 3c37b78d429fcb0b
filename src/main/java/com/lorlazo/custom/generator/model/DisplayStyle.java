/*
 * String keys for layout display style options; each value is the constant's own name with DISPLAY
 * swapped for LAYOUT, such as LAYOUT_STYLE_SPEED.
 */
package com.lorlazo.custom.generator.model;

public class DisplayStyle {
	public static final String DISPLAY_STYLE_PLAY_PROGRAM_MENU = "LAYOUT_STYLE_PLAY_PROGRAM_MENU";
	//点击菜单界面退出弹窗消失时，layout显示方式
	public static final String DISPLAY_STYLE_EXIT_DIALOG = "LAYOUT_STYLE_EXIT_DIALOG";
	
	public static final String DISPLAY_STYLE_ECOMODE = "LAYOUT_STYLE_ECOMODE";
	
	public static final String DISPLAY_STYLE_CURRENT_EPG = "LAYOUT_STYLE_CURRENT_EPG";
	
	public static final String DISPLAY_STYLE_SPEED = "LAYOUT_STYLE_SPEED";
	
	public static final String DISPLAY_STYLE_PLAYBACK = "LAYOUT_STYLE_PLAYBACK";
	//login类型，输入邮箱密码/输入邮箱密码和productnumber
	public static final  String DISPLAY_STYLE_LOGIN_TYPE = "LAYOUT_STYLE_LOGIN_TYPE";
}
