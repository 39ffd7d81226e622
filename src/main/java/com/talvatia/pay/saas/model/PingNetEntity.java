package com.talvatia.pay.saas.model;

/**
 * One ping of an address (PingNetUtil): what to send, the command's output, and the answer.
 */
public class PingNetEntity {
    private final String ip;
    private final int pingCount;
    private final double pingInterval;
    private final int pingWtime;
    private final StringBuffer resultBuffer;
    private String pingTime;
    private boolean isConnect;

    public PingNetEntity(String ip, int pingCount, double pingInterval, int pingWtime, StringBuffer resultBuffer) {
        this.ip = ip;
        this.pingCount = pingCount;
        this.pingInterval = pingInterval;
        this.pingWtime = pingWtime;
        this.resultBuffer = resultBuffer;
    }

    public String getIp() {
        return ip;
    }

    public int getPingCount() {
        return pingCount;
    }

    public double getPingInterval() {
        return pingInterval;
    }

    public int getPingWtime() {
        return pingWtime;
    }

    public StringBuffer getResultBuffer() {
        return resultBuffer;
    }

    /** The round-trip time of the last answer, e.g. "0.52 ms"; null when none came. */
    public void setPingTime(String pingTime) {
        this.pingTime = pingTime;
    }

    public boolean isConnect() {
        return isConnect;
    }

    public void setIsConnect(boolean isConnect) {
        this.isConnect = isConnect;
    }
}
