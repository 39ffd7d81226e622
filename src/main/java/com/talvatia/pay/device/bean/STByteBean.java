package com.talvatia.pay.device.bean;

/**
 * Raw bytes for a device, written as they are (type 200).
 */
public class STByteBean extends STBaseBean {
    public static final int TYPE = 200;
    private final byte[] t;

    public STByteBean(byte[] t) {
        this.t = t;
    }

    @Override
    public int getType() {
        return TYPE;
    }

    public byte[] getT() {
        return t;
    }

    @Override
    public String toString() {
        return "STByteBean{" + t.length + " bytes}";
    }
}
