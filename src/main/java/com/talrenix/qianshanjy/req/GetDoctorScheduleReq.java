/*
 * Request for /appointment/doctor/schedule/get, answered with GetDoctorScheduleRsp. It has no
 * setters, so its three public fields are set by the constructor or by assigning them directly.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.GetDoctorScheduleRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

public class GetDoctorScheduleReq extends Req {
  public int doctorId;// 医生ID
  public String appointType;// 预约类型
  public int days;// 未来几天

  /**
   * Values are stored as given: appointType may be null and days is not range-checked.
   */
  public GetDoctorScheduleReq(int doctorId, String appointType, int days) {
    this.doctorId = doctorId;
    this.appointType = appointType;
    this.days = days;
  }

  @Override
  public String getHint() {
    return Tips.REQUEST.getMsg();
  }

  @Override
  public Class<? extends Rsp> getRspClass() {
    return GetDoctorScheduleRsp.class;
  }

  @Override
  public String getAction() {
    return "/appointment/doctor/schedule/get";
  }
}
