/*
 * Carries the fields of a new delivery address: contact name and phone, province, city, area,
 * street address and a default flag. getAction gives the path "/mall/express/add", getRspClass
 * names AddAddrRsp and getHint returns the Tips.SUBMIT message.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.AddAddrRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

public class AddAddrReq extends Req {
    public String address;
    public String area;
    public String city;
    /**
     * Kept as an int while the accessors work in boolean: 1 means default, and any other value
     * means not default.
     */
    public int isDefault;
    public String linkName;
    public String linkTel;
    public String province;

    public String getAddress() {
        return address;
    }

    public String getArea() {
        return area;
    }

    public String getCity() {
        return city;
    }

    public String getHint() {
        return Tips.SUBMIT.getMsg();
    }

    /**
     * True only for exactly 1, so a value such as 2 written straight into the public field reads
     * as false.
     */
    public boolean getIsDefault() {
        return isDefault == 1;
    }

    public String getLinkName() {
        return linkName;
    }

    public String getLinkTel() {
        return linkTel;
    }

    public String getProvince() {
        return province;
    }

    public Class<? extends Rsp> getRspClass() {
        return AddAddrRsp.class;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * true stores 1 and false stores 0.
     */
    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault ? 1 : 0;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    public void setLinkTel(String linkTel) {
        this.linkTel = linkTel;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getAction() {
        return "/mall/express/add";
    }
}
