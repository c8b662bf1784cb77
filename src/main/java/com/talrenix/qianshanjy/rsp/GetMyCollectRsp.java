/*
 * One page of MyCollect entries for GetMyCollectReq, returned through the ListRsp getter; it
 * carries no total count, and the list stays null until it is set.
 */
package com.talrenix.qianshanjy.rsp;

import com.talrenix.qianshanjy.model.MyCollect;
import java.util.List;

/**
 * One page of the user's collected items.
 */
public class GetMyCollectRsp extends Rsp implements Rsp.ListRsp<MyCollect> {
    public List<MyCollect> list;

    @Override
    public List<MyCollect> getList() {
        return list;
    }

    public void setList(List<MyCollect> list) {
        this.list = list;
    }
}
