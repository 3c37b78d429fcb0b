/*
 * Integer ids 1 through 6 for the top-level build stages, one per stage.
 */
package com.lorlazo.custom.generator.model;

public class EventId {
	
	public static final int PREPARE_RESOURCE = 1;
	public static final  int COMPILE = 2;
	public static final  int RESIGN = 3;
	public static final  int IJM = 4;
	public static final  int ALIGN = 5;
	public static final  int SIGN = 6;
}
