/*
 * Request holding an archives id and an int type, sent under "/community/archives/add", with
 * IsCollectRsp as its response class.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.IsCollectRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

public class AddCollectReq extends Req {
    public int archivesId;
    public int type;

    /**
     * This is the only constructor, so every instance must be given both values; it assigns them
     * through the setters.
     */
    public AddCollectReq(int archivesId, int type) {
        setArchivesId(archivesId);
        setType(type);
    }

    public int getArchivesId() {
        return this.archivesId;
    }

    public Class<? extends Rsp> getRspClass() {
        return IsCollectRsp.class;
    }

    public int getType() {
        return this.type;
    }

    public void setArchivesId(int archivesId) {
        this.archivesId = archivesId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAction() {
        return "/community/archives/add";
    }
}
