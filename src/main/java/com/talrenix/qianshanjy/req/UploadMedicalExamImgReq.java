/*
 * Builds a request that uploads one medical examination image for a prescription and expects an
 * UploadImgRsp. The prescription id is written into the public field, then the whole request is
 * encoded into data, and that data becomes the query string of the action path. The image, if
 * given, is then added under "file" through the shared multipart entity.
 */
package com.talrenix.qianshanjy.req;

import android.graphics.Bitmap;

import com.talrenix.qianshanjy.rsp.Rsp;
import com.talrenix.qianshanjy.rsp.UploadImgRsp;

import java.io.File;

import util.JsonUtils;

public class UploadMedicalExamImgReq extends UploadReq {
    public Integer prescriptionId;

    public UploadMedicalExamImgReq(Integer prescriptionId) {
        // The id must be set before the encode call on the next line so that it is carried in
        // data; calling setPrescriptionId afterwards changes the field but not the already encoded
        // data or the path built from it.
        setPrescriptionId(prescriptionId);
        setData(JsonUtils.encode(this));
    }

    public UploadMedicalExamImgReq(Integer prescriptionId, String imgPath) {
        this(prescriptionId);
        addImage("file", imgPath);
    }

    public UploadMedicalExamImgReq(Integer prescriptionId, Bitmap bm) {
        this(prescriptionId);
        addImage("file", bm);
    }

    public UploadMedicalExamImgReq(Integer prescriptionId, File imgFile) {
        this(prescriptionId);
        addImage("file", imgFile);
    }

    @Override
    public String getAction() {
        // The path is rebuilt on each call from whatever data holds, so the prescription id
        // reaches the server only through the encoded data.
        return getData() == null ? "/picture/medicalExamination/upload" : "/picture/medicalExamination/upload?data=" + getData();
    }

    public Integer getPrescriptionId() {
        return prescriptionId;
    }

    public void setPrescriptionId(Integer prescriptionId) {
        this.prescriptionId = prescriptionId;
    }

    @Override
    public String getHint() {
        return Tips.UPLOADING_IMAGE.getMsg();
    }

    @Override
    public Class<? extends Rsp> getRspClass() {
        return UploadImgRsp.class;
    }

}
