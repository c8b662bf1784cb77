/*
 * Sends one medical-history entry to "/medicalhistory/add": an int type, a name and a relatives
 * string, with the Tips.REQUEST hint and AddMedHistoryRsp as the response class.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.AddMedHistoryRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

public class AddMedHistoryReq extends Req {
    public String name;
    public String relatives;
    public int type;

    /**
     * The type comes first here although it is declared last among the fields; this is the only
     * constructor.
     */
    public AddMedHistoryReq(int type, String name, String relatives) {
        setType(type);
        setName(name);
        setRelatives(relatives);
    }

    public String getHint() {
        return Tips.REQUEST.getMsg();
    }

    public String getName() {
        return this.name;
    }

    public String getRelatives() {
        return this.relatives;
    }

    public Class<? extends Rsp> getRspClass() {
        return AddMedHistoryRsp.class;
    }

    public int getType() {
        return this.type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRelatives(String relatives) {
        this.relatives = relatives;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAction() {
        return "/medicalhistory/add";
    }
}
