/*
 * Response describing one order: its state, payment type and amounts, the delivery address,
 * courier data with tracking entries, and the order line details. The class only stores values and
 * computes nothing, so totalamount, disAmount and payAmount are not checked against each other.
 */
package com.talrenix.qianshanjy.rsp;

import com.talrenix.qianshanjy.model.LogisticsVO;
import com.talrenix.qianshanjy.model.OrderDetail;
import com.talrenix.qianshanjy.model.Address;

import java.util.List;

/**
 * state and payType are primitive ints, so if they are never set they stay 0, which matches the
 * first listed code of each. A missing value cannot be told apart from a real 0.
 */
public class GetOrderRsp extends Rsp {

    /**
     * 0，待支付
     * 1，待发货
     * 2，待收货
     * 3，已完成
     * 4，已关闭
     */
    public int state;
    /**
     * 创建时间
     */
    public Long createtime;
    /**
     * 支付类型
     * 0：微信支付
     * 1：支付宝
     * 2：银行卡
     */
    public int payType;
    /**
     * 优惠金额
     */
    public float disAmount;

    /**
     * 实付金额
     */
    public float payAmount;
    /**
     * 物流公司
     */
    public String expressType;

    public Address orderExpress;

    /**
     * 物流单号
     */
    public String expressNo;

    /**
     * 最新物流信息
     */
    public String lastLogistics;
    /**
     * 物流信息
     */
    public List<LogisticsVO> logistics;

    public String logisticsName;

    public String logisticsMobile;

    public float totalamount;


    public List<OrderDetail> details;


    /**
     * createtime is a Long and may be null; assigning it to a long unboxes it and throws a
     * NullPointerException in that case.
     */
    public Long getCreatetime() {
        return createtime;
    }

    public List<OrderDetail> getDetails() {
        return details;
    }

    /**
     * The amounts are float, so a value such as 19.9 is stored only approximately; widening it to
     * double shows 19.899999618530273.
     */
    public float getDisAmount() {
        return disAmount;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public String getExpressType() {
        return expressType;
    }

    public String getLastLogistics() {
        return lastLogistics;
    }

    /**
     * Holds the full tracking entries; lastLogistics is a separate text field and is not derived
     * from this list here.
     */
    public List<LogisticsVO> getLogistics() {
        return logistics;
    }

    public String getLogisticsMobile() {
        return logisticsMobile;
    }

    public String getLogisticsName() {
        return logisticsName;
    }

    /**
     * The delivery address is an Address object, kept apart from the courier fields expressType
     * and expressNo.
     */
    public Address getOrderExpress() {
        return orderExpress;
    }

    public float getPayAmount() {
        return payAmount;
    }

    public int getPayType() {
        return payType;
    }

    public int getState() {
        return state;
    }

    public float getTotalamount() {
        return totalamount;
    }

    public void setCreatetime(Long createtime) {
        this.createtime = createtime;
    }

    public void setDetails(List<OrderDetail> details) {
        this.details = details;
    }

    public void setDisAmount(float disAmount) {
        this.disAmount = disAmount;
    }

    public void setExpressNo(String expressNo) {
        this.expressNo = expressNo;
    }

    public void setExpressType(String expressType) {
        this.expressType = expressType;
    }

    public void setLastLogistics(String lastLogistics) {
        this.lastLogistics = lastLogistics;
    }

    public void setLogistics(List<LogisticsVO> logistics) {
        this.logistics = logistics;
    }

    public void setLogisticsMobile(String logisticsMobile) {
        this.logisticsMobile = logisticsMobile;
    }

    public void setLogisticsName(String logisticsName) {
        this.logisticsName = logisticsName;
    }

    public void setOrderExpress(Address orderExpress) {
        this.orderExpress = orderExpress;
    }

    public void setPayAmount(float payAmount) {
        this.payAmount = payAmount;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTotalamount(float totalamount) {
        this.totalamount = totalamount;
    }
}
