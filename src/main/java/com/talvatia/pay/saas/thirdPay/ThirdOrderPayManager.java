/*
 * A shared factory maps a pay device type to a work object, making a new YeahPayWork on each call
 * for THIRD_YEAH.
 */
package com.talvatia.pay.saas.thirdPay;

import com.talvatia.pay.saas.thirdPay.work.YeahPayWork;

/**
 * Gives the work object of an outside pay device.
 */
public class ThirdOrderPayManager {
    private static final ThirdOrderPayManager INSTANCE = new ThirdOrderPayManager();

    public static ThirdOrderPayManager getInstance() {
        return INSTANCE;
    }

    public ThirdPayWork getPayWorkInstance(ThirdPayEnum type) {
        if (type == ThirdPayEnum.THIRD_YEAH) {
            return new YeahPayWork();
        }
        // Any other type, or null, gives null, so callers must check the result.
        return null;
    }
}
