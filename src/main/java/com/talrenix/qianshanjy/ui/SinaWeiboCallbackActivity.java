/*
 * Receives the result of a Weibo share and reports it to the user. Both onCreate and onNewIntent
 * build the share API, register the app and hand the current intent to handleWeiboResponse, which
 * calls back onResponse here. onResponse shows a message for the error code and then finishes the
 * activity.
 */
package com.talrenix.qianshanjy.ui;

import android.content.Intent;
import android.os.Bundle;

import com.talrenix.qianshanjy.R;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

public class SinaWeiboCallbackActivity extends BaseActivity implements IWeiboHandler.Response {
    public IWeiboShareAPI weiboApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        weiboApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        weiboApi.registerApp();
        weiboApi.handleWeiboResponse(getIntent(), this);
    }
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first so that getIntent below returns the new intent rather than the
        // one that started the activity.
        setIntent(intent);
        weiboApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        weiboApi.registerApp();
        weiboApi.handleWeiboResponse(getIntent(), this);
    }
    @Override
    public void onResponse(BaseResponse baseResponse) {
        switch (baseResponse.errCode) {
            case 0: {
                // shared
                getLoadingDialog().showMessage(R.string.share_success);
            }
            break;
            case 1:
                // cancelled
                getLoadingDialog().showMessage(R.string.share_cancel);
                break;
            case 2:
                // failed
                getLoadingDialog().showMessage(R.string.share_fail);
                break;
            default:
                break;
        }
        // Finishes for every code, including unknown codes that show no message.
        finish();
    }
}
