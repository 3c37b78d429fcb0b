/*
 * Describes a drawable either as an XML shape with a solid color and corner radius or as a bitmap
 * file, with the kind set by whichever of the two factories built it.
 */
package com.lorlazo.custom.generator.model;

public class CustomXMLDrawable {

    public static final int DRAWABLE_TYPE_DRAWABLE_XML = 1; // drawable/*.xml
    public static final int DRAWABLE_TYPE_DRAWABLE_MIPMAP = 2; // mipmap-*dpi/*.png

    /**
     * Stays 0 only until a factory sets it to 1 or 2; isValidDrawable tests exactly this.
     */
    private int type = 0;
    private String mResolution = "hdpi";
    public String solid = "#ffffff";
    public String radius = "10dp";
    public String filePath = "";

    private CustomXMLDrawable() {

    }

    public static CustomXMLDrawable newXMLDrawalbe(String solid, String radius) {
        CustomXMLDrawable drawable = new CustomXMLDrawable();
        drawable.type = DRAWABLE_TYPE_DRAWABLE_XML;
        drawable.solid = solid;
        drawable.radius = radius;
        return drawable;
    }

    /**
     * Here solid and radius keep their defaults "#ffffff" and "10dp", just as filePath stays ""
     * for XML drawables.
     */
    public static CustomXMLDrawable newBMPDrawable(String filePath) {
        CustomXMLDrawable drawable = new CustomXMLDrawable();
        drawable.type = DRAWABLE_TYPE_DRAWABLE_MIPMAP;
        drawable.filePath = filePath;
        return drawable;
    }

    public boolean isValidDrawable() {
        return type != 0;
    }

    public int getType() {
        return type;
    }


}
