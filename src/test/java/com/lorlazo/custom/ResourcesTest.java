/*
 * Builds a complete app workspace directly in the temporary root and checks the generated Android
 * resources under the flavor. The tests cover strings per language, colours, dimensions, integers
 * and properties, layout attributes, copied drawables and the external resource repository. They
 * also cover model configs, the share key and escaping for end-to-end encrypted strings. Data
 * reaches the manager through its setters or as ResConfig entries whose type picks the target
 * file. The assertions search the written XML as text, so they depend on the exact attribute order
 * and CDATA wrapping the generator produces.
 */
package com.lorlazo.custom;

import com.lorlazo.custom.CustomManager.CustomData;
import com.lorlazo.custom.generator.model.ResConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static com.lorlazo.custom.Workspace.read;
import static com.lorlazo.custom.Workspace.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 3 to 6, 11, 12 and 17: the flavor's resources. */
public class ResourcesTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Builds one ResConfig entry. Going by the assertions, its type picks the output file:
     * "string_es" goes to values-es strings, "color" to colors.xml, "dimens" to dimens.xml,
     * "integer" to integer.xml, "properties" to appproperties.xml, "attribute" to a layout and
     * "drawable" to res/drawable.
     */
    private static ResConfig entry(String type, String id, String value) {
        ResConfig config = new ResConfig();
        config.setType(type);
        config.setId(id);
        config.setValue(value);
        return config;
    }

    @Test
    public void writesTheValueResourcesPerLanguage() throws Exception {
        // The temporary root itself is the target, since each test builds only one workspace.
        Workspace ws = new Workspace(0, temp.getRoot()).completeApp();
        LinkedHashMap<String, String> english = new LinkedHashMap<>();
        english.put("app_name", "My TV");
        ws.manager.setStrings("en", english);
        List<ResConfig> entries = new ArrayList<>();
        // A value that is already wrapped in CDATA is written as is, with no second wrapper; plain
        // "My TV" gets wrapped (see the first strings assertion).
        entries.add(entry("string_es", "app_name", "<![CDATA[Mi TV]]>"));
        entries.add(entry("color", "text", "#222222"));
        entries.add(entry("dimens", "margin", "8dp"));
        entries.add(entry("integer", "rows", "3"));
        entries.add(entry("properties", "home_url", "https://home.example"));
        ws.manager.setCustomDataMap(entries);
        ws.manager.setColor("primary", "#123456");
        ws.manager.setDimens("padding", "4dp");
        ws.manager.setIntegers("grid_span", "6");
        ws.manager.setAppProperties("channel", "store");
        // The value is comma-separated. The first part becomes the integer home_style and the
        // third the colour home_extra_color; the second part is not checked here.
        ws.manager.setSLoadingStyle("home", "circle,#FF0000,#00FF00");
        ws.build();

        String strings = read(ws.flavor("res/values/strings.xml"));
        assertTrue(strings, strings.contains("<string name=\"app_name\"><![CDATA[My TV]]></string>"));
        // Besides app_name, the build writes an app_name_prod copy and an app_name_uat copy with
        // "(TEST)" appended, e.g. "My TV(TEST)". It does this for every language, as the Spanish
        // asserts show.
        assertTrue(strings, strings.contains("<string name=\"app_name_prod\"><![CDATA[My TV]]></string>"));
        assertTrue(strings, strings.contains("<string name=\"app_name_uat\"><![CDATA[My TV(TEST)]]></string>"));
        String spanish = read(ws.flavor("res/values-es/strings.xml"));
        assertTrue(spanish, spanish.contains("<string name=\"app_name\"><![CDATA[Mi TV]]></string>"));
        assertTrue(spanish, spanish.contains("<string name=\"app_name_uat\"><![CDATA[Mi TV(TEST)]]></string>"));
        String colors = read(ws.flavor("res/values/colors.xml"));
        assertTrue(colors, colors.contains("<color name=\"primary\">#123456</color>"));
        assertTrue(colors, colors.contains("<color name=\"text\">#222222</color>"));
        String dimens = read(ws.flavor("res/values/dimens.xml"));
        assertTrue(dimens, dimens.contains("<dimen name=\"margin\">8dp</dimen>") && dimens.contains("<dimen name=\"padding\">4dp</dimen>"));
        String integers = read(ws.flavor("res/values/integer.xml"));
        assertTrue(integers, integers.contains("<integer name=\"rows\">3</integer>") && integers.contains("<integer name=\"grid_span\">6</integer>"));
        String properties = read(ws.flavor("res/values/appproperties.xml"));
        assertTrue(properties, properties.contains("<string name=\"home_url\">https://home.example</string>"));
        assertTrue(properties, properties.contains("<string name=\"channel\">store</string>"));
        String sloading = read(ws.flavor("res/values/sloading_style.xml"));
        assertTrue(sloading, sloading.contains("<integer name=\"home_style\">circle</integer>"));
        assertTrue(sloading, sloading.contains("<color name=\"home_extra_color\">#00FF00</color>"));
    }

    @Test
    public void setsTheAttributeOnTheWidgetOfThatId() throws Exception {
        Workspace ws = new Workspace(0, temp.getRoot()).completeApp();
        // Targets layout main.xml, widget id "title", and sets android:textSize.
        ws.manager.setCustomLayoutAttribute("main", "title", "android:textSize", "18sp");
        ws.manager.setCustomLayoutAttribute("main", "logo", "android:alpha", "0.5");
        List<ResConfig> entries = new ArrayList<>();
        // Through an entry, the id "main_title_textColor" names the layout, the widget and the
        // attribute in one string.
        entries.add(entry("attribute", "main_title_textColor", "#FFFFFF"));
        ws.manager.setCustomDataMap(entries);
        ws.build();

        String layout = read(ws.flavor("res/layout/main.xml"));
        int title = layout.indexOf("@+id/title");
        int logo = layout.indexOf("@+id/logo");
        // Cuts from the last "<TextView" before the title id up to the logo id, which isolates the
        // title widget's attributes. This relies on title coming before logo in the template
        // layout.
        String titleWidget = layout.substring(layout.lastIndexOf("<TextView", title), logo);
        assertTrue(titleWidget, titleWidget.contains("android:textSize=\"18sp\""));
        assertTrue(titleWidget, titleWidget.contains("textColor=\"#FFFFFF\""));
        // The textSize must not leak onto the logo widget, which follows title.
        assertFalse(layout.substring(logo).contains("18sp"));
        assertTrue(layout, layout.substring(layout.lastIndexOf("<ImageView", logo)).contains("android:alpha=\"0.5\""));
    }

    @Test
    public void copiesBuiltInDrawables() throws Exception {
        Workspace ws = new Workspace(0, temp.getRoot()).completeApp();
        // write returns the file, so its path can be handed straight to the manager as a local
        // source.
        File badge = write(temp.newFile("badge.xml"), "<shape/>");
        File corner = write(temp.newFile("corner.xml"), "<shape android:shape=\"oval\"/>");
        HashMap<String, String> drawables = new HashMap<>();
        drawables.put("badge", badge.getPath());
        // Drawables set through the setter go to the named folder, here drawable-xhdpi; those
        // given as entries go to plain res/drawable.
        ws.manager.setDrawables("drawable-xhdpi", drawables);
        List<ResConfig> entries = new ArrayList<>();
        entries.add(entry("drawable", "corner", corner.getPath()));
        ws.manager.setCustomDataMap(entries);
        ws.build();

        assertEquals("<shape/>", read(ws.flavor("res/drawable-xhdpi/badge.xml")));
        assertEquals("<shape android:shape=\"oval\"/>", read(ws.flavor("res/drawable/corner.xml")));
    }

    @Test
    public void appliesTheResourceRepository() throws Exception {
        Workspace ws = new Workspace(0, temp.getRoot()).completeApp();
        // Overrides the app id, default language and pay mode that completeApp set or left unset;
        // the later asserts depend on all three.
        ws.info("CUSTOM_APP_ID", "btve");
        ws.info("CUSTOM_DEFAULT_LANG", "es");
        ws.info("CUSTOM_PAYMODE", "2");
        File external = temp.newFolder("external");
        // Each config.txt line is type, id and value joined by "[##split##]", here the dimension
        // external_gap of 2dp.
        write(new File(external, "config.txt"), "dimens[##split##]external_gap[##split##]2dp\n");
        write(new File(external, "res/drawable/external.xml"), "<shape/>");
        write(new File(external, "strings/values-fr/strings.xml"),
                "<resources><string name=\"welcome\">Bienvenue</string></resources>");
        // The external folder supplies config.txt values and its res tree. The strings folder
        // supplies whole values-* string files, such as values-fr.
        ws.manager.setCustomData(CustomData.TYPE_PKG, "CUSTOM_RES_PATH", external.getPath());
        ws.manager.setCustomData(CustomData.TYPE_PKG, "CUSTOM_STRING_PATH", new File(external, "strings").getPath());
        // the client's colour, with a download, against the template's config.txt
        ws.manager.setColor("primary", "#111111");
        LinkedHashMap<String, String> english = new LinkedHashMap<>();
        english.put("welcome", "Welcome");
        ws.manager.setStrings("en", english);
        LinkedHashMap<String, String> spanish = new LinkedHashMap<>();
        spanish.put("welcome", "<![CDATA[Hola]]>");
        ws.manager.setStrings("es", spanish);
        // A file: URL from a local PNG, so this icon needs no HTTP server.
        ws.manager.setLauncherIconUrl(Workspace.url(Workspace.png(temp.newFile("icon.png"), 96, 0x336699)), null);
        ws.build();

        String colors = read(ws.flavor("res/values/colors.xml"));
        assertTrue(colors, colors.contains("<color name=\"primary\">#111111</color>"));
        // accent, advanced_bg, title_size and columns are not set by the test. They come from the
        // stub workspace's repository for the chosen template, theme and colour class, as each
        // assert's label names.
        assertTrue("colour class", colors.contains("<color name=\"accent\">#3366FF</color>"));
        assertTrue("advanced", colors.contains("<color name=\"advanced_bg\">#101010</color>"));
        assertTrue("layout", read(ws.flavor("res/values/dimens.xml")).contains("<dimen name=\"title_size\">20sp</dimen>"));
        assertTrue("external", read(ws.flavor("res/values/dimens.xml")).contains("<dimen name=\"external_gap\">2dp</dimen>"));
        assertTrue("theme", read(ws.flavor("res/values/integer.xml")).contains("<integer name=\"columns\">4</integer>"));
        assertTrue(ws.flavor("res/values/styles.xml").exists());
        assertTrue(ws.flavor("res/drawable/button_bg.xml").exists());
        assertTrue(ws.flavor("res/drawable/external.xml").exists());
        // Pay mode 2 picks the freetrial manifest; the test just below shows that leaving it unset
        // picks nofreetrial.
        assertTrue(read(ws.flavor("AndroidManifest.xml")).contains("android:value=\"freetrial\""));
        assertTrue(read(ws.flavor("res/values-fr/strings.xml")).contains("Bienvenue"));
        String strings = read(ws.flavor("res/values/strings.xml"));
        // With default language "es", plain values/strings.xml holds Spanish. The repository's
        // app_name "Ejemplo" has no CDATA, while the client's "Hola" keeps its own.
        assertTrue("default language", strings.contains("<string name=\"app_name\">Ejemplo</string>"));
        assertTrue(strings, strings.contains("<string name=\"welcome\"><![CDATA[Hola]]></string>"));
        // English moves to values-en, where the repository's tagline is wrapped in CDATA alongside
        // the client's welcome string.
        String englishXml = read(ws.flavor("res/values-en/strings.xml"));
        assertTrue(englishXml, englishXml.contains("<string name=\"welcome\"><![CDATA[Welcome]]></string>"));
        assertTrue(englishXml, englishXml.contains("<string name=\"tagline\"><![CDATA[Live TV anywhere]]></string>"));
    }

    @Test
    public void takesTheNoFreeTrialManifestForPrepaidApps() throws Exception {
        Workspace ws = new Workspace(0, temp.getRoot()).completeApp();
        ws.build();
        assertTrue(read(ws.flavor("AndroidManifest.xml")).contains("android:value=\"nofreetrial\""));
        // With no setColor call, primary comes from the repository as #FF0000.
        assertTrue(read(ws.flavor("res/values/colors.xml")).contains("<color name=\"primary\">#FF0000</color>"));
    }

    @Test
    public void makesModelConfigs() throws Exception {
        Workspace ws = new Workspace(0, temp.getRoot()).completeApp();
        // Listing en and es makes model strings appear in both values and values-es.
        ws.info("CUSTOM_SUPPORT_LANG", "en,es");
        String logo = Workspace.url(Workspace.png(temp.newFile("logo.png"), 96, 0xFF0000));
        // A model config is JSON with app_name, version_name, app_logo and welcome_page; each
        // output takes the model id as a suffix, e.g. app_name_kids_tv.
        ws.manager.setCustomData(CustomData.TYPE_MODEL_CONFIG, "kids_tv",
                "{\"app_name\":\"Kids\",\"version_name\":\"2.0\",\"app_logo\":\"" + logo
                        + "\",\"welcome_page\":\"" + logo + "\"}");
        ws.build();

        for (String values : new String[]{"values", "values-es"}) {
            String strings = read(ws.flavor("res/" + values + "/strings.xml"));
            assertTrue(strings, strings.contains("<string name=\"app_name_kids_tv\"><![CDATA[Kids]]></string>"));
            assertTrue(strings, strings.contains("<string name=\"version_name_kids_tv\"><![CDATA[2.0]]></string>"));
        }
        assertTrue(ws.flavor("res/drawable-hdpi/ic_launcher_kids_tv.png").exists());
        assertTrue(ws.flavor("res/drawable-hdpi/welcome_bg_kids_tv.png").exists());
        // The splash style name drops the underscores, "kids_tv" becoming "SplashThemekidstv",
        // while drawables and strings keep them.
        assertTrue(read(ws.flavor("res/values/styles.xml")).contains("<style name=\"SplashThemekidstv\""));
        String manifest = read(ws.flavor("AndroidManifest.xml"));
        // The manifest gets an entry pointing at the sample MainActivity, with the model's icon,
        // label and theme.
        assertTrue(manifest, manifest.contains("android:targetActivity=\"com.lorlazo.sample.MainActivity\""));
        assertTrue(manifest, manifest.contains("android:icon=\"@drawable/ic_launcher_kids_tv\""));
        assertTrue(manifest, manifest.contains("android:label=\"@string/app_name_kids_tv\""));
        assertTrue(manifest, manifest.contains("android:theme=\"@style/SplashThemekidstv\""));
    }

    @Test
    public void writesTheShareKey() throws Exception {
        // Type 2 uses the "app" module and "hot" flavor, and writes the share key verbatim to
        // assets/sc.txt.
        Workspace ws = new Workspace(2, temp.getRoot()).completeApp();
        ws.info("CUSTOM_SHARE_KEY", "share-123");
        ws.build();
        assertEquals("share-123", read(ws.flavor("assets/sc.txt")));
    }

    @Test
    public void escapesEndToEndEncryptedStrings() throws Exception {
        Workspace ws = new Workspace(0, temp.getRoot()).completeApp();
        ws.manager.setEnableE2ee(true);
        // The Java literal holds one backslash: {"data":"a\b","metaKeyId":"k1"}.
        String secret = "{\"data\":\"a\\b\",\"metaKeyId\":\"k1\"}";
        LinkedHashMap<String, String> strings = new LinkedHashMap<>();
        strings.put("secret", secret);
        ws.manager.setStrings("en", strings);
        ws.info("CUSTOM_SECRET", secret);
        ws.build();

        // In strings.xml the backslash is doubled to a\\b inside CDATA, while the quotes stay
        // bare.
        assertTrue(read(ws.flavor("res/values/strings.xml"))
                .contains("<string name=\"secret\"><![CDATA[{\"data\":\"a\\\\b\",\"metaKeyId\":\"k1\"}]]></string>"));
        // In gradle.properties each quote becomes \\" and the backslash becomes \\, giving
        // CUSTOM_SECRET={\\"data\\":\\"a\\b\\",...}.
        assertTrue(read(ws.project("gradle.properties"))
                .contains("CUSTOM_SECRET={\\\\\"data\\\\\":\\\\\"a\\\\b\\\\\",\\\\\"metaKeyId\\\\\":\\\\\"k1\\\\\"}\n"));
    }
}
