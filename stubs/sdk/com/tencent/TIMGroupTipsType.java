// Stand-in for the Tencent IM SDK (com.tencent.TIM*): kind of a group tip.
package com.tencent;

public enum TIMGroupTipsType {
    ModifyGroupInfo
}
