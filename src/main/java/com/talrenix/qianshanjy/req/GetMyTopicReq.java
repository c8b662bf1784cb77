package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.GetMyTopicRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

/**
 * Pages through the topics the user posted.
 * The action path is inferred from the requests of the same family (/community/topic/..., /community/mycomment/...).
 */
public class GetMyTopicReq extends Req implements Req.ListReq {
    public Integer pageNum;
    public Integer pageSize;

    /**
     * Arguments run pageSize then pageNum, the reverse of the fields. Swapping them still
     * compiles, since the int boxes to Integer.
     */
    public GetMyTopicReq(Integer pageSize, int pageNum) {
        setPageSize(pageSize);
        setPageNum(pageNum);
    }

    @Override
    public String getAction() {
        return "/community/mytopic/list";
    }

    @Override
    public String getHint() {
        return Tips.REQUEST.getMsg();
    }

    @Override
    public Class<? extends Rsp> getRspClass() {
        return GetMyTopicRsp.class;
    }

    public Integer getPageNum() {
        return pageNum;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageNum(Integer pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }
}
