/*
 * Request for a page of comments from /community/comComment/get/V1, answered with
 * GetComCommentRsp. The constructor sets all four fields: dataId and dataType identify the data
 * the comments belong to, startId gives the id the page starts from, and pageSize gives the number
 * of entries.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.GetComCommentRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

public class GetComCommentReq extends Req {
    /**
     * 数据ID int 数据ID
     */
    public int dataId;
    /**
     * 数据类型 int 数据类型
     */
    public int dataType;
    /**
     * 每页条数
     */
    public Integer pageSize;
    /**
     * 起始ID
     */
    public int startId;

    /**
     * The argument order is dataId, dataType, pageSize, startId, all plain ints, so swapping two
     * of them still compiles. For example, (12, 1, 20, 0) asks for 20 entries starting from id 0.
     */
    public GetComCommentReq(int dataId, int dataType, int pageSize, int startId) {
        setDataId(dataId);
        setDataType(dataType);
        setPageSize(pageSize);
        setStartId(startId);
    }

    public int getDataId() {
        return dataId;
    }

    public int getDataType() {
        return dataType;
    }

    @Override
    public String getHint() {
        return Tips.REQUEST.getMsg();
    }

    public Integer getPageSize() {
        return pageSize;
    }

    @Override
    public Class<? extends Rsp> getRspClass() {
        return GetComCommentRsp.class;
    }

    public int getStartId() {
        return startId;
    }

    public void setDataId(int dataId) {
        this.dataId = dataId;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    /**
     * Takes an int and boxes it, so pageSize is never null when set this way. The public Integer
     * field can still be assigned null directly.
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setStartId(int startId) {
        this.startId = startId;
    }

    @Override
    public String getAction() {
        return "/community/comComment/get/V1";
    }
}
