/*
 * Reply for the emergency-service settings. It carries the same state, region, address and contact
 * fields that UpdateHighRiskStateReq sends, plus rescueTel, which that request has no field for.
 * The class has only plain getters and setters, with no checks.
 */
package com.talrenix.qianshanjy.rsp;

/**
 * The user's high-risk emergency service: its state, the address and contact person help
 * is sent to, and the rescue phone number.
 */
public class GetHighRiskRsp extends Rsp {
    /**
     * state is a primitive int, so a reply without a state reads as 0, unlike the nullable Integer
     * that the update request sends.
     */
    public int state;
    public String province;
    public String city;
    public String area;
    public String address;
    public String contactPerson;
    public String contactTel;
    public String rescueTel;

    public int getState() {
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

    public String getRescueTel() {
        return rescueTel;
    }

    public void setState(int state) {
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

    public void setRescueTel(String rescueTel) {
        this.rescueTel = rescueTel;
    }
}
