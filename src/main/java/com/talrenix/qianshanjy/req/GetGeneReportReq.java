/*
 * Request for /gene/get with no fields, answered with GetGeneReportRsp. Unlike the other requests
 * here that override getHint, its hint is Tips.GETTING_GENE_REPORT.
 */
package com.talrenix.qianshanjy.req;

import com.talrenix.qianshanjy.rsp.GetGeneReportRsp;
import com.talrenix.qianshanjy.rsp.Rsp;

public class GetGeneReportReq extends Req {

	@Override
	public String getHint() {
		return Tips.GETTING_GENE_REPORT.getMsg();
	}

	@Override
	public Class<? extends Rsp> getRspClass() {
		return GetGeneReportRsp.class;
	}

	@Override
	public String getAction() {
		return "/gene/get";
	}

}
