/*
 * Returns help questions as a list, through a getList of its own that sits outside the Rsp.ListRsp
 * interface.
 */
package com.talrenix.qianshanjy.rsp;

import com.talrenix.qianshanjy.model.QuestionHelp;

import java.util.List;

public class ListQuestionHelpRsp extends Rsp {

    public List<QuestionHelp> list;

    public List<QuestionHelp> getList() {
        return list;
    }

    public void setList(List<QuestionHelp> list) {
        this.list = list;
    }
}
