/*
 * Response carrying a list of mall picture entries; the class only stores the list and adds no
 * logic.
 */
package com.talrenix.qianshanjy.rsp;

import com.talrenix.qianshanjy.model.MallPictureInfo;

import java.util.List;

public class GetMallPictureRsp extends Rsp {
    /**
     * 推荐商品
     */
    public List<MallPictureInfo> mallPicture;

    public List<MallPictureInfo> getMallPicture() {
        return mallPicture;
    }

    public void setMallPicture(List<MallPictureInfo> mallPicture) {
        this.mallPicture = mallPicture;
    }

}
