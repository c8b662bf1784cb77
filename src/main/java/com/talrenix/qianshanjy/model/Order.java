/*
 * Describes an order header: amounts, payment type, state, bill and order codes, an express
 * address and the list of OrderDetailTVO lines. Each amount is a separate float. No method derives
 * one from another, and nothing checks that payAmount equals totalamount minus disAmount.
 * createtime is a nullable Long, while the other numbers are primitives.
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

import java.util.List;

@SuppressWarnings("all")
public class Order implements JsonInterface {
    public int id;
    /**
     * A float, so adding line prices into this total can pick up rounding; 0.1f + 0.2f is not
     * exactly 0.3.
     */
    public float totalamount;

    /**
     * 立减
     */
    public float disAmount;

    public String remark;

    /**
     * billNo and ordercode are separate strings, and neither is derived from id.
     */
    public String billNo;
    /**
     * A Long that may be null; unboxing it to long throws NullPointerException.
     */
    public Long createtime;
    /**
     * Any int is accepted; this class defines no state codes.
     */
    public int state;
    public String ordercode;

    /**
     * 付款方式
     */
    public int payType;

    /**
     * 付款金额
     */
    public float payAmount;
    /**
     * The express address may be null.
     */
    public Address orderExpress;

    /**
     * Holds OrderDetailTVO lines, not OrderDetail, and may be null until set.
     */
    public List<OrderDetailTVO> details;

    public String getBillNo() {
        return billNo;
    }

    public Long getCreatetime() {
        return createtime;
    }

    public List<OrderDetailTVO> getDetails() {
        return details;
    }

    public float getDisAmount() {
        return disAmount;
    }

    public int getId() {
        return id;
    }

    public Address getOrderExpress() {
        return orderExpress;
    }

    public String getOrdercode() {
        return ordercode;
    }

    public float getPayAmount() {
        return payAmount;
    }

    public int getPayType() {
        return payType;
    }

    public String getRemark() {
        return remark;
    }

    public int getState() {
        return state;
    }

    public float getTotalamount() {
        return totalamount;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public void setCreatetime(Long createtime) {
        this.createtime = createtime;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so edits to that list show here.
     */
    public void setDetails(List<OrderDetailTVO> details) {
        this.details = details;
    }

    public void setDisAmount(float disAmount) {
        this.disAmount = disAmount;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOrderExpress(Address orderExpress) {
        this.orderExpress = orderExpress;
    }

    public void setOrdercode(String ordercode) {
        this.ordercode = ordercode;
    }

    public void setPayAmount(float payAmount) {
        this.payAmount = payAmount;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTotalamount(float totalamount) {
        this.totalamount = totalamount;
    }
}
