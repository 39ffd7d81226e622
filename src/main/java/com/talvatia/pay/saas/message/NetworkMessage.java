package com.talvatia.pay.saas.message;

/**
 * Event: the network came up or went down.
 */
public class NetworkMessage {
    public boolean isConnect;

    public NetworkMessage(boolean isConnect) {
        this.isConnect = isConnect;
    }
}
