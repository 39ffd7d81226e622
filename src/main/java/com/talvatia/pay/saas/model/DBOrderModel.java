package com.talvatia.pay.saas.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;

/**
 * ObjectBox entity. Every non-transient field is stored; isSelect is UI state only.
 */
@Entity
public class DBOrderModel extends DBBaseModel {

    /**
     * An id of 0 marks a new object; put() assigns the real id and writes it back here.
     */
    @Id
    public long id;

    /**
     * 创建时间
     */
    private long timeCrt;

    /**
     * 流水/任务名称
     */
    private String name;

    /**
     * 总数量
     */
    private double totalCount;

    /**
     * 商品种类数
     */
    private int productSize;

    /**
     * 收银员
     */
    private String cashier;


    /**
     * 总金额
     */
    private long totalAmt;

    /**
     * Gson skips this field only when built with excludeFieldsWithoutExposeAnnotation; ObjectBox
     * still stores it.
     */
    @Expose(
            serialize = false,
            deserialize = false
    )

    private String json;

    @Transient
    public boolean isSelect = false;

    @Override
    public long getId() {
        return id;
    }

    public String getJson() {
        return json;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getTimeCrt() {
        return timeCrt;
    }

    public void setTimeCrt(long timeCrt) {
        this.timeCrt = timeCrt;
    }

    public String getName() {
        // An empty name is replaced by a number built from id+1 and kept. For example, id 4 gives
        // "005", id 12 gives "013" and id 99 gives "0100". The cursor calls this before an id is
        // assigned, so a new order (id 0) keeps its empty name and is numbered once it has its id.
        if(TextUtils.isEmpty(name) && id != 0){
            long num = id+1;
            if(id >=0&&id<10){
                name = "00"+num;
            }else{
                name = "0"+num;
            }

        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public long getTotalAmt() {
        return totalAmt;
    }

    public void setTotalAmt(long totalAmt) {
        this.totalAmt = totalAmt;
    }

    public double getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(double totalCount) {
        this.totalCount = totalCount;
    }

    public String getCashier() {
        return cashier;
    }

    public void setCashier(String cashier) {
        this.cashier = cashier;
    }

    public int getProductSize() {
        return productSize;
    }

    public void setProductSize(int productSize) {
        this.productSize = productSize;
    }

    @Override
    public void parseWithJSON() {
        super.parseWithJSON();

    }


    @Override
    public String toString() {
        // Leaves out the amount, count, cashier and product size.
        return "DBOrderModel{" +
                "id=" + id +
                ", timeCrt=" + timeCrt +
                ", name='" + name + '\'' +
                ", json='" + json + '\'' +
                '}';
    }
}
