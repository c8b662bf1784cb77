/*
 * Login or binding reply made only of plain fields with getters and setters, with no logic. Every
 * field is a boxed type or an object, so any value missing from the reply stays null rather than 0
 * or false. Callers must check for null before unboxing.
 */
package com.talrenix.qianshanjy.rsp;

import com.talrenix.qianshanjy.model.Auth;

/**
 * Reply to logging in or binding an account: the user's profile, the ids of the bound WeChat, QQ
 * and Weibo accounts, whether the first-run questions were answered (inited), and the tokens. The
 * screens keep it as JSON in the "userInfo" preference.
 */
public class LoginRsp extends Rsp {
    /**
     * id is a Long rather than a long, so comparing two ids with == compares references and not
     * values; use equals, and check for null before unboxing.
     */
    public Long id;
    public String mobile;
    public String name;
    public String iconUrl;
    public Integer sex;
    public Long birthday;
    public String province;
    public String city;
    public String area;
    public String address;
    public Integer sickAge;
    /**
     * highPressure and lowPressure are nullable Integers, so unboxing them for arithmetic throws
     * NullPointerException when the reply left them out.
     */
    public Integer highPressure;
    public Integer lowPressure;
    public Integer role;
    /**
     * isInited returns the Boolean itself, so writing if (rsp.isInited()) throws
     * NullPointerException when the reply has no inited value; Boolean.TRUE.equals(rsp.isInited())
     * avoids that.
     */
    public Boolean inited;
    public String wxIdentity;
    public String qqIdentity;
    public String snIdentity;
    /**
     * The getter returns this same Auth instance, so changes made through it change the token data
     * held by this reply.
     */
    public Auth tokenMsg;

    public Long getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public Integer getSex() {
        return sex;
    }

    public Long getBirthday() {
        return birthday;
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

    public Integer getSickAge() {
        return sickAge;
    }

    public Integer getHighPressure() {
        return highPressure;
    }

    public Integer getLowPressure() {
        return lowPressure;
    }

    public Integer getRole() {
        return role;
    }

    public Boolean isInited() {
        return inited;
    }

    public String getWxIdentity() {
        return wxIdentity;
    }

    public String getQqIdentity() {
        return qqIdentity;
    }

    public String getSnIdentity() {
        return snIdentity;
    }

    public Auth getTokenMsg() {
        return tokenMsg;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public void setBirthday(Long birthday) {
        this.birthday = birthday;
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

    public void setSickAge(Integer sickAge) {
        this.sickAge = sickAge;
    }

    public void setHighPressure(Integer highPressure) {
        this.highPressure = highPressure;
    }

    public void setLowPressure(Integer lowPressure) {
        this.lowPressure = lowPressure;
    }

    public void setRole(Integer role) {
        this.role = role;
    }

    public void setInited(Boolean inited) {
        this.inited = inited;
    }

    public void setWxIdentity(String wxIdentity) {
        this.wxIdentity = wxIdentity;
    }

    public void setQqIdentity(String qqIdentity) {
        this.qqIdentity = qqIdentity;
    }

    public void setSnIdentity(String snIdentity) {
        this.snIdentity = snIdentity;
    }

    public void setTokenMsg(Auth tokenMsg) {
        this.tokenMsg = tokenMsg;
    }
}
