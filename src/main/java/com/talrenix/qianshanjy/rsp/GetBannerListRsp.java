/*
 * Reply holding Banner entries in a single list, returned by the ListRsp getter; without a setter
 * call or parsed value, the list stays null.
 */
package com.talrenix.qianshanjy.rsp;

import com.talrenix.qianshanjy.model.Banner;
import java.util.List;

/**
 * Banners of the community home page.
 */
public class GetBannerListRsp extends Rsp implements Rsp.ListRsp<Banner> {
    public List<Banner> list;

    @Override
    public List<Banner> getList() {
        return list;
    }

    public void setList(List<Banner> list) {
        this.list = list;
    }
}
