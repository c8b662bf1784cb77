/*
 * Builds a paged read of "/community/questionHelp/list", carrying pageNum and pageSize, and types
 * the reply as ListQuestionHelpRsp.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.ListQuestionHelpRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

public class ListQuestionHelpReq extends Req {
    /**
     * Integer rather than int, so null is accepted and kept, and no range, such as a page number
     * above zero, is enforced.
     */
    public Integer pageNum;
    public Integer pageSize;

    /**
     * The argument order is page number, then page size; both are Integer, so swapping them still
     * compiles.
     */
    public ListQuestionHelpReq(Integer pageNum, Integer pageSize) {
        setPageNum(pageNum);
        setPageSzie(pageSize);
    }

    @Override
    public String getHint() {
        return Tips.REQUEST.getMsg();
    }

    public Integer getPageNum() {
        return this.pageNum;
    }

    public Integer getPageSize() {
        return this.pageSize;
    }

    @Override
    public Class<? extends Rsp> getRspClass() {
        return ListQuestionHelpRsp.class;
    }

    public void setPageNum(Integer pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSzie(Integer pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public String getAction() {
        return "/community/questionHelp/list";
    }
}
