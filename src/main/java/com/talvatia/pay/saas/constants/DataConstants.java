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

    // ---- orders ----

    /** Order states (OrderModel.orderState) grouped by what may be done with them. */
    public static class OrderStatus {
        /** Paid states from which an order may still be refunded. */
        public static final List<String> canRefundStates = Arrays.asList("02", "03", "04", "05", "06");
        /** States in which a third-party platform's order counts as refunded. */
        public static final List<String> thirdRefundStates = Arrays.asList("00", "99");
    }

    /** Where an order came from (OrderModel.channelType). */
    public static class ChannelType {
        /** The mini program. */
        public static final List<String> FyMinApp = Collections.singletonList("00");
        /** Delivery platforms: Ele.me "02", Meituan "03" and "04". */
        public static final List<String> ThridChannels = Arrays.asList("02", "03", "04");
        /** The platforms this app's maker runs for other parties' shops (the screen filter's "05"). */
        public static final List<String> FyThirdChannels = Arrays.asList("05", "06");
    }

    /** Kinds of a third-party order's basket (OrderModel.thirdIsBaskets). */
    public static class thirdIsBasketsType {
        public static final List<String> GROUP_TYPES = Collections.singletonList("1");
        public static final List<String> BOOKING_TYPES = Collections.singletonList("2");
    }

    /** Pay types (OrderModel.payType). */
    public static class SSPayType {
        /** Card and on-account payments cannot be undone by a reverse checkout. */
        public static final List<String> NOT_ANTI_CHECKOUT = Arrays.asList("BRUSHCARD", "account");
        /** Pay types whose result is polled for (scan pay). */
        public static final List<String> PAY_LOOP_RESULT_LIST = Arrays.asList("scte");
    }

    /** Admission tickets sold as goods; completing such an order plays the ticket voice. */
    public enum AdmissionTicketType {
        ADULT("成人票"),
        CHILD("儿童票"),
        ADMISSION("门票");

        public final String ticketName;

        AdmissionTicketType(String ticketName) {
            this.ticketName = ticketName;
        }
    }
}
