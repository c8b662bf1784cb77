/*
 * Holds one delivery address that belongs to a user: the contact name and phone, the province,
 * city and district, the street detail, and a flag that marks the default address. The flag is
 * stored as an int, and it can be read or written as a boolean. Two addresses are treated as the
 * same address when their ids match. All other fields are ignored for equality, so an instance
 * must have its id set before it is put in a hash-based collection or compared.
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

public class Address implements JsonInterface {
  /**
   * 主键id
   */
  public Integer id;
  /**
   * 用户id：关联用户表ID
   */
  public Integer userId;
  /**
   * 收货人姓名
   */
  public String linkName;
  /**
   * 收货人手机号
   */
  public String linkTel;
  /**
   * 省
   */
  public String province;
  /**
   * 市
   */
  public String city;
  /**
   * 区
   */
  public String area;
  /**
   * 详细地址
   */
  public String address;

  /**
   * 是否为默认地址：0不是，1是
   */
  public int isDefault;

  /**
   * 注册时间
   */
  public String createtime;

  public String getAddress() {
    return address;
  }

  public String getArea() {
    return area;
  }

  /**
   * 获取是否是默认地址
   * @return true 默认地址，false非默认地址
   */
  public boolean getBooleanDefault() {
    // Only the exact value 1 counts as default, so any other stored value, for example 2, reads as
    // false.
    return isDefault == 1;
  }

  public String getCity() {
    return city;
  }

  public String getCreatetime() {
    return createtime;
  }

  public Integer getId() {
    return id;
  }

  public int getIsDefault() {
    return isDefault;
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

  public Integer getUserId() {
    return userId;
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

  public void setCreatetime(String createtime) {
    this.createtime = createtime;
  }

  public void setId(Integer id) {
    this.id = id;
  }

  public void setIsDefault(int isDefault) {
    this.isDefault = isDefault;
  }

  /**
   * The boolean overload maps true to 1 and false to 0, which is the form that getBooleanDefault
   * reads back.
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

  public void setUserId(Integer userId) {
    this.userId = userId;
  }

  @Override
  public int hashCode() {
    // The hash uses only id, to match equals, so id must be non-null before hashing.
    return id.hashCode();
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if(obj != null) {
      Class<?> other = obj.getClass();
      // Requires the exact runtime class, so an instance of a subclass is never equal to an
      // Address.
      if(Address.class == other) {
        Address addr = (Address) obj;
        // Equality depends on id alone. Two records with different contact or location data but
        // the same id compare equal.
        return id.equals(addr.id);
      }
    }
    return false;
  }
}
