/*
 * Shared constants for the custom build: OS names, app package-name prefixes, Android drawable
 * density folder names with launcher icon widths, and repository folder names. Nested holders add
 * resource base names, CDATA and rich-text markers, an environment variable name and pay-mode
 * codes.
 */
package com.lorlazo.custom.utils;

public class Const {

	public static final String WINDOWS = "windows";
	public static final String LINUX = "linux";

	/**
	 * The two prefixes differ only in their last segment, stb versus mobile.
	 */
	public static final String STB_PACKAGE_NAME_PREFIX = "com.mm.droid.livetv.stb";
	public static final String MOBILE_PACKAGE_NAME_PREFIX = "com.mm.droid.livetv.mobile";

	/**
	 * The folder name with no density qualifier; the six constants below add ldpi through xxxhdpi.
	 */
	public static final String DPI_DRAWBLE = "drawable";

	public static final String DPI_DRAWBLE_L = "drawable-ldpi";

	public static final String DPI_DRAWBLE_M = "drawable-mdpi";

	public static final String DPI_DRAWBLE_H = "drawable-hdpi";

	public static final String DPI_DRAWBLE_X = "drawable-xhdpi";

	public static final String DPI_DRAWBLE_XX = "drawable-xxhdpi";

	public static final String DPI_DRAWBLE_XXX = "drawable-xxxhdpi";

	/**
	 * Icon widths follow Android's density scale of 0.75, 1, 1.5, 2, 3 and 4 times the 48 px mdpi
	 * width, giving 36, 48, 72, 96, 144 and 192; the unqualified drawable width equals xhdpi's 96.
	 */
	public static final int ICON_W_FOR_DPI = 96;

	public static final int ICON_W_FOR_LDPI = 36;

	public static final int ICON_W_FOR_MDPI = 48;

	public static final int ICON_W_FOR_HDPI = 72;

	public static final int ICON_W_FOR_XHDPI = 96;

	public static final int ICON_W_FOR_XXHDPI = 144;

	public static final int ICON_W_FOR_XXXHDPI = 192;
	
	public static final String REPOSITORY_LAYOUT_DIR = "layout";
	public static final String REPOSITORY_THEME_DIR = "theme";
	public static final String REPOSITORY_COLOR_DIR = "color";
	public static final String REPOSITORY_ADVANCED_DIR = "advanced";

	/**
	 * Base resource names, with no extension or density folder attached.
	 */
	public static class ResourceID {
		public static final String ICON = "ic_launcher";
		public static final String ICON_FREETRIAL = "ic_launcher_freetrial";
		public static final String ICON_BANNER = "ic_banner";
		public static final String BOOTVIDEO_CURTAIN = "bootvideo_curtain";
		public static final String BOOTVIDEO_FINISH = "video_finish_bg";
		public static final String BOOTVIDEO = "bootvideo";
		public static final String MAINBG = "main_bg";
		public static final String LOADBG = "load_bg";
		public static final String WELCOMEBG = "welcome_bg";
		public static final String ECOBG = "stopplay";
		public static final String PLAYBACKBG = "bg_playback_finished";
		public static final String LOGINBG = "login_bg";

	}

	public static class CData {
		public static final String HEADER = "<![CDATA";
		public static final String TAIL = "]]>";
	}

	public static class RichText {
		public static final String UNDERLINE_HEADER = "<u>";
		public static final String UNDERLINE_TAIL = "</u>";
		public static final String CR = "<br/>";
		/**
		 * The font header stops before the closing bracket so attributes can follow, as in <font
		 * color="...">.
		 */
		public static final String FONTATTR_HEADER = "<font";
		public static final String FONTATTR_TAIL = "</font>";
	}

	public static class EnvironmentVariable {
		public static final String ANDROID_HOME = "ANDROID_HOME";
	}

	/**
	 * Pay-mode codes are strings, so they compare with equals against text, not as numbers.
	 */
	public static class PayMode {
		public static final String PREPAY = "1";
		public static final String USERPAY = "2";
	}

}
