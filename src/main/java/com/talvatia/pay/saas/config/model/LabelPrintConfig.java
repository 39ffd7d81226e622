/*
 * Holds the label print layout: offsets and gap as doubles, width and height as whole numbers, and
 * a backup-print switch. Setters store values unchecked, and width is the only field with a
 * getter.
 */
package com.talvatia.pay.saas.config.model;

/**
 * Label printing settings ("004"): offsets and gap in mm, label size.
 */
public class LabelPrintConfig {
    private double pointX;
    private double pointY;
    private double gap;
    private int width;
    private int height;
    private boolean backPrint;

    public void setPointX(double pointX) {
        this.pointX = pointX;
    }

    public void setPointY(double pointY) {
        this.pointY = pointY;
    }

    public void setGap(double gap) {
        this.gap = gap;
    }

    /**
     * Returns the stored width, which is 0 until setWidth is called.
     */
    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setBackPrint(boolean backPrint) {
        this.backPrint = backPrint;
    }
}
