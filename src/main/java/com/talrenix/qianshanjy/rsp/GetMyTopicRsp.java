package com.talrenix.qianshanjy.rsp;

import com.talrenix.qianshanjy.model.Topic;
import java.util.List;

/**
 * One page of the topics the user posted.
 */
public class GetMyTopicRsp extends Rsp implements Rsp.ListRsp<Topic> {
    /**
     * Holds the same Topic model that ListTopicRsp holds for the community list.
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
