package com.talrenix.qianshanjy.rsp;

/**
 * The community hospital the user chose.
 */
public class GetCommunityHospitalRsp extends Rsp {
    /**
     * The only field read from this reply. It stays null unless the reply sets it.
     */
    public String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
