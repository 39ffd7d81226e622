package com.talvatia.pay.saas.constants;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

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

    // ---- ordering ----
    /** Third-party basket kinds of an order: group-buy and booking orders. */
    public static class thirdIsBasketsType {
        public static final List<String> GROUP_TYPES = Arrays.asList("02", "03");
        public static final List<String> BOOKING_TYPES = Collections.singletonList("04");
    }

    /** Order states: paid orders may be refunded; "98"/"99" are refunded in part or whole. */
    public static class OrderStatus {
        public static final List<String> canRefundStates = Arrays.asList("03", "05");
        public static final List<String> thirdRefundStates = Arrays.asList("98", "99");
    }

    /** Order channels: the shop's own mini app and the third-party platforms. */
    public static class ChannelType {
        public static final List<String> FyMinApp = Arrays.asList("04", "05");
        public static final List<String> ThridChannels = Arrays.asList("06", "07", "08");
        public static final List<String> FyThirdChannels = Arrays.asList("06", "07");
    }

    /** Pay types: those after which a checkout cannot be reversed. */
    public static class SSPayType {
        public static final List<String> NOT_ANTI_CHECKOUT = Arrays.asList("YFK", "account");
    }
}
