/*
 * Holds one device-service order as returned by the server: order and payment codes, amounts,
 * payment type and state, times, the chosen package name and a shipping number. Field names match
 * the JSON keys exactly, including the lower-case createtime, ordercode and totalamount.
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

public class IotOrderVO implements JsonInterface{

    /**
     *  "id": 1,
     "code": "sffeew",//订单号
     "userId": 47880446, //用户id
     "createtime": 1553072516,
     "state": 0, //0.未支付 1，付款成功 2，付款失败
     "remark": "",//备注
     "payAmount": 50000.0,//实际支付价格
     "payType": 4,// 1.微信小程序 2.app 3.微信公众号 4.支付宝
     "disAmount":0,//优惠金额
     "payTime": 1553072516,
     "ordercode": "1812160908006657"  //第三方支付订单号
     "totalamount":1.0,
     "payPackageName":"3个月"
     "billNo" :""//物流单号


     */
    public int id;
    public String code;
    public int userId;
    /**
     * Read as a plain long with no unit conversion here; it defaults to 0 when absent.
     */
    public long  createtime;
    /**
     * Defaults to 0, which is the unpaid value, so an order with no state key reads as unpaid.
     */
    public int state;
    public String remark;
    /**
     * Amounts are doubles, so values like 0.1 are not held exactly; the sample's payAmount 50000.0
     * and totalamount 1.0 are separate fields, and nothing here derives one from the other.
     */
    public double payAmount;
    /**
     * Defaults to 0, which matches none of the four listed payment types.
     */
    public int payType;
    public double disAmount;
    public long payTime;
    /**
     * Distinct from code: code is this order's own number, while ordercode holds the third-party
     * payment number.
     */
    public String ordercode;
    public double totalamount;
    public String payPackageName;
    public String billNo;//物流单号

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public int getUserId() {
        return userId;
    }

    public long getCreatetime() {
        return createtime;
    }

    public int getState() {
        return state;
    }

    public String getRemark() {
        return remark;
    }

    public double getPayAmount() {
        return payAmount;
    }

    public int getPayType() {
        return payType;
    }

    public double getDisAmount() {
        return disAmount;
    }

    public long getPayTime() {
        return payTime;
    }

    public String getOrdercode() {
        return ordercode;
    }

    public double getTotalamount() {
        return totalamount;
    }

    public String getPayPackageName() {
        return payPackageName;
    }

    public String getBillNo() {
        return billNo;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setDisAmount(double disAmount) {
        this.disAmount = disAmount;
    }

    public void setPayTime(long payTime) {
        this.payTime = payTime;
    }

    public void setOrdercode(String ordercode) {
        this.ordercode = ordercode;
    }

    public void setTotalamount(double totalamount) {
        this.totalamount = totalamount;
    }

    public void setPayPackageName(String payPackageName) {
        this.payPackageName = payPackageName;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }
}
