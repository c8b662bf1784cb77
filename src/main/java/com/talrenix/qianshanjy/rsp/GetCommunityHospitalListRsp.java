/*
 * Wraps a list of community hospital entries and exposes it both under its own accessor and
 * through Rsp.ListRsp.
 */
package com.talrenix.qianshanjy.rsp;

import com.talrenix.qianshanjy.model.CommunityHospitalTVO;

import java.util.List;

public class GetCommunityHospitalListRsp extends Rsp implements Rsp.ListRsp {

    public List<CommunityHospitalTVO> hospitalTVOs;

    public List<CommunityHospitalTVO> getHospitalTVOs() {
        return hospitalTVOs;
    }

    public void setHospitalTVOs(List<CommunityHospitalTVO> hospitalTVOs) {
        this.hospitalTVOs = hospitalTVOs;
    }

    /**
     * Returns the same reference as getHospitalTVOs, so setHospitalTVOs changes what both report.
     */
    @Override
    public List<CommunityHospitalTVO> getList() {
        return hospitalTVOs;
    }
}
