/*
 * Shows the result of a watch-binding attempt. The "isSuccess" intent extra, default false, picks
 * one of two panels. On success it also fetches the user's device list and caches it as JSON under
 * "smart_devices". Tapping tv_mine returns RESULT_OK to the caller and closes the screen.
 */
package com.talrenix.qianshanjy.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.req.FindDeviceReq;
import com.talrenix.qianshanjy.rsp.FindDeviceRsp;

import app.request.CachedRequest;

import util.JsonUtils;

public class BindWatchStateActivity extends BaseActivity {

    public LinearLayout linear1;
    public LinearLayout linear2;
    /**
     * Copied from the "isSuccess" extra in bindViews. It stays false if that extra is missing.
     */
    public boolean flag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_watch_state);
    }

    @Override
    public void initData() {
        linear1 = (LinearLayout) findViewById(R.id.linear_1);
        linear2 = (LinearLayout) findViewById(R.id.linear_2);

        // The two panels are exclusive: linear_1 is for success and linear_2 for failure. This
        // reads flag, so bindViews must already have set it; otherwise flag is false and the
        // failure panel shows.
        linear1.setVisibility(flag ? View.VISIBLE : View.GONE);
        linear2.setVisibility(flag ? View.GONE : View.VISIBLE);
    }

    @Override
    public void bindViews() {

        Intent intent = getIntent();
        flag = intent.getBooleanExtra("isSuccess", false);
        //存储绑定的设备列表
        if (flag) {
            // The device list is refreshed only after a successful bind. A failed attempt leaves
            // the cached list as it was.
            saveDeviceList();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (!flag){
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            if (flag){
                finish();
            }else {
                finish();
            }
        }
        if (v.getId() == R.id.tv_mine) {
            // RESULT_OK tells the caller that the user chose to go on from this screen. The back
            // button finishes without setting a result.
            setResult(Activity.RESULT_OK);
            finish();
        }
    }


    public final void saveDeviceList() {
        // The handler only overrides success. Errors go to the CachedRequest base class.
        new CachedRequest<FindDeviceRsp>(this, new FindDeviceReq(), true, null, false) {
            @Override
            public void handleSuccess(FindDeviceRsp c) {
                super.handleSuccess(c);
                // apply writes to disk in the background. Readers of "smart_devices" in this
                // process still see the new value right away through the same preferences.
                preferences.edit().putString("smart_devices", JsonUtils.toJson(c.getDevList())).apply();
            }
        }.setNormalPriority();
    }
}
