/*
 * Decimal arithmetic of the order discount engine. Amounts are longs in the smallest currency
 * unit and quantities are doubles; every operation goes through BigDecimal built from the values'
 * decimal form, so 0.1 plus 0.2 gives 0.3. A scale argument rounds half up to that many decimals.
 */
package com.talvatia.saas.order.client.util;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

public class MathUtil {

    public static BigDecimal add(double v1, double v2, int scale) {
        return BigDecimal.valueOf(v1).add(BigDecimal.valueOf(v2)).setScale(scale, RoundingMode.HALF_UP);
    }

    public static BigDecimal minus(double v1, double v2, int scale) {
        return BigDecimal.valueOf(v1).subtract(BigDecimal.valueOf(v2)).setScale(scale, RoundingMode.HALF_UP);
    }

    public static BigDecimal multiply(long v1, double v2, int scale) {
        return multiplyNoScale(v1, v2).setScale(scale, RoundingMode.HALF_UP);
    }

    /**
     * 不做精度处理的乘法
     */
    public static BigDecimal multiplyNoScale(long v1, double v2) {
        return BigDecimal.valueOf(v1).multiply(BigDecimal.valueOf(v2));
    }

    /**
     * 不做精度处理的除法（34 位有效数字）
     */
    public static BigDecimal divideNoScale(long v1, double v2) {
        return BigDecimal.valueOf(v1).divide(BigDecimal.valueOf(v2), MathContext.DECIMAL128);
    }

    public static BigDecimal divide(long v1, long v2, int scale) {
        return BigDecimal.valueOf(v1).divide(BigDecimal.valueOf(v2), scale, RoundingMode.HALF_UP);
    }

    /**
     * 整除，返回商的整数部分
     */
    public static long divideToIntegralValue(double v1, int v2) {
        return BigDecimal.valueOf(v1).divideToIntegralValue(BigDecimal.valueOf(v2)).longValue();
    }
}
