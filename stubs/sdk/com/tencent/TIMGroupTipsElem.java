// Stand-in for the Tencent IM SDK (com.tencent.TIM*): a group tip (e.g. the group was renamed).
package com.tencent;

public class TIMGroupTipsElem extends TIMElem {
    private final TIMGroupTipsType tipsType;
    private final String groupName;

    public TIMGroupTipsElem(TIMGroupTipsType tipsType, String groupName) {
        type = TIMElemType.GroupTips;
        this.tipsType = tipsType;
        this.groupName = groupName;
    }

    public TIMGroupTipsType getTipsType() {
        return tipsType;
    }

    public String getGroupName() {
        return groupName;
    }
}
