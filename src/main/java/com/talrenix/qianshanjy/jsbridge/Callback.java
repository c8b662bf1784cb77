package com.talrenix.qianshanjy.jsbridge;

/**
 * The answer a web page hands to a native entry of the JS bridge (BuyGoodsActivity.startFromJsBridge,
 * RemoteInquiryActivity.start, MineOrdersActivity.startFromStoreWithCallback). None of the entries
 * answers through it, so it declares nothing.
 */
public interface Callback {
}
