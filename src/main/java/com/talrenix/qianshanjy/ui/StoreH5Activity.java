/*
 * Opens store web pages through the shared web view activity, with its own layout. Both launch
 * helpers put the URL and a true "launch" flag into the intent. launchFromFragment starts the page
 * for a result with request code 100. onCreate reads the saved "userInfo" JSON from preferences
 * into a LoginRsp, and falls back to "{}" when nothing is saved.
 */
package com.talrenix.qianshanjy.ui;

import com.talrenix.qianshanjy.R;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

import com.talrenix.qianshanjy.rsp.LoginRsp;

import util.JsonUtils;

public class StoreH5Activity extends WebViewActivity {

    public static void launch(BaseActivity activity, String url){
        Intent intent=new Intent(activity, StoreH5Activity.class);
        intent.putExtra("url",url);
        intent.putExtra("launch",true);
        activity.startActivity(intent);
    }

    public static void launchMall(BaseActivity activity){
        // Passes a relative path, so the mall page uses the same launch path as any other store
        // URL.
        launch(activity,"/web/mall/index/");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Uses initContent instead of super.onCreate to set its own layout.
        super.initContent(savedInstanceState, R.layout.page_store_h5);
        String userInfo = preferences.getString("userInfo","{}");
        LoginRsp rsp = JsonUtils.fromJson(userInfo,LoginRsp.class);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    public static void launchFromFragment(Fragment fragment, String url){
        Intent intent=new Intent(fragment.getActivity(),StoreH5Activity.class);
        intent.putExtra("url",url);
        intent.putExtra("launch",true);
        // Request code 100 comes back to the fragment's onActivityResult.
        fragment.startActivityForResult(intent,100);
    }

    @Override
    public void onLoadProgress(WebView view, String url, int progress) {
        super.onLoadProgress(view, url, progress);
    }
}
