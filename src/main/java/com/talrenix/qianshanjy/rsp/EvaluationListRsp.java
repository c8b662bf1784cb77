package com.talrenix.qianshanjy.rsp;

import com.talrenix.qianshanjy.model.Evaluation;
import java.util.List;

/**
 * One page of a doctor's evaluations and the total number of them.
 */
public class EvaluationListRsp extends Rsp implements Rsp.ListRsp<Evaluation> {
    /**
     * The total across all pages, not the size of list. For example, a count of 23 with 10 entries
     * in list means more pages remain.
     */
    public int count;
    public List<Evaluation> list;

    public int getCount() {
        return count;
    }

    @Override
    public List<Evaluation> getList() {
        return list;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setList(List<Evaluation> list) {
        this.list = list;
    }
}
