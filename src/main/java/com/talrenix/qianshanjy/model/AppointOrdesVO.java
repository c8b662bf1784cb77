/*
 * Carries one appointment order as a flat set of public fields with getters and setters. Each
 * order holds the user, order and appointment ids, an order code, a state, the paid amount, the
 * appointment time values, and the doctor's id, name, level and icon. The sample block above lists
 * example field values. None of the setters transform or validate their input.
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

public class AppointOrdesVO implements JsonInterface {
  /**
   * userId : 1
   * orderId : 1
   * ordercode : 78
   * createtime : 1496122593
   * state : 0
   * payAmount : 0
   * appointId : 1
   * appointmentDate : 1496122593
   * endTime : 1496122593
   * startTime : 1496122593
   * appointmentType : 2
   * doctorId : 1
   * iconUrl : string
   * level : string
   * doctorName : string
   */


      public int userId;
      /**
       * The int fields default to 0 when they are never set, so a missing value cannot be told
       * apart from a real 0.
       */
      public int orderId;
      public String ordercode;
      /**
       * The time values are boxed Long, so they stay null when absent. A caller that unboxes them
       * must check for null first.
       */
      public Long createtime;
      public int state;
      /**
       * The amount is a float, so decimal amounts are held only approximately.
       */
      public float payAmount;
      public int appointId;
      /**
       * Like createtime, this holds the raw number with no conversion and can be null.
       */
      public Long appointmentDate;
      public Long endTime;
      public Long startTime;
      /**
       * Stored as a plain int code. No enum or range check limits the values it may take.
       */
      public int appointmentType;
      public int doctorId;
      /**
       * The icon, level and name strings default to null when absent.
       */
      public String iconUrl;
      public String level;
      public String doctorName;

      public int getUserId() {
          return userId;
      }

      public void setUserId(int userId) {
          this.userId = userId;
      }

      public int getOrderId() {
          return orderId;
      }

      public void setOrderId(int orderId) {
          this.orderId = orderId;
      }

      public String getOrdercode() {
          return ordercode;
      }

      public void setOrdercode(String ordercode) {
          this.ordercode = ordercode;
      }

      /**
       * Returns the boxed value, which may be null.
       */
      public Long getCreatetime() {
          return createtime;
      }

      public void setCreatetime(Long createtime) {
          this.createtime = createtime;
      }

      public int getState() {
          return state;
      }

      public void setState(int state) {
          this.state = state;
      }

      public float getPayAmount() {
          return payAmount;
      }

      public void setPayAmount(float payAmount) {
          this.payAmount = payAmount;
      }

      public int getAppointId() {
          return appointId;
      }

      public void setAppointId(int appointId) {
          this.appointId = appointId;
      }

      /**
       * Returns the boxed value, which may be null.
       */
      public Long getAppointmentDate() {
          return appointmentDate;
      }

      public void setAppointmentDate(Long appointmentDate) {
          this.appointmentDate = appointmentDate;
      }

      public Long getEndTime() {
          return endTime;
      }

      public void setEndTime(Long endTime) {
          this.endTime = endTime;
      }

      public Long getStartTime() {
          return startTime;
      }

      public void setStartTime(Long startTime) {
          this.startTime = startTime;
      }

      public int getAppointmentType() {
          return appointmentType;
      }

      public void setAppointmentType(int appointmentType) {
          this.appointmentType = appointmentType;
      }

      public int getDoctorId() {
          return doctorId;
      }

      public void setDoctorId(int doctorId) {
          this.doctorId = doctorId;
      }

      public String getIconUrl() {
          return iconUrl;
      }

      public void setIconUrl(String iconUrl) {
          this.iconUrl = iconUrl;
      }

      public String getLevel() {
          return level;
      }

      public void setLevel(String level) {
          this.level = level;
      }

      public String getDoctorName() {
          return doctorName;
      }

      public void setDoctorName(String doctorName) {
          this.doctorName = doctorName;
      }

}
