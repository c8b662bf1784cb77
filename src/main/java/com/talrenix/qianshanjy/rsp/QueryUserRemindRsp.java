/*
 * Returns a user's medication reminders, with two flags telling the caller whether to update and
 * whether to set local reminders. It also carries notification ids and reminders grouped under
 * Long keys in nowTimeRemind.
 */
package com.talrenix.qianshanjy.rsp;

import com.talrenix.qianshanjy.model.UserMedicalRemind;

import java.util.List;
import java.util.Map;

public class QueryUserRemindRsp extends Rsp {

    public List<UserMedicalRemind> userMedicalRemind;
    public boolean isNeedUpdata;
    public boolean isNeedSetLocal;
    public List<String> notifyIDs;
    public Map<Long, List<UserMedicalRemind>> nowTimeRemind;

    public List<String> getNotifyIDs() {
        return notifyIDs;
    }

    public Map<Long, List<UserMedicalRemind>> getNowTimeRemind() {
        return nowTimeRemind;
    }

    public List<UserMedicalRemind> getUserMedicalRemind() {
        return userMedicalRemind;
    }

    /**
     * The method shares the field's name, which Java allows. Under the JavaBeans is-prefix
     * convention, the getter and setNeedSetLocal form a property named needSetLocal.
     */
    public boolean isNeedSetLocal() {
        return isNeedSetLocal;
    }

    public boolean isNeedUpdata() {
        return isNeedUpdata;
    }

    /**
     * The parameter name differs from the field, so the unqualified assignment writes the field
     * without needing this.
     */
    public void setNeedSetLocal(boolean needSetLocal) {
        isNeedSetLocal = needSetLocal;
    }

    public void setNeedUpdata(boolean needUpdata) {
        isNeedUpdata = needUpdata;
    }

    public void setNotifyIDs(List<String> notifyIDs) {
        this.notifyIDs = notifyIDs;
    }

    public void setNowTimeRemind(Map<Long, List<UserMedicalRemind>> nowTimeRemind) {
        this.nowTimeRemind = nowTimeRemind;
    }

    public void setUserMedicalRemind(List<UserMedicalRemind> userMedicalRemind) {
        this.userMedicalRemind = userMedicalRemind;
    }
}
