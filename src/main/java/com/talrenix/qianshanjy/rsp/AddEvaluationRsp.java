package com.talrenix.qianshanjy.rsp;

/**
 * Reply to adding an inquiry evaluation; only the status fields of Rsp.
 */
public class AddEvaluationRsp extends Rsp {
}
