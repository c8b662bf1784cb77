/*
 * Reply holding one list of Recommend entries, returned through the ListRsp getter; it keeps no
 * count or paging fields, and the list is null until it is set.
 */
package com.talrenix.qianshanjy.rsp;

import com.talrenix.qianshanjy.model.Recommend;
import java.util.List;

/**
 * One page of the community recommendations.
 */
public class GetRecommendRsp extends Rsp implements Rsp.ListRsp<Recommend> {
    public List<Recommend> list;

    @Override
    public List<Recommend> getList() {
        return list;
    }

    public void setList(List<Recommend> list) {
        this.list = list;
    }
}
