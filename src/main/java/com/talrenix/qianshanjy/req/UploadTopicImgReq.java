/*
 * Builds a request that uploads one topic picture and expects an UploadImgRsp. Each constructor
 * that takes an image encodes the request into data through the no-argument constructor before
 * adding the image under "file".
 */
package com.talrenix.qianshanjy.req;

import android.graphics.Bitmap;

import com.talrenix.qianshanjy.rsp.Rsp;
import com.talrenix.qianshanjy.rsp.UploadImgRsp;

import java.io.File;

import util.JsonUtils;

public class UploadTopicImgReq extends UploadReq {

    public UploadTopicImgReq() {
        setData(JsonUtils.encode(this));
    }

    @Override
    public String getAction() {
        // A null data gives the bare path; otherwise data is appended as the data query parameter.
        return getData() == null ? "/picture/topicPicture/upload" : "/picture/topicPicture/upload?data=" + getData();
    }

    public UploadTopicImgReq(String filePath) {
        this();
        addImage("file", filePath);
    }

    public UploadTopicImgReq(File imgFile) {
        this();
        addImage("file", imgFile);
    }

    public UploadTopicImgReq(Bitmap bm) {
        this();
        addImage("file", bm);
    }

    @Override
    public Class<? extends Rsp> getRspClass() {
        return UploadImgRsp.class;
    }

    @Override
    public String getHint() {
        return Tips.UPLOADING_IMAGE.getMsg();
    }
}
