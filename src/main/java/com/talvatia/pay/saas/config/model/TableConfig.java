/*
 * Holds the table screen's per-row table count, left pane width and show-state switch, each stored
 * by an unchecked setter.
 */
package com.talvatia.pay.saas.config.model;

/**
 * Table screen settings ("010").
 */
public class TableConfig {
    private int showNum;
    private int leftWidth;
    private boolean showState;

    public void setShowNum(int showNum) {
        this.showNum = showNum;
    }

    public void setLeftWidth(int leftWidth) {
        this.leftWidth = leftWidth;
    }

    public void setShowState(boolean showState) {
        this.showState = showState;
    }
}
