package com.talvatia.pay.saas.constants;

/**
 * Constants shared by the data layer and the screens.
 */
public class DataConstants {

    /**
     * The decoration data the server answers (DataManager.loadDecorationData), each cached under
     * its saveKey.
     */
    public enum DecorationData {
        CENTER_DIALOG_INFO("cache_decoration_center_dialog"),
        BANNER_INFO("cache_decoration_banner");

        public final String saveKey;

        DecorationData(String saveKey) {
            this.saveKey = saveKey;
        }
    }
}
