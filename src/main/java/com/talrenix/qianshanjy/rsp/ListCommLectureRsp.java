/*
 * Reply with one list of Lecture entries, returned by the ListRsp getter; it carries no count, and
 * the list stays null until it is set.
 */
package com.talrenix.qianshanjy.rsp;

import com.talrenix.qianshanjy.model.Lecture;
import java.util.List;

/**
 * One page of community lectures.
 */
public class ListCommLectureRsp extends Rsp implements Rsp.ListRsp<Lecture> {
    public List<Lecture> list;

    @Override
    public List<Lecture> getList() {
        return list;
    }

    public void setList(List<Lecture> list) {
        this.list = list;
    }
}
