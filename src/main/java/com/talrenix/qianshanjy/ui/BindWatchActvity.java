/*
 * Entry screen for pairing a watch. On creation it asks for camera permission if it is not already
 * granted. Tapping the scan button opens BindBPIQrActivity with deviceType "2". When that screen
 * returns result code 10100, this screen also closes.
 */
package com.talrenix.qianshanjy.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.talrenix.qianshanjy.R;

import permission.PermissionUtils;

public class BindWatchActvity extends BaseActivity {

    public Button scanButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_watch);
        requestCameraPermission();
    }

    @Override
    public void initData() {
        scanButton = (Button) findViewById(R.id.scan);

    }

    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this exact result code closes the screen. Any other result leaves it open so the
        // user can scan again.
        if(resultCode == 10100) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId()==R.id.scan){
            openQrScanner();
        }
    }

    public final void openQrScanner() {
        //扫描
        Intent intent = new Intent(this, BindBPIQrActivity.class);
        intent.putExtra("deviceType", "2");
        // The request code 11011 is not checked in onActivityResult. There, only resultCode
        // decides what happens.
        startActivityForResult(intent, 11011);
    }

    //相机权限
    public final void requestCameraPermission() {
        String[] perName = new String[]{Manifest.permission.CAMERA};
        // The request is made only when the permission is missing, so reopening the screen after a
        // grant does not prompt again.
        if (!PermissionUtils.hasPermissions(this, perName)) {
            PermissionUtils.requestPermissions(this, getString(R.string.permission_request_camera), 100, perName);
        }
    }

}
