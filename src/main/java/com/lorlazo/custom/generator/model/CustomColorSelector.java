/*
 * Holds the colors of one selector id for the normal, focused and unable states. The factory
 * stores its selectedColor argument as focusedColor, and each field defaults to empty.
 */
package com.lorlazo.custom.generator.model;

public class CustomColorSelector {
	
	public static CustomColorSelector newColorSelector(String id,
			String normalColor, String selectedColor,
			String unablecolor) {
		CustomColorSelector c = new CustomColorSelector();
		c.id = id;
		c.normalColor = normalColor;
		c.focusedColor = selectedColor;
		c.unableColor = unablecolor;
		
		return c;
	}
	
	public String id = "";
	public String normalColor = "";
	public String focusedColor = "";
	public String unableColor = "";
}
