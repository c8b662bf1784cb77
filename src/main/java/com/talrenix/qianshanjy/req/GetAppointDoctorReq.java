/*
 * Request for the /appointment/doctor/get action that carries only a doctor id, with
 * GetAppointDoctorRsp as its reply type and Tips.REQUEST as its hint.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.GetAppointDoctorRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

public class GetAppointDoctorReq extends Req {
  public int doctorId;

  /**
   * The id is stored as given, and zero or negative values are not rejected here.
   */
  public GetAppointDoctorReq(int doctorId) {
    this.doctorId = doctorId;
  }

  @Override
  public String getAction() {
    return "/appointment/doctor/get";
  }

  @Override
  public String getHint() {
    return Tips.REQUEST.getMsg();
  }

  @Override
  public Class<? extends Rsp> getRspClass() {
    return GetAppointDoctorRsp.class;
  }

  public int getDoctorId() {
    return doctorId;
  }

  public void setDoctorId(int doctorId) {
    this.doctorId = doctorId;
  }
}
