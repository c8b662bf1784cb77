package com.talrenix.qianshanjy.rsp;

import com.talrenix.qianshanjy.model.Topic;
import java.util.List;

/**
 * One page of community topics (reply of ListTopicReq, read by DiscussListFragment).
 */
public class ListTopicRsp extends Rsp implements Rsp.ListRsp<Topic> {
    /**
     * The page DiscussListFragment reads. It stays null unless the reply sets it.
     */
    public List<Topic> list;

    @Override
    public List<Topic> getList() {
        return list;
    }

    public void setList(List<Topic> list) {
        this.list = list;
    }
}
