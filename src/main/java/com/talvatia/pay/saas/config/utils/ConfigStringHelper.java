package com.talvatia.pay.saas.config.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class ConfigStringHelper {

    /**
     * An amount in yuan as entered ("12.5") to fen (1250); throws on text that is no number.
     */
    public static long yuanToFen(String yuan) {
        return new BigDecimal(yuan.trim()).multiply(BigDecimal.valueOf(100)).setScale(0, RoundingMode.HALF_UP).longValue();
    }
}
