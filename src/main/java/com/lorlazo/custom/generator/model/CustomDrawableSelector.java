/*
 * Bundles an id with up to three drawables for the normal, focused and unable states; the
 * constructor is private, so instances come only from the static factory.
 */
package com.lorlazo.custom.generator.model;

public class CustomDrawableSelector {


    public String id = "";

    public CustomXMLDrawable normalDrawable;
    public CustomXMLDrawable focusedDrawable;
    public CustomXMLDrawable unableDrawable;

    private CustomDrawableSelector() {

    }

    public static CustomDrawableSelector newDrawableSelector(String id, CustomXMLDrawable normalDrawalbe, CustomXMLDrawable focusedDrawalbe,
            CustomXMLDrawable unableDrawalbe) {
        CustomDrawableSelector drawable = new CustomDrawableSelector();
        drawable.id = id;
        drawable.normalDrawable = normalDrawalbe;
        drawable.focusedDrawable = focusedDrawalbe;
        drawable.unableDrawable = unableDrawalbe;
        return drawable;
    }

    public CustomXMLDrawable getBaseDrawable() {
        // Falls back in the order normal, focused, unable. With normal null and focused set,
        // focused is returned. The result is null only when all three are null.
        return (normalDrawable != null) ? normalDrawable : (focusedDrawable != null) ? focusedDrawable : (unableDrawable != null) ? unableDrawable : null;
    }

}
