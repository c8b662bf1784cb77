/*
 * Reply holding Address entries in a single list, returned through the ListRsp getter; the field
 * stays null until it is set.
 */
package com.talrenix.qianshanjy.rsp;

import com.talrenix.qianshanjy.model.Address;
import java.util.List;

/**
 * The user's delivery addresses.
 */
public class GetAddrListRsp extends Rsp implements Rsp.ListRsp<Address> {
    public List<Address> list;

    @Override
    public List<Address> getList() {
        return list;
    }

    public void setList(List<Address> list) {
        this.list = list;
    }
}
