/*
 * Base type for custom messages. It stores the message kind as an int and maps it back to a
 * CustomMsgData.CustomType constant.
 */
package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

/**
 * 自定义消息基类
 */

public class BaseCutomMessage implements JsonInterface {
    /**
     * 类型,和CustomType的type值对应
     */
    public int type;

    /**
     * Does a linear scan over all enum constants and returns the first one whose type matches. An
     * unknown code gives NO_SUPPORT instead of null.
     */
    public CustomMsgData.CustomType getEnumType(){
        CustomMsgData.CustomType[] values = CustomMsgData.CustomType.values();
        for (CustomMsgData.CustomType cus : values) {
            if (cus.type == type) {
                return cus;
            }
        }
        return CustomMsgData.CustomType.NO_SUPPORT;
    }

    public int getType() {
        return type;
    }

    /**
     * Takes the enum but stores only its int code. Reading the value back as the enum goes through
     * getEnumType.
     */
    public void setType(CustomMsgData.CustomType type) {
        this.type = type.type;
    }
}
