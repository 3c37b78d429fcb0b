/*
 * Holds a color's name and value, both empty by default. The one-argument factory leaves the name
 * empty.
 */
package com.lorlazo.custom.generator.model;

public class CustomColor {
	public static CustomColor newColor(String name, String color) {
		CustomColor c = new CustomColor();
		c.name = name;
		c.value = color;
		return c;
	}

	public static CustomColor newColor(String color) {
		CustomColor c = new CustomColor();
		c.value = color;
		return c;
	}

	public String name = "";
	public String value = "";

}
