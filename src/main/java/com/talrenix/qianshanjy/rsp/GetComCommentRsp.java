/*
 * Wraps a list of ComComent items in the field comnets, exposed directly and through getComnets
 * and setComnets.
 */
package com.talrenix.qianshanjy.rsp;

import com.talrenix.qianshanjy.model.ComComent;

import java.util.List;

public class GetComCommentRsp extends Rsp {
    public List<ComComent> comnets;

    public List<ComComent> getComnets() {
        return comnets;
    }

    public void setComnets(List<ComComent> comnets) {
        this.comnets = comnets;
    }
}
