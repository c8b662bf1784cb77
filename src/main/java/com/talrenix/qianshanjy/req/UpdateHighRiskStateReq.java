/*
 * Submit request for the high-risk emergency settings. The constructor takes all seven values at
 * once, the reply is read as the plain Rsp with only its status fields, and the Tips.SUBMIT hint
 * shows while it runs. The fields mirror those of GetHighRiskRsp except rescueTel, which this
 * request does not carry, so that number cannot be changed through it.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.Rsp;

/**
 * Updates the high-risk emergency service: its state and/or the address and contact
 * person that GetHighRiskReq reads back; a null value is left out and stays as it was.
 * The action path is inferred from the requests of the same family (/riskemergency/get).
 */
public class UpdateHighRiskStateReq extends Req {
    /**
     * state is an Integer rather than an int so that it can be left null, whereas GetHighRiskRsp
     * reads the state back as a primitive int.
     */
    public Integer state;
    public String province;
    public String city;
    public String area;
    public String address;
    public String contactPerson;
    public String contactTel;

    /**
     * Each argument goes straight to its setter with no checking, trimming or defaulting, so the
     * object holds exactly what the caller passed.
     */
    public UpdateHighRiskStateReq(Integer state, String province, String city, String area,
                                  String address, String contactPerson, String contactTel) {
        setState(state);
        setProvince(province);
        setCity(city);
        setArea(area);
        setAddress(address);
        setContactPerson(contactPerson);
        setContactTel(contactTel);
    }

    @Override
    public String getAction() {
        return "/riskemergency/update";
    }

    @Override
    public String getHint() {
        return Tips.SUBMIT.getMsg();
    }

    @Override
    public Class<? extends Rsp> getRspClass() {
        return Rsp.class;
    }

    public Integer getState() {
        return state;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getAddress() {
        return address;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public String getContactTel() {
        return contactTel;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public void setContactTel(String contactTel) {
        this.contactTel = contactTel;
    }
}
