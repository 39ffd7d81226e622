package com.talvatia.pay.device.bean;

/**
 * Something written to a device session. The type says how it is written: 200 is an
 * {@link STByteBean} (raw bytes); other types go to the session's encoder as objects.
 */
public abstract class STBaseBean {
    public abstract int getType();
}
