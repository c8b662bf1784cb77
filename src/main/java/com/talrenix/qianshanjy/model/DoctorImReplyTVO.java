package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

/**
 * One quick-reply question of the free doctor chat; hotOrder sorts the list, id is sent in
 * place of the question text.
 */
public class DoctorImReplyTVO implements JsonInterface {
    /**
     * The id is sent in place of the question text, so the reply relies on it and not on the
     * wording.
     */
    public int id;
    public String question;
    /**
     * hotOrder is only a sort key. Equal values leave the order of those entries to the sort used.
     */
    public int hotOrder;

    public int getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public int getHotOrder() {
        return hotOrder;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setHotOrder(int hotOrder) {
        this.hotOrder = hotOrder;
    }
}
