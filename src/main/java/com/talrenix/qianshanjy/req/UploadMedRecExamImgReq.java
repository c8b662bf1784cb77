/*
 * Builds a request that uploads one examination image to the examination upload path and expects
 * an UploadImgRsp. Construction follows the same order as the other upload requests: encode the
 * request into data first, then add the image under "file".
 */
package com.talrenix.qianshanjy.req;

import android.graphics.Bitmap;

import com.talrenix.qianshanjy.rsp.Rsp;
import com.talrenix.qianshanjy.rsp.UploadImgRsp;

import java.io.File;

import util.JsonUtils;

public class UploadMedRecExamImgReq extends UploadReq {
    @Override
    public String getAction() {
        return getData() == null ? "/picture/examination/upload" : "/picture/examination/upload?data=" + getData();
    }

    @Override
    public Class<? extends Rsp> getRspClass() {
        return UploadImgRsp.class;
    }

    public UploadMedRecExamImgReq() {
        // Encoding runs here, before any image part is added, so data holds only what the
        // request's fields contain at this moment.
        setData(JsonUtils.encode(this));
    }

    public UploadMedRecExamImgReq(String imgPath) {
        this();
        addImage("file", imgPath);
    }

    public UploadMedRecExamImgReq(Bitmap bm) {
        this();
        addImage("file", bm);
    }
    public UploadMedRecExamImgReq(File imgFile) {
        this();
        addImage("file", imgFile);
    }

    @Override
    public String getHint() {
       return Tips.UPLOADING_IMAGE.getMsg();
    }
}
