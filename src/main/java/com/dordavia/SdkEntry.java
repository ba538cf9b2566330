package com.dordavia;

import com.dordavia.manager.UIConfiguration;

/**
 * The entry to the editor's services and their settings.
 */
public class SdkEntry {
    /** The system property that holds the font list's address (e.g. -DfontUrl=http://host/fonts.json). */
    public static final String FONT_URL = "fontUrl";

    /**
     * One service for the whole process, made when the class loads.
     */
    private static final SdkService service = new SdkService();

    public static SdkService getSdkService() {
        return service;
    }

    public static class SdkService {
        /** The screens' settings; null when none is set. */
        public UIConfiguration getUIConfig() {
            String fontUrl = System.getProperty(FONT_URL);
            // An unset or empty property gives no settings at all, not settings without a font
            // list.
            if (fontUrl == null || fontUrl.isEmpty()) {
                return null;
            }
            UIConfiguration config = new UIConfiguration();
            config.fontUrl = fontUrl;
            return config;
        }
    }
}
