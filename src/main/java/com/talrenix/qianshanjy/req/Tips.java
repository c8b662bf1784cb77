package com.talrenix.qianshanjy.req;

/**
 * Hints a request shows while it runs (see Req.getHint()).
 */
public enum Tips {
    /**
     * The hint that the list and get requests here show. Updates such as UpdateHighRiskStateReq
     * use SUBMIT instead.
     */
    REQUEST("正在加载..."),
    SUBMIT("正在提交..."),
    LOGIN("正在登录..."),
    BINDING("正在绑定..."),
    FINDING_DEVICE("正在查找设备..."),
    GETTING_REMIND("正在获取提醒..."),
    GETTING_GENE_REPORT("正在获取基因报告..."),
    UPLOADING_IMAGE("正在上传图片...");

    public final String msg;

    Tips(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
