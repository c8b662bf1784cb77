package app.wxpay;

import android.view.View;

import com.talrenix.qianshanjy.rsp.GetWXPayInfoRsp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import app.request.PayManager;
import app.util.ActivityResultListener;

/**
 * Sends the signed WeChat Pay order to WeChat. WeChat answers through WXPayEntryActivity's
 * broadcast, which PayManager's receiver reads; when the request can't be sent, the payment fails.
 */
public class WxPayLauncher {

    public final PayManager payManager;

    public WxPayLauncher(PayManager payManager) {
        this.payManager = payManager;
    }

    public void startPay(GetWXPayInfoRsp rsp, View view) {
        IWXAPI api = WXAPIFactory.createWXAPI(payManager.getActivityContext(), ActivityResultListener.WECHAT_APP_ID);
        // registerApp comes before sendReq so that WeChat takes requests under this app id.
        api.registerApp(ActivityResultListener.WECHAT_APP_ID);
        PayReq req = new PayReq();
        req.appId = ActivityResultListener.WECHAT_APP_ID;
        req.sign = rsp.getSign();
        // True only means the request was handed to WeChat; the outcome comes later through the
        // broadcast.
        if (!api.sendReq(req))
            payManager.onPayFail();
    }
}
