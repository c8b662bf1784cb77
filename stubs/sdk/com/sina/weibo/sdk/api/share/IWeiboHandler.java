// Stand-in for the Weibo SDK (com.sina.weibo.sdk): the app's handler of Weibo's answers.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {
    interface Response {
        void onResponse(BaseResponse response);
    }
}
