/*
 * Receives WeChat SDK callbacks and turns them into an on-screen message or a local broadcast.
 * onCreate and onNewIntent pass the launching intent to handleIntent, which calls back onResp.
 * onResp sends pay responses to a handler that shows a result message, and auth responses to one
 * that broadcasts success, cancel or error. Both handlers finish the activity.
 */
package com.talrenix.qianshanjy.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.talrenix.qianshanjy.ui.BaseActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import app.util.ActivityResultListener;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    public IWXAPI               wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        // 将该app注册到微信
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current, then the new intent goes to the wxApi built in
        // onCreate.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Type 2 goes to pay handling and type 1 to authorization; any other type is dropped and
        // the activity stays open.
        if (2 == baseResp.getType()) {
            handlePayResponse(baseResp);
        } else if (1 == baseResp.getType()) {
            handleAuthResponse(baseResp);
        }
    }

    /**
     * 根据微信返回码提示结果
     */
    public final void handlePayResponse(BaseResp baseResp) {
        // This default message is kept for every errCode except the three matched below.
        int res = 2131493831;

        switch (baseResp.errCode) {
        case BaseResp.ErrCode.ERR_OK:
            res = 2131493857;
            break;
        case BaseResp.ErrCode.ERR_USER_CANCEL:
            res = 2131493849;
            break;
        case BaseResp.ErrCode.ERR_AUTH_DENIED:
            res = 2131493830;
            break;
        default:
            break;
        }
        getLoadingDialog().showMessage(res);
        finish();
    }


    /**
     * 微信授权结果处理
     */
    public final void handleAuthResponse(BaseResp baseResp) {
        Intent intent;
        switch (baseResp.errCode) {
        case BaseResp.ErrCode.ERR_OK:
            /** 成功 */
            intent = new Intent("com.talrenix.qianshanjy.weichat_login");
            Bundle bundle = new Bundle();
            // onResp routes only type 1 responses here, and the cast reads their code.
            String code = ((SendAuth.Resp) baseResp).code;
            // Listeners receive a URL built from the code, not the code itself.
            bundle.putString("wechat_access_url", ActivityResultListener.getWechatAccessUrl(code));
            intent.putExtras(bundle);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            break;
        case BaseResp.ErrCode.ERR_USER_CANCEL:
            intent = new Intent("wechat_cancel_rsp");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

            break;
        default:
            // Every code other than success and user cancel, including auth denied, is reported as
            // an error.
            intent = new Intent("wechat_error_rsp");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }

        finish();
    }
}
