/*
 * Builds a request that uploads one identity picture of a given type and expects an UploadImgRsp.
 * The type is stored, the request is encoded into data, and the image is then attached under
 * "file".
 */
package com.talrenix.qianshanjy.req;

import android.graphics.Bitmap;

import com.talrenix.qianshanjy.rsp.Rsp;
import com.talrenix.qianshanjy.rsp.UploadImgRsp;

import java.io.File;

import util.JsonUtils;

public class UploadRealAuthImgReq extends UploadReq {
    /* 图片类型 */
    public Integer type;

    public UploadRealAuthImgReq(Integer type) {
        // The type is assigned before encoding so that it appears in data; setType called later
        // does not update data.
        this.type = type;
        setData(JsonUtils.encode(this));
    }

    public UploadRealAuthImgReq(Integer type, String imgPath) {
        this(type);
        addImage("file", imgPath);
    }

    public UploadRealAuthImgReq(Integer type, Bitmap bm) {
        this(type);
        addImage("file", bm);
    }
    public UploadRealAuthImgReq(Integer type, File imgFile) {
        this(type);
        addImage("file", imgFile);
    }

    @Override
    public String getAction() {
        return getData() == null ? "/picture/idPicture/upload" : "/picture/idPicture/upload?data=" + getData();
    }

    /**
     * type must not be null here, because returning the Integer as an int unboxes it and a null
     * throws NullPointerException.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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
