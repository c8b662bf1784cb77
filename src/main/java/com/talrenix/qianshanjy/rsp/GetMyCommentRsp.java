/*
 * Response carrying the user's comments as a list, exposed through the typed getList of
 * Rsp.ListRsp.
 */
package com.talrenix.qianshanjy.rsp;

import com.talrenix.qianshanjy.model.MyComment;

import java.util.List;

public class GetMyCommentRsp extends Rsp implements Rsp.ListRsp {
    public List<MyComment> list;

    @Override
    public List<MyComment> getList() {
        return list;
    }

    public void setList(List<MyComment> list) {
        this.list = list;
    }
}
