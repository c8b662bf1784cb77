/*
 * Holds one examinee's inspection reports as a flat dataList plus helperList groups.
 * fillSubListOfHelperListItem splits the flat list across the groups by each group's report count.
 * getList exposes the groups, which have no entries of their own until that split has run.
 */
package com.talrenix.qianshanjy.rsp;

import com.talrenix.qianshanjy.model.InspectReportType;
import com.talrenix.qianshanjy.model.UserInspectGroupVO;

import java.util.ArrayList;
import java.util.List;

public class QueryUserInspectReportRsp extends Rsp implements Rsp.ListRsp {
    public Integer id;// 受检人ID
    public ArrayList<InspectReportType> dataList;
    public ArrayList<UserInspectGroupVO> helperList;
    public String reportType;

    /**
     * Walks the groups in order and gives each the next getReportCount entries of dataList.
     * Example: with counts 2 and 3, group 0 gets entries 0–1 and group 1 gets entries 2–4, as
     * initialIndex moves 0, 2, 5. Counts that sum past the size of dataList throw
     * IndexOutOfBoundsException, and a second call appends the same entries again.
     */
    public static final QueryUserInspectReportRsp fillSubListOfHelperListItem(QueryUserInspectReportRsp rsp){
        List<UserInspectGroupVO> helperList = rsp.getHelperList();
        int initialIndex = 0;
        for (int i = 0; i < helperList.size(); i++) {
            for (int j = initialIndex; j < helperList.get(i).getReportCount() + initialIndex; j++) {
                helperList.get(i).getSubList().add(rsp.getDataList().get(j));

            }
            initialIndex = initialIndex + helperList.get(i).getReportCount();
        }
        return rsp;
    }
    public ArrayList<InspectReportType> getDataList() {
        return dataList;
    }

    public ArrayList<UserInspectGroupVO> getHelperList() {
        return helperList;
    }

    public Integer getId() {
        return id;
    }

    @Override
    public List getList() {
        return getHelperList();
    }

    public String getReportType() {
        return reportType;
    }

    public void setDataList(ArrayList<InspectReportType> dataList) {
        this.dataList = dataList;
    }

    public void setHelperList(ArrayList<UserInspectGroupVO> helperList) {
        this.helperList = helperList;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }
}
