/*
 * Holds one print ticket job as a stored record: the ESC command text to print, identifiers tying
 * it to a request, task, shop and source device, and counters that track its printing progress and
 * retries. DBTicketModelCursor reads every field below through the getters when it stores a
 * ticket, then writes the assigned key back through setId, so getId and setId must stay tied to
 * the id field. Printing progress lives in state, which needPrint reads, while retryCount and
 * lastRetryTime change only when callers set them. Every String field starts non-null, but the
 * setters accept null.
 */
package com.talvatia.pay.saas.model;

import android.os.Build;

/**
 * describe:小票表
 */

public class DBTicketModel extends DBBaseModel {
    /**
     * 主键
     */
    private long id = 0;

    private int dbType = 0;

    /**
     * 小票的esc数据
     */
    private String escCmd = "";

    /**
     * {@link  Device.DEVICE_TYPE_HTML} 使用html数据打印, 默认{@link  Device.DEVICE_TYPE_ESC}
     */
    private int deviceType = 2;

    /**
     * 请求打印小票的唯一标识ID
     */
    private String ticketUuid = "";

    /**
     * 业务wsh_ticketInfo.ticketId 小票类型ID 参考业务文档
     */
    private String ticketType = "";

    /**
     * 打印次数，默认1次
     */
    private int printCount = 1;

    /**
     * Set to the wall-clock time in milliseconds when the object is constructed, not when it is
     * stored; setSystemTime replaces it.
     */
    private long systemTime = System.currentTimeMillis();

    /**
     * 动作ID，业务action表
     */
    private String actionId = "";

    /**
     * 关联的信息表ID，多个 infoId,infoId...
     */
    private String infoIds = "";

    /**
     * 来源设备SN
     */
    private String fromAppSn = Build.SERIAL;

    /**
     * 来源设备ID
     */
    private long fromId = 0;

    /**
     * Printing progress: needPrint treats 0, 1, 2 and any negative value as still to print, and 3
     * or above as done, so the default 0 makes a new ticket printable.
     */
    private int state = 0;

    /**
     * 远程云打印机 是否已经收到回执   收到为4 没有收到为0
     */
    private int rspState = 0;

    /**
     * 打印任务ID
     */
    private String taskKey = "";

    /**
     * 打印任务所属商户
     */
    private String shopId = "";

    /**
     * 打印任务来源
     * CMD_DEFAULT = "0" 默认</br>
     * CMD_PRINT_TEST = "1" 测试小票 </br>
     * CMD_PRINT_NEW_ORDER = "2" 云打印机新订单到达打印 </br>
     * CMD_PRINT_REFUND_ORDER = "3" 云流水退款到账 </br>
     * CMD_PRINT_REFUND_NOTICE = "4" 云流水退款提醒 </br>
     * CMD_PRINT_APPLY_REFUND_ORDER = "5" 云流水 申请退款 </br>
     */
    private int printSource = 0;


    /**
     * 打印失败类型：1:打印机正常但打印机无纸，重新打印  2:断开断开 3：打印机异常  4:app所处后台5分钟后
     */
    private int failType = 0;

    /**
     * 补单状态
     * Main 正常出单，不是补单
     * MakeUp 补单
     */
    private int makeupState = 0;


    /**
     * Starts at 0, and nothing in this class increments it; lastRetryTime below likewise stays 0,
     * below any real millisecond timestamp, until a caller sets it.
     */
    private int retryCount = 0;


    private long lastRetryTime = 0;

    /**
     * Every field keeps its declared default, so a new ticket has id 0, which ObjectBox treats as
     * not yet stored, one print, state 0, the current time, and the serial from Build.SERIAL as
     * fromAppSn.
     */
    public DBTicketModel() {
    }

    /**
     * DBTicketModel_'s id getter, and through it the cursor, reads the key through this method
     * rather than the field.
     */
    @Override
    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Replaces a null command with an empty string and keeps that in the field, so this getter
     * never returns null and the cursor always writes an escCmd value, even after setEscCmd(null).
     */
    public String getEscCmd() {
        if (this.escCmd == null) this.escCmd = "";
        return this.escCmd;
    }

    public void setEscCmd(String escCmd) {
        this.escCmd = escCmd;
    }

    public int getDeviceType() {
        return this.deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getTicketUuid() {
        return this.ticketUuid;
    }

    public void setTicketUuid(String ticketUuid) {
        this.ticketUuid = ticketUuid;
    }

    public String getTicketType() {
        return this.ticketType;
    }

    public void setTicketType(String ticketType) {
        this.ticketType = ticketType;
    }

    public int getPrintCount() {
        return this.printCount;
    }

    public void setPrintCount(int printCount) {
        this.printCount = printCount;
    }

    public long getSystemTime() {
        return this.systemTime;
    }

    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }

    public String getActionId() {
        return this.actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public String getInfoIds() {
        return this.infoIds;
    }

    public void setInfoIds(String infoIds) {
        this.infoIds = infoIds;
    }

    public String getFromAppSn() {
        return this.fromAppSn;
    }

    public void setFromAppSn(String fromAppSn) {
        this.fromAppSn = fromAppSn;
    }

    public long getFromId() {
        return this.fromId;
    }

    public void setFromId(long fromId) {
        this.fromId = fromId;
    }

    public int getState() {
        return this.state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getRspState() {
        return this.rspState;
    }

    public void setRspState(int rspState) {
        this.rspState = rspState;
    }

    public String getTaskKey() {
        return this.taskKey;
    }

    public void setTaskKey(String taskKey) {
        this.taskKey = taskKey;
    }

    public String getShopId() {
        return this.shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public int getPrintSource() {
        return this.printSource;
    }

    public void setPrintSource(int printSource) {
        this.printSource = printSource;
    }

    public int getFailType() {
        return this.failType;
    }

    public void setFailType(int failType) {
        this.failType = failType;
    }

    public int getMakeupState() {
        return this.makeupState;
    }

    public void setMakeupState(int makeupState) {
        this.makeupState = makeupState;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public long getLastRetryTime() {
        return this.lastRetryTime;
    }

    public void setLastRetryTime(long lastRetryTime) {
        this.lastRetryTime = lastRetryTime;
    }

    public int getDbType()
    {
        return this.dbType;
    }

    public void setDbType(int dbType)
    {
        this.dbType = dbType;
    }

    /**
     * Leaves out escCmd, printCount, rspState, shopId, printSource, failType and lastRetryTime;
     * the unquoted strings fromAppSn, actionId and infoIds appear as null when null.
     */
    @Override
    public String toString() {
        return "DBTicketModel{" +
                "id=" + id +
                ", fromAppSn=" + fromAppSn +
                ", fromId=" + fromId +
                ", dbType=" + dbType +
                ", state=" + state +
                ", deviceType=" + deviceType +
                ", actionId=" + actionId +
                ", infoIds=" + infoIds +
                ", ticketUuid='" + ticketUuid + '\'' +
                ", ticketType='" + ticketType + '\'' +
                ", systemTime=" + systemTime +
                ", taskKey='" + taskKey + '\'' +
                ", makeupState=" + makeupState +
                ", retryCount=" + retryCount +
                '}';
    }

    /**
     * For example, state 2 returns true and state 3 returns false.
     */
    public boolean needPrint()
    {
        // 状态小于3表示尚未打印完成
        return this.state < 3;
    }
}
