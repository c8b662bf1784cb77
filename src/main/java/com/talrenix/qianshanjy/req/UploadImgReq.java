/*
 * Builds a request that uploads one image to the icon upload path and expects an UploadImgRsp.
 * Each constructor that takes an image first runs the no-argument constructor, which encodes the
 * request into data, and then attaches the image as a multipart part under the key "file".
 */
package com.talrenix.qianshanjy.req;

import android.graphics.Bitmap;

import com.talrenix.qianshanjy.rsp.Rsp;
import com.talrenix.qianshanjy.rsp.UploadImgRsp;

import java.io.File;

import util.JsonUtils;

public class UploadImgReq extends UploadReq {
    @Override
    public String getAction() {
        // With null data the bare path is returned; otherwise the stored encoded string is
        // appended unchanged as the data query parameter.
        return getData() == null ? "/picture/icon/upload" : "/picture/icon/upload?data=" + getData();
    }

    @Override
    public Class<? extends Rsp> getRspClass() {
        return UploadImgRsp.class;
    }

    public UploadImgReq() {
        setData(JsonUtils.encode(this));
    }

    public UploadImgReq(String imgPath) {
        this();
        addImage("file", imgPath);
    }

    public UploadImgReq(Bitmap bm) {
        this();
        addImage("file", bm);
    }
    public UploadImgReq(File imgFile) {
        this();
        addImage("file", imgFile);
    }

    @Override
    public String getHint() {
        return Tips.UPLOADING_IMAGE.getMsg();
    }
}
